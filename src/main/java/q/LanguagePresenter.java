/*
 * Sends the chosen language code to the server, together with the user ID parameters, and tells
 * the view when the request succeeds.
 */
package q;

import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.mvp.WrapMvpBasePresenter;
import com.ixritec.getdoll.common.utils.ParamsUtils;
import com.ixritec.getdoll.config.ApiConfig;

import i.CF;

import java.util.Map;

import okhttp3.ResponseBody;

public class LanguagePresenter extends WrapMvpBasePresenter<LanguageContract.LanguageView> implements LanguageContract.ILanguage {
    @Override
    public void saveLanguage(final String language) {
        Map<String, String> params = ParamsUtils.getUserIDParams();
        // The language is passed to ApiConfig.getParamMap alongside the user ID map. The request
        // is registered through addSubscribe.
        addSubscribe(mApi.userLanguageUpdate(ApiConfig.getParamMap(CF.getInstance(), params, language))
                .compose(processLoadAndCompleteAndThread())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String showMsg) {
                        // Runs only if a view is still attached when the request completes, so a
                        // closed screen gets no callback.
                        ifViewAttached(view -> view.saveLanguageSuccess(language));
                    }
                }));
    }
}

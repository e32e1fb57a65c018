/*
 * Collects a real name and an ID number and checks that both are non-empty after trimming. It then
 * submits them, with the user id, through idcardUpdate on the IO schedulers. Only a successful
 * reply stores the verified status, notifies listeners and closes the screen. Otherwise the input
 * stays so the user can try again.
 */
package p;

import a.CommonTitleView;
import a.ToastUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.grabdoll.event.VerifySuccessEvent;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Identity verification: the user enters a real name and ID number, which are sent to
 * api/user/idcard/update. On success the stored identity status becomes 1, a
 * {@link VerifySuccessEvent} is posted (AccountSafeActivity listens) and the screen closes.
 */
public class VerifyActivity extends BaseActivity {
    /**
     * Both fields are set in initViews and read again on each submit.
     */
    private EditText mEtName;
    private EditText mEtIdNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
    }

    @Override
    protected void initViews() {
        super.initViews();
        CommonTitleView title = findViewById(R.id.title);
        title.setOnCommonTitleClick(this);
        mEtName = findViewById(R.id.et_real_name);
        mEtIdNumber = findViewById(R.id.et_id_number);
        // The validation and the request both happen in submit. This listener only hands the tap
        // over.
        findViewById(R.id.tv_submit).setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                submit();
            }
        });
    }

    private void submit() {
        String name = mEtName.getText().toString().trim();
        String idNumber = mEtIdNumber.getText().toString().trim();
        // The values are trimmed first, so input of only spaces counts as empty. It shows the tip
        // and sends nothing.
        if (StringUtil.isEmpty(name) || StringUtil.isEmpty(idNumber)) {
            ToastUtils.toast(R.string.input_name_verify_tip);
            return;
        }
        // LinkedHashMap keeps the order userId, realName, idCardNum. getParamMap then turns this
        // map into the one actually sent.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userId", UserUtils.getUserId(mContext));
        map.put("realName", name);
        map.put("idCardNum", idNumber);
        Map<String, String> UrlMap = ApiConfig.getParamMap(mContext, map);
        // The request runs on the IO schedulers, and processLoadAndComplete handles the loading
        // display around it.
        HttpFactory.getHttpApi().idcardUpdate(UrlMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .compose(this.<ResponseBody>processLoadAndComplete())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String json) {
                        // Status 1 is stored before the event is posted, so a listener that reads
                        // it already sees the verified state.
                        UserUtils.setIdentityStatus(mContext, 1);
                        ToastUtils.toast(R.string.verify_suc);
                        EventBus.getDefault().post(new VerifySuccessEvent());
                        // finish comes last, after the toast and the event have gone out.
                        finish();
                    }
                });
    }
}

/*
 * Handles the blacklist response by parsing the body into UserBlackBaseBean. On success it
 * replaces the shared static DanmuChatView.blackUsers set with the listed user ids. An empty body,
 * a failed response or a zero count leaves the previous entries untouched.
 */
package d;

import com.ixritec.getdoll.common.Api.BaseReturnSubscriber;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.grabdoll.bean.UserBlackBaseBean;
import com.ixritec.getdoll.modular.grabdoll.bean.UserBlackBean;

import okhttp3.ResponseBody;

class BlackListSubscriber extends BaseReturnSubscriber<ResponseBody> {
    final DanmuChatView gk;

    BlackListSubscriber(DanmuChatView gk) {
        this.gk = gk;
    }

    @Override
    protected void onDone(String body) {
        if (!StringUtil.isEmpty(body)) {
            CommonResponse response = CommonResponse.fromJson(body, UserBlackBaseBean.class);
            if (response != null && response.success) {
                UserBlackBaseBean data = (UserBlackBaseBean) response.getData();
                // Clearing only when count is above 0 means an emptied blacklist on the server
                // does not empty the local set.
                if (data != null && data.count > 0) {
                    DanmuChatView.blackUsers.clear();
                    for (UserBlackBean userBean : data.fansListModels) {
                        // Ids are stored as strings to match the lookups in DanmuChatView.
                        DanmuChatView.blackUsers.add(String.valueOf(userBean.userId));
                    }
                }
            }
        }
    }
}

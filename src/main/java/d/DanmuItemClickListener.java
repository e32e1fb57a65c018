/*
 * Opens the user info dialog for a tapped danmu item of type 0, 1 or 2. This happens only when its
 * userId is non-empty and differs from the current user's id, so a user's own messages open
 * nothing.
 */
package d;

import android.view.View;

import com.ixritec.getdoll.common.listener.OnItemClickListener;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.grabdoll.bean.DanmuContentBean;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

class DanmuItemClickListener implements OnItemClickListener {
    final DanmuChatView gk;

    DanmuItemClickListener(DanmuChatView gk) {
        this.gk = gk;
    }

    @Override
    public void onItemClick(Object o, View view, int position) {
        DanmuContentBean data = (DanmuContentBean) o;
        String uid = data.userId;
        // Other item types are ignored even when they carry a user id.
        if ((data.type == 0
                || data.type == 1)
                || data.type == 2) {
            if (!StringUtil.isEmpty(uid)) {
                if (!uid.equals(UserUtils.getUserId(gk.baseActivity))) {
                    DanmuChatView.showUserInfoDlg(uid, gk.baseActivity);
                }
            }
        }
    }
}

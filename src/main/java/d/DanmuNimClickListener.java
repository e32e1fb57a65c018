/*
 * Handles taps on a danmu item's name and content. A content tap marks an unread item as read and
 * refreshes only that row of gk's adapter.
 */
package d;

import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.grabdoll.adapter.DanmuContentAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.DanmuContentBean;

class DanmuNimClickListener implements DanmuContentAdapter.NimClickListener {
    final DanmuChatView gk;

    DanmuNimClickListener(DanmuChatView gk) {
        this.gk = gk;
    }

    @Override
    public void onNameClick(DanmuContentBean bean) {
        String uid = bean.userId;

        if(StringUtil.isEmpty(uid)) {
            return;
        }

    }

    @Override
    public void onContentClick(DanmuContentBean bean, int position) {
        StringUtil.isEmpty(bean.userId);

        // Only the first tap on an unread item triggers a rebind; later taps find isRead already
        // true and do nothing.
        if(bean.isRead == false) {
            bean.isRead = true;
            gk.mDanmuAdapter.notifyItemChanged(position);
        }

    }
}

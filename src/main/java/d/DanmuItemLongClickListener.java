/*
 * A long press on a danmu item passes its userId straight to gk.forbidem, with no type, null or
 * self check here.
 */
package d;

import android.view.View;

import com.ixritec.getdoll.common.base.BaseRecycleAdapter;
import com.ixritec.getdoll.modular.grabdoll.bean.DanmuContentBean;

class DanmuItemLongClickListener implements BaseRecycleAdapter.OnItemLongClickListener {
    final DanmuChatView gk;

    DanmuItemLongClickListener(DanmuChatView gk) {
        this.gk = gk;
    }

    @Override
    public void onItemClick(Object o, View view, int position) {
        DanmuContentBean data = (DanmuContentBean) o;
        gk.forbidem(data.userId);
    }
}

package a;

import android.view.View;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.bean.PushCoinMsgBean;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;

import i.CZ;

class Y$3 extends OnSingleClickListener {
    final PushCoinMsgBean.DataBean val$coinMsg;
    final String val$urlStr;
    final Y this$0;

     Y$3(Y outer, PushCoinMsgBean.DataBean coinMsg, String urlStr) {
        super();
        this.this$0 = outer;
        this.val$coinMsg = coinMsg;
        this.val$urlStr = urlStr;
    }

    protected void onSingleClick(View view) {
        // Link type 3 opens the URL through the banner route. Every other type opens it with CZ
        // under the common_activity title.
        if(this.val$coinMsg.pushNoticeLinkType == 3) {
            BannerBean bannerBean = new BannerBean();
            bannerBean.bannerLinkUrl = this.val$urlStr;
            IntentUtil.skipAction(this.this$0.mContext, bannerBean, false);
        }
        else {
            CZ.start(this.this$0.mContext, this.this$0.mContext.getString(R.string.common_activity), this.val$urlStr);
        }
    }
}

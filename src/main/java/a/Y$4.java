package a;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixritec.getdoll.common.utils.DensityUtils;

class Y$4 implements Runnable {
    final Y this$0;

     Y$4(Y outer) {
        super();
        this.this$0 = outer;
    }

    /**
     * Line counts are valid only after tv_system_msg has been laid out.
     */
    public void run() {
        int lineCount = this.this$0.tv_system_msg.getLineCount();
        // With three or more lines, the row is fixed at 48 dp and scrolls over the text height
        // minus 40 dp; 100 dp of text gives a 60 dp range.
        if(lineCount >= 3) {
            ViewGroup.LayoutParams layoutParams = this.this$0.rl_system_msg.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(this.this$0.mContext, 48);
            this.this$0.rl_system_msg.setLayoutParams(layoutParams);
            this.this$0.maxDiff = this.this$0.tv_system_msg.getMeasuredHeight() - DensityUtils.dp2px(this.this$0.mContext, 40);
            this.this$0.msgTxtParams = (RelativeLayout.LayoutParams) this.this$0.tv_system_msg.getLayoutParams();
            // 88 is WHAT_MARQUEE_TEXT; clearing it first keeps a single scroll loop.
            this.this$0.mDanmuHandler.removeMessages(88);
            this.this$0.mDanmuHandler.sendEmptyMessageDelayed(88, ((long)(3 * 1000)));
        }
        else if(lineCount == 1) {
            this.this$0.tv_system_msg.setPadding(0, DensityUtils.dp2px(this.this$0.mContext, 4), 0, 0);
        }
    }
}

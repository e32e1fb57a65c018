/*
 * Makes the library's classic footer show only the progress view while loading, and only the
 * nothing-more text once no more data is set. setNoMoreData swaps the two views when the flag
 * changes, and onStateChanged hides the text again on each Loading state unless no-more-data is
 * set.
 */
package a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.footer.ClassicsFooter;

/**
 *
 * 类描述：
 * 此类为上拉加载的footer，加载中时显示加载动画
 */
public class LoadMoreFooter extends ClassicsFooter {

    public LoadMoreFooter(Context context) {
        super(context);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Centers the progress view in its RelativeLayout parent; the text view is left as it is.
     */
    public void hideText(){
        ((RelativeLayout.LayoutParams)mProgressView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
    }
    /**
     * 尝试改变 没有更多数据
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {

        // Acts only on a change, so repeating the same value leaves the views untouched.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            if (mNoMoreData) {
                mTitleText.setVisibility(View.VISIBLE);
                mTitleText.setText(mTextNothing);
                mProgressView.setVisibility(View.GONE);
            } else {
                mTitleText.setVisibility(View.GONE);
                mProgressView.setVisibility(View.VISIBLE);
            }
        }
        return true; // true = 支持 NoMoreData 功能，false = 不支持 NoMoreData 功能
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        // Runs after super, so these are the last visibilities set when loading starts.
        if (!mNoMoreData && newState == RefreshState.Loading) {
            mTitleText.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

}

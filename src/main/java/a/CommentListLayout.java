/*
 * Renders a vertical list of comment rows and reuses item views where it can.
 * setSingleCommentsData grows or trims the children to match the list size, then binds
 * CommentItemView rows and marks every row but the last to show a split line. setReplyCommentData
 * either shows one count text that expands into all ReplyCommentItemView rows through
 * showAllApplay when tapped, or shows all rows at once. Children are added and removed with the
 * in-layout calls, and each change ends with requestLayout. When onChildViewRemoved runs, the
 * removed rows go into two weak pools, and the pools are tried before a new row is built.
 */
package a;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.modular.moments.entity.CommentListEntity;
import com.ixritec.getdoll.modular.moments.entity.MomentListEntity;
import com.ixritec.getdoll.modular.moments.util.SimpleWeakObjectPool;

import java.util.List;

/**
 * 说明：评论列表
 */
public class CommentListLayout extends LinearLayout implements ViewGroup.OnHierarchyChangeListener {


    /**
     * Pool of detached reply rows. A null from get() means a new view has to be built.
     */
    private SimpleWeakObjectPool<ReplyCommentItemView> mReplyCommentViewPool;
    /**
     * Handed to every reply row in showAllApplay before that row is bound. A row bound before this
     * field was set keeps the old listener until it is bound again.
     */
    private CommentListLayout.onReplyCommentClickListener onReplyCommentClickListener;
    private CommentListLayout.onReplyCommentLongClickListener mOnReplyCommentLongClickListener;
    private SimpleWeakObjectPool<CommentItemView> mSingleCommentViewPool;
    private Context mContext;

    public CommentListLayout(Context context) {
        this(context, null);
    }

    public CommentListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Vertical orientation stacks the rows top to bottom. Both pools start empty.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        this.mContext = context;
        mSingleCommentViewPool = new SimpleWeakObjectPool<>();
        mReplyCommentViewPool = new SimpleWeakObjectPool<>();
    }


    /**
     * 设置单评论数据
     *
     * @param dataBeans
     */
    public void setSingleCommentsData(final List<MomentListEntity.DataBean.CommentListBean> dataBeans) {
        // The number of children is made equal to dataBeans.size() before binding. Example: with 1
        // child and 3 beans, 2 views are added at indexes 0 and 1 and the old child moves to index
        // 2. With 5 children and 3 beans, the 2 children at indexes 3 and 4 are removed.
        int count = getChildCount();
        if (count < dataBeans.size()) {
            for (int index = 0; index < dataBeans.size() - count; index++) {
                CommentItemView singleCommontItemView = mSingleCommentViewPool.get();
                if (singleCommontItemView == null) {
                    singleCommontItemView = new CommentItemView(mContext);
                }
                // addViewInLayout skips the layout request that addView would make. The single
                // requestLayout at the end covers all the changes.
                addViewInLayout(singleCommontItemView, index, generateDefaultLayoutParams(), true);
            }
        } else if (count > dataBeans.size()) {
            removeViewsInLayout(dataBeans.size(), count - dataBeans.size());
        }
        for (int index = 0; index < dataBeans.size(); index++) {
            // Every child is cast to CommentItemView, so this layout must hold only single-comment
            // rows when the method is called. A null child is skipped.
            CommentItemView singleCommontItemView = (CommentItemView) getChildAt(index);
            if (singleCommontItemView != null) {
                MomentListEntity.DataBean.CommentListBean bean = dataBeans.get(index);
                // Only the last row hides its split line. With 3 beans the flags come out true,
                // true, false, and a single bean gets false. The flag is written into the bean
                // itself, so the caller's list is changed.
                if (dataBeans.size() == 1) {
                    bean.showSpliteLine = false;
                } else if (index == dataBeans.size() - 1) {
                    bean.showSpliteLine = false;
                } else {
                    bean.showSpliteLine = true;
                }
                singleCommontItemView.setCommentData(bean);
            }

        }
        requestLayout();
    }


    /**
     * 设置回复评论数据
     *
     * @param replyCommentsData 回复评论列表
     */
    public void setReplyCommentData(List<CommentListEntity.DataBean.ReplyListBean> replyCommentsData) {
        setReplyCommentData(replyCommentsData, false);
    }

    /**
     * An empty list removes all rows and the count text and returns. As a result, addExtendText
     * only ever gets a non-empty list.
     */
    public void setReplyCommentData(List<CommentListEntity.DataBean.ReplyListBean> replyCommentsData, boolean smoothTranslate) {
        if (replyCommentsData.size() == 0) {
            removeAllViews();
            requestLayout();
            return;
        }
        addExtendText(replyCommentsData, smoothTranslate);
    }

    private void addExtendText(List<CommentListEntity.DataBean.ReplyListBean> replyCommentsData, boolean smoothTranslate) {
        // A new count text is built on each call, formatted with the number of replies through
        // moments_apply_input_count.
        TextView textView = new TextView(mContext);
        textView.setText(mContext.getString(R.string.moments_apply_input_count, replyCommentsData.size()));
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.blue_4A90E2));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Tapping the text removes it first, so showAllApplay starts with no children. Example:
        // with 3 replies the text is the only child; after removeView childCount is 0, and 3 reply
        // rows are added and bound.
        textView.setOnClickListener(v -> {
            BuriedPointUtils.comment_more();
            textView.setVisibility(GONE);
            removeView(textView);

            showAllApplay(replyCommentsData, replyCommentsData.size());
        });
        // With smoothTranslate the count text is built but never added, and all replies are shown
        // at once.
        if (smoothTranslate) {
            removeAllViews();
            showAllApplay(replyCommentsData, replyCommentsData.size());
        } else {
            // Earlier replies and count text go, so the count text is the only child.
            removeAllViews();
            addViewInLayout(textView, -1, generateDefaultLayoutParams(), true);
            requestLayout();
        }
    }

    /**
     * Binds the first count replies. count must lie between 0 and the list size, or subList
     * throws. Children are matched to count the same way as in setSingleCommentsData: the pool is
     * tried first, then makeReplyCommentView. A child that is not a ReplyCommentItemView fails the
     * instanceof check and is left unbound.
     */
    public void showAllApplay(List<CommentListEntity.DataBean.ReplyListBean> replyCommentsData, int count) {
        replyCommentsData = replyCommentsData.subList(0, count);
        int childCount = getChildCount();
        if (childCount < replyCommentsData.size()) {
            for (int index = 0; index < replyCommentsData.size() - childCount; index++) {
                ReplyCommentItemView replyCommentItemView = mReplyCommentViewPool.get();
                if (replyCommentItemView == null) {
                    replyCommentItemView = makeReplyCommentView(index);
                }
                addViewInLayout(replyCommentItemView, index, generateDefaultLayoutParams(), true);
            }
        } else if (childCount > replyCommentsData.size()) {
            removeViewsInLayout(replyCommentsData.size(), childCount - replyCommentsData.size());
        }
        for (int index = 0; index < replyCommentsData.size(); index++) {
            View viewAt = getChildAt(index);
            if (viewAt instanceof ReplyCommentItemView) {
                ReplyCommentItemView replyCommentItemView = (ReplyCommentItemView) viewAt;
                CommentListEntity.DataBean.ReplyListBean replyListBean = replyCommentsData.get(index);
                // Both listeners are set before setReplayData because the row passes its click
                // listener into the span it builds there.
                replyCommentItemView.setOnReplyCommentClickListener(onReplyCommentClickListener);
                replyCommentItemView.setOnReplyCommentLongClickListener(mOnReplyCommentLongClickListener);
                replyCommentItemView.setReplayData(replyListBean);
            }
        }
        requestLayout();
    }

    /**
     * Only rows built for an index above 0 get explicit wrap-content LayoutParams here.
     */
    private ReplyCommentItemView makeReplyCommentView(int index) {
        ReplyCommentItemView replyCommentItemView = new ReplyCommentItemView(mContext);
        if (index > 0) {
            LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            replyCommentItemView.setLayoutParams(layoutParams);
        }
        return replyCommentItemView;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {

    }

    /**
     * Puts a detached row into the pool that matches its type, so the next resize can reuse it.
     * The count TextView fails both checks and is not pooled.
     */
    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (child instanceof CommentItemView) {
            mSingleCommentViewPool.put((CommentItemView) child);
        }

        if (child instanceof ReplyCommentItemView) {
            mReplyCommentViewPool.put((ReplyCommentItemView) child);
        }
    }

    /**
     * Affects only rows bound after this call, in showAllApplay.
     */
    public void setOnReplyCommentClickListener(onReplyCommentClickListener l) {
        this.onReplyCommentClickListener = l;
    }

    public void setOnReplyCommentLongClickListener(onReplyCommentLongClickListener clickListener) {
        mOnReplyCommentLongClickListener = clickListener;
    }

    public interface onReplyCommentClickListener {
        void onReplyCommentClick(View view, CommentListEntity.DataBean.ReplyListBean bean);
    }

    /**
     * The long-click interface reuses the method name onReplyCommentClick. ReplyCommentItemView
     * calls it from its long-press handler.
     */
    public interface onReplyCommentLongClickListener {
        void onReplyCommentClick(View view, CommentListEntity.DataBean.ReplyListBean bean);
    }
}

/*
 * Shows one reply as styled text inflated from item_moments_commont_single_detail. setReplayData
 * builds the text with SpanUtils and wires a tap and a long press on it to this view's two
 * listeners, each passed this view and the bean. CommentListLayout sets both listeners before each
 * bind, because the click listener is captured into the span when the span is built.
 */
package a;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.modular.moments.entity.CommentListEntity;
import com.ixritec.getdoll.modular.moments.util.SpanUtils;

/**
 * 说明：回复评论列表ITEM
 */
public class ReplyCommentItemView extends FrameLayout {

    private TextView mTvContent;
    private Context mContext;
    private CommentListLayout.onReplyCommentClickListener onReplyCommentClickListener;
    private CommentListLayout.onReplyCommentLongClickListener mOnReplyCommentLongClickListener;

    public void setOnReplyCommentClickListener(CommentListLayout.onReplyCommentClickListener l) {
        this.onReplyCommentClickListener = l;
    }

    public void setOnReplyCommentLongClickListener(CommentListLayout.onReplyCommentLongClickListener clickListener) {
        mOnReplyCommentLongClickListener = clickListener;
    }

    public ReplyCommentItemView(Context context) {
        this(context, null);

    }

    public ReplyCommentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyCommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Clickable, so the row takes touches itself.
        setClickable(true);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.item_moments_commont_single_detail, this, true);
        mTvContent = findViewById(R.id.tv_content);
    }

    public void setReplayData(CommentListEntity.DataBean.ReplyListBean bean) {

        // The click listener set at this moment goes into the span, so listeners must be set
        // before this call.
        SpannableStringBuilder stringBuilder = SpanUtils.makeReplyCommentSpan(
                mContext, bean.fromUserName, bean.toUserName, bean.fromUserId, bean.toUserId, bean.content, onReplyCommentClickListener, bean);


        mTvContent.setText(stringBuilder);
        // Each bind replaces the earlier handlers, so a reused row reports its new bean. The
        // handlers read the listener fields when tapped, not when bound.
        mTvContent.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (onReplyCommentClickListener != null) {
                    onReplyCommentClickListener.onReplyCommentClick(ReplyCommentItemView.this, bean);
                }
            }
        });

        mTvContent.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnReplyCommentLongClickListener != null) {
                    mOnReplyCommentLongClickListener.onReplyCommentClick(ReplyCommentItemView.this, bean);
                }
                // Returning true consumes the long press, so no tap follows when the finger lifts.
                return true;
            }
        });
    }
}

/*
 * Renders each comment of a moment as one line of the form "nickname: content", with the nickname
 * and colon in bold. It plugs into BaseRecycleViewHolderAdapter by supplying the row layout, a
 * holder that finds the text view, and the per-item bind step.
 */
package com.ixritec.getdoll.modular.moments.adapter;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseRecycleViewHolderAdapter;
import com.ixritec.getdoll.modular.moments.entity.MomentListEntity;

public class MomentsCommentListAdapter extends BaseRecycleViewHolderAdapter<MomentListEntity.DataBean.CommentListBean, MomentsCommentListAdapter.ViewHolder> {

    @Override
    protected int getLayout() {
        return R.layout.item_moments_comment_list;
    }

    @Override
    protected MomentsCommentListAdapter.ViewHolder createViewHolder(View view) {
        return new MomentsCommentListAdapter.ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(int position, MomentsCommentListAdapter.ViewHolder holder, MomentListEntity.DataBean.CommentListBean commentDetailBean) {

        SpannableString spannableString = new SpannableString(commentDetailBean.nickName + ": " + commentDetailBean.content);
        StyleSpan nickSpan = new StyleSpan(Typeface.BOLD);
        // End index nickName.length() + 1 covers the name plus the colon. For "Tom" and "hi" the
        // text is "Tom: hi", and bold spans indices 0 to 4, which is "Tom:", leaving the space and
        // the content plain.
        spannableString.setSpan(nickSpan, 0, commentDetailBean.nickName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        holder.mTextView.setText(spannableString);
    }

    public class ViewHolder extends BaseRecycleViewHolderAdapter.BaseViewHolder {

        TextView mTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.txt_comment_0);
        }
    }
}

/*
 * Builds a colored reply line. A string resource is formatted with the nickname, the reply name
 * and the content; ForegroundColorSpans then mark the separator text and the content in text_999
 * and the names in text_333. Each piece is located with indexOf on the formatted string, so only
 * its first occurrence is colored.
 */
package com.ixritec.getdoll.modular.moments.util;

import a.CommentListLayout;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.moments.entity.CommentListEntity;

public class SpanUtils {
    public static SpannableStringBuilder makeReplyCommentSpan(Context context, String nickName, String replyName, int replyId,
                                                              int specType, String content, CommentListLayout.onReplyCommentClickListener listener, CommentListEntity.DataBean.ReplyListBean replyListBean) {
        // The full-width colon is appended before formatting, so replyName is never empty at the
        // check below and is searched for together with its colon.
        replyName = replyName + "：";
        String sb = context.getString(R.string.moments_comment_replay_input, nickName, replyName, content);
        SpannableStringBuilder ssb = new SpannableStringBuilder(sb);

        String space =  context.getString(R.string.moments_comment_replay_space_side);
        // The separator comes from a resource; if the formatted text lacks it, no span is set.
        int start = sb.indexOf(space);
        if(start != -1){
            // INCLUSIVE_EXCLUSIVE lets text inserted at a span's start take its color, but not
            // text added at its end.
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.text_999))
                    , start , start + space.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(nickName)) {
            start = sb.indexOf(nickName);
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.text_333))
                    , start, nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(replyName)) {
            start = sb.indexOf(replyName);
            int end = start + replyName.length();
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.text_333))
                    , start , end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(content)) {
            // If the content also appears earlier, for example inside a name, that earlier spot is
            // colored instead.
            start = sb.indexOf(content);
            if(start != -1){
                ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.text_999))
                        , start, start + content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return ssb;
    }
}

/*
 * Builds, shows and returns a centered notice dialog for a user's rank result. It picks one of two
 * looks from dataBean.ranktType and fills it with the rank, plus rankAmount for type 1. The user
 * cannot dismiss it by back press or outside touch, so it closes only through the close icon or
 * the action button. Both controls dismiss the dialog first and then report to DaShenCallback:
 * incomeList for type 0, lastList for type 1. For type 0 the action button also opens
 * RankListActivity before reporting.
 */
package com.ixritec.getdoll.modular.grabdoll.dialog.rank;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.entity.DaShenNoticeEntity;

import k.RankListActivity;

/**
 * Static helper that keeps no state; each call inflates and wires a new dialog.
 */
public class RankDialogUtils {
    public static Dialog showDashenDialog(Context context, DaShenNoticeEntity.DataBean dataBean, DaShenCallback callback){
        Dialog mDlg = new Dialog(context, R.style.dialog_base_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dashen_notice, null);

        RelativeLayout rl_cup = (RelativeLayout) view.findViewById(R.id.rl_cup);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        ImageView iv_medal_bg = (ImageView) view.findViewById(R.id.iv_medal_bg);
        TextView tv_cup_num = (TextView) view.findViewById(R.id.tv_cup_num);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_apply = (TextView) view.findViewById(R.id.tv_known);
        ViewHelper.setTextBold(tv_title, true);

        // Type 0 shows the medal image and a text holding the rank. Type 1 hides the medal, shows
        // the cup with the rank as its number, and renders an HTML string that also carries
        // rankAmount. Any other value sets no text and leaves the layout's default visibility.
        if (dataBean.ranktType == 0) {
            iv_medal_bg.setVisibility(View.VISIBLE);
            rl_cup.setVisibility(View.GONE);
            tv_title.setText(context.getString(R.string.user_rank_week_suc_title));
            tv_content.setText(context.getString(R.string.user_rank_week_suc_content, dataBean.rank));
            tv_apply.setText(context.getString(R.string.user_look_rank));
        } else if (dataBean.ranktType == 1) {
            iv_medal_bg.setVisibility(View.GONE);
            rl_cup.setVisibility(View.VISIBLE);
            tv_cup_num.setText("" + dataBean.rank);
            tv_title.setText(context.getString(R.string.user_rank_week_suc_title));
            tv_content.setText(Html.fromHtml(context.getString(R.string.user_rank_last_week_content, dataBean.rank, dataBean.rankAmount)));
            tv_apply.setText(context.getString(R.string.know_pos));
        }

        // Leaving by the close icon still notifies the callback, so callers hear about the exit
        // either way. dismiss runs before the callback, so the dialog is already closing when the
        // callback acts.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlg.dismiss();
                if (null != callback) {
                    if (dataBean.ranktType == 0) {
                        callback.incomeList();
                    } else if (dataBean.ranktType == 1) {
                        callback.lastList();
                    }
                }
            }
        });
        // Unlike the close icon, type 0 here starts RankListActivity before notifying; type 1 only
        // notifies.
        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlg.dismiss();
                if (dataBean.ranktType == 0) {
                    context.startActivity(new Intent(context, RankListActivity.class));
                    if (null != callback) {
                        callback.incomeList();
                    }
                } else if (dataBean.ranktType == 1) {
                    if (null != callback) {
                        callback.lastList();
                    }
                }
            }
        });

        Window window = mDlg.getWindow();
        window.setGravity(Gravity.CENTER );
        // The 60 px side padding on the decor view, together with the MATCH_PARENT width below,
        // fills the screen width minus 60 px on each side.
        window.getDecorView().setPadding(60, 0, 60, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        mDlg.setContentView(view);
        // Back press and outside taps are ignored, so from the user's side only the two click
        // handlers above can close the dialog.
        mDlg.setCancelable(false);
        mDlg.setCanceledOnTouchOutside(false);
        mDlg.show();
        return mDlg;
    }


    /**
     * Each click calls at most one of these, chosen by ranktType; neither is called when the type
     * is not 0 or 1.
     */
    public static interface DaShenCallback {
        void incomeList();
        void lastList();
    }
}

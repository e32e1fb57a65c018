/*
 * Shows one app-update dialog at a time, built from an UpdateBean, and returns the dialog already
 * on screen instead of stacking a second one. The static field tracks the current dialog. A detach
 * listener on the content view clears that field when the window goes away, and the
 * finishing-activity branch clears it too. The update button hands off to VersionUtils.goToMarket.
 * A forced update hides the cancel button and also turns off back-key and outside-touch
 * cancelling, so the user cannot close the dialog.
 */
package com.ixritec.getdoll.modular.grabdoll.dialog.update;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.utils.VersionUtils;
import com.ixritec.getdoll.modular.grabdoll.bean.UpdateBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.ComDlgUtils;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;

public class UpdateDialogUtils {

    /**
     * Holds the dialog currently shown, and through it that dialog's Context, until its window
     * goes away.
     */
    private static Dialog mUpdateDialog;

    /**
     * Builds, configures and shows a new dialog unless one is already showing. The context is cast
     * to BaseActivity near the end, so it must be one, and updateBean is read directly, so it must
     * not be null.
     */
    public static Dialog showUpdateDialog(final Context context,UpdateBean updateBean) {
        // A stored dialog that was dismissed but not yet detached fails isShowing(), so a new one
        // is built in that case.
        if (mUpdateDialog != null && mUpdateDialog.isShowing()){
            return mUpdateDialog;
        }

        mUpdateDialog = new Dialog(context,R.style.dialog_base_style);
        final Dialog dialog = mUpdateDialog;

        View view = View.inflate(context, R.layout.dialog_update,null);
        // The dialog and its view are tied to this listener, which releases the static reference
        // once the view leaves its window, whether through dismissal or through the window being
        // torn down.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The check is by identity, so an older dialog that detaches late cannot clear the
                // field after a newer dialog has been stored there.
                if (mUpdateDialog == dialog) {
                    mUpdateDialog = null;
                }
            }
        });
        TextView updateView = (TextView)view.findViewById(R.id.tv_update);//确定按钮
        ImageView cancelView = (ImageView) view.findViewById(R.id.iv_cancel);//取消按钮
        // Text is set only when content is non-empty and is not the literal text "null". Otherwise
        // the layout's own text for tv_content stays.
        if(!TextUtils.isEmpty(updateBean.content)&&!TextUtils.equals("null",updateBean.content)){
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            if(tvContent!=null){
                tvContent.setText(updateBean.content);
            }
        }
        // INVISIBLE rather than GONE keeps the button's space in the layout, so a forced update
        // does not shift the other views.
        if(updateBean.force){
            cancelView.setVisibility(View.INVISIBLE);
        }else{
            cancelView.setVisibility(View.VISIBLE);
        }

        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionUtils.goToMarket(context,"com.richdoll.getdoll");
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing detaches the content view, which clears the static field through the
                // listener above.
                mUpdateDialog.dismiss();
            }
        });

        // The width comes from the dialog's own context, and ComDlgUtils applies its shared window
        // attributes to the dialog before the content is set.
        int screenWidth = SystemUtil.getScreenWidth(mUpdateDialog.getContext());
        ComDlgUtils.setDlgComAttributes(mUpdateDialog, false, screenWidth);

        mUpdateDialog.setContentView(view);

        if(updateBean.force){
            mUpdateDialog.setCancelable(false);
            mUpdateDialog.setCanceledOnTouchOutside(false);
        }
        // Skips show() while the activity is finishing; the dialog is still returned.
        if (((BaseActivity)context).isFinishing()){
            // The dialog was never shown, so the field is cleared to avoid holding the finishing
            // activity's context. The caller still gets the built dialog.
            mUpdateDialog = null;
            return dialog;
        }
        mUpdateDialog.show();
        return mUpdateDialog;
    }
}

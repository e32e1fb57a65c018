/*
 * Builds a bottom-anchored share sheet and sends each button tap to an intent-based share of a
 * ShareContentBean's text. Both public overloads go through shareBoardDialog. Passing an outer
 * Dialog ties its dismissal to the sheet's buttons, while the other overload returns the sheet
 * instead. Every option first closes the sheet(s) through hideDialog and then starts its share.
 * App-targeted shares check that the app is installed and fall back to a not-installed toast,
 * while the generic share ignores a missing handler silently. Cancel also records a buried-point
 * event.
 */
package com.ixritec.getdoll.modular.grabdoll.dialog.share;

import a.ToastUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.modular.grabdoll.bean.ShareContentBean;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;

import java.io.ByteArrayOutputStream;

public class ShareDialogUtils {
    /**
     * Variant for use inside another dialog: any button tap also dismisses newShareDialog, and a
     * touch outside the sheet cancels it.
     */
    public static void showShareBoardDialog(final Activity context, final ShareContentBean shareContentBean,
                                            final Dialog newShareDialog) {
        shareBoardDialog(context, shareContentBean, newShareDialog);
    }

    /**
     * Variant with no outer dialog; it returns the sheet so the caller can dismiss it, and touches
     * outside the sheet do not cancel it.
     */
    public static Dialog showShareBoardDialog(final Activity context, final ShareContentBean shareContentBean) {
        return shareBoardDialog(context, shareContentBean, null);
    }

    private static Dialog shareBoardDialog(final Activity context, final ShareContentBean shareContentBean,
                                           final Dialog newShareDialog) {
        // The isBackgroungTranceparent flag chooses between the transparent and the normal dialog
        // style.
        final Dialog shareDialog = new Dialog(context,
                shareContentBean.isBackgroungTranceparent ? R.style.share_dialog_style_tranceparent :
                        R.style.share_dialog_style_normal);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_board, null);
        TextView tvBoardTitle = (TextView) view.findViewById(R.id.tv_board_title);
        TextView tvShareFacebook = (TextView) view.findViewById(R.id.tv_share_facebook);
        TextView tvShareTwitter = (TextView) view.findViewById(R.id.tv_share_twitter);
        TextView tvShareIns = (TextView) view.findViewById(R.id.tv_share_ins);
        TextView tvShareLine = (TextView) view.findViewById(R.id.tv_share_line);
        TextView tvShareWhatsApp = (TextView) view.findViewById(R.id.tv_share_whats_app);
        TextView tvShareMore = (TextView) view.findViewById(R.id.tv_share_more);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

        // The text is set only when the title is shown; a null or empty shareBoardTitle falls back
        // to the default share-to string.
        if (!shareContentBean.hideBoardTitle) {
            tvBoardTitle.setText(TextUtils.isEmpty(shareContentBean.shareBoardTitle) ? context.getString(R.string.share_share_to) : shareContentBean.shareBoardTitle);
        }
        tvBoardTitle.setVisibility(shareContentBean.hideBoardTitle ? View.GONE : View.VISIBLE);

        // Every option listener dismisses the dialogs before sharing, so the sheet closes even
        // when the share fails or only shows a toast.
        tvShareFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog(shareDialog, newShareDialog);
                shareToFaceBook(context, shareContentBean);
            }
        });
        tvShareTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog(shareDialog, newShareDialog);
                shareToTwitter(context, shareContentBean);
            }
        });
        tvShareIns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog(shareDialog, newShareDialog);
                shareToIns(context, shareContentBean);
            }
        });
        tvShareLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog(shareDialog, newShareDialog);
                shareToLine(context, shareContentBean);
            }
        });
        tvShareWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog(shareDialog, newShareDialog);
                shareToWhatsApp(context, shareContentBean);
            }
        });
        tvShareMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog(shareDialog, newShareDialog);
                shareToMore(context, shareContentBean);
            }
        });
        // Only a tap on this button records the cancel event; closing by back press (cancelable is
        // true) or by outside touch skips this listener and logs nothing.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog(shareDialog, newShareDialog);

                BuriedPointUtils.cancel_share_invitation();
            }
        });

        // Zero decor padding, MATCH_PARENT width and WRAP_CONTENT height make the sheet span the
        // full screen width at the bottom, with its height set by the layout.
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.animation_bottom_in_out);     //添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;    //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        shareDialog.setContentView(view);
        shareDialog.setCancelable(true);
        // Outside-touch cancel is enabled only when an outer dialog was supplied.
        shareDialog.setCanceledOnTouchOutside(newShareDialog == null ? false : true);
        shareDialog.show();
        return shareDialog;
    }

    /**
     * Plain ACTION_SEND with no target package and no chooser wrapper, so the system decides which
     * handler opens. If no activity accepts text/plain, the exception is swallowed and the user
     * gets no feedback.
     */
    private static void shareToMore(Activity context, ShareContentBean shareContentBean) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContentBean.shareContent);
            context.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * setPackage limits delivery to the one app whose install was just checked. Any exception,
     * including a missing activity, ends in the same not-installed toast as the uninstalled case.
     */
    private static void shareToWhatsApp(Activity context, ShareContentBean shareContentBean) {
        try {
            if (SystemUtil.isAppInstall(context, "com.whatsapp")) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.setPackage("com.whatsapp");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareContentBean.shareContent);
                context.startActivity(shareIntent);
            } else {
                toastNotInstall();
            }
        } catch (Exception e) {
            toastNotInstall();
        }
    }

    /**
     * Unlike the other targeted shares, this one uses ACTION_VIEW on a custom-scheme URI that
     * carries the text in its path, rather than an EXTRA_TEXT extra.
     */
    private static void shareToLine(Activity context, ShareContentBean shareContentBean) {
        try {
            if (SystemUtil.isAppInstall(context, "jp.naver.line.android")) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_VIEW);
                // Line breaks become spaces and the text is percent-encoded before it is appended to
                // the URI path. A null shareContent throws here and also ends in the not-installed toast.
                shareIntent.setData(Uri.parse("line://msg/text/" + Uri.encode(shareContentBean.shareContent.replace("\n", " "))));
                context.startActivity(shareIntent);
            } else {
                toastNotInstall();
            }
        } catch (Exception e) {
            toastNotInstall();
        }
    }

    /**
     * Shared fallback for every targeted share, both when the package is absent and when launching
     * throws.
     */
    private static void toastNotInstall() {
        ToastUtils.toast(R.string.invitation_dialog_share_not_install);
    }

    /**
     * Follows the same check-then-send pattern as shareToWhatsApp; the text goes in EXTRA_TEXT and
     * setPackage targets the checked app.
     */
    private static void shareToIns(Activity context, ShareContentBean shareContentBean) {
        try {
            if (SystemUtil.isAppInstall(context, "com.instagram.android")) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareContentBean.shareContent);
                shareIntent.setPackage("com.instagram.android");
                context.startActivity(shareIntent);
            } else {
                toastNotInstall();
            }
        } catch (Exception e) {
            toastNotInstall();
        }
    }

    /**
     * Saves the bitmap into the MediaStore image collection under the title "Title" and parses the
     * returned content path string into a Uri.
     */
    private static Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * The sheet is always dismissed; the outer dialog is dismissed only when it is non-null and
     * still showing.
     */
    private static void hideDialog(final Dialog shareDialog, final Dialog newShareDialog) {
        shareDialog.dismiss();
        if (newShareDialog != null && newShareDialog.isShowing()) {
            newShareDialog.dismiss();
        }
    }

    private static void shareToFaceBook(Activity context, ShareContentBean shareContentBean) {
    }

    private static void shareToTwitter(Activity context, ShareContentBean shareContentBean) {
    }
}

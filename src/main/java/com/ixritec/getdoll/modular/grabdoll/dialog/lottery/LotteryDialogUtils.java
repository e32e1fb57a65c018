/*
 * Shows a dialog centred across the full screen width that loads the lottery rule page into a
 * bridge web view with caching turned off. The web view is destroyed when the dialog is dismissed.
 * The back key closes the dialog, but a touch outside it does not.
 */
package com.ixritec.getdoll.modular.grabdoll.dialog.lottery;

import a.A;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class LotteryDialogUtils {

    public static void showLotteryRuleDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_rule, null);
        A tvKnow = view.findViewById(R.id.tv_known);
        final BridgeWebView webView = view.findViewById(R.id.webview);
        // LOAD_NO_CACHE loads the page from the network each time, so changes to the rules show on
        // the next open and no stale copy is used.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        String url = UserUtils.getLotteryUrl(context);
        // The rule page lives under the lottery base url
        if (!StringUtil.isEmpty(url)) {
            url += "rule.html";
        }
        // An empty base url gets no suffix and is passed to loadUrl as it is.
        webView.loadUrl(url);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web view is destroyed on dismissal, because a new dialog and web
                // view are built on every call.
                dialog.dismiss();
            }
        });

        Window dlgWindow = dialog.getWindow();
        dlgWindow.setGravity(Gravity.CENTER);
        dlgWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Zero decor padding together with a MATCH_PARENT width lets the content fill the screen
        // edge to edge, and WRAP_CONTENT sizes the height to the inflated layout.
        android.view.WindowManager.LayoutParams lp = dlgWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlgWindow.setAttributes(lp);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                webView.destroy();
            }
        });
        // Back can still cancel, because setCancelable(true) is set above, and that also reaches
        // the dismiss listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}

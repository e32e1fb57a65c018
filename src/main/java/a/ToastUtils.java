/*
 * Shows short, centred toasts built from inflated layouts. toast() reuses one shared Toast whose
 * view and message-text id come from init, and rebuilds it when it is missing or detached. It also
 * skips a show that falls within 2000 ms of the previous one. The toastCenterRound variants build
 * a fresh Toast on every call, each with its own layout. On API 25 and below, hook swaps the
 * Toast's internal handler for SafelyHandlerWrapper, which drops exceptions thrown while
 * dispatching.
 */
package a;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixritec.getdoll.R;

import i.CF;

import java.lang.reflect.Field;

public class ToastUtils {

    /**
     * Application context kept from init and used to inflate the shared toast's view.
     */
    private static Context sApplication = null;
    private static Toast sToast = null;
    private static int slayoutId = 0;

    private static int sMessageTextId = 0;

    /**
     * layoutId is inflated as the toast's view, and msgId names the TextView inside it that
     * toast() fills. Calling this again replaces the shared toast.
     */
    public static void init(Context context, int layoutId, int msgId) {
        sApplication = context.getApplicationContext();
        sToast = new Toast(context);
        slayoutId = layoutId;
        sToast.setDuration(Toast.LENGTH_SHORT);
        View toastView = LinearLayout.inflate(sApplication, slayoutId, null);
        sToast.setView(toastView);
        // N_MR1 is API 25, so the handler is wrapped only on that level and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            hook(sToast);
        }
        sMessageTextId = msgId;
    }

    public static void toast(int resId) {
        toast(CF.getInstance().getString(resId));
    }

    /**
     * Time in ms of the last shown shared toast, used by the 2000 ms throttle.
     */
    private static long showTime = 0;

    public static void toast(String msg) {
        try {
            // && binds before ||, so the toast is rebuilt when there is none, or when its view
            // exists but has no parent. A null view skips the rebuild.
            if (sToast == null || sToast.getView() != null && sToast.getView().getParent() == null) {
                init(CF.getInstance(), R.layout.toast, android.R.id.message);
            }
            if (sToast != null && !TextUtils.isEmpty(msg)) {
                TextView tv = sToast.getView().findViewById(sMessageTextId);
                tv.setText(msg);
                sToast.setGravity(Gravity.CENTER, 0, 0);
                sToast.setDuration(Toast.LENGTH_SHORT);
                long current = System.currentTimeMillis();
                // If a toast shows at t=0, a call at t=1500 only changes the text, and a call at
                // t=2001 shows again. The text is set before this check.
                if (current - showTime > 2000) {
                    showTime = current;
                    sToast.show();
                }
            }
        } catch (Exception e) {
            // Any failure, such as no TextView with sMessageTextId, is only printed.
            e.printStackTrace();
        }
    }

    public static void toastCenterRound(int resId) {
        toastCenterRound(CF.getInstance().getString(resId));
    }

    public static void toastCenterRound(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Context context = CF.getInstance();
        // A new Toast is made for each call, so these toasts are not throttled.
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        View toastView = LinearLayout.inflate(context, R.layout.toast_round, null);
        toast.setView(toastView);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            hook(toast);
        }
        TextView tv = toast.getView().findViewById(android.R.id.message);
        tv.setText(msg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void toastCenterRoundAndImage(String msg, int resId) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Context context = CF.getInstance();
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        View toastView = LinearLayout.inflate(context, R.layout.toast_center_round_and_image, null);
        toast.setView(toastView);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            hook(toast);
        }

        TextView tv = toast.getView().findViewById(android.R.id.message);
        tv.setText(msg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void resetToastOnExit() {
        // The next toast() call rebuilds the shared toast through init.
        sToast = null;
    }

    private static void hook(Toast toast) {
        try {
            // Reads Toast's private mTN and its mHandler field by reflection. If either is absent,
            // the exception is printed and the toast stays unwrapped.
            Field sField_TN_Tn = Toast.class.getDeclaredField("mTN");
            sField_TN_Tn.setAccessible(true);


            Field sField_mHandler = sField_TN_Tn.getType().getDeclaredField("mHandler");
            sField_mHandler.setAccessible(true);

            Object sField_TN_Obj = sField_TN_Tn.get(toast);
            Handler tn_Handler = (Handler) sField_mHandler.get(sField_TN_Obj);
            sField_mHandler.set(sField_TN_Obj, new SafelyHandlerWrapper(tn_Handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class SafelyHandlerWrapper extends Handler {

        private Handler impl;

        public SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Exceptions from the wrapped handler's dispatch are swallowed here, so they never
            // reach the looper.
            try {
                impl.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }

}

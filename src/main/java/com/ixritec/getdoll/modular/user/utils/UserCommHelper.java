package com.ixritec.getdoll.modular.user.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.grabdoll.bean.DialogSceneBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.account.AccountDialogUtils;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.user.bean.NewUserTaskBean;

import okhttp3.ResponseBody;

/**
 * User helpers shared by several screens: the picture domain swap and the tap on a task row
 * (claim the reward, or go and do the task).
 */
public class UserCommHelper {

    private static final int JUMP_TYPE_BROWSER = 2;

    /**
     * Points a picture on the normal portrait domain at the replacement domain. Other URLs, null
     * and "" come back unchanged.
     */
    public static String rePlacePicDomain(String url) {
        if (StringUtil.isEmpty(url)) {
            return url;
        }
        return url.replace(UserUtils.USER_PORTRAIT_NORMAL, UserUtils.USER_PORTRAIT_REPLACE);
    }

    /**
     * A finished task (receiveStatus 1) claims its reward through UserServerAPI.userGetTaskReward
     * with the bean's taskId and progress (a progress of 0 or less is left out); on success the
     * callback gets a Message whose obj is Boolean.TRUE. An unfinished task (0) leads the user to
     * it: phone verification opens the bind-phone dialog, whose result (false when the phone was
     * bound without a coin grant) goes to the callback as msg.obj; other tasks open their jumpUrl
     * (in the browser for jumpType 2, otherwise through IntentUtil) or, without one, the game tab
     * or the invitation page of their type. A claimed task (2) does nothing.
     */
    public static void onUserTaskClick(final Context context, final NewUserTaskBean taskBean, final Handler.Callback callback) {
        if (taskBean == null) {
            return;
        }
        if (taskBean.receiveStatus == NewUserTaskBean.STATE_TASK_DONE) {
            UserServerAPI.userGetTaskReward(context, taskBean.taskId, taskBean.progress, new BaseSubscriber<ResponseBody>() {
                @Override
                protected void onDone(String result) {
                    sendResult(callback, Boolean.TRUE);
                }
            });
        } else if (taskBean.receiveStatus == NewUserTaskBean.STATE_TASK_UNDO) {
            goDoTask(context, taskBean, callback);
        }
    }

    private static void goDoTask(Context context, NewUserTaskBean taskBean, final Handler.Callback callback) {
        if (taskBean.type == NewUserTaskBean.TASK_TYPE_PHONE_VERIFY) {
            DialogSceneBean sceneBean = new DialogSceneBean();
            sceneBean.phoneNum = UserUtils.getPhone(context);
            AccountDialogUtils.showBindPhoneDialog(context, sceneBean, new AccountDialogUtils.BindPhoneCallback() {
                @Override
                public void bindSuccess(boolean success) {
                    sendResult(callback, success);
                }

                @Override
                public void cancle() {
                }
            }, true);
            return;
        }
        if (!TextUtils.isEmpty(taskBean.jumpUrl)) {
            if (taskBean.jumpType == JUMP_TYPE_BROWSER) {
                openBrowser(context, taskBean.jumpUrl);
            } else {
                IntentUtil.starActByRule(context, taskBean.jumpUrl);
            }
            return;
        }
        String rule = getTaskRule(taskBean.type);
        if (rule != null) {
            IntentUtil.starActByRule(context, rule);
        }
    }

    /**
     * The in-app link of a task type that needs no jumpUrl, or null.
     */
    private static String getTaskRule(int type) {
        switch (type) {
            case NewUserTaskBean.TASK_TYPE_EXPERIENCE_PUSH_COIN:
                return IntentUtil.SCHEME_SUB + "PushTag";
            case NewUserTaskBean.TASK_TYPE_EXPERIENCE_LIPSTICK:
                return IntentUtil.SCHEME_SUB + "GrabTag";
            case NewUserTaskBean.TASK_TYPE_EXPERIENCE_CAPSULE:
                return IntentUtil.SCHEME_SUB + "WrenchEggMac";
            case NewUserTaskBean.TASK_TYPE_INVITE_FRIEND:
                return IntentUtil.SCHEME_SUB + "InviteFriends";
            default:
                return null;
        }
    }

    private static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void sendResult(Handler.Callback callback, boolean result) {
        if (callback == null) {
            return;
        }
        Message message = Message.obtain();
        message.obj = result;
        callback.handleMessage(message);
    }
}

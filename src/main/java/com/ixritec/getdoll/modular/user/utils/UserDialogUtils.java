/*
 * Builds and shows the user module's dialogs and sends the block-list and report requests. The
 * dialogs are the seven-reward sign grid, the account tip, the fixed-amount and discount recharge
 * sheets, the sign-success popup and the level-up popup. Each dialog method inflates a layout,
 * sets window attributes through ComDlgUtils, wires click listeners, shows the dialog when its
 * context check allows and returns it. Network calls build a parameter map through ApiConfig, run
 * on SchedulersCompat IO schedulers and answer through BaseSubscriber callbacks. Those callbacks
 * check that the activity is not finishing before touching views. The discount recharge sheet
 * keeps price, coins, ticket and first-recharge state in view tags, so ticket choices made after
 * the sheet is built reach the pay-method handler that calls PayUtils.recharge.
 */
package com.ixritec.getdoll.modular.user.utils;

import a.A;
import a.ToastUtils;
import a.MultiTextView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.hubert.guide.util.ScreenUtils;
import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.ActivityUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.LanguageUtils;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.PayUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.grabdoll.dialog.ComDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.recharge.RechargeDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.CommonResultEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RechargeTypeListEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.SignInfoEntity;
import com.ixritec.getdoll.modular.grabdoll.event.CommonEvent;
import com.ixritec.getdoll.modular.grabdoll.utils.DialogUtils;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.bean.PayMethodBean;
import com.ixritec.getdoll.modular.user.bean.UserRechargeDialogBean;
import com.ixritec.getdoll.thirdPart.AFStatisticsHelper;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.google.gson.Gson;

import d.DanmuChatView;

import i.CZ;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import l.CM;
import l.DG;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Holder of static helpers only; each method receives its Context or activity as a parameter, and
 * the only class-level state is the public flag below.
 */
public class UserDialogUtils {

    /**
     * Public mutable static flag, true when the class loads and shared by every caller in the
     * process.
     */
    public static boolean yiyuanLoginEnable = true;

    /**
     * Returns the self-gaming flag for the screen behind the context. For a CM it reads the static
     * CM.isSelfGaming, which all CM instances share. For a DG it reads that instance's own field.
     * For any other context, including null, it returns false.
     */
    public static boolean getSelfGameState(Context context) {
        if (context instanceof CM) {
            return CM.isSelfGaming;
        }

        if (context instanceof DG) {
            return ((DG) context).isSelfGaming;
        }
        return false;
    }

    /**
     * Asks the server to put userId on the block list. A null activity or an empty id returns
     * before the progress dialog is shown, so no dialog is left open. The progress dialog is
     * hidden in both the success and the failure callback.
     */
    public static void addUserToBlack(BaseActivity activity, String userId) {
        if (activity == null) {
            return;
        }

        if (StringUtil.isEmpty(userId)) {
            return;
        }

        //显示等待框
        activity.showProgressDialog();

        // setCommParamAuth returns the map that is actually sent, so the local variable is
        // reassigned; friendUserId is put before that call so it is part of the map passed in.
        TreeMap<String, String> map = ApiConfig.getCommParamMap(activity);
        map.put("friendUserId", userId);

        map = ApiConfig.setCommParamAuth(map);

        HttpFactory.getHttpApi().userToBlackList(map)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String data) {
                        // DanmuChatView.addToBlackList runs whether or not the activity is still
                        // alive; only the progress dialog and the toast are guarded by
                        // isFinishing.
                        DanmuChatView.addToBlackList(userId);
                        if (activity != null && !activity.isFinishing()) {
                            activity.hideProgressDialog();
                            ToastUtils.toast(activity.getString(R.string.common_operation_successful));
                        }
                    }

                    // On failure only the progress dialog is hidden; no message is shown from
                    // here.
                    @Override
                    public void onFailed(String message) {
                        if (activity != null && !activity.isFinishing()) {
                            activity.hideProgressDialog();
                        }
                    }
                });
    }

    /**
     * Reports userId with free-form content, using the same guard, progress dialog and callback
     * pattern as addUserToBlack. Only userId is checked for emptiness, not content, and success
     * updates no local list.
     */
    public static void reportUser(BaseActivity activity, String userId, String content) {
        if (activity == null) {
            return;
        }

        if (StringUtil.isEmpty(userId)) {
            return;
        }

        //显示等待框
        activity.showProgressDialog();

        TreeMap<String, String> map = ApiConfig.getCommParamMap(activity);
        map.put("reportUserId", userId);
        map.put("content", content);

        map = ApiConfig.setCommParamAuth(map);

        HttpFactory.getHttpApi().userReportInsert(map)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String data) {
                        if (activity != null && !activity.isFinishing()) {
                            activity.hideProgressDialog();
                            ToastUtils.toast(activity.getString(R.string.common_operation_successful));
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        if (activity != null && !activity.isFinishing()) {
                            activity.hideProgressDialog();
                        }
                    }
                });
    }

    /**
     * Builds the sign-in dialog from the reward list. Each reward is drawn by setSignData, which
     * also returns the running count of signed rewards. The first reward whose status is not 1
     * becomes the next one to sign and is stored on the sign button as its tag, together with its
     * grid index and the signed count. When signInfo or its rewardList is null, the grid keeps its
     * layout defaults and the sign button gets no listener.
     */
    public static Dialog showNewUserSignDlg(final Context context, final SignInfoEntity.DataBean signInfo, final DialogUtils.SignCallback signCallback) {
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_new_user_sign, null);

        ComDlgUtils.setDlgComAttributes(dialog, false);
        dialog.setContentView(contentView);
        // The progress overlay is shown on tap, hidden in onDone once the context checks pass, and
        // hidden again in onFinish.
        final View rl_progress = contentView.findViewById(R.id.rl_progress);
        if (signInfo != null && signInfo.rewardList != null) {
            final List<SignInfoEntity.DataBean.RewardListBean> dataList = signInfo.rewardList;

            LinearLayout ll_sign_days = (LinearLayout)contentView.findViewById(R.id.ll_sign_days);
            // Height given to a day label once that day is drawn as signed.
            int signHeight = DensityUtils.dp2px(context, 23);

            // signDays counts status-1 rewards among indices 0 to 5 only, because setSignData
            // never increments it for index 6.
            int signDays = 0;
            int noSignIndex = -1;
            SignInfoEntity.DataBean.RewardListBean noSignBean = null;
            // Example: statuses 1,1,0,0,0,0,0 light cells 0 and 1, end with signDays 2 and
            // noSignIndex 2, so the button tag becomes reward 2 with nextIndex 2 and signIndex 2.
            for (int i = 0; i < dataList.size(); i ++) {
                SignInfoEntity.DataBean.RewardListBean dataBean = dataList.get(i);
                signDays = setSignData(dataBean, ll_sign_days, i, signDays, signHeight);
                if (noSignIndex < 0 && dataBean.status != 1) {
                    noSignIndex = i;
                    noSignBean = dataBean;
                }
            }
            final ImageView iv_sign = (ImageView) contentView.findViewById(R.id.iv_sign);
            // When every reward has status 1, no tag is set and a tap returns at once.
            if (noSignBean != null) {
                noSignBean.nextIndex = noSignIndex;
                noSignBean.signIndex = signDays;
                iv_sign.setTag(noSignBean);
            }

            iv_sign.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // The tag is null when nothing is left to sign, the string has_sign after a
                    // successful sign in this dialog, and otherwise the reward bean to sign.
                    Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }

                    if ("has_sign".equals(tag.toString())) {
                        ToastUtils.toast(R.string.sign_in_signed_tomorrow_continue);
                        return;
                    }

                    rl_progress.setVisibility(View.VISIBLE);
                    final SignInfoEntity.DataBean.RewardListBean nextSignBean = (SignInfoEntity.DataBean.RewardListBean) tag;

                    // LinkedHashMap keeps userId before market in insertion order;
                    // ApiConfig.getParamMap returns the map that is then sent.
                    Map<String, String> sortMap = new LinkedHashMap<>();
                    sortMap.put("userId", UserUtils.getUserId(context));
                    sortMap.put("market", UserAgentUtils.getMarketId(context));

                    sortMap = ApiConfig.getParamMap(context, sortMap);

                    HttpFactory.getHttpApi().sign(sortMap).compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                            .subscribe(new BaseSubscriber<ResponseBody>() {
                                @Override
                                protected void onDone(String data) {
                                    // Statistics, signCallback and the sign event run whenever the
                                    // context is alive, even if the dialog has already been
                                    // closed; only the CommonEvent post and the grid update need
                                    // the dialog still showing.
                                    if (context == null) {
                                        return;
                                    }

                                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                                        return;
                                    }

                                    rl_progress.setVisibility(View.GONE);
                                    CommonResultEntity resultEntity = new Gson().fromJson(data, CommonResultEntity.class);
                                    UMStatisticsHelper.bonus(resultEntity.data, 6);
                                    if (signCallback != null) {
                                        signCallback.signConfirm();
                                    }

                                    UMStatisticsHelper.onEvent(context, "sign");

                                    if (dialog == null || !dialog.isShowing()) {
                                        return;
                                    }
                                    EventBus.getDefault().post(new CommonEvent(1));

                                    // Marks the bean signed and redraws it with the stored grid
                                    // index and signed count, so the next cell along the path
                                    // lights up. Example: signIndex 2 lights first-row cell 6,
                                    // colours first-row connector 5 and llSingDay child 1. The
                                    // bean's own signIndex field is not changed.
                                    nextSignBean.status = 1;
                                    setSignData(nextSignBean, ll_sign_days, nextSignBean.nextIndex, nextSignBean.signIndex, signHeight);
                                    iv_sign.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_sigin_unenable_btn));
                                    // Swapping the tag to has_sign makes later taps show the
                                    // come-back-tomorrow toast instead of sending another request.
                                    iv_sign.setTag("has_sign");
                                }

                                @Override
                                public void onFinish() {
                                    rl_progress.setVisibility(View.GONE);
                                }
                            });
                }
            });
        }

        View iv_close = contentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                dialog.dismiss();
            }
        });

        // A non-Activity context is shown with no lifecycle check. An Activity context is shown
        // only when ActivityUtils.checkNoFinish passes. The unshown dialog is still returned, so
        // callers cannot assume it is visible.
        if (!(context instanceof Activity)) {
            dialog.show();
            return dialog;
        }

        if (!ActivityUtils.checkNoFinish((Activity) context)) {
            return dialog;
        }

        dialog.show();
        return dialog;
    }

    /**
     * Draws one reward into the sign grid and returns the updated signed count. llSingDay holds
     * the first row at child 0, connectors at children 1 and 2, the second row at child 3 and the
     * seventh-day block at child 4. Inside a row, day cells sit at children 0, 3 and 6, with
     * connectors at 1, 2, 4 and 5. Rewards 0 to 2 fill the first row left to right (cells 0, 3,
     * 6); rewards 3 to 5 fill the second row right to left (cells 6, 3, 0), so reward 4 lands on
     * cell 3.
     */
    private static int setSignData(SignInfoEntity.DataBean.RewardListBean sign, LinearLayout llSingDay, int index, int specDay, int signHeight) {
        // Index 6 goes to the separate block; indices above 6 draw nothing and return specDay
        // unchanged.
        if (index < 6) {
            RelativeLayout rlSignDay;
            LinearLayout llDays = (LinearLayout)llSingDay.getChildAt(index < 3 ? 0 : 3);
            if (index < 3) {
                rlSignDay = (RelativeLayout)llDays.getChildAt(3 * index);
            } else {
                rlSignDay = (RelativeLayout)llDays.getChildAt(6 - 3 * (index - 3));
            }
            // Child 0 of a cell holds the amount and child 1 the day label; the +amount text is
            // written whether the reward is signed or not.
            A tv_desc = (A)rlSignDay.getChildAt(0);
            TextView tv_day = (TextView)rlSignDay.getChildAt(1);
            ViewHelper.setTextTypefaceMianHuaTang(tv_desc);
            tv_desc.setText("+" + sign.amount);
            ViewHelper.setTextBold(tv_day, true);

            // The highlight goes to the cell at position specDay, not to the reward's own index,
            // so signed days light up one after another from the start of the path. sign_index
            // uses the same snake mapping; for example specDay 5 gives 6 - 6 = 0 in the second
            // row.
            if (sign.status == 1) {
                int sign_index = specDay < 3 ? 3 * specDay : 6 - 3 * (specDay - 3);
                LinearLayout sign_lineLayout = (LinearLayout)llSingDay.getChildAt(specDay < 3 ? 0 : 3);
                RelativeLayout rlSign = (RelativeLayout)sign_lineLayout.getChildAt(sign_index);
                A tv_sign = (A)rlSign.getChildAt(1);
                A tv_sign_content = (A)rlSign.getChildAt(0);
                // Colours are fixed: the label is filled and stroked #8B572A with white text, the
                // amount is filled #FEE84B with a #8B572A stroke, and child 2 of the cell is made
                // visible.
                ViewGroup.LayoutParams layoutParams = tv_sign.getLayoutParams();
                layoutParams.height = signHeight;
                tv_sign.setFillStrokeColor("#8B572A", "#8B572A");
                tv_sign.setTextColor(Color.parseColor("#FFFFFF"));
                tv_sign_content.setFillStrokeColor("#FEE84B", "#8B572A");
                View view = rlSign.getChildAt(2);
                view.setVisibility(View.VISIBLE);

                // Colours the connector leading into the highlighted cell. specDay 1 or 2 uses
                // first-row child 2 or 5, specDay 3 uses llSingDay child 2, and specDay 4 or 5
                // uses second-row child 4 or 1. specDay 0 has no incoming connector.
                if (specDay == 1 || specDay == 2) {
                    view = sign_lineLayout.getChildAt(3 * specDay - 1);
                    view.setBackgroundResource(R.color.color_8B572A);
                } else if (specDay == 3) {
                    view = llSingDay.getChildAt(2);
                    view.setBackgroundResource(R.color.color_8B572A);
                } else if (specDay == 4 || specDay == 5) {
                    view = sign_lineLayout.getChildAt(6 - 3 * (specDay - 3) + 1);
                    view.setBackgroundResource(R.color.color_8B572A);
                }

                // Colours the connector leaving the cell. specDay 0 or 1 uses first-row child 1 or
                // 4, and specDay 2 uses llSingDay child 1. specDay 3 or 4 uses second-row child 5
                // or 2 (6 - 3 + 2 and 6 - 6 + 2). specDay 5 uses child 0 of the seventh-day block.
                if (specDay == 0 || specDay == 1) {
                    view = sign_lineLayout.getChildAt(3 * specDay + 1);
                    view.setBackgroundResource(R.color.color_8B572A);
                } else if (specDay == 2) {
                    view = llSingDay.getChildAt(1);
                    view.setBackgroundResource(R.color.color_8B572A);
                } else if (specDay == 3 || specDay == 4) {
                    sign_lineLayout = (LinearLayout)llSingDay.getChildAt(3);
                    int finalX = 6 - 3 * (specDay - 2) + 2;
                    view = sign_lineLayout.getChildAt(finalX);
                    view.setBackgroundResource(R.color.color_8B572A);
                } else if (specDay == 5) {
                    rlSign = (RelativeLayout)llSingDay.getChildAt(4);
                    view = rlSign.getChildAt(0);
                    view.setBackgroundResource(R.color.color_8B572A);
                }
                // Incremented only for a signed reward among the first six, which is how the
                // caller counts signed days.
                specDay ++;
            }
        } else if (index == 6) {
            // The seventh reward sits in child 2 of the block at llSingDay child 4, with its
            // amount at child 0 and its label at child 1. Its incoming connector is child 1 of
            // that block, whose child 0 is coloured when specDay 5 is signed.
            RelativeLayout rl_sign_extra = (RelativeLayout)((RelativeLayout)llSingDay.getChildAt(4)).getChildAt(2);
            A tv_desc = (A)rl_sign_extra.getChildAt(0);
            ViewHelper.setTextTypefaceMianHuaTang(tv_desc);
            tv_desc.setText("+" + sign.amount);
            A tv_sign_extra = (A)rl_sign_extra.getChildAt(1);
            ViewHelper.setTextBold(tv_sign_extra, true);

            // A signed seventh reward is highlighted here but does not advance specDay.
            if (sign.status == 1) {
                ViewGroup.LayoutParams layoutParams = tv_sign_extra.getLayoutParams();
                layoutParams.height = signHeight;
                tv_sign_extra.setFillStrokeColor("#8B572A", "#8B572A");
                tv_sign_extra.setTextColor(Color.parseColor("#FFFFFF"));
                tv_desc.setFillStrokeColor("#FEE84B", "#8B572A");
                View view = rl_sign_extra.getChildAt(2);
                view.setVisibility(View.VISIBLE);

                view = ((RelativeLayout)llSingDay.getChildAt(4)).getChildAt(1);
                view.setBackgroundResource(R.color.color_8B572A);
            }
        }
        return specDay;
    }

    /**
     * Shows the given account name and password with a copy button and a button that opens, or
     * looks up, an app identified by a stored preference value. The dialog width is set to 90
     * percent through ComDlgUtils. Whether the user may close it depends on the
     * SP_USER_FORCED_SWITCH preference.
     */
    public static Dialog showUserAccountDlg(final Context context, String userName, String userPwd) {
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_account_tip, null);

        ComDlgUtils.setDlgWidthPercentAttributes(dialog, false, 0.9f);
        dialog.setContentView(contentView);
        TextView tv_account = (TextView) contentView.findViewById(R.id.tv_name);
        final TextView tv_pwd = (TextView) contentView.findViewById(R.id.tv_pwd);
        TextView stv_copy = (TextView) contentView.findViewById(R.id.stv_copy);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);

        // A non-empty stored tip replaces the layout text and is rendered as HTML; an empty or
        // missing value keeps the layout default.
        String yiyuanLoginContent = SPUtil.getString(context, "SP_USER_YIYUAN_LOGIN_TIP_TEXT");
        if (!StringUtil.isEmpty(yiyuanLoginContent)) {
            tv_content.setText(Html.fromHtml(yiyuanLoginContent));
        }

        tv_account.setText(userName);
        tv_pwd.setText(userPwd);

        stv_copy.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Copies the password as currently displayed, trimmed, rather than the userPwd
                // argument.
                String pwd = tv_pwd.getText().toString().trim();
                ViewHelper.copyTextClipboard(context, pwd, context.getString(R.string.password_init));
            }
        });

        View tv_pos = contentView.findViewById(R.id.tv_pos);
        tv_pos.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The dialog is dismissed before the stored value is checked, so with no value the
                // tap only closes it.
                dialog.dismiss();

                String yiyuanLoginUrl = SPUtil.getString(context, "SP_USER_YIYUAN_LOGIN_URL");
                if (StringUtil.isEmpty(yiyuanLoginUrl)) {
                    return;
                }

                // The progress dialog shown here is not hidden anywhere in this method.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showProgressDialog();
                }

                // Opens the app when SystemUtil reports it installed for that value; otherwise
                // calls launchAppDetail with the same value and an empty second argument.
                if (SystemUtil.isAppInstall(context, yiyuanLoginUrl)) {
                    SystemUtil.openApp(context, yiyuanLoginUrl);
                } else {
                    SystemUtil.launchAppDetail(context, yiyuanLoginUrl, "");
                }
            }
        });

        View iv_close = contentView.findViewById(R.id.iv_close);
        // The close button gets visibility and a listener only when the stored int is 0. For any
        // other value its visibility is whatever the layout sets, and tapping it does nothing.
        int userForcedSwitch = SPUtil.getInt(context, "SP_USER_FORCED_SWITCH");
        if (userForcedSwitch == 0) {
            iv_close.setVisibility(View.VISIBLE);
            iv_close.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // Shown with no finishing check, unlike the sign and level-up dialogs.
        dialog.show();
        return dialog;
    }

    /**
     * Overload that passes isForceShow as false.
     */
    public static Dialog showRechargeDlg(final Context context, final UserRechargeDialogBean amountBean, final PayUtils.RechargeListener listener, Integer isFromShowFirstRecharge) {
        return showRechargeDlg(context, amountBean, listener, isFromShowFirstRecharge, false);
    }

    /**
     * Shows a fixed-amount recharge sheet from UserRechargeDialogBean. Tapping a pay method starts
     * PayUtils.recharge and then dismisses the sheet. isForceShow is passed negated to
     * setBottomDlgAttributes. A null isFromShowFirstRecharge makes the first argument to
     * getPayTypeListCheckApply false; the value itself is passed there and to fillPayTypeChild.
     */
    public static Dialog showRechargeDlg(final Context context, final UserRechargeDialogBean amountBean, final PayUtils.RechargeListener listener, Integer isFromShowFirstRecharge, boolean isForceShow) {
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_normal, null);

        ComDlgUtils.setBottomDlgAttributes(dialog, true, !isForceShow);
        dialog.setContentView(contentView);

        LinearLayout ll_recharge_type = (LinearLayout) contentView.findViewById(R.id.ll_recharge_type);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tv_content_des = (TextView) contentView.findViewById(R.id.tv_content_des);
        View iv_close = contentView.findViewById(R.id.iv_close);
        TextView tv_charge_money = (TextView) contentView.findViewById(R.id.tv_charge_money);
        final MultiTextView tv_content_des_other = (MultiTextView) contentView.findViewById(R.id.tv_content_des_other);
        View line_content_des_other = contentView.findViewById(R.id.line_content_des_other);
        // The first-recharge discount text is always set, but it is shown only when the bean has a
        // feeRechargeMoney or isFirstRecharge equals 1.
        tv_content_des_other.setMultiText(context.getString(R.string.dialog_recharge_discount_first_des));
        if (amountBean != null && (amountBean.feeRechargeMoney != null || amountBean.isFirstRecharge == 1)) {
            tv_content_des_other.setVisibility(View.VISIBLE);
            line_content_des_other.setVisibility(View.VISIBLE);
        }

        String currencyFlag = UserUtils.getUserCurrencyFlag(context);

        if (amountBean != null) {
            double cost = amountBean.cost;
            double costUSD = amountBean.costUSD;

            // An empty title or description hides its view instead of leaving the layout text.
            if (!TextUtils.isEmpty(amountBean.title)) {
                tv_title.setText(amountBean.title);
            } else {
                tv_title.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(amountBean.desc)) {
                tv_content_des.setText(amountBean.desc);
            } else {
                tv_content_des.setVisibility(View.GONE);
            }

            tv_charge_money.setText(context.getString(R.string.dialog_recharge_money, currencyFlag, NumberUtils.moveLast0(cost)));

            // costUSD is stored in the title tag, but the click handler below reads
            // amountBean.costUSD directly.
            tv_title.setTag(String.valueOf(costUSD));
        }

        List<PayMethodBean> funBeanList = PayUtils.getPayTypeListCheckApply(isFromShowFirstRecharge != null, isFromShowFirstRecharge);
        // fillPayTypeChild prepares children for the list size; the loop still checks every child
        // against the list and hides any extra ones.
        PayUtils.fillPayTypeChild(ll_recharge_type, funBeanList.size(), isFromShowFirstRecharge);
        for (int i = 0; i < ll_recharge_type.getChildCount(); i++) {
            final ViewGroup viewGroup = (ViewGroup) ll_recharge_type.getChildAt(i);
            if (viewGroup == null) {
                continue;
            }

            if (funBeanList.size() > i) {
                // Each shown child carries its method id as a string tag, which the click handler
                // parses back with NumberUtils.getIntValue.
                viewGroup.setTag(String.valueOf(funBeanList.get(i).methodId));
                viewGroup.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        if (v.getTag() == null) {
                            return;
                        }

                        int rechargeType = NumberUtils.getIntValue(v.getTag().toString());
                        final double cost = amountBean.cost;
                        // The statistics map is cleared, then method, USD amount and a pay-type
                        // value are recorded: 2 when feeRechargeMoney is present, 10 otherwise.
                        AFStatisticsHelper.clearMapData();
                        AFStatisticsHelper.onValueEvent("AFKey_Value_PayMethod", rechargeType);
                        AFStatisticsHelper.onValueEvent("AFKey_Value_PayMoney", amountBean.costUSD);
                        if (amountBean.feeRechargeMoney != null) {
                            AFStatisticsHelper.onValueEvent("AFKey_Value_PayType", 2);
                        } else {
                            AFStatisticsHelper.onValueEvent("AFKey_Value_PayType", 10);
                        }

                        // Wrapper that forwards both outcomes unchanged to the caller's listener.
                        PayUtils.RechargeListener rechargeListener = new PayUtils.RechargeListener() {
                            @Override
                            public void rechargeSuccess(int sumCoin) {
                                listener.rechargeSuccess(sumCoin);
                            }

                            @Override
                            public void rechargeFail() {
                                listener.rechargeFail();
                            }
                        };

                        // Cycle values are 0 and the coin amount is 0.0 here, with
                        // feeRechargeMoney passed just before the listener. The sheet is dismissed
                        // right after the payment starts, without waiting for its result.
                        PayUtils.recharge(context, rechargeType, amountBean.configID, amountBean.isFirstRecharge, 0, 0, cost, 0,
                                0.0, amountBean.feeRechargeMoney, rechargeListener);
                        dialog.dismiss();
                    }
                });
            } else {
                viewGroup.setVisibility(View.GONE);
            }
        }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Logs the recharge-check event on every build, before the dialog is shown.
        UMStatisticsHelper.onEventChargeConfirmOrSuc(context, "Yy_Recharge_Check");

        dialog.show();
        return dialog;
    }

    /**
     * Shows the recharge sheet for either a cyclical card (cardBean, which wins when non-null) or
     * a coin amount, with an optional discount ticket for regular amounts. Values needed at pay
     * time live in view tags. tv_title holds the USD price to charge and tv_content_des the coin
     * amount. rl_discount_ticket holds the chosen ticket's cardId, 0 for none, and view_line holds
     * the first-recharge value, 2 by default and 1 for a first recharge. The ticket chooser
     * rewrites these tags, and each pay-method tap reads them at tap time.
     */
    public static Dialog showRechargeDiscountDlg(final Context context, final RechargeTypeListEntity.DataBean.CyclicalCardsBean cardBean, final RechargeTypeListEntity.DataBean.AmountListBean amountBean, final List<RechargeTypeListEntity.DataBean.CardModelsBean> ticketList, final boolean isLandscape, final PayUtils.RechargeListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_discount, null);

        ComDlgUtils.setBottomDlgAttributes(dialog, true);

        //横屏时内容布局延伸到状态栏区域
        if (isLandscape) {
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            dialog.getWindow().getDecorView().setSystemUiVisibility(flag);
        }

        dialog.setContentView(contentView);
        LinearLayout ll_recharge_type = (LinearLayout) contentView.findViewById(R.id.ll_recharge_type);
        LinearLayout ll_charge_bottom = (LinearLayout) contentView.findViewById(R.id.ll_charge_bottom);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        MultiTextView tv_content_des = (MultiTextView) contentView.findViewById(R.id.tv_content_des);
        View rl_discount_ticket = contentView.findViewById(R.id.rl_discount_ticket);
        View iv_close = contentView.findViewById(R.id.iv_close);
        View fl_normal_charge_tip = contentView.findViewById(R.id.fl_normal_charge_tip);
        MultiTextView tv_charge_money_tip = (MultiTextView) contentView.findViewById(R.id.tv_charge_money_tip);
        TextView tv_charge_money = (TextView) contentView.findViewById(R.id.tv_charge_money);
        TextView tv_charge_origin_money = (TextView) contentView.findViewById(R.id.tv_charge_origin_money);
        TextView tv_charge_money_des = (TextView) contentView.findViewById(R.id.tv_charge_money_des);
        View view_line = contentView.findViewById(R.id.view_line);
        final ViewGroup ll_charge_money = (ViewGroup) contentView.findViewById(R.id.ll_charge_money);
        View fl_extra_tip = contentView.findViewById(R.id.fl_extra_tip);
        TextView stv_extra_coin = (TextView) contentView.findViewById(R.id.stv_extra_coin);

        //横屏时限制宽度
        if (isLandscape) {
            ll_charge_bottom.getLayoutParams().width = DensityUtils.dp2px(context, 467);
        }

        // Default tag values that the branches below overwrite; if both beans are null they stay
        // at price 0 and coins 0.
        tv_title.setTag(String.valueOf(0));
        tv_content_des.setTag(String.valueOf(0));
        rl_discount_ticket.setTag(String.valueOf(0));
        view_line.setTag(String.valueOf(2));

        // PayPal-specific texts and tips are used only when the user is not in the apply state and
        // the PayPal setting is on.
        boolean isShowPayPal = !UserUtils.inApply(context) && UserUtils.isShowPayPal(context);

        // This list is requested without the first-recharge variant, and its size also decides
        // where the extra-coin tip is placed.
        List<PayMethodBean> funBeanList = PayUtils.getPayTypeListCheckApply(false);
        int payTypeCount = funBeanList.size();
        PayUtils.fillPayTypeChild(ll_recharge_type, payTypeCount);
        String currencyFlag = UserUtils.getUserCurrencyFlag(context);
        boolean isSimpleLanguage = LanguageUtils.isChinese();
        // The card price is shown with no struck-through original and no ticket row.
        if (cardBean != null) {
            tv_content_des.setVisibility(View.VISIBLE);
            rl_discount_ticket.setVisibility(View.GONE);
            double disCountPrice = cardBean.rechargeMoneyShow;
            double disCountPriceUSD = cardBean.rechargeMoneyUSD;

            tv_charge_money.setText(context.getString(R.string.dialog_recharge_money, currencyFlag, NumberUtils.moveLast0(disCountPrice)));
            tv_charge_origin_money.setVisibility(View.GONE);
            boolean isWeekCard = cardBean.isWeekCard();
            String cardName = context.getString(isWeekCard ? R.string.recharge_week_card : R.string.recharge_month_card);
            int firstReward = cardBean.firstAmount;
            int days = cardBean.dayAmount;
            // The card length is 7 days for a week card, otherwise 30. Example: firstAmount 100
            // and dayAmount 20 on a week card put 7 * 20 = 140 into the description, while the
            // pay-time coin tag is 100 + 20 = 120.
            int day = isWeekCard ? 7 : 30;
            tv_title.setText(cardName);
            tv_content_des.setMultiText(context.getString(isShowPayPal ? R.string.dialog_recharge_discount_paypal_des :
                    R.string.dialog_recharge_discount_des, cardName, firstReward, day, days, day, (day * days), cardName));

            tv_title.setTag(String.valueOf(disCountPriceUSD));
            tv_charge_money_des.setText(context.getString(R.string.recharge_input, currencyFlag, NumberUtils.moveLast0(disCountPrice), String.valueOf(firstReward + days)));
            tv_content_des.setTag(String.valueOf(firstReward + days));
        } else {
            if (amountBean != null) {
                double convertMoney = amountBean.rechargeMoneyShow;
                double convertMoneyUSD = amountBean.rechargeMoneyUSD;

                // Base coins are convertAmount plus giftAmount; for example 100 + 20 gives tag
                // 120.
                int sumCoin = amountBean.convertAmount + amountBean.giftAmount;
                tv_content_des.setTag(sumCoin + "");
                // A first recharge adds firstRechargeGift to the coin tag (120 + 50 = 170 in the
                // running example), sets view_line to 1 and hides the ticket row, so tickets never
                // apply to it.
                if (amountBean.firstRechargeStatus) {
                    tv_title.setText(R.string.recharge_first_discount);
                    rl_discount_ticket.setVisibility(View.GONE);
                    view_line.setTag(String.valueOf(1));
                    tv_charge_money.setText(context.getString(R.string.dialog_recharge_money, currencyFlag, NumberUtils.moveLast0(convertMoney)));
                    tv_charge_origin_money.setVisibility(View.GONE);
                    tv_charge_money_des.setText(context.getString(R.string.recharge_input, currencyFlag, NumberUtils.moveLast0(convertMoney),
                            String.valueOf(sumCoin + amountBean.firstRechargeGift), ""));

                    if (isShowPayPal) {
                        tv_content_des.setVisibility(View.VISIBLE);
                        tv_content_des.setMultiText(context.getString(R.string.dialog_recharge_discount_first_des));
                    }

                    tv_title.setTag(String.valueOf(convertMoneyUSD));
                    tv_content_des.setTag(String.valueOf(sumCoin + amountBean.firstRechargeGift));
                } else {
                    tv_title.setText(R.string.charge_coin);
                    int giftAmount = amountBean.giftAmount;
                    // The regular purchase text shows only convertAmount; the gift appears
                    // separately in the tips.
                    tv_charge_money_des.setText(context.getString(R.string.recharge_input, currencyFlag, NumberUtils.moveLast0(convertMoney),
                            String.valueOf(amountBean.convertAmount)));
                    View view_top_line = contentView.findViewById(R.id.view_top_line);
                    View view_tip_line = contentView.findViewById(R.id.view_tip_line);
                    // The extra-coin tip floats over the pay-method row, so its left margin is
                    // computed to put it over a particular item.
                    if (isShowPayPal && giftAmount > 0) {
                        int screenWidth;
                        if (isLandscape) {
                            // In landscape the bottom area is fixed at 467dp, so that width stands
                            // in for the screen width.
                            screenWidth = DensityUtils.dp2px(context, 467);
                        } else {
                            screenWidth = ScreenUtils.getScreenWidth(context);
                        }
                        fl_extra_tip.setVisibility(View.VISIBLE);
                        stv_extra_coin.setText(context.getString(R.string.recharge_extra_tip_num, giftAmount));
                        //根据支付方式数量计算额外赠送提示的左边距
                        int selfWidth = DensityUtils.dp2px(95);
                        // With two methods the tip starts past the first item, and with three past
                        // the first two. It is centred when the item is wider than the 95dp tip;
                        // other counts leave margin 0. Example at 3 px per dp on a 1080 px screen
                        // with two methods: itemWidth = (1080 - 117) / 2 = 481, initLeft = 78 +
                        // 481 = 559, plus (481 - 285) / 2 = 98, giving 657.
                        int leftMargin = 0;
                        if (payTypeCount == 2) {
                            int itemWidth = (screenWidth - DensityUtils.dp2px(39)) / 2;
                            int initLeft = DensityUtils.dp2px(26) + itemWidth;
                            if (itemWidth > selfWidth) {
                                initLeft += (itemWidth - selfWidth) / 2;
                            }
                            leftMargin = initLeft;
                        } else if (payTypeCount == 3) {
                            int itemWidth = (screenWidth - DensityUtils.dp2px(52)) / 3;
                            int initLeft = DensityUtils.dp2px(39) + itemWidth * 2;
                            if (itemWidth > selfWidth) {
                                initLeft += (itemWidth - selfWidth) / 2;
                            }
                            leftMargin = initLeft;
                        }
                        ((ViewGroup.MarginLayoutParams)fl_extra_tip.getLayoutParams()).leftMargin = leftMargin;
                    }

                    // With no tickets, or when the PayUtils pay-method check on the list is true,
                    // the full price is shown and the ticket row is hidden.
                    if (ticketList == null || ticketList.isEmpty() || PayUtils.checkOnlyGooglePay(funBeanList)) {
                        rl_discount_ticket.setVisibility(View.GONE);
                        tv_charge_money.setText(context.getString(R.string.dialog_recharge_money, currencyFlag, NumberUtils.moveLast0(convertMoney)));
                        // The gift tip appears only with PayPal on and a positive gift; otherwise
                        // the top line is made INVISIBLE, so it still keeps its space.
                        if (giftAmount > 0 && isShowPayPal) {
                            fl_normal_charge_tip.setVisibility(View.VISIBLE);
                            view_tip_line.setVisibility(View.GONE);
                            tv_charge_money_tip.setMultiText(context.getString(R.string.recharge_normal_tip, giftAmount));
                        } else {
                            view_top_line.setVisibility(View.INVISIBLE);
                        }

                        tv_charge_origin_money.setVisibility(View.GONE);
                        tv_title.setTag(String.valueOf(convertMoneyUSD));
                    } else {
                        // Margins are tightened only in landscape and only when the ticket row is
                        // present.
                        if (isLandscape) {
                            setLandscapeChargeMargin(ll_charge_money, view_top_line, rl_discount_ticket, ll_recharge_type, tv_charge_money_tip, fl_extra_tip);
                        }
                        // With tickets, the tip uses the ticket wording, picking the gift variant
                        // when giftAmount is positive.
                        if (isShowPayPal) {
                            fl_normal_charge_tip.setVisibility(View.VISIBLE);
                            if (giftAmount > 0) {
                                tv_charge_money_tip.setMultiText(context.getString(R.string.recharge_normal_google_tip, giftAmount));
                            } else {
                                tv_charge_money_tip.setMultiText(context.getString(R.string.recharge_normal_google_ticket_tip));
                            }
                        }
                        final TextView tv_discount = (TextView) contentView.findViewById(R.id.tv_discount);
                        // The first ticket is preselected; its cardId becomes the ticket tag that
                        // is sent as cycleType.
                        RechargeTypeListEntity.DataBean.CardModelsBean ticketBean = ticketList.get(0);
                        rl_discount_ticket.setTag(String.valueOf(ticketBean.cardId));
                        if (isSimpleLanguage) {
                            tv_discount.setText(ticketBean.cardConfigDisCount + context.getString(R.string.discount));
                        } else {
                            // Outside Chinese the discount reads as percent off.
                            // cardConfigDisCount 8.5 gives 100 - 85 = 15%off, and any value above
                            // 10 is clamped to 0%off.
                            int discount = 100 - (int) (ticketBean.cardConfigDisCount * 10);
                            tv_discount.setText(Math.max(discount, 0) + "%off");
                        }
                        tv_charge_origin_money.setText(context.getString(R.string.dialog_recharge_money, currencyFlag, NumberUtils.moveLast0(convertMoney)));
                        // setFlags replaces every paint flag, anti-aliasing included, so
                        // anti-aliasing is switched back on after the strike-through is set.
                        tv_charge_origin_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        tv_charge_origin_money.getPaint().setAntiAlias(true);

                        double disCountPrice = NumberUtils.getDiscountPrice(ticketBean.cardConfigDisCount, convertMoney);
                        // The shown price is scaled to two decimals, but the tag keeps the
                        // unscaled discounted USD value from getDiscountPrice.
                        tv_charge_money.setText(context.getString(R.string.dialog_recharge_money, currencyFlag, NumberUtils.moveLast0(NumberUtils.getScaleValue(disCountPrice, 2))));
                        tv_title.setTag(String.valueOf(NumberUtils.getDiscountPrice(ticketBean.cardConfigDisCount, convertMoneyUSD)));
                        rl_discount_ticket.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            protected void onSingleClick(View v) {
                                // The current ticket id is read from the tag at tap time, so the
                                // chooser opens with the latest selection.
                                int tag = NumberUtils.getIntValue(rl_discount_ticket.getTag().toString());
                                RechargeDialogUtils.showRechargeTicketDialog(context, ticketList, 0, tag, isLandscape, new RechargeDialogUtils.ChooseTicketCallback() {
                                    @Override
                                    public void chooseTicket(int position) {
                                        // The last list position means no ticket. The tag resets
                                        // to 0, the original price and full USD cost come back,
                                        // and the tip falls back to the gift text or hides.
                                        if (position == ticketList.size() - 1) {
                                            tv_discount.setText(R.string.not_use_ticket_dialog);
                                            rl_discount_ticket.setTag("0");
                                            tv_charge_origin_money.setVisibility(View.GONE);
                                            tv_charge_money.setText(context.getString(R.string.dialog_recharge_money, currencyFlag, NumberUtils.moveLast0(convertMoney)));
                                            tv_title.setTag(String.valueOf(convertMoneyUSD));
                                            if (isShowPayPal) {
                                                if (giftAmount > 0) {
                                                    tv_charge_money_tip.setMultiText(context.getString(R.string.recharge_normal_tip, giftAmount));
                                                } else {
                                                    fl_normal_charge_tip.setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
                                            // Any other position applies that ticket the same way
                                            // as the preselection, including the percent-off
                                            // clamp.
                                            tv_charge_origin_money.setVisibility(View.VISIBLE);
                                            RechargeTypeListEntity.DataBean.CardModelsBean ticketCardBean = ticketList.get(position);
                                            rl_discount_ticket.setTag(String.valueOf(ticketCardBean.cardId));
                                            if (isSimpleLanguage) {
                                                tv_discount.setText(ticketCardBean.cardConfigDisCount + context.getString(R.string.discount));
                                            } else {
                                                int discount = 100 - (int) (ticketCardBean.cardConfigDisCount * 10);
                                                tv_discount.setText(Math.max(discount, 0) + "%off");
                                            }
                                            // ticketDisCountPrice is the USD price stored for
                                            // payment; disCountPrice is the local price shown.
                                            double ticketDisCountPrice = NumberUtils.getDiscountPrice(ticketCardBean.cardConfigDisCount, convertMoneyUSD);
                                            double disCountPrice = NumberUtils.getDiscountPrice(ticketCardBean.cardConfigDisCount, convertMoney);
                                            tv_charge_money.setText(context.getString(R.string.dialog_recharge_money, currencyFlag, NumberUtils.moveLast0(NumberUtils.getScaleValue(disCountPrice, 2))));
                                            tv_title.setTag(String.valueOf(ticketDisCountPrice));
                                            if (isShowPayPal) {
                                                if (giftAmount > 0) {
                                                    tv_charge_money_tip.setMultiText(context.getString(R.string.recharge_normal_google_tip, giftAmount));
                                                } else {
                                                    fl_normal_charge_tip.setVisibility(View.VISIBLE);
                                                    tv_charge_money_tip.setMultiText(context.getString(R.string.recharge_normal_google_ticket_tip));
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
        }

        // Same child and tag pattern as showRechargeDlg, but the tap reads its pay values from the
        // tags, so ticket changes made after build are used.
        for (int i = 0; i < ll_recharge_type.getChildCount(); i++) {
            final ViewGroup viewGroup = (ViewGroup) ll_recharge_type.getChildAt(i);
            if (viewGroup == null) {
                continue;
            }

            if (funBeanList.size() > i) {
                viewGroup.setTag(String.valueOf(funBeanList.get(i).methodId));
                viewGroup.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        if (v.getTag() == null) {
                            return;
                        }

                        int rechargeType = NumberUtils.getIntValue(v.getTag().toString());
                        // cardBean takes precedence for configId and sets cycle to 1; cycleType is
                        // the chosen ticket id.
                        int configId = cardBean == null ? amountBean.configId : cardBean.configId;
                        int isFirstRecharge = NumberUtils.getIntValue(view_line.getTag().toString());
                        int cycleType = NumberUtils.getIntValue(rl_discount_ticket.getTag().toString());
                        int cycle = cardBean == null ? 0 : 1;
                        double cost = NumberUtils.getDouble(tv_title.getTag().toString());
                        double convertMoney = NumberUtils.getDouble(tv_content_des.getTag().toString());
                        // Method id 17 cannot be combined with a ticket: the tap shows a toast,
                        // keeps the sheet open and starts nothing. Without a ticket, method 17
                        // pays for the coins minus giftAmount, so tag 120 with gift 20 gives 100.
                        if (rechargeType == 17 && cycleType > 0) {
                            ToastUtils.toast(context.getString(R.string.recharge_choose_other_type_tip));
                            return;
                        } else if (rechargeType == 17 && amountBean != null && amountBean.giftAmount > 0) {
                            convertMoney -= amountBean.giftAmount;
                        }

                        AFStatisticsHelper.clearMapData();
                        AFStatisticsHelper.onValueEvent("AFKey_Value_PayMethod", rechargeType);
                        AFStatisticsHelper.onValueEvent("AFKey_Value_PayMoney", cost);
                        // Pay-type statistic: 5 for a first recharge, else 1 for an amount and 99
                        // for a card.
                        int payType = isFirstRecharge == 1 ? 5 : (cardBean == null ? 1 : 99);
                        AFStatisticsHelper.onValueEvent("AFKey_Value_PayType", payType);

                        PayUtils.RechargeListener rechargeListener = new PayUtils.RechargeListener() {
                            @Override
                            public void rechargeSuccess(int sumCoin) {
                                listener.rechargeSuccess(sumCoin);
                            }

                            @Override
                            public void rechargeFail() {
                                listener.rechargeFail();
                            }
                        };

                        // cost is the USD value from the title tag and convertMoney the coin
                        // count; the sheet closes right after the payment starts.
                        PayUtils.recharge(context, rechargeType, configId, isFirstRecharge, cycleType, cycle, cost, 0, convertMoney, rechargeListener);
                        dialog.dismiss();
                    }
                });
            } else {
                viewGroup.setVisibility(View.GONE);
            }
        }

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Both the check event and the add-to-cart statistics event fire on every build.
        UMStatisticsHelper.onEventChargeConfirmOrSuc(context, "Yy_Recharge_Check");
        AFStatisticsHelper.onEvent("_Add to cart_");

        dialog.show();
        return dialog;
    }

    /**
     * Tightens landscape spacing by writing directly into each view's existing MarginLayoutParams,
     * so every view passed in needs margin-type params or the cast fails. dp_3 holds 8dp in pixels
     * and is shared by the ticket row, the pay-method row and the tip padding.
     */
    private static void setLandscapeChargeMargin(View ll_charge_money, View view_top_line, View rl_discount_ticket, View ll_recharge_type,
                                          View tv_charge_money_tip, View fl_extra_tip) {
        int dp_3 = DensityUtils.dp2px(8);

        ViewGroup.MarginLayoutParams chargeMoneyMarginPa = (ViewGroup.MarginLayoutParams)ll_charge_money.getLayoutParams();
        chargeMoneyMarginPa.topMargin = DensityUtils.dp2px(2);

        ViewGroup.MarginLayoutParams viewTopLineMarginPa = (ViewGroup.MarginLayoutParams)view_top_line.getLayoutParams();
        viewTopLineMarginPa.topMargin = DensityUtils.dp2px(6);

        ViewGroup.MarginLayoutParams flExtraTipMarginPa = (ViewGroup.MarginLayoutParams)fl_extra_tip.getLayoutParams();
        flExtraTipMarginPa.bottomMargin = DensityUtils.dp2px(46);

        ViewGroup.MarginLayoutParams ticketMarginPa = (ViewGroup.MarginLayoutParams)rl_discount_ticket.getLayoutParams();
        ticketMarginPa.topMargin = dp_3;
        ticketMarginPa.bottomMargin = dp_3;
        ticketMarginPa.height = DensityUtils.dp2px(40);

        ViewGroup.MarginLayoutParams recyclerMarginPa = (ViewGroup.MarginLayoutParams)ll_recharge_type.getLayoutParams();
        recyclerMarginPa.topMargin = dp_3;
        recyclerMarginPa.bottomMargin = dp_3;

        tv_charge_money_tip.setPadding(DensityUtils.dp2px(13), dp_3, DensityUtils.dp2px(13), dp_3);
    }

    /**
     * 用户签到成功弹窗
     */
    public static Dialog showUserSignScuDlg(Context context, String msg, boolean showIcon) {
        // Uses the dialog_user_coin style instead of the base style, and passes showIcon to
        // ComDlgUtils along with -2, -2 and 0.0f.
        Dialog dialog = new Dialog(context, R.style.dialog_user_coin);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_user_sign_suc, null);

        ComDlgUtils.setDlgComAttributes(dialog, showIcon, -2, -2, 0.0f);
        dialog.setContentView(contentView);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        // A non-empty msg replaces the layout text; otherwise the layout default stays.
        if (!StringUtil.isEmpty(msg)) {
            tv_content.setText(msg);
        }

        Window window = dialog.getWindow();
        // FLAG_NOT_FOCUSABLE keeps this window from taking key input focus, so the screen beneath
        // keeps getting key events, and touches outside it pass to the window behind.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Shown with no finishing check.
        dialog.show();
        return dialog;
    }

    /**
     * 获取用户升级弹窗
     */
    public static Dialog showUserLevelUpDlg(final Context context, int level) {
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_user_levelup, null);

        ComDlgUtils.setDlgComAttributes(dialog, false, -1);
        dialog.setContentView(contentView);
        ImageView iv_top = (ImageView) contentView.findViewById(R.id.iv_top);
        View gif_bg = contentView.findViewById(R.id.gif_bg);
        View stv_privilege = contentView.findViewById(R.id.stv_privilege);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        RelativeLayout rl_content = (RelativeLayout) contentView.findViewById(R.id.rl_content);

        ViewGroup.MarginLayoutParams topPara = (ViewGroup.MarginLayoutParams) iv_top.getLayoutParams();
        ViewGroup.MarginLayoutParams contentPara = (ViewGroup.MarginLayoutParams) rl_content.getLayoutParams();

        // Levels 1 and 2 use the compact placement; every other level lowers the image and content
        // and shows gif_bg. Levels outside 1 to 8 keep the layout's image, text and width but
        // still get the lowered placement and the gif.
        if (level == 1 || level == 2) {
            topPara.topMargin = 0;
            contentPara.topMargin = DensityUtils.dp2px(30);
            Drawable drawable = ContextCompat.getDrawable(context, level == 1 ? R.drawable.img_user_levelup_chu : R.drawable.img_user_levelup_zhong);
            // Content width follows the header image: intrinsic width minus 7dp for levels 1 and
            // 2, and for levels 3 to 8 minus 6dp in Chinese or 32dp otherwise.
            contentPara.width = drawable.getIntrinsicWidth() - DensityUtils.dp2px(7);
            iv_top.setImageDrawable(drawable);
            if (level == 1) {
                tv_content.setText(context.getString(R.string.user_level_up_primary_dlg));
            } else {
                tv_content.setText(context.getString(R.string.user_level_up_mid_dlg));
            }
        } else {
            topPara.topMargin = DensityUtils.dp2px(context, 20);
            contentPara.topMargin = DensityUtils.dp2px(130);
            gif_bg.setVisibility(View.VISIBLE);
            Drawable drawable = null;
            if (level == 3) {
                tv_content.setText(context.getString(R.string.user_level_up_high_dlg));
                drawable = ContextCompat.getDrawable(context, R.drawable.img_user_levelup_gao);
            } else if (level == 4) {
                tv_content.setText(context.getString(R.string.user_level_up_high_lv1_dlg));
                drawable = ContextCompat.getDrawable(context, R.drawable.img_user_levelup_lv1);
            } else if (level == 5) {
                tv_content.setText(context.getString(R.string.user_level_up_high_lv2_dlg));
                drawable = ContextCompat.getDrawable(context, R.drawable.img_user_levelup_lv2);
            } else if (level == 6) {
                tv_content.setText(context.getString(R.string.user_level_up_high_lv3_dlg));
                drawable = ContextCompat.getDrawable(context, R.drawable.img_user_levelup_lv3);
            } else if (level == 7) {
                tv_content.setText(context.getString(R.string.user_level_up_high_lv4_dlg));
                drawable = ContextCompat.getDrawable(context, R.drawable.img_user_levelup_lv4);
            } else if (level == 8) {
                tv_content.setText(context.getString(R.string.user_level_up_high_lv5_dlg));
                drawable = ContextCompat.getDrawable(context, R.drawable.img_user_levelup_lv5);
            }

            if (drawable != null) {
                contentPara.width = drawable.getIntrinsicWidth() - DensityUtils.dp2px(LanguageUtils.isChinese() ? 6 : 32);
                iv_top.setImageDrawable(drawable);
            }
        }

        stv_privilege.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Dismisses first, then passes a localized title and the stored membership URL to
                // CZ.start, only when the preference is non-empty.
                dialog.dismiss();
                String personalUrl = SPUtil.getString(context, "SP_USER_MEMBERSHIP_URL");
                if (!StringUtil.isEmpty(personalUrl)) {
                    CZ.start(context, context.getString(R.string.user_membership), personalUrl);
                }
            }
        });

        // Shown only for a BaseActivity that is not finishing; any other context, including a
        // plain Activity, gets the dialog back unshown.
        if (context instanceof BaseActivity && !((BaseActivity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

}

/*
 * Builds, sizes and shows the app's pop-up dialogs from static helpers that keep no state of their
 * own. Each show method creates a Dialog with a base style and sizes its window through the
 * setDlgComAttributes family. It then inflates a layout, fills in the title, content and buttons,
 * and wires the clicks. Shorter overloads fill in default arguments and hand off to one fullest
 * overload per dialog kind, so changing the behaviour there affects every caller. Several methods
 * show the dialog only when the context is a live BaseActivity, but they still return the Dialog
 * so the caller can dismiss it later. The wrappers near the end preset the text, images and
 * listeners for specific screens, such as the new-user flow, the coin-push guide and the reward
 * dialogs.
 */
package com.ixritec.getdoll.modular.grabdoll.dialog;

import a.A;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.AppManager;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.NewUserFlowUtils;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.entity.RankingListEntity;
import com.ixritec.getdoll.modular.home.event.HomeCheckShowRechargeUiEvent;
import com.ixritec.getdoll.modular.system.api.SystemAPI;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.adapter.RankListAdapter;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import i.CheckUserInfoActivity;

import k.CL;

import l.DD;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * Every member is static and each call builds a new Dialog, so two calls produce two independent
 * dialogs and nothing is shared between them.
 */
public class ComDlgUtils {

    // 显示常用简单的协议类弹框
    public static void showComDialog(Context context, String title, String content,
                                     final OnSingleClickListener posListener) {
        // The window attributes are applied right after construction and before setContentView,
        // which is the same order every builder in this class follows.
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View dlgView = LayoutInflater.from(context).inflate(R.layout.dialog_comm_explain, null);
        // The dialog is 75% of the screen width, and passing false makes it ignore back presses
        // and outside touches, so only the two buttons can close it.
        setDlgComWidthAttributes(dialog, false);
        dialog.setContentView(dlgView);

        TextView tvTitle = dlgView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        ViewHelper.setTextBold(tvTitle,true);
        ((TextView) dlgView.findViewById(R.id.tv_content)).setText(Html.fromHtml(content));

        // The cancel button only dismisses and never notifies posListener.
        dlgView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ((A) dlgView.findViewById(R.id.tv_known)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog does not stack it on top of this one.
                dialog.dismiss();
                if (posListener != null) {
                    posListener.onClick(view);
                }
            }
        });

        // The dialog is shown without checking the activity state, unlike showComTipDialog.
        dialog.show();
    }

    // 显示常用提示类弹框
    public static Dialog showComTipDialog(Context context, int drawableId, String title, String content,
                                        String btnText, boolean isShowClose, LinearLayout.LayoutParams position,
                                        final OnSingleClickListener posListener) {
        // Passes a null closeListener, so the close icon, when shown, only dismisses.
        return showComTipDialog(context,drawableId,title,content,btnText,isShowClose,position,posListener,null);
    }

    // 显示常用提示类弹框
    public static Dialog showComTipDialog(Context context, int drawableId, String title, String content,
                                        String btnText, boolean isShowClose, LinearLayout.LayoutParams position,
                                        final OnSingleClickListener posListener,
                                        final OnSingleClickListener closeListener) {
        // Fullest form of the tip dialog: it uses a 75% width, is not cancelable, and has an
        // optional close icon.
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View dlgView = LayoutInflater.from(context).inflate(R.layout.dialog_com_tip, null);
        setDlgComWidthAttributes(dialog, false);
        dialog.setContentView(dlgView);

        ImageView ivPic = dlgView.findViewById(R.id.iv_pic);
        ImageView ivClose = dlgView.findViewById(R.id.iv_close);
        // A drawableId of 0 or less keeps the image the layout already declares.
        if (drawableId > 0) {
            ivPic.setImageResource(drawableId);
        }
        // The given params replace the image's layout params entirely; for example,
        // showWawaCardDlg passes 280 by 200 dp.
        if (position != null) {
            ivPic.setLayoutParams(position);
        }

        TextView tvTitle = dlgView.findViewById(R.id.tv_title);
        // An empty or null title hides the title row, so the content moves up.
        if (StringUtil.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            ViewHelper.setTextBold(tvTitle,true);
        }
        ((TextView) dlgView.findViewById(R.id.tv_content)).setText(Html.fromHtml(content));
        A tvKnown = dlgView.findViewById(R.id.tv_known);
        // An empty btnText keeps the layout's default label on the button.
        if (!StringUtil.isEmpty(btnText)) {
            tvKnown.setText(btnText);
        }
        tvKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (posListener != null) {
                    posListener.onClick(view);
                }
            }
        });

        // The close icon is made visible and wired only when isShowClose is true; otherwise it
        // keeps whatever visibility the layout gives it.
        if (isShowClose) {
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (closeListener != null) {
                        closeListener.onClick(view);
                    }
                }
            });
        }

        // When the context is not a BaseActivity, or the activity is finishing, the dialog is
        // built and returned but never shown.
        if (context instanceof BaseActivity && !((BaseActivity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    // 显示黄色通用提示弹框
    public static Dialog showYellowComDlg(Context context,int drawableId, String title, String content,
                                          String btnText, String btnNeg, boolean isShowClose,
                                          RelativeLayout.LayoutParams position,View.OnClickListener posListener,
                                          OnSingleClickListener negListener,OnSingleClickListener closeListener) {
          // isCloseDlg is true, so the positive button dismisses before calling posListener.
          return showYellowComDlg(context, drawableId, title, content, btnText, btnNeg, isShowClose, position,
                  posListener, negListener, closeListener,true);
    }

    // 显示黄色通用提示弹框
    public static Dialog showYellowComDlg(Context context, int drawableId, String title, String content,
                                          OnSingleClickListener posListener) {
        // The OnSingleClickListener is accepted as a View.OnClickListener; with no button text and
        // no close icon, the layout's default button label is used.
        return showYellowComDlg(context,drawableId,title,content,null,false,null,posListener,null);
    }

    // 显示黄色通用提示弹框
    public static Dialog showYellowComDlg(Context context, int drawableId, String title, String content,
                                          String btnText, String btnNeg, boolean isShowClose,
                                          RelativeLayout.LayoutParams position,View.OnClickListener posListener,
                                          OnSingleClickListener negListener,OnSingleClickListener closeListener,
                                          boolean isCloseDlg) {
        // A layoutId of 0 selects the default dialog_common_tip layout.
        return showYellowComDlg(context, drawableId, title, content, btnText, btnNeg, isShowClose, position,posListener,
                negListener, closeListener, isCloseDlg, 0);
    }

        // 显示黄色通用提示弹框
    public static Dialog showYellowComDlg(Context context, int drawableId, String title, String content,
                                          String btnText, String btnNeg, boolean isShowClose,
                                          RelativeLayout.LayoutParams position,View.OnClickListener posListener,
                                          OnSingleClickListener negListener,OnSingleClickListener closeListener,
                                          boolean isCloseDlg, int layoutId) {
        // Every showYellowComDlg overload and the new-user wrappers end up in this method.
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        // A custom layout must contain views with the ids looked up below (iv_pic, iv_close,
        // tv_title, tv_content, tv_known and tv_neg), because each one is used without a null
        // check.
        View dlgView = LayoutInflater.from(context).inflate(layoutId == 0?R.layout.dialog_common_tip:layoutId, null);
        // The dialog is 90% of the screen width; for example, a screen 1080 px wide gives a window
        // 972 px wide.
        setDlgWidthPercentAttributes(dialog, false,0.9f);
        dialog.setContentView(dlgView);

        ImageView ivPic = dlgView.findViewById(R.id.iv_pic);
        ImageView ivClose = dlgView.findViewById(R.id.iv_close);
        if (drawableId > 0) {
            ivPic.setImageResource(drawableId);
        }
        if (position != null) {
            ivPic.setLayoutParams(position);
        }

        TextView tvTitle = dlgView.findViewById(R.id.tv_title);
        if (StringUtil.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            ViewHelper.setTextBold(tvTitle,true);
        }

        TextView tVCContent = dlgView.findViewById(R.id.tv_content);
        // TextUtils.isEmpty treats both null and "" as empty, so the content row is hidden.
        // showNewUserDoneRewardDlg relies on this by passing "".
        if (TextUtils.isEmpty(content)) {
            tVCContent.setVisibility(View.GONE);
        } else {
            tVCContent.setVisibility(View.VISIBLE);
            tVCContent.setText(Html.fromHtml(content));
        }

        A tvKnown = dlgView.findViewById(R.id.tv_known);
        if (!StringUtil.isEmpty(btnText)) {
            tvKnown.setText(btnText);
        }
        tvKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When isCloseDlg is false, the dialog stays open after a positive click, and the
                // caller must dismiss it through the returned Dialog.
                if (isCloseDlg) {
                    dialog.dismiss();
                }
                if (posListener != null) {
                    posListener.onClick(view);
                }
            }
        });


        A tvNeg = dlgView.findViewById(R.id.tv_neg);
        // The negative button appears only when it has text; otherwise the positive button changes
        // from a weighted width to a fixed 134 dp so it does not stretch across the row alone.
        if (!StringUtil.isEmpty(btnNeg)) {
            tvNeg.setText(btnNeg);
            tvNeg.setVisibility(View.VISIBLE);
        } else {
            // The cast requires tv_known to sit directly inside a LinearLayout in the inflated
            // layout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvKnown.getLayoutParams();
            params.width = DensityUtils.dp2px(context, 134);
            params.weight = 0;
            tvKnown.setLayoutParams(params);
        }
        // The negative listener is attached even when the button is hidden.
        tvNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The negative button dismisses regardless of isCloseDlg.
                dialog.dismiss();
                if (negListener != null) {
                    negListener.onClick(view);
                }
            }
        });

        if (isShowClose) {
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (closeListener != null) {
                        closeListener.onClick(view);
                    }
                }
            });
        }

        // Unlike the other builders, this one also checks isDestroyed, so the dialog is not shown
        // on a destroyed activity either.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context; if (!activity.isFinishing() && !activity.isDestroyed()){
                dialog.show();
                }
        }
        return dialog;
    }

    // 显示黄色通用提示弹框
    public static Dialog showYellowComDlg(Context context, int drawableId, String title, String content,
                                        String btnText, boolean isShowClose, RelativeLayout.LayoutParams position,
                                        View.OnClickListener posListener, OnSingleClickListener closeListener) {
        // Passing a null btnNeg gives the single-button layout with a fixed-width positive button.
        return showYellowComDlg(context,drawableId,title,content,btnText,null,isShowClose,position,
                posListener,null,closeListener);
    }

    // 只有一个按钮类似提示弹框
    public static void showYellowComDlg(Context context, int drawableId, String title, String content,
                                        String btnText, View.OnClickListener posListener) {
        // The returned Dialog is discarded, and there is no close icon and no close listener.
        showYellowComDlg(context,drawableId,title,content,btnText,false,null,posListener,null);
    }

    // 显示首次活动赠送礼物弹框
    public static Dialog showHomeGiftDialog(Context context, String picUrl, final int typeInt) {
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View dlgView = LayoutInflater.from(context).inflate(R.layout.dialog_home_gift, null);
        // The dialog takes the full width and wraps its height, with a 0.6 dim, and cannot be
        // cancelled by back or an outside touch.
        setDlgComAttributes(dialog, false);
        dialog.setContentView(dlgView);
        ViewHelper.setTextBold(((TextView) dlgView.findViewById(R.id.tv_title)),true);

        ImageView giftView = dlgView.findViewById(R.id.iv_gift);
        // Without a picUrl, the gift image keeps the layout's drawable.
        if (!StringUtil.isEmpty(picUrl)) {
            ViewHelper.display(picUrl, giftView, R.drawable.iv_room_holder);
        }

        ((A) dlgView.findViewById(R.id.tv_known)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BannerBean item = new BannerBean();
                if (typeInt == 0) {
                    item.bannerLinkUrl = "forward://MyGifts";
                } else if (typeInt == 1) {
                    item.bannerLinkUrl = "forward://GameCoinDetail";
                } else if (typeInt == 2) {
                    item.bannerLinkUrl = "forward://YuanQiDetail";
                } else if (typeInt == 3) {
                    item.bannerLinkUrl = "forward://MyDiscountCoupons";
                }
                // Navigation starts before the dialog is dismissed, and it goes through
                // IntentUtil.skipAction, which receives the forward link.
                IntentUtil.skipAction(context, item, false);
                dialog.dismiss();
            }
        });
        // The dialog is shown unconditionally.
        dialog.show();
        return dialog;
    }

    /**
     * 新手常驻副本弹框提示
     */
    public static Dialog showHomeDollGiftDialog(Context context, String message, String goodsName, String playImg,
                                            String gifAction) {
        // A single button serves two steps. The first click opens the box with an animation, and
        // the second click follows gifAction and closes the dialog.
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View dlgView = LayoutInflater.from(context).inflate(R.layout.dialog_home_gift_wawa, null);
        setDlgComWidthAttributes(dialog, false);
        dialog.setContentView(dlgView);

        final TextView tv_title = dlgView.findViewById(R.id.tv_title);
        final TextView stv_get_gift = dlgView.findViewById(R.id.stv_get_gift);
        final TextView tv_goods_name = dlgView.findViewById(R.id.tv_goods_name);
        final GifImageView gifImageView = dlgView.findViewById(R.id.gif_box);
        final ImageView iv_gift_photo = dlgView.findViewById(R.id.iv_gift_photo);
        final ImageView iv_gift_box = dlgView.findViewById(R.id.iv_gift_box);

        // The prize photo is loaded immediately but is revealed only after the box-opening
        // animation.
        ViewHelper.display(playImg, iv_gift_photo, R.drawable.iv_room_holder);

        stv_get_gift.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The button's tag is the step flag. While it is null the box is still closed; the
                // delayed runnable sets it to "has_gif", which turns the next click into the
                // accept action.
                if (stv_get_gift.getTag() != null) {
                    // An empty gifAction means the second click only dismisses the dialog.
                    if (!StringUtil.isEmpty(gifAction)) {
                        BannerBean item = new BannerBean();
                        item.bannerLinkUrl = gifAction;
                        IntentUtil.skipAction(context, item, false);
                    }
                    dialog.dismiss();
                } else {
                    // The static box image is swapped for the gif_open_box animation while the
                    // reveal is pending.
                    gifImageView.setVisibility(View.VISIBLE);
                    iv_gift_box.setVisibility(View.GONE);
                    gifImageView.setImageResource(R.drawable.gif_open_box);
                    // The runnable is posted on the clicked view, so it runs on the UI thread 1300
                    // ms later, which gives the gif time to play before the result is shown.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gifImageView.setVisibility(View.GONE);
                            stv_get_gift.setText(context.getString(R.string.accept));
                            stv_get_gift.setTag("has_gif");
                            // The message is formatted into the doll_gift_form_num string and
                            // rendered as HTML.
                            tv_title.setText(Html.fromHtml(context.getString(R.string.doll_gift_form_num,message)));
                            iv_gift_photo.setVisibility(View.VISIBLE);
                            tv_goods_name.setText(goodsName);
                            // The photo grows from 0 to full size around its own centre, using a
                            // pivot of 0.5 on each axis, over 400 ms.
                            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,.5f,
                                    Animation.RELATIVE_TO_SELF,.5f);
                            scaleAnimation.setDuration(400);
                            iv_gift_photo.startAnimation(scaleAnimation);
                        }
                    },1300);
                }
            }
        });

        dialog.show();
        return dialog;
    }

    // 显示同时送玩偶弹框
    public static void showSendGiftDialog(final Context context, final String userId, String name,String nickName,
                                          String playImgUrl, final Handler.Callback callback) {
        // The confirm button reports whether the sync checkbox is ticked through the callback; the
        // cancel button only closes the dialog.
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_send_wawa, null);
        setDlgComWidthAttributes(dialog, false);
        dialog.setContentView(dialogView);

        final ImageView ivHead = (ImageView) dialogView.findViewById(R.id.iv_head);
        final TextView tvName = (TextView) dialogView.findViewById(R.id.tv_name);
        final TextView tvWawaName = (TextView) dialogView.findViewById(R.id.tv_wawa_name);
        final TextView tvNeg = (TextView) dialogView.findViewById(R.id.tv_negative);
        final TextView tvPos = (TextView) dialogView.findViewById(R.id.tv_positive);

        tvName.setText(nickName);
        tvWawaName.setText(context.getString(R.string.doll_send_gift_name,name));
        ViewHelper.display(playImgUrl, ivHead, R.drawable.iv_room_holder);
        // Tapping the avatar starts DD with a userId extra, and only when UserUtils.isAdmin is
        // true; for other users the tap does nothing.
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isAdmin(context)) {
                    Intent intent = new Intent(context, DD.class);
                    intent.putExtra("userId", userId);
                    context.startActivity(intent);
                }
            }
        });

        // The checkbox starts in the state held by a running CheckUserInfoActivity found through
        // AppManager, and it defaults to checked when no such activity exists.
        Activity activity = AppManager.getActivity(CheckUserInfoActivity.class);
        boolean checked = true;
        if (activity != null){
            checked = ((CheckUserInfoActivity)activity).isCheckUserInfo();
        }

        final A stv_synchronization = (A) dialogView.findViewById(R.id.stv_synchronization);
        // The string tag "checked" or "unchecked" is the checkbox state, and the drawable only
        // mirrors it. The confirm button reads this tag later.
        stv_synchronization.setTag(checked?"checked":"unchecked");
        stv_synchronization.setDrawable(0,checked?R.drawable.ic_checked:R.drawable.ic_check_n);

        stv_synchronization.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The analytics event is logged only when the user unticks the box, not when
                // ticking it.
                if ("checked".equals(stv_synchronization.getTag())) {
                    UMStatisticsHelper.onEvent(context,"senddoll_syn_moment_cance");
                    stv_synchronization.setTag("unchecked");
                    stv_synchronization.setDrawable(0,R.drawable.ic_check_n);
                } else {
                    stv_synchronization.setTag("checked");
                    stv_synchronization.setDrawable(0,R.drawable.ic_checked);
                }
            }
        });

        tvNeg.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                dialog.dismiss();
            }
        });

        tvPos.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                dialog.dismiss();
                if (callback != null) {
                    // Message.obj carries the tag string, "checked" or "unchecked". handleMessage
                    // is called directly, so the callback runs synchronously here rather than
                    // through a Handler queue.
                    Message msg = new Message();
                    msg.obj = stv_synchronization.getTag();
                    callback.handleMessage(msg);
                }
            }
        });
        // The dialog is shown without any check on the activity state.
        dialog.show();
    }

    /**
     * The listener receives the Dialog itself, so it decides whether and when to dismiss.
     */
    public interface OnDialogButtonClickListener {
        void onClick(Dialog dialog);
    }

    public static Dialog showTipDialog(Context context, String titleStr, String msgStr,
                                       String posTitleStr, String negTitleStr,
                                       OnDialogButtonClickListener positiveClickListener,
                                       OnDialogButtonClickListener negativeClickListener) {
        // Passes false for isCenterTitle.
        return showTipDialog(context,titleStr,msgStr,posTitleStr,negTitleStr,positiveClickListener,
                negativeClickListener,false);
    }

    /**
     * 显示提示弹框
     * @param titleStr        标题文案
     * @param msgStr          提示文案
     * @param posTitleStr     确定按钮文案
     * @param negTitleStr     取消按钮文案
     */
    public static Dialog showTipDialog(Context context, String titleStr, String msgStr,
                                       String posTitleStr, String negTitleStr,
                                       final OnDialogButtonClickListener positiveClickListener,
                                       final OnDialogButtonClickListener negativeClickListener,
                                       boolean isCenterTitle) {
        // Buttons, the divider and the message row each appear only when their text is non-empty,
        // so empty strings give a dialog with fewer rows.
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        setDlgComWidthAttributes(dialog, false);
        dialog.setContentView(layout);
        TextView msgTv = (TextView) layout.findViewById(R.id.tv_message);
        TextView titleTv = (TextView) layout.findViewById(R.id.tv_title);
        TextView positiveTv = (TextView) layout.findViewById(R.id.tv_positive);
        TextView negativeTv = (TextView) layout.findViewById(R.id.tv_negative);
        View line = layout.findViewById(R.id.iv_line);

        if (!TextUtils.isEmpty(titleStr)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(titleStr);
            // isCenterTitle is passed through as the flag for ViewHelper.setTextBold.
            ViewHelper.setTextBold(titleTv,isCenterTitle);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(posTitleStr)) {
            // A positive button with no negative one switches to single-button styling: 17 sp for
            // the button and title, 13 sp for the message, and the text_03 colour for both texts.
            if (TextUtils.isEmpty(negTitleStr)) {
                positiveTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                msgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                titleTv.setTextColor(ContextCompat.getColor(context,R.color.text_03));
                msgTv.setTextColor(ContextCompat.getColor(context,R.color.text_03));
            }
            positiveTv.setVisibility(View.VISIBLE);
            positiveTv.setText(posTitleStr);
            positiveTv.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View view) {
                    // With no listener the button just dismisses. A non-null listener receives the
                    // dialog and must dismiss it itself, or the dialog stays open.
                    if (positiveClickListener == null) {
                        dialog.dismiss();
                    } else {
                        positiveClickListener.onClick(dialog);
                    }
                }
            });

        } else {
            positiveTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(negTitleStr)) {
            negativeTv.setVisibility(View.VISIBLE);
            negativeTv.setText(negTitleStr);
            negativeTv.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View view) {
                    if (negativeClickListener == null) {
                        dialog.dismiss();
                    } else {
                        negativeClickListener.onClick(dialog);
                    }
                }
            });
        } else {
            negativeTv.setVisibility(View.GONE);
        }

        // This must run after both buttons have their visibility set, because the divider appears
        // only when both buttons are visible.
        if (negativeTv.getVisibility() == View.VISIBLE && positiveTv.getVisibility() == View.VISIBLE) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(msgStr)) {
            msgTv.setText(msgStr);
            msgTv.setVisibility(View.VISIBLE);
        } else {
            msgTv.setVisibility(View.GONE);
        }

        // The message and positive button are made bold only in the two-button form; the negative
        // button is always made bold, even when hidden.
        if (!TextUtils.isEmpty(negTitleStr)) {
            ViewHelper.setTextBold(msgTv,true);
            ViewHelper.setTextBold(positiveTv,true);
        }

        ViewHelper.setTextBold(negativeTv,true);

        // The dialog is shown unconditionally.
        dialog.show();

        return dialog;
    }

    /**
     * 排行榜弹出框
     */
    public static Dialog showLastListDialog(final BaseActivity c, RankingListEntity.DataBean rankInfo, int curType) {
        // A null rankInfo returns null without creating a dialog, so callers must check for null.
        if (rankInfo == null) {
            return null;
        }
        final Dialog dialog = new Dialog(c, R.style.dialog_base_style);
        View view = LayoutInflater.from(c).inflate(R.layout.dialog_dashen_last_list, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvRankNum = view.findViewById(R.id.tv_rank_status);
        TextView tvCatchNum = view.findViewById(R.id.tv_catched_num);
        TextView tvRankValue = view.findViewById(R.id.tv_rank_value);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        RecyclerView recyclerview = view.findViewById(R.id.recyclerview);
        TextView tvRecycleThr = view.findViewById(R.id.tv_recycle_thr);
        TextView tvReward = view.findViewById(R.id.tv_reward);

        // Type 0 keeps the layout's labels, types 1 and 2 replace the column and value labels, and
        // any other type behaves like 0.
        switch (curType) {
            case 0:
                break;
            case 1:
                tvRecycleThr.setText(R.string.rank_list_tab_push_coin_value);
                tvRankValue.setText(R.string.rank_list_tab_push_coin_value_input);
                break;
            case 2:
                tvRecycleThr.setText(R.string.rank_list_tab_lucky_value);
                tvRankValue.setText(R.string.rank_list_tab_lucky_value_input);
                break;
            default:
                break;
        }

        // The reward column appears only for type 0.
        if (curType != 0) {
            tvReward.setVisibility(View.GONE);
        }
        // The amount string takes precedence. When it is empty, the number field is converted
        // instead; for example, an empty amount and number 5 give "5", which is then passed to
        // NumberUtils.getScaleValueAndMoveLast0 with 2.
        String catcheNumStr = TextUtils.isEmpty(rankInfo.amount) ? String.valueOf(rankInfo.number) : rankInfo.amount;
        // 设置本期排行榜抓中次数
        tvCatchNum.setText(TextUtils.isEmpty(catcheNumStr) ? "0" : NumberUtils.getScaleValueAndMoveLast0(catcheNumStr, 2));
        // The title is filled only when both date strings have at least 10 characters. The
        // displayed dates come from the timestamp fields parsed as longs: type 1 shows only the
        // start date, and any other type shows "start - end".
        if (rankInfo.startTime.length() >= 10 && rankInfo.endTime.length() >= 10) {
            if (curType == 1) {
                String startTime = DateUtils.getCountryDateTime(Long.parseLong(rankInfo.startTimestamp),
                        DateUtils.getFormatDayStyle());
                tvTitle.setText(startTime);
            } else {
                String startTime = DateUtils.getCountryDateTime(Long.parseLong(rankInfo.startTimestamp),
                        DateUtils.getFormatDayStyle());
                String endTime = DateUtils.getCountryDateTime(Long.parseLong(rankInfo.endTimestamp), DateUtils.getFormatDayStyle());
                tvTitle.setText(startTime + " - " + endTime);
            }
        }

        // A rank of 0 or less is shown as the rank_lost string instead of a number.
        if (rankInfo.rank > 0) {
            tvRankNum.setText(String.valueOf(rankInfo.rank));
        } else {
            tvRankNum.setText(c.getString(R.string.rank_lost));
        }
        final RankListAdapter mAdapter = new RankListAdapter();
        mAdapter.setCurType(curType);
        recyclerview.setLayoutManager(new LinearLayoutManager(c));
        recyclerview.setAdapter(mAdapter);
        // The whole ranking list from rankInfo is handed to the adapter in one call.
        mAdapter.setData(rankInfo.rankingListModelList, true);
        mAdapter.setOnItemClickWithPositionListener(new RankListAdapter.OnItemClickWithPositionListener() {
            @Override
            public void onItemClick(int position) {
                RankingListEntity.DataBean.RankingListModelListBean item =
                        mAdapter.getPositionData(position);
                if (item == null) {
                    return;
                }
                // Item taps open DD with a userId bundle for admins only; a null item or a
                // non-admin user makes the tap do nothing.
                if (UserUtils.isAdmin(c)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", String.valueOf(item.userId));
                    c.skipAct(DD.class, bundle);
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // 设置显示动画底部滑出
        Window window = dialog.getWindow();
        // The window is set up directly instead of through setDlgComAttributes: it sits at the
        // bottom with a slide animation, takes the full width, and has a height of 80% of the
        // screen, for example 1600 px on a screen 2000 px tall.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animation_bottom_in_out);
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度为屏幕高度的80%
        lp.height = (int)(SystemUtil.getScreenHeight(c) * 0.8);
        //将属性设置给窗口
        window.setAttributes(lp);

        dialog.setContentView(view);
        // Back cancels the dialog but an outside touch does not, and the close icon dismisses it
        // too.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /*
     *  显示第一次进入主页购币弹框
     */
    public static Dialog showNewUserBeginDlg(final Context context, final OnSingleClickListener onSingleClickListener) {
        // This is a two-button yellow dialog without a close icon, and isCloseDlg is false, so the
        // positive button leaves the dialog open. onSingleClickListener is invoked without a null
        // check, so it must not be null.
        return showYellowComDlg(context,R.drawable.dialog_img_wellcome,
                context.getString(R.string.doll_new_user_title_dlg),
                context.getString(R.string.doll_new_user_content_dlg),
                context.getString(R.string.doll_new_user_pos_dlg), context.getString(R.string.doll_new_user_neg_dlg),
                false, null,new
                OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View view) {
                        onSingleClickListener.onClick(view);
                    }
        }, new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View view) {
                        // The negative and close listeners do the same thing: they record that the
                        // guide tip was shown, move the new-user flow to step 2 and post
                        // HomeCheckShowRechargeUiEvent. The negative button has already dismissed
                        // the dialog by then.
                        NewUserFlowUtils.setHasShowGuideRoomTip();
                        NewUserFlowUtils.setInNewUserFlowStep(2);
                        EventBus.getDefault().post(new HomeCheckShowRechargeUiEvent());
                    }
        }, new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View view) {
                        NewUserFlowUtils.setHasShowGuideRoomTip();
                        NewUserFlowUtils.setInNewUserFlowStep(2);
                        EventBus.getDefault().post(new HomeCheckShowRechargeUiEvent());
                    }
        },false);
    }

    /*
     *  显示新手首关弹框
     */
    public static void showNewUserDoneDlg(final Context context) {
        // A single-button dialog with the default isCloseDlg of true; the button dismisses the
        // dialog and then finishes the hosting activity when it is a BaseActivity.
        showYellowComDlg (context, R.drawable.dialog_img_wellcome,
                context.getString(R.string.doll_new_user_done_title_dlg),
                context.getString(R.string.doll_new_user_done_content_dlg),
                context.getString(R.string.doll_new_user_done_pos_dlg),
                false,null,new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View view) {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity)context).finish();
                        }
                    }
        },null);
    }

    /*
     *  显示推币引导弹框
     */
    public static Dialog showHomePushGuideDlg(final Context context) {
        // The analytics event is logged on every call, even when showYellowComDlg then skips
        // showing the dialog because the activity is finishing.
        UMStatisticsHelper.onEvent(context,"pushcoins_wnd_video");
        // The null title hides the title row, and the close icon is shown and only dismisses.
        return showYellowComDlg(context,R.drawable.dialog_img_sucess,null,
                context.getString(R.string.push_dialog_home_guide_content),
                context.getString(R.string.common_know),true,null,new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View view) {
                        UMStatisticsHelper.onEvent(context,"pushcoins_wnd_ok");
                        CL.start(context,2);
                    }
        },null);
    }

    /*
     *  显示新手任务奖励弹框
     */
    public static Dialog showNewUserDoneRewardDlg(final Context context) {
        // productNum is formatted into the reward title. When isNewRewardDlg is false, a
        // welcome-style yellow dialog is returned instead, with its content row hidden by "" and
        // no listeners.
        int productNum = UserUtils.getFirstLoginAmount(context);
        boolean isFirstRewardDlg = UserUtils.isNewRewardDlg(context);
        String btnCommit = context.getString(R.string.doll_new_user_reward_content_tip_dlg);
        String title = context.getString(R.string.doll_new_user_reward_content_dlg, productNum);
        if (!isFirstRewardDlg) {
            title = context.getString(R.string.new_user_welcome);
            return showYellowComDlg(context, R.drawable.dialog_img_wellcome, title,
                    "", context.getString(R.string.doll_new_user_reward_go), true,
                    null, null, null);
        }
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_new_user_reward, null);
        // A percent of 1f makes the window the full screen width.
        setDlgWidthPercentAttributes(dialog, false,1f);
        dialog.setContentView(layout);
        TextView titleTv = layout.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
            ViewHelper.setTextBold(titleTv,true);
        }

        ((TextView) layout.findViewById(R.id.tv_content)).setText(Html.fromHtml(btnCommit));
        ((A) layout.findViewById(R.id.tv_known)).setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                dialog.dismiss();
            }
        });

        // The dialog is shown only on a BaseActivity that is not finishing, and it is returned
        // either way.
        if (context instanceof BaseActivity && !((BaseActivity)context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /*
     *  显示玩偶之卡弹框
     */
    public static Dialog showWawaCardDlg(final Context context) {
        String title = context.getString(R.string.doll_wawa_title_dlg);
        String content = context.getString(R.string.doll_wawa_content_dlg);
        // Fixed 280 by 200 dp params replace the image's size. drawableId 0 keeps the layout's
        // picture, the close icon is shown, and the button opens the coupons screen.
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(context, 280), DensityUtils.dp2px(context, 200));
        return showComTipDialog(context,0,title,content,context.getString(R.string.dialog_verified_reward_go),
                true,ivParams,new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View view) {
                        BannerBean item = new BannerBean();
                        item.bannerLinkUrl = "forward://MyDiscountCoupons";
                        IntentUtil.skipAction(context, item, false);
                    }
        });
    }

    /**
     * 双抓规则弹框
     *
     * @param context  上下文环境
     * @param link     链接地址
     */
    public static void showTwoGrabWebDlg(final Context context,String title, String link) {
        // An empty link returns without creating any dialog.
        if (StringUtil.isEmpty(link)) {
            return;
        }

        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View dlgView = LayoutInflater.from(context).inflate(R.layout.dialog_two_grab_introduction, null);
        // The width is 90% and the dialog is not cancelable, so the close icon is the only way to
        // dismiss it in this code.
        setDlgWidthPercentAttributes(dialog, false,0.9f);
        dialog.setContentView(dlgView);

        View ivClose = dlgView.findViewById(R.id.iv_close);
        BridgeWebView mWebview = dlgView.findViewById(R.id.webview);
        // LOAD_NO_CACHE makes each opening fetch the page again instead of using the web cache.
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebview.loadUrl(link);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The WebView is destroyed before the dialog is dismissed, so it stops loading
                // when the dialog closes.
                mWebview.destroy();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 显示邀请进组弹框
     */
    public static void showTeamInviteDlg(final Context context,String content,final String teamId) {
        // Both answer buttons share one listener and send the team response before closing; the
        // close icon only dismisses.
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_team_invite, null);
        setDlgComWidthAttributes(dialog, false);
        dialog.setContentView(dialogView);

        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        ViewHelper.setTextBold(tvTitle,true);
        TextView tvContenet= dialogView.findViewById(R.id.tv_content);
        tvContenet.setText(Html.fromHtml(content));

        dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        View tvNegative = dialogView.findViewById(R.id.tv_negative);
        View tvPositive = dialogView.findViewById(R.id.tv_positive);
        // The tag decides the value sent: "0" from tv_negative and "1" from tv_positive. The tag
        // is passed as the third argument of SystemAPI.userTeamAccept together with teamId.
        tvNegative.setTag("0");
        tvPositive.setTag("1");
        OnSingleClickListener onClickListener = new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                SystemAPI.userTeamAccept(context,teamId,view.getTag().toString());
                dialog.dismiss();
            }
        };
        tvNegative.setOnClickListener(onClickListener);
        tvPositive.setOnClickListener(onClickListener);
        dialog.show();
    }

    /**
     * 显示带标题的双按钮提示弹框
     */
    public static Dialog showTitleDlg(final Context context, String title, String content, String posTitle,
                                    final View.OnClickListener posListener,final OnSingleClickListener negListener) {

        // Both buttons dismiss the dialog first and then call their optional listener. An empty
        // posTitle keeps the layout's default label on tv_pos.
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_common_title_tip, null);
        setDlgWidthPercentAttributes(dialog, false,0.9f);
        dialog.setContentView(layout);

        TextView titleTv = layout.findViewById(R.id.tv_title);
        if (StringUtil.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
            ViewHelper.setTextBold(titleTv,true);
        }

        TextView tVCContent = layout.findViewById(R.id.tv_content);
        tVCContent.setText(Html.fromHtml(content));

        A tvleft = layout.findViewById(R.id.tv_pos);
        if (!StringUtil.isEmpty(posTitle)) {
            tvleft.setText(posTitle);
        }

        tvleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (posListener != null) {
                    posListener.onClick(view);
                }
            }
        });

        A tvright = layout.findViewById(R.id.tv_neg);
        tvright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (negListener != null) {
                    negListener.onClick(view);
                }
            }
        });

        if (context instanceof BaseActivity && !((BaseActivity)context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    // 显示自定义内容的弹框
    public static Dialog showCustomContentDlg(final Context context, String title, View contentView, String btnPosText, String btnNegText, View.OnClickListener posListener, final  OnSingleClickListener nedListener, boolean isClose, final boolean isPosLister, float widthPercent, boolean isLandscape) {
        return showCustomContentDlg(context,title,contentView,btnPosText,btnNegText,posListener,nedListener,isClose,isPosLister,widthPercent,
                isLandscape,true);
    }


    // 显示自定义内容的弹框
    public static Dialog showCustomContentDlg(final Context context, String title, View contentView, String btnPosText, String btnNegText, View.OnClickListener posListener, final  OnSingleClickListener nedListener, boolean isClose, final boolean isPosLister, float widthPercent, boolean isLandscape, boolean isCOntentMargin) {
        // isLandscape selects the Landscape_dlg style instead of the base style, and the layout
        // tweaks below are applied in that case too.
        final Dialog dialog = new Dialog(context, isLandscape?R.style.Landscape_dlg:R.style.dialog_base_style);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_comstom_content, null);
        setDlgWidthPercentAttributes(dialog, false,widthPercent);
        dialog.setContentView(layout);

        TextView titleTv = layout.findViewById(R.id.tv_title);
        if (StringUtil.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
            ViewHelper.setTextBold(titleTv,true);
        }

        LinearLayout templl_bottom_btns = layout.findViewById(R.id.ll_bottom_btns);
        LinearLayout tempLlContent = layout.findViewById(R.id.ll_content);
        // When isCOntentMargin is false, the left, right and bottom margins of the content
        // container are zeroed before the view is added. contentView must not already have a
        // parent, because addView throws in that case.
        if (contentView != null) {
            if (!isCOntentMargin){
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tempLlContent.getLayoutParams();
                layoutParams.leftMargin = layoutParams.rightMargin = layoutParams.bottomMargin = 0;
            }
            tempLlContent.addView(contentView);
        }

        // In landscape the top dot becomes 53 by 27 dp with 8 and 5 dp margins, and the button row
        // loses its top margin and gets a 20 dp bottom margin.
        if (isLandscape){
            ImageView tempIvTopDot = layout.findViewById(R.id.iv_top_dot);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tempIvTopDot.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(context,53);
            layoutParams.height = DensityUtils.dp2px(context,27);
            layoutParams.topMargin = DensityUtils.dp2px(context,8);
            layoutParams.bottomMargin = DensityUtils.dp2px(context,5);
            tempIvTopDot.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParamsDot = (LinearLayout.LayoutParams) templl_bottom_btns.getLayoutParams();
            layoutParamsDot.topMargin = 0;
            layoutParamsDot.bottomMargin = DensityUtils.dp2px(context,20);
            templl_bottom_btns.setLayoutParams(layoutParamsDot);
        }

        // When both button texts are empty, the whole button row is hidden and no button listeners
        // are attached.
        if(StringUtil.isEmpty(btnPosText) && StringUtil.isEmpty(btnNegText)){
            templl_bottom_btns.setVisibility(View.GONE);
        }else {
            A tempTvPos = layout.findViewById(R.id.tv_pos);
            if (!StringUtil.isEmpty(btnPosText)) {
                tempTvPos.setText(btnPosText);
            }

            tempTvPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isPosLister decides whether the positive button also dismisses the dialog;
                    // when it is false, the caller's listener must close it.
                    if (isPosLister) {
                        dialog.dismiss();
                    }
                    if (posListener != null) {
                        posListener.onClick(view);
                    }
                }
            });

            A tempTvNeg = layout.findViewById(R.id.tv_neg);
            if (!StringUtil.isEmpty(btnNegText)) {
                tempTvNeg.setText(btnNegText);
                tempTvNeg.setVisibility(View.VISIBLE);
            }else {
                // With no negative text, the positive button takes a fixed width of 134 dp in
                // place of its weight.
                tempTvNeg.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tempTvPos.getLayoutParams();
                layoutParams.width = DensityUtils.dp2px(context,134);
                layoutParams.weight = 0;
                tempTvPos.setLayoutParams(layoutParams);
            }

            tempTvNeg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (nedListener != null) {
                        nedListener.onClick(view);
                    }
                }
            });
        }

        // The close icon is wired only when isClose is true, and it only dismisses without calling
        // either listener.
        if (isClose){
            View tempIvCLose = layout.findViewById(R.id.iv_close);
            tempIvCLose.setVisibility(View.VISIBLE);
            tempIvCLose.setOnClickListener(new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // The dialog is shown only on a BaseActivity that is not finishing, and it is returned
        // either way.
        if (context instanceof BaseActivity && !((BaseActivity)context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    // 显示自定义内容的弹框
    public static Dialog showCustomContentDlg(final Context context, String title, View contentView, String btnPosText, String btnNegText, View.OnClickListener posListener, final  OnSingleClickListener nedListener, boolean isClose) {
        // isPosClose is true, so the positive button dismisses the dialog.
        return showCustomContentDlg(context,title,contentView,btnPosText,btnNegText,posListener,nedListener,isClose,true);
    }

    // 显示自定义内容的弹框
    public static Dialog showCustomContentDlg(final Context context, String title, View contentView, String btnPosText, String btnNegText, View.OnClickListener posListener, final  OnSingleClickListener nedListener, boolean isClose, boolean isPosClose) {
        // Uses a 90% width, the portrait style and the default content margins.
        return showCustomContentDlg(context,title,contentView,btnPosText,btnNegText,posListener,nedListener,isClose,isPosClose,0.9f,false);
    }

    /**
     * The sizing helpers all end in the six-argument setDlgComAttributes with a dim of 0.6 and a
     * centred window. This one uses the full width and wraps the height.
     */
    public static void setDlgComAttributes(Dialog dialog, boolean isCancel) {
        setDlgComAttributes(dialog, isCancel, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, 0.6f);
    }

    /**
     * The caller gives the width in pixels or as a LayoutParams constant; the height wraps its
     * content.
     */
    public static void setDlgComAttributes(Dialog dialog, boolean isCancel, int width) {
        setDlgComAttributes(dialog, isCancel, width, WindowManager.LayoutParams.WRAP_CONTENT, 0.6f);
    }

    /**
     * The width is the screen width times percent, truncated to an int; for example, 1080 px times
     * 0.9 gives 972.
     */
    public static void setDlgWidthPercentAttributes(Dialog dialog, boolean isCancel,float percent) {
        setDlgComAttributes(dialog, isCancel, (int)(SystemUtil.getScreenWidth(dialog.getContext()) * percent),
                WindowManager.LayoutParams.WRAP_CONTENT, 0.6f);
    }

    /**
     * The width is 75% of the screen width; for example, 1080 px gives 810.
     */
    public static void setDlgComWidthAttributes(Dialog dialog, boolean isCancel) {
        setDlgComAttributes(dialog, isCancel, (int)(SystemUtil.getScreenWidth(dialog.getContext()) * 0.75),
                WindowManager.LayoutParams.WRAP_CONTENT, 0.6f);
    }

    /**
     * No bottom animation, so the window is centred.
     */
    public static void setDlgComAttributes(Dialog dialog, boolean isCancel,int width,int height, float dimAmount) {
        setDlgComAttributes(dialog,isCancel,width,height,dimAmount,false);
    }

    public static void setDlgComAttributes(Dialog dialog, boolean isCancel,int width, int height, float dimAmount,boolean isBottomAnim) {
        // getWindow is used without a null check.
        Window window = dialog.getWindow();
        // The bottom placement also installs the slide animation; otherwise the window is centred
        // and keeps its default animation.
        if (isBottomAnim) { // 底部动画
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.animation_bottom_in_out);
        } else {
            window.setGravity(Gravity.CENTER);
        }
        // Removes the decor view's padding so the window content fills the width set below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        lp.dimAmount = dimAmount;
        window.setAttributes(lp);
        // isCancel controls both the back button and outside touches together.
        dialog.setCancelable(isCancel);
        dialog.setCanceledOnTouchOutside(isCancel);
    }

    /**
     * Uses the slide-in animation by default.
     */
    public static void setBottomDlgAttributes(Dialog dialog, boolean isCancel) {
        setBottomDlgAttributes(dialog,isCancel,true);
    }

    public static void setBottomDlgAttributes(Dialog dialog,
                                              boolean isCancel,boolean needAnim) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        if (needAnim) {
            window.setWindowAnimations(R.style.animation_bottom_in_out);
        } else {
            window.setWindowAnimations(R.style.NullAnimationDialog);
        }
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setCancelable(isCancel);
        dialog.setCanceledOnTouchOutside(isCancel);
    }

    /**
     * Sets a single solid colour on the drawable that is passed in.
     */
    public static void setGradientDrawableColor(GradientDrawable gradientDrawable,int color) {
        gradientDrawable.setColor(color);
    }
}

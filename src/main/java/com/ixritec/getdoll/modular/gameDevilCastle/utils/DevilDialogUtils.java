/*
 * Static helpers that build and show the Devil Castle game's dialogs: the rules page, a recharge
 * grid, the deplane reward and level notices, a deplane prompt, and two purchase grids. Most
 * methods build a content view (a web view, a RecyclerView or an inflated layout) and pass it to
 * ComDlgUtils.showCustomContentDlg. showDeplaneDlg instead hands its view to CountdownDlgUtils,
 * and showDeplanePressDlg builds its own Dialog. Both purchase grids report taps through
 * OnBuyShellItemClickListener with the tapped DevilFireBean and its position. The class has no
 * fields, so nothing is kept between calls.
 */
package com.ixritec.getdoll.modular.gameDevilCastle.utils;

import a.FixedWebView;
import a.GridSpacingItemDecoration;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.PayUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.common.utils.WebUtils;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.capital.bean.PayParamsBean;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.gameDevilCastle.adapter.DevilAutoFireAdapter;
import com.ixritec.getdoll.modular.gameDevilCastle.adapter.DevilBuyShellAdapter;
import com.ixritec.getdoll.modular.gameDevilCastle.bean.DevilFireBean;
import com.ixritec.getdoll.modular.grabdoll.adapter.RechargeAdapter;
import com.ixritec.getdoll.modular.grabdoll.dialog.ComDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.CountdownDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.RechargeTypeListEntity;
import com.ixritec.getdoll.modular.user.utils.UserDialogUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import i.CZ;

import java.util.ArrayList;
import java.util.List;

public class DevilDialogUtils {

    /**
     * 玩法说明
     */
    public static void showWebPlayTipDlg(final Context context, BaseActivity mActivity) {
        FixedWebView mWebView = new FixedWebView(context);
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(230f)));
        WebUtils.initWebSetting(mWebView);
        // Page JavaScript can call this handler by name. It ignores the data sent and never
        // invokes the callback function, and it acts only when a non-empty help-centre URL is
        // stored under SP_HTML_HELP_CENTER.
        mWebView.registerHandler("js_call_service", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String helpUrl = SPUtil.getString(context, "SP_HTML_HELP_CENTER");
                if (!StringUtil.isEmpty(helpUrl)) {
                    CZ.start(context, context.getString(R.string.user_help_center),
                            helpUrl);
                }
            }
        });
        // A rule URL stored under SP_DEVIL_GAME_RULE wins; when StringUtil.isEmpty reports it
        // empty, Constans.URL_DEVIL_RULES is loaded instead.
        String url = SPUtil.getString(context, "SP_DEVIL_GAME_RULE");
        if (StringUtil.isEmpty(url)) {
            url = Constans.URL_DEVIL_RULES;
        }
        mWebView.loadUrl(url);
        ComDlgUtils.showCustomContentDlg(context, null, mWebView, null, null, null, null,
                true, true, 0.8f, true);
    }

    /**
     * 充值列表
     */
    public static Dialog showRechargeDlg(final Context context, String title,
                                         final RechargeTypeListEntity listEntity,
                                         final PayUtils.RechargeListener callback) {
        // Returns null and shows nothing when the entity or its data is null, so callers must
        // check the returned Dialog before using it.
        if (listEntity == null || listEntity.data == null) {
            return null;
        }
        // The ContextThemeWrapper lets the RecyclerView pick up attributes from the
        // RecyclerViewBarVertical style.
        RecyclerView recyclerView = new RecyclerView(new ContextThemeWrapper(context,
                R.style.RecyclerViewBarVertical));
        final int PADDING = DensityUtils.dp2px(20f);
        LinearLayout.LayoutParams paramsParent;
        paramsParent = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 180));

        recyclerView.setLayoutParams(paramsParent);
        RechargeAdapter rechargeAdapter = new RechargeAdapter(context,1);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // With two columns, even adapter positions sit on the left and get a left inset,
                // and odd ones sit on the right and get a right inset. So positions 0 and 2 are
                // pushed in from the left edge, and 1 and 3 from the right. A NO_POSITION result
                // of -1 gives -1 % 2 == -1 in Java, which takes the right-inset branch.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {//是偶数,
                    outRect.set(PADDING, 0, 0, 0);
                } else {
                    outRect.set(0, 0, PADDING, 0);
                }
            }
        });
        recyclerView.setAdapter(rechargeAdapter);
        rechargeAdapter.setData(null, listEntity.data.amountList);
        rechargeAdapter.setOnLevelClickListener(new RechargeAdapter.OnLevelClickListener() {

            @Override
            public void onLevelClick(RechargeTypeListEntity.DataBean.AmountListBean item) {
                // The card models are copied into a new list on each tap, so the blank
                // CardModelsBean appended below never grows listEntity's own list. The blank one
                // is added only when at least one model exists: two models give a list of three.
                List<RechargeTypeListEntity.DataBean.CardModelsBean> cardModelsBeenList = new ArrayList<>();
                cardModelsBeenList.addAll(listEntity.data.cardModels);
                if (cardModelsBeenList.size() > 0) {
                    cardModelsBeenList.add(new RechargeTypeListEntity.DataBean.CardModelsBean());
                }
                // rechargeSource is a static field, so this value stays set for any later reader
                // until other code overwrites it. It is set before the discount dialog opens.
                PayParamsBean.rechargeSource = 8;
                UserDialogUtils.showRechargeDiscountDlg(context, null, item,
                        cardModelsBeenList, true, callback);
            }
        });
        return ComDlgUtils.showCustomContentDlg(context, title, recyclerView,
                null, null, null, null,
                true, true, 0.6f, true,false);
    }

    public static void showDeplaneDlg(Context context, int sumCoin, boolean isshowf, View.OnClickListener onClickListener, CountdownDlgUtils.DialogCallback listener) {
        View viewContent = LayoutInflater.from(context).inflate(R.layout.dialog_devil_deplane_content_view, null);
        TextView tv_content = (TextView) viewContent.findViewById(R.id.tv_content);
        // The reward total is formatted into the string resource and parsed as HTML, so markup in
        // that string is rendered. isshowf and both listeners pass unchanged to CountdownDlgUtils.
        tv_content.setText(Html.fromHtml(context.getString(R.string.devil_deplane_reward_num, sumCoin)));
        CountdownDlgUtils.showDevilDeplaneDlg(context, viewContent, isshowf, onClickListener, listener);
    }

    public static void showLevelLessDlg(Context context, View.OnClickListener dismissListener, OnSingleClickListener onClickListener) {
        View viewContent = LayoutInflater.from(context).inflate(R.layout.dialog_devil_level_content_view, null);
        TextView tv_title = (TextView) viewContent.findViewById(R.id.tv_title);
        ViewHelper.setTextBold(tv_title, true);
        // The content supplies only a bolded title; dismissListener and onClickListener go to
        // ComDlgUtils unchanged, along with the look-detail string.
        ComDlgUtils.showCustomContentDlg(context, null, viewContent,
                context.getString(R.string.common_look_detail), null, dismissListener,
                onClickListener, true, true, 0.6f, true);
    }

    public static Dialog showDeplanePressDlg(Context context, String tilte, String message, String btnValue, View.OnClickListener listener) {
        // Unlike the other helpers, this one builds its own Dialog with the Landscape_dlg style
        // and returns it after show(), so the caller owns dismissing it.
        Dialog dialog = new Dialog(context, R.style.Landscape_dlg);
        View viewContent = LayoutInflater.from(context).inflate(R.layout.dialog_devil_deplane_press, null);

        ComDlgUtils.setBottomDlgAttributes(dialog, false);
        dialog.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        dialog.setContentView(viewContent);
        TextView tv_positive = (TextView) viewContent.findViewById(R.id.tv_positive);
        TextView tv_title = (TextView) viewContent.findViewById(R.id.tv_title);
        TextView tv_message = (TextView) viewContent.findViewById(R.id.tv_message);
        ViewHelper.setTextBold(tv_positive, true);
        // An empty title hides the title view with GONE so it takes no space; an empty button text
        // or message keeps whatever text the layout defines.
        if (!StringUtil.isEmpty(tilte)) {
            tv_title.setText(tilte);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(btnValue)) {
            tv_positive.setText(btnValue);
        }
        if (!StringUtil.isEmpty(message)) {
            tv_message.setText(message);
        }
        // One listener serves both the positive button and the close icon, and neither dismisses
        // the dialog here. A listener that must tell them apart has to check the clicked View's
        // id.
        tv_positive.setOnClickListener(listener);
        viewContent.findViewById(R.id.iv_close_dialog).setOnClickListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * 购买子弹弹窗
     */
    public static Dialog showBuyShellDlg(Context context, List<DevilFireBean> list, final OnBuyShellItemClickListener clickListener) {
        RecyclerView recyclerView = new RecyclerView(context);
        // With a null or empty list, the RecyclerView gets no adapter, layout manager or layout
        // params, and the dialog still opens with its title over an empty view.
        if (list != null && !list.isEmpty()) {
            // More than three items get 190dp, which is two 95dp rows of the three-column grid; up
            // to three items get one row. Seven items still get 190dp, so the third row is reached
            // by scrolling.
            int height = DensityUtils.dp2px(context, list.size() > 3 ? 190 : 95);
            LinearLayout.LayoutParams paramsParent = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, height);
            paramsParent.gravity = Gravity.CENTER_HORIZONTAL;
            recyclerView.setLayoutParams(paramsParent);
            final DevilBuyShellAdapter shellAdapter = new DevilBuyShellAdapter();
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.addItemDecoration(
                    new GridSpacingItemDecoration(3, DensityUtils.dp2px(context, 10), false));
            recyclerView.setAdapter(shellAdapter);
            shellAdapter.setData(list, true);
            // The bean is read from the adapter at tap time and passed with its position; a null
            // clickListener makes taps do nothing.
            shellAdapter.setOnItemClickListener(new MBaseRecyclerAdapter.OnItemClick() {
                @Override
                public void onItemClick(View view, int position) {
                    if (clickListener != null) {
                        clickListener.onBuyShellItemClick(shellAdapter.getPositionData(position), position);
                    }
                }
            });
        }
        return ComDlgUtils.showCustomContentDlg(context, context.getString(R.string.devil_add_fire_title), recyclerView,
                null, null, null, null,
                true, true, 0.65f, true);
    }

    /**
     * 购买自动开火弹框
     */
    public static Dialog showAutoFireDlg(Context context, List<DevilFireBean> list, final OnBuyShellItemClickListener clickListener) {
        RecyclerView recyclerView = new RecyclerView(context);
        if (list != null && !list.isEmpty()) {
            int height = DensityUtils.dp2px(context, list.size() > 3 ? 190 : 95);
            LinearLayout.LayoutParams paramsParent = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, height);
            paramsParent.gravity = Gravity.CENTER_HORIZONTAL;
            recyclerView.setLayoutParams(paramsParent);
            // This uses the same grid and sizing as showBuyShellDlg, but items come from
            // DevilAutoFireAdapter, which also shows each option's duration.
            final DevilAutoFireAdapter autoFireAdapter = new DevilAutoFireAdapter();
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.addItemDecoration(
                    new GridSpacingItemDecoration(3, DensityUtils.dp2px(context, 10), false));
            recyclerView.setAdapter(autoFireAdapter);
            autoFireAdapter.setData(list, true);
            autoFireAdapter.setOnItemClickListener(new MBaseRecyclerAdapter.OnItemClick() {
                @Override
                public void onItemClick(View view, int position) {
                    if (clickListener != null) {
                        clickListener.onBuyShellItemClick(autoFireAdapter.getPositionData(position), position);
                    }
                }
            });
        }
        return ComDlgUtils.showCustomContentDlg(context, context.getString(R.string.devil_auto_fire_title), recyclerView,
                null, null, null, null,
                true, true, 0.65f, true);
    }


    /**
     * Shared by both purchase dialogs; position is the adapter position of the tapped item.
     */
    public interface OnBuyShellItemClickListener {
        void onBuyShellItemClick(DevilFireBean item, int position);
    }

}

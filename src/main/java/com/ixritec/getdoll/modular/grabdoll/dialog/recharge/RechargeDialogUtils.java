/*
 * Builds the dialogs used around recharging: a picker for recharge or subscription cards, a
 * first-recharge offer, a single-choice list picker, and a week/month card description. Each
 * method inflates its own layout and sizes the window through ComDlgUtils. It wires click handlers
 * that dismiss the dialog and then report through a callback, and shows the dialog itself. The two
 * pickers report only an index into the list the caller passed in, so the caller must keep that
 * list to map the index back. The offer dialog keeps PayUtils' in-pay flag set while it is open
 * and hands the purchase to UserDialogUtils.showRechargeDlg.
 */
package com.ixritec.getdoll.modular.grabdoll.dialog.recharge;

import a.MultiTextView;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnItemClickListener;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.ListUtils;
import com.ixritec.getdoll.common.utils.PayUtils;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.comm.MBaseRecyclerAdapter;
import com.ixritec.getdoll.modular.grabdoll.adapter.CardGetDetailAdapter;
import com.ixritec.getdoll.modular.grabdoll.adapter.ChooseRechargeTicketAdapter;
import com.ixritec.getdoll.modular.grabdoll.dialog.ComDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.RechargeTypeListEntity;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.adapter.UserSetCurrencyAdapter;
import com.ixritec.getdoll.modular.user.bean.CommSimpleBean;
import com.ixritec.getdoll.modular.user.bean.UserRechargeDialogBean;
import com.ixritec.getdoll.modular.user.utils.UserDialogUtils;

import java.util.List;

public class RechargeDialogUtils {
    //充值/订阅卡券选择框
    public static Dialog showRechargeTicketDialog(Context context, List<RechargeTypeListEntity.DataBean.CardModelsBean> dataList, int rechange_type,
                                                  final int cardId, boolean fullScreen, final ChooseTicketCallback callback){
        // A null list builds no dialog and returns null, so callers must check the result; an
        // empty list still opens the dialog.
        if (null == dataList) return null;

        Dialog dialog = new Dialog(context,R.style.dialog_base_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_ticket, null);
        ComDlgUtils.setBottomDlgAttributes(dialog, true);
        // In full-screen mode the window is laid out as if the status bar were hidden, with stable
        // insets.
        if (fullScreen) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        dialog.setContentView(view);
        // The default selection is the last row. A positive cardId moves it to the first row with
        // that id; with no match it stays last. Example: 3 cards with cardIds 5, 8, 9 and cardId 8
        // give pos 1, while cardId 0 or 7 gives pos 2. An empty list gives -1.
        int pos = dataList.size() - 1;
        if (cardId > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).cardId == cardId) {
                    pos = i;
                    break;
                }
            }
        }
        // The adapter gets the starting selection when it is created; reFreshData supplies the
        // rows afterwards.
        ChooseRechargeTicketAdapter mAdapter = new ChooseRechargeTicketAdapter(rechange_type, pos);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        ViewHelper.setTextBold(tv_cancel, true);
        ViewHelper.setTextBold(tv_confirm, true);
        if (fullScreen) {
            View ll_content = view.findViewById(R.id.ll_content);
            // Full-screen hosts get a fixed 467dp content width and a 150dp list height instead of
            // the layout's own sizes.
            ll_content.getLayoutParams().width= DensityUtils.dp2px(context, 467);
            recyclerView.getLayoutParams().height = DensityUtils.dp2px(context, 150);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
        mAdapter.reFreshData(dataList);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, View itemView, int position) {
                // A tap only moves the adapter's selection; nothing is reported until confirm.
                mAdapter.setSelectItem(position);
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkedPosition = mAdapter.getCheckedPosition();
                // -1 means no row is checked; confirm then does nothing and the dialog stays open.
                // Otherwise the callback receives an index into dataList.
                if (checkedPosition != -1) {
                    dialog.dismiss();
                    if (null != callback) {
                        callback.chooseTicket(checkedPosition);
                    }
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * position is an index into the list that was shown; showSelectCurrencyDlg reuses this
     * callback for its string list.
     */
    public static interface ChooseTicketCallback {
        public void chooseTicket(int position);
    }


    public static Dialog showFirstRechargeDlg(final BaseActivity activity, final int id, final double cost, final double costUSD, int cardAmount, int oiginAmount, final Handler.Callback callback) {
        Dialog dialog = new Dialog(activity, R.style.dialog_base_style);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_recharge_first, null);
        // The second call applies the same setup with an explicit width of 93% of the screen,
        // truncated by the cast: a 1080 px wide screen gives 1004 px.
        ComDlgUtils.setDlgComAttributes(dialog, false);
        ComDlgUtils.setDlgComAttributes(dialog, false, (int) (SystemUtil.getScreenWidth(dialog.getContext()) * 0.93));
        dialog.setContentView(view);
        View view_go = view.findViewById(R.id.img_go);
        View view_close = view.findViewById(R.id.img_close);
        TextView tv_amount_0 = view.findViewById(R.id.txt_amount_0);
        TextView tv_amount_1 = view.findViewById(R.id.txt_amount_1);
        tv_amount_0.setText(String.valueOf(cardAmount));
        tv_amount_1.setText(String.valueOf(oiginAmount));
        view_go.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Records a tap on the offer before opening the payment dialog.
                BuriedPointUtils.addBuriedPointCount("First_charge_popup");
                // The offer's id and both prices are copied into the bean that drives the payment
                // dialog; rechargeType 2 and isFirstRecharge 1 are fixed on this path.
                UserRechargeDialogBean bean = new UserRechargeDialogBean();
                bean.configID = id;
                bean.cost = cost;
                bean.costUSD = costUSD;
                bean.title = activity.getString(R.string.common_pay);
                bean.rechargeType = 2;
                bean.isFirstRecharge = 1;
                UserDialogUtils.showRechargeDlg(activity, bean, new PayUtils.RechargeListener() {
                    @Override
                    public void rechargeSuccess(int dollAmount) {
                        // Only a successful payment closes the offer; after a failure it stays
                        // open.
                        dialog.dismiss();
                    }

                    @Override
                    public void rechargeFail() {

                    }
                }, null, true);
            }
        });
        view_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuriedPointUtils.addBuriedPointCount("First_charge_popup_cancel");
                dialog.dismiss();
                if (callback != null) {
                    // handleMessage is called directly, not posted through a Handler, with what =
                    // 0. It runs only for the close icon, after dismissal, and not when a
                    // successful payment closes the dialog.
                    Message message = Message.obtain();
                    message.what = 0;
                    callback.handleMessage(message);
                }
            }
        });
        // The in-pay flag stays set while this dialog is open. Both the dismiss and cancel
        // listeners clear it, whether the dialog is dismissed in code or cancelled.
        PayUtils.setInPay(true);
        dialog.setOnDismissListener((dialogInterface) -> PayUtils.setInPay(false));
        dialog.setOnCancelListener(dialog1 -> PayUtils.setInPay(false));
        dialog.show();
        return dialog;
    }

    //选择单一项
    public static void showSelectCurrencyDlg(Context context, String tilte, List<String> listData, int pos, final ChooseTicketCallback callback){
        // A null list shows nothing, and with no return value the caller gets no sign of this.
        if (null == listData) return;

        Dialog dialog = new Dialog(context,R.style.dialog_base_style);
        // Reuses the card picker's layout and adds a title, but fills it with plain strings
        // through a different adapter.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_ticket, null);
        ComDlgUtils.setBottomDlgAttributes(dialog, true);
        dialog.setContentView(view);
        final UserSetCurrencyAdapter mAdapter = new UserSetCurrencyAdapter();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(tilte);
        ViewHelper.setTextBold(tv_cancel, true);
        ViewHelper.setTextBold(tv_confirm, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
        // pos is an index into listData and is marked as selected before the rows are supplied.
        mAdapter.setSelectPos(pos);
        mAdapter.setData(listData, true);
        mAdapter.setOnItemClickListener(new MBaseRecyclerAdapter.OnItemClick() {
            @Override
            public void onItemClick(View itemView, int position) {
                int selectPos = mAdapter.getSelectPos();
                // The list redraws only when a tap moves the selection; tapping the row that is
                // already selected changes nothing.
                if (position != selectPos) {
                    mAdapter.setSelectPos(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the card picker, confirm here always closes the dialog and reports,
                // whatever getSelectPos holds.
                dialog.dismiss();
                if (callback != null) {
                    //mAdapter.getSelectPos()选择的项目
                    callback.chooseTicket(mAdapter.getSelectPos());
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showCardDesDlg(Context context, RechargeTypeListEntity.DataBean.CyclicalCardsBean bean, List<CommSimpleBean> list){
        Dialog dialog = new Dialog(context,R.style.dialog_base_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recharge_card_des, null);
        ComDlgUtils.setBottomDlgAttributes(dialog, true);
        dialog.setContentView(view);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_card_coin = view.findViewById(R.id.tv_card_coin);
        View iv_close = view.findViewById(R.id.iv_close);
        MultiTextView mtl_card_des = view.findViewById(R.id.mtl_card_des);
        RecyclerView rcy_card_get = view.findViewById(R.id.recycle_card_get);
        // With a null bean the dialog still opens with the layout's defaults and can be closed
        // through iv_close.
        if (bean != null) {
            // Week cards count 7 days and all other cards 30. The description receives title,
            // firstAmount, the period total and its two factors; a week card with dayAmount 10
            // passes 70, 7 and 10.
            boolean isWeek = bean.isWeekCard();
            String title = context.getString(isWeek ? R.string.recharge_week_card : R.string.recharge_month_card);
            int day = isWeek ? 7 : 30;
            int amount = bean.firstAmount;
            int day_amount = bean.dayAmount;
            tv_title.setText(title);
            tv_card_coin.setText(context.getString(R.string.user_doll_balance_coin, String.valueOf(amount)));
            mtl_card_des.setMultiText(context.getString(R.string.dialog_recharge_card_des, title, amount, day * day_amount, day, day_amount));
            // The adapter takes the daily amount, while its rows come from the separate list
            // argument and are set only when that list has items.
            CardGetDetailAdapter adapter = new CardGetDetailAdapter(bean.dayAmount);
            rcy_card_get.setLayoutManager(new LinearLayoutManager(context));
            rcy_card_get.setAdapter(adapter);
            if (!ListUtils.isEmpty(list)) {
                adapter.setData(list, true);
            }
        }
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public interface ReasonCallback {
        void positive(boolean isChose, String desc);
    }
}

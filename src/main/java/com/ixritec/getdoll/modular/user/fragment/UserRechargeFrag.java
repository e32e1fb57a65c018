/*
 * Shows the recharge list as a two-column grid, first filled from a
 * RechargeTypeListEntity.DataBean passed in the arguments and refilled by pull-to-refresh through
 * initRechargeData. The banner, first-recharge, cyclical-card and level click handlers either open
 * a link, query a card's status or open a discount dialog. Every dialog is given the one shared
 * RechargeListener. On success that listener closes the dialog, records the amount, fetches user
 * info and then shows the post-recharge scene dialog. The click handlers set isFirstRecharge and
 * rechargeDialog, and the success chain later reads those fields, together with mTotalAmount and
 * mBeforeRechargeLevel.
 */
package com.ixritec.getdoll.modular.user.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.MBaseFragment;
import com.ixritec.getdoll.common.baseBean.CommonResponse4List;
import com.ixritec.getdoll.common.utils.PayUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.capital.bean.PayParamsBean;
import com.ixritec.getdoll.modular.grabdoll.adapter.RechargeAdapter;
import com.ixritec.getdoll.modular.grabdoll.api.RechargeApi;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.bean.DialogSceneBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.recharge.RechargeDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.RechargeTypeListEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.UserInfoEntity;
import com.ixritec.getdoll.modular.grabdoll.utils.DialogUtils;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.user.bean.CommSimpleBean;
import com.ixritec.getdoll.modular.user.event.UserChargeInfoEvent;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;
import com.ixritec.getdoll.modular.user.utils.UserDialogUtils;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import l.CT;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/** @desc : 充值列表页面 */
public class UserRechargeFrag extends MBaseFragment {

  private SmartRefreshLayout mRefreshLayout;
  private RecyclerView mRecyclerView;
  private RechargeAdapter mRechargeAdapter;

  // 单张折扣券列表
  private List<RechargeTypeListEntity.DataBean.CardModelsBean> mTicketList = new ArrayList<>();

  /**
   * Written only by rechargeSuccess, then copied into the scene dialog.
   */
  private int mTotalAmount; // 此次充值的娃娃币总数
  /**
   * Captured before the user-info request so the scene dialog can compare it with the new level.
   */
  private int mBeforeRechargeLevel; // 此次充值前的用户级别
  private Dialog rechargeDialog;
  private PayUtils.RechargeListener listener;
  /**
   * One bean is reused for every scene dialog; showRechargeDialog overwrites its fields each time.
   */
  private DialogSceneBean mSceneBean = new DialogSceneBean();
  /**
   * Every click path that opens a dialog sets this first, so it describes the dialog most recently
   * opened.
   */
  private boolean isFirstRecharge;
  private RechargeTypeListEntity.DataBean rechargeBean; // 充值

  @Override
  protected int getContentViewId() {
    return R.layout.frag_user_recharge;
  }

  @Override
  protected void initView(View view) {
    mRecyclerView = view.findViewById(R.id.recyclerview);
    mRefreshLayout = view.findViewById(R.id.refresh_layout);

    final Bundle arguments = getArguments();
    // getArguments must not be null here; a missing key leaves rechargeBean null, and
    // setRechargeData then does nothing.
    rechargeBean = (RechargeTypeListEntity.DataBean) arguments.getSerializable("rechargeTypeListEntity");
    // The adapter must exist before setRechargeData, which writes into it.
    initListener();
    initAdapter();
    setRechargeData();
  }

  private void initListener() {
    // 禁止上拉加载
    mRefreshLayout.setEnableLoadMore(false);

    // 下拉刷新
    mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // The spinner is closed at once; the reload below is asynchronous and has no progress
        // shown.
        mRefreshLayout.finishRefresh();
        // 刷新列表和个人信息
        initRechargeData();
        EventBus.getDefault().post(new UserChargeInfoEvent());// 刷新娃娃币
      }
    });
  }

  /**
   * 初始化适配器
   */
  private void initAdapter() {
    mRechargeAdapter = new RechargeAdapter(mContext);

    mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
    mRecyclerView.setAdapter(mRechargeAdapter);

    // 设置 广告图片点击事件
    mRechargeAdapter.setOnBannerClickListener(new RechargeAdapter.OnBannerClickListener() {
      @Override
      public void onBannerClick(RechargeTypeListEntity.DataBean.BannerRedisModelsBean entity) {
        UMStatisticsHelper.onEvent(mContext, "banner_recharge");
        // Only the link, title and params of the banner are copied into the BannerBean that
        // skipAction uses.
        final BannerBean bannerBean = new BannerBean();
        bannerBean.bannerLinkUrl = entity.bannerLinkUrl;
        bannerBean.bannerTitle = entity.bannerTitle;
        bannerBean.params = entity.params;
        IntentUtil.skipAction(mContext, bannerBean, false);
      }
    });
    // 设置 首次充值享优惠的点击事件
    mRechargeAdapter.setOnFirstRechargeListener(new RechargeAdapter.OnFirstRechargeListener() {
      @Override
      public void onFirstRecharge(RechargeTypeListEntity.DataBean.AmountListBean entity) {
        // rechargeSource is set through the class, so the value applies to whichever payment is
        // made next: 2 here and 12 for a card without an expiration time.
        PayParamsBean.rechargeSource = 2;
        // 首充来源
        UMStatisticsHelper.RECHARGE_FIRST_SOURCE = "Recharge_Source_Reharge";
        UMStatisticsHelper.onEventTypeCharge(mContext, "First_Pop", "Recharge_SourcePage", "Recharge_Source_Reharge");
        isFirstRecharge = true;
        // The dialog is stored so rechargeSuccess can dismiss it.
        rechargeDialog = UserDialogUtils.showRechargeDiscountDlg(mContext, null, entity, null, false, getChargeListener());
      }
    });
    // 连续签到点击事件
    mRechargeAdapter.setOnCardClickListener(new RechargeAdapter.OnCardClickListener() {
      @Override
      public void onCardClick(RechargeTypeListEntity.DataBean.CyclicalCardsBean entity) {
        isFirstRecharge = false;
        // A card with an expiration time greater than 0 is first checked on the server, which then
        // shows its description. Any other card opens the discount dialog straight away.
        if (entity.expirationTime > 0) {
          checkCyclicalReceived(entity);
        } else {
          PayParamsBean.rechargeSource = 12;
          rechargeDialog = UserDialogUtils.showRechargeDiscountDlg(mContext, entity, null, null, false, getChargeListener());
        }
      }
    });
    // 点击等级
    mRechargeAdapter.setOnLevelClickListener(new RechargeAdapter.OnLevelClickListener() {
      @Override
      public void onLevelClick(RechargeTypeListEntity.DataBean.AmountListBean entity) {
        isFirstRecharge = false;
        // Only level clicks pass the discount-ticket list to the dialog; the other paths pass
        // null.
        rechargeDialog =
                UserDialogUtils.showRechargeDiscountDlg(mContext, null, entity, mTicketList, false, getChargeListener());
      }
    });
  }

  /** 注册充值回调监听 */
  private PayUtils.RechargeListener getChargeListener() {
    // Built once and shared by every dialog, so its callbacks read the fragment's fields as they
    // stand at success time.
    if (listener == null) {
      listener =
              new PayUtils.RechargeListener() {
                @Override
                public void rechargeSuccess(int amount) {
                  // The amount is stored before judgeUserLevel, because that call ends in
                  // showRechargeDialog, which reads it.
                  mTotalAmount = amount;
                  if (rechargeDialog != null && rechargeDialog.isShowing()) {
                    rechargeDialog.dismiss();
                  }
                  // 判断是否升舱
                  judgeUserLevel();
                  // 首充点击充值成功标志
                  if (isFirstRecharge && !StringUtil.isEmpty(SPUtil.getString(mContext,
                          "SP_USER_CHARGE_WEB_URL"))) {
                    SPUtil.setBoolean(mContext, "user_first_charge_dot", true);
                  }
                  EventBus.getDefault().post(new UserChargeInfoEvent());// 刷新娃娃币
                }

                @Override
                public void rechargeFail() {
                }
              };
    }
    return listener;
  }

  /** 上报充值失败原因 */
  private void appealReason(String failReason) {
    RechargeApi.rechargeFailedReason(mContext, failReason, null);
  }

  /** 判断用户等级升舱 */
  private void judgeUserLevel() {
    // 充值成功之后获取升舱场景,先保存当前的等级,再调用获取用户信息接口
    mBeforeRechargeLevel = UserUtils.getUserLevel(mContext);
    // The level is saved before this request so the scene dialog can compare the old level with
    // the refreshed data.
    UserServerAPI.getUserInfo(mContext, new UserServerAPI.UserInfoCallBack() {
      @Override
      public void onSuccess(UserInfoEntity userInfoEntity) {
        // The balance view is looked up in the host activity; when that layout has no such view,
        // the text update is skipped.
        TextView name = mContext.findViewById(R.id.tv_balance);
        if (name != null) {
          name.setText(String.valueOf(UserUtils.getUserAmount(mContext)));
        }
        showRechargeDialog();
      }

      @Override
      public void onFailed() {
        // On failure the scene dialog is still shown, with the level saved before the request.
        showRechargeDialog();
      }
    });
  }

  /** sceneEnum = 8: 充值成功后的场景弹框 */
  private void showRechargeDialog() {
    // 充值成功之后弹出升舱弹框
    mSceneBean.sceneEnum = 8;
    // Example: level 2 before paying, amount 600, first-recharge flow: the bean gets
    // beforeRechargeLevel 2, rechargeAmount 600, firstRechargeTwenty true and sceneEnum 8.
    mSceneBean.beforeRechargeLevel = mBeforeRechargeLevel;
    mSceneBean.firstRechargeTwenty = isFirstRecharge;
    mSceneBean.rechargeAmount = mTotalAmount;
    DialogUtils.showCommonSceneDialog(mContext, mSceneBean, new DialogUtils.DialogSceneCallback() {
      // All three dialog callbacks are left empty, so closing the dialog triggers no further work
      // here.
      @Override
      public void positive(boolean bool) {
      }

      @Override
      public void negative() {
      }

      @Override
      public void close() {
      }
    });
  }

  private void setRechargeData() {
    // Nothing is applied while there is no data or the activity is finishing.
    if (rechargeBean != null && mContext != null && !mContext.isFinishing()) {
      // Stores true only when abcDiscount is exactly 1.
      SPUtil.setBoolean(mContext, "SP_USER_RECOMMEND_ZFB", rechargeBean.abcDiscount == 1);
      ((CT) mContext).setUserCurrencyList(rechargeBean.countryModelList);
      mRechargeAdapter.setFirstChargePic(rechargeBean.firstChargePic);
      mRechargeAdapter.setCurrencyStr();
      // Cyclical cards and amount tiers go to the adapter together in a single call.
      mRechargeAdapter.setData(rechargeBean.cyclicalCards, rechargeBean.amountList);

      // Tickets are appended, not replaced; initRechargeData clears the list before each reload.
      if (rechargeBean.cardModels != null) {
        mTicketList.addAll(rechargeBean.cardModels);
        if (mTicketList.size() > 0) {
          mTicketList.add(mTicketList.get(mTicketList.size() - 1));
        }
      }
    }
  }

  /** 刷新充值列表数据 */
  public void initRechargeData() {
    RechargeApi.rechargeData(mContext, new RechargeApi.RechargeCallback() {
      @Override
      public void success(String json) {
        // The ticket list is cleared before parsing, so a reply with success false leaves it empty
        // while the old rechargeBean stays in place.
        mTicketList.clear();
        final RechargeTypeListEntity typeListEntity = new Gson().fromJson(json, RechargeTypeListEntity.class);
        if (!typeListEntity.success) return;
        rechargeBean = typeListEntity.data;
        setRechargeData();
      }
    });
  }

  /** 返回时关闭页面 */
  public void checkBackCharge(AppCompatActivity activity) {
    // Closes whichever activity is passed in.
    activity.finish();
  }


  /*连续签到几天标签点击事件*/
  private void checkCyclicalReceived(RechargeTypeListEntity.DataBean.CyclicalCardsBean cardBean) {
    // The progress dialog is hidden only in onDone.
    mContext.showProgressDialog();
    // The card id is sent as the extra authenticated parameter.
    final TreeMap<String, String> map = ApiConfig.getCommParamAuthMap(mContext, "cardId", String.valueOf(cardBean.cardId));
    // The subscription is handed to the base fragment's addSubscribe.
    super.addSubscribe(HttpFactory.getHttpApi().rechargeCyclicalReceived(map).
            compose(SchedulersCompat.<ResponseBody>applyIoSchedulers()).
            subscribe(new BaseSubscriber<ResponseBody>() {
              @Override
              protected void onDone(String json) {
                mContext.hideProgressDialog();
                final CommonResponse4List returnBean = CommonResponse4List.fromJson(json, CommSimpleBean.class);
                // The card itself and the list parsed from the reply are passed together to the
                // description dialog.
                RechargeDialogUtils.showCardDesDlg(mContext, cardBean, returnBean.getData());
              }

            }));
  }
}

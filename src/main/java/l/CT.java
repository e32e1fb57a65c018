/*
 * Shows the recharge screen: it fetches the recharge options for the user's stored currency,
 * builds one or two pager tabs from the reply, and separately fetches user-center data to draw a
 * level progress bar. The options reply also fills the currency lists used by the currency picker.
 * A successful currency change stores the new currency and tells the active recharge page to
 * reload. itemAdapter and rechargeFragIndex together locate that recharge page for back presses,
 * onResume and currency changes. EventBus is registered in onCreate and unregistered in onDestroy,
 * and the two subscribers re-run the marquee and user-center loading.
 */
package l;

import a.A;
import a.SystemNoticeView;
import a.ToastUtils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.fonts.FontsUtils;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.AppManager;
import com.ixritec.getdoll.common.utils.ConvertUtil;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.ParamsUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.adapter.RechargeAdapter;
import com.ixritec.getdoll.modular.grabdoll.dialog.recharge.RechargeDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.RechargeTypeListEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.UserCenterInfoEntity;
import com.ixritec.getdoll.modular.grabdoll.event.NotifyChangeSystemNotifyEvent;
import com.ixritec.getdoll.modular.grabdoll.utils.DialogUtils;
import com.ixritec.getdoll.modular.user.bean.UserCurrencyBean;
import com.ixritec.getdoll.modular.user.event.UserChargeInfoEvent;
import com.ixritec.getdoll.modular.user.fragment.UserChargeWebFrag;
import com.ixritec.getdoll.modular.user.fragment.UserRechargeFrag;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.google.gson.Gson;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import i.CF;
import i.CZ;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值
 */
public class CT extends BaseActivity {

    /**
     * Error panel with a reload button, shown whenever the recharge-options request fails or
     * returns success false, and hidden again when reload is clicked.
     */
    private View layout_loading;
    private ProgressBar progress_group;
    /**
     * The labels at the two ends of the level progress bar; setUserInfo sets their text,
     * visibility and, at the top level, their colours.
     */
    private A stv_progress_start;
    private A stv_progress_end;
    private TextView tv_level_name;
    private TextView tv_less;
    private View stv_reload;

    //充值相关
    private SmartTabLayout tabs_title;
    private View rl_tabs;
    private ViewPager viewpager_recharge;
    private TextView mTvDetail;
    private View viewDotCharge;//首个标签上的红点
    private FragmentPagerItemAdapter itemAdapter;
    /**
     * Index of the UserRechargeFrag page inside the pager. It is 1 when the discount web tab sits
     * before it and 0 otherwise, and getCurrentFrag casts the page at this index.
     */
    private int rechargeFragIndex = 0;//默认显示的是普通充值

    private TextView tv_balance;
    private SystemNoticeView mNoticeView;
    private LinearLayout mLlMarquee;

    private View fl_currency;
    private TextView tv_currency;
    /**
     * Display strings kept in the same order as currencyList, with the user's chosen currency
     * moved to the front. Both lists stay null until the first options reply arrives, and
     * onUserCurrencySet checks for that.
     */
    private List<String> currencyStrList;//币种列表
    private List<UserCurrencyBean> currencyList;//币种列表
    /**
     * Picker position for the currency dialog. It is reset to 0 after the lists are built, because
     * the chosen entry now sits first, and after a successful change it is set to the picked
     * index.
     */
    private int currencyPos = 0;//币种选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initMarqueeNotice uses views bound in initViews, so those views must already be bound
        // when it runs. The two network requests that follow run independently, and their replies
        // can arrive in either order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        UMStatisticsHelper.onEvent(mContext, "recharge");
        EventBus.getDefault().register(this);
        initMarqueeNotice();
        initRechargeData();
        initUserCenter();
    }

    @Override
    protected void initFromWhere() {
        super.initFromWhere();
        // Runs after the base step so that fromWhere has already been read when it is compared.
        checkFinishOtherRechargeActivity();
    }

    /**
     * 从 CZ 进入时，关闭其他已打开的充值页
     */
    private void checkFinishOtherRechargeActivity() {
        // Only a launch tagged "CZ" closes the other open CT instances and keeps this one. The
        // level click below launches CZ with the tag "CT".
        if (TextUtils.equals(fromWhere, "CZ")) {
            AppManager.checkFinishOneActivityWithOutSelf(CT.class, CT.this);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        layout_loading = findViewById(R.id.layout_loading);
        stv_reload = findViewById(R.id.stv_reload);
        tabs_title = findViewById(R.id.tabs_title);
        rl_tabs = findViewById(R.id.rl_tabs);
        viewpager_recharge = findViewById(R.id.viewpager_recharge);
        View rl_charge_back = findViewById(R.id.rl_charge_back);
        mTvDetail = findViewById(R.id.tv_detail);
        tv_balance = findViewById(R.id.tv_balance);
        mLlMarquee = findViewById(R.id.ll_marquee_root);
        mNoticeView = findViewById(R.id.notice_view);
        mNoticeView.setType(1);
        // Hidden until initMarqueeNotice decides there is content to show.
        mLlMarquee.setVisibility(View.GONE);

        fl_currency = findViewById(R.id.fl_currency);
        tv_currency = findViewById(R.id.tv_currency);
        tv_level_name = findViewById(R.id.tv_level_name);
        tv_less = findViewById(R.id.tv_less);
        View rl_level = findViewById(R.id.rl_level);
        progress_group = findViewById(R.id.progress_group);
        stv_progress_start = findViewById(R.id.stv_progress_start);
        stv_progress_end = findViewById(R.id.stv_progress_end);

        rl_charge_back.setOnClickListener(singleClickListener);
        mTvDetail.setOnClickListener(singleClickListener);
        stv_reload.setOnClickListener(singleClickListener);
        fl_currency.setOnClickListener(singleClickListener);
        rl_level.setOnClickListener(singleClickListener);

        ViewHelper.setTextBold(mTvDetail, true);
        ViewHelper.setTextTypefaceMianHuaTang(tv_balance);
        // Balance and currency label come from stored values so that something shows before any
        // reply. setUserCurrencyList overwrites the currency label once the options load.
        tv_balance.setText(String.valueOf(UserUtils.getUserAmount(mContext)));
        tv_currency.setText(getString(R.string.unit_yuan_char_input_start, UserUtils.getUserCurrencyFlag(mContext), UserUtils.getUserCurrency(mContext)));
    }

    /**
     * One listener is shared by five views and dispatches on the view id.
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (v.getId() == R.id.tv_detail) {
                UMStatisticsHelper.onEvent(mContext, "detail_recharge");
                skipAct(DollCoinDetailActivity.class);
            } else if (v.getId() == R.id.rl_charge_back) {
                UMStatisticsHelper.onEvent(mContext, "back_recharge");
                // The recharge page's checkBackCharge decides how leaving is handled. The screen
                // finishes directly only when no tabs have been built yet, because getCurrentFrag
                // returns null while itemAdapter is null.
                UserRechargeFrag currentFrag = getCurrentFrag();
                if (currentFrag != null) {
                    currentFrag.checkBackCharge(mContext);
                } else {
                    finish();
                }
            } else if (v.getId() == R.id.stv_reload) {
                // The retry works because initTabLayout builds tabs only while itemAdapter is
                // still null, which is the case after any failed load.
                layout_loading.setVisibility(View.GONE);
                initRechargeData();
            } else if (v.getId() == R.id.fl_currency) {
                onUserCurrencySet();
            } else if (v.getId() == R.id.rl_level) {
                String membershipWebUrl = SPUtil.getString(mContext, "SP_USER_MEMBERSHIP_URL");
                // Without a stored membership URL the click does nothing.
                if (!StringUtil.isEmpty(membershipWebUrl)) {
                    UMStatisticsHelper.onEvent(mContext, "member_user");
                    Intent intent = new Intent(mContext, CZ.class);
                    intent.putExtra("title", mContext.getString(R.string.user_membership));
                    intent.putExtra("url", membershipWebUrl);
                    intent.putExtra("fromWhere", "CT");
                    startActivity(intent);
                }
            }
        }
    };

    //充值最新的公告内容
    private void initMarqueeNotice() {
        String rechargeMarqueeContent = UserUtils.getMarqueeContent(mContext);
        // The marquee shows only when the recharge-marquee flag is on and the stored content is
        // non-empty. Otherwise the animation is stopped before the row is hidden.
        if (UserUtils.getRechargeMarquee(mContext) && !StringUtil.isEmpty(rechargeMarqueeContent)) {
            mLlMarquee.setVisibility(View.VISIBLE);
            mNoticeView.fillText(rechargeMarqueeContent);
        } else {
            mNoticeView.stop();
            mLlMarquee.setVisibility(View.GONE);
        }
    }

    /**
     * 获取可充值的列表
     */
    private void initRechargeData() {
        // Every reply path below hides this dialog, except when the activity is already gone or
        // finishing.
        showProgressDialog();
        Map<String, String> params = ParamsUtils.getUserIDParams();
        params.put("appType", Constans.APP_TYPE + "");
        params.put("sourceId", "0");
        params.put("rechargeType", "1");
        params.put("currency", UserUtils.getUserCurrency(mContext));
        Map<String, String> paramsMap = ApiConfig.getParamMap(mContext, params);
        HttpFactory.getHttpApi().rechargeMoneyList(paramsMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {

                    @Override
                    protected void onDone(String result) {
                        // Replies can arrive after the screen closes, so all UI work is skipped in
                        // that case.
                        if (mContext == null || mContext.isFinishing()) {
                            return;
                        }
                        hideProgressDialog();
                        Gson gson = new Gson();
                        RechargeTypeListEntity entity = gson.fromJson(result, RechargeTypeListEntity.class);
                        // A null parse result or success false is treated like a network failure
                        // and shows the reload panel.
                        if (entity != null && entity.success) {
                            initTabLayout(entity);
                        } else {
                            layout_loading.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailed(String code) {
                        if (mContext == null || mContext.isFinishing()) {
                            return;
                        }
                        hideProgressDialog();
                        layout_loading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Calls the base error handling first, then does the same UI recovery as
                        // onFailed.
                        super.onError(e);
                        if (mContext == null || mContext.isFinishing()) {
                            return;
                        }
                        hideProgressDialog();
                        layout_loading.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 更新用户可选择的币种列表
     *
     * @param currencyBeanList
     */
    public void setUserCurrencyList(List<UserCurrencyBean> currencyBeanList) {
        // Both lists are created together, so a null currencyStrList reliably means no options
        // reply has been processed yet.
        if (currencyStrList == null) {
            currencyStrList = new ArrayList<>();
            currencyList = new ArrayList<>();
        }
        currencyStrList.clear();
        currencyList.clear();
        // After the clear, a null or empty input leaves both lists empty and the stored currency
        // and label unchanged.
        if (currencyBeanList == null || currencyBeanList.isEmpty()) {
            return;
        }
        // Example: input [USD, EUR with userChoose 1, JPY] gives the display order [EUR, USD, JPY]
        // and sets currencyPos to 1 during the loop. If several beans are flagged, each is
        // inserted at the front, so the last flagged one ends up first.
        for (int i = 0; i < currencyBeanList.size(); i++) {
            UserCurrencyBean bean = currencyBeanList.get(i);
            if (bean.userChoose == 1) {
                currencyPos = i;
                currencyStrList.add(0, bean.symbol + " " + bean.currency);
                currencyList.add(0, bean);
            } else {
                currencyStrList.add(bean.symbol + " " + bean.currency);
                currencyList.add(bean);
            }
        }
        // currencyPos still indexes the original input here, so this picks the flagged bean. With
        // no flagged bean it keeps its prior value, which is 0 on the first build, so the first
        // input bean is used.
        UserCurrencyBean bean = currencyBeanList.get(currencyPos);
        UserUtils.setUserCurrency(mContext, bean.currency);
        UserUtils.setUserCurrencyFlag(mContext, bean.symbol);
        tv_currency.setText(getString(R.string.unit_yuan_char_input_start, bean.symbol, bean.currency));
        // The chosen bean is now at index 0 of both lists, so the dialog opens with it
        // preselected.
        currencyPos = 0;
    }

    private void initTabLayout(RechargeTypeListEntity entity) {
        // Tabs are built once; later successful loads are ignored while itemAdapter exists. The
        // code reads entity.data without a null check.
        if (itemAdapter == null && entity != null) {
            setUserCurrencyList(entity.data.countryModelList);
            FragmentPagerItems pages = new FragmentPagerItems(mContext);
            Bundle bundle = new Bundle();
            bundle.putSerializable("rechargeTypeListEntity", entity.data);
            FragmentPagerItem tabNormal = FragmentPagerItem.of(mContext.getString(R.string.user_charge_tab_normal), UserRechargeFrag.class, bundle);
            List<RechargeTypeListEntity.DataBean.AmountListBean> amountList = entity.data.amountList;
            RechargeTypeListEntity.DataBean.AmountListBean amountListBean = RechargeAdapter.getFirstRechargeBean(amountList, false);
            // The first amount bean's firstRechargeStatus decides the layout. When it is set, only
            // the normal tab is shown; otherwise a discount web tab, if a URL is stored, goes
            // before the normal tab, which is always last.
            if (amountListBean != null && amountListBean.firstRechargeStatus) {//首充，只显示普通充值
                pages.add(tabNormal);
            } else {//非首充
                String chargeWebUrl = SPUtil.getString(mContext, "SP_USER_CHARGE_WEB_URL");
                if (!StringUtil.isEmpty(chargeWebUrl)) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("chargeWebUrl", chargeWebUrl);
                    FragmentPagerItem tabFirst = FragmentPagerItem.of(mContext.getString(R.string.user_charge_tab_discount), UserChargeWebFrag.class, bundle2);
                    pages.add(tabFirst);
                }
                pages.add(tabNormal);
            }
            // Setting the offscreen limit to the page count keeps every page's fragment alive, so
            // getPage in getCurrentFrag can find the recharge page.
            viewpager_recharge.setOffscreenPageLimit(pages.size());
            itemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
            viewpager_recharge.setAdapter(itemAdapter);
            tabs_title.setViewPager(viewpager_recharge);
            int size = pages.size();
            // With two tabs the strip is shown, the red dot on tab 0 follows a stored flag, and
            // the normal tab at index 1 is selected. With one tab the strip stays hidden and index
            // 0 is used.
            if (size == 2) {
                rl_tabs.setVisibility(View.VISIBLE);
                viewDotCharge = tabs_title.getTabAt(0).findViewById(R.id.view_dot);
                if (SPUtil.getBoolean(mContext, "user_first_charge_dot", false)) {
                    viewDotCharge.setVisibility(View.VISIBLE);
                }
                rechargeFragIndex = 1;
                viewpager_recharge.setCurrentItem(1);//默认显示的是普通充值
            } else {
                rechargeFragIndex = 0;
                rl_tabs.setVisibility(View.GONE);
            }
            // Applies the custom font to each tab's text view, skipping any tab layout that lacks
            // text_tab.
            for (int i = 0; i < size; i++) {
                View tabAt = tabs_title.getTabAt(i);
                final TextView text_tab = tabAt.findViewById(R.id.text_tab);
                if (text_tab != null) {
                    FontsUtils.getInstance(mContext).setTextViewTypeface(text_tab, 1);
                }
            }
            viewpager_recharge.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Opening the first tab hides its dot and clears the stored flag, so the dot
                    // stays hidden on later visits.
                    if (i == 0) {//进入第一个标签后隐藏红点
                        viewDotCharge.setVisibility(View.GONE);
                        SPUtil.setBoolean(mContext, "user_first_charge_dot", false);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    /**
     * The cast relies on the page at rechargeFragIndex being the normal recharge tab, which
     * initTabLayout guarantees by putting it last and setting the index to match.
     */
    private UserRechargeFrag getCurrentFrag() {
        if (itemAdapter != null) {
            return (UserRechargeFrag) itemAdapter.getPage(rechargeFragIndex);
        }
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The marquee animation is paused while the screen is in the background and resumed in
        // onResume.
        mNoticeView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNoticeView.resume();
        // Each return to the screen makes the current recharge page reload its options.
        UserRechargeFrag userRechargeFrag = getCurrentFrag();
        if (userRechargeFrag != null) {
            userRechargeFrag.initRechargeData();
        }
    }

    @Override
    public void onBackPressed() {
        UMStatisticsHelper.onEvent(mContext, "back_recharge");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // DialogUtils is cleaned up before the base teardown, and EventBus unregistration comes
        // last.
        DialogUtils.onDestroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 币种选择
     */
    private void onUserCurrencySet() {
        // A null list means the options reply has not arrived, so a server-busy toast is shown
        // instead of the picker.
        if (currencyStrList == null) {
            ToastUtils.toast(getString(R.string.net_server_busy, "105"));
            return;
        }
        // The dialog preselects currencyPos, which is 0 (the chosen currency) after a build, or
        // the last successfully picked index.
        RechargeDialogUtils.showSelectCurrencyDlg(mContext, getString(R.string.recharge_select_currency), currencyStrList, currencyPos, new RechargeDialogUtils.ChooseTicketCallback() {
            @Override
            public void chooseTicket(final int choosePos) {
                showProgressDialog();
                if (currencyList == null || choosePos >= currencyList.size()) {
                    return;
                }
                final UserCurrencyBean currencyBean = currencyList.get(choosePos);
                // Sends the picked currency code in an authorised common-parameter map.
                TreeMap<String, String> treeMap = ApiConfig.getCommParamAuthMap(mContext, "currency", currencyBean.currency);
                HttpFactory.getHttpApi().userCurrencyUpdate(treeMap)
                        .compose(SchedulersCompat.applyIoSchedulers())
                        .subscribe(new BaseSubscriber<ResponseBody>() {
                            @Override
                            protected void onDone(String result) {
                                if (mContext == null || mContext.isFinishing()) {
                                    return;
                                }
                                hideProgressDialog();
                                // The local state changes only after the server accepts the new
                                // currency. On failure the dialog is just hidden and the previous
                                // currency stays in effect.
                                currencyPos = choosePos;
                                UserUtils.setUserCurrency(mContext, currencyBean.currency);
                                UserUtils.setUserCurrencyFlag(mContext, currencyBean.symbol);
                                tv_currency.setText(mContext.getString(R.string.unit_yuan_char_input_start, currencyBean.symbol, currencyBean.currency));
                                // The recharge page reloads so that its amounts follow the new
                                // currency.
                                UserRechargeFrag currentFrag = getCurrentFrag();
                                if (currentFrag != null) {
                                    currentFrag.initRechargeData();
                                }
                                DialogUtils.pushDlgChargeMoney = 0;
                                DialogUtils.pushDlgChargeCoin = 0;
                            }

                            @Override
                            public void onFailed(String code) {
                                if (mContext == null || mContext.isFinishing()) {
                                    return;
                                }
                                hideProgressDialog();
                            }
                        });
            }
        });
    }

    //公告通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemNoticeChangeEvent(NotifyChangeSystemNotifyEvent event) {
        initMarqueeNotice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserChargeInfoEvent event) {
        initUserCenter();
    }

    /**
     * 赋值
     */
    private void setUserInfo(String nextLevelCondition, String nextLevelLess, long levelExpireTime) {
        int less = (int) (NumberUtils.getDouble(nextLevelLess) * 100);
        int condition = (int) (NumberUtils.getDouble(nextLevelCondition) * 100);
        // The level comes from storage, which initUserCenter updates just before calling this
        // method.
        int userLevel = UserUtils.getUserLevel(mContext);

        // Both margins default to 16.5dp. Levels 0 and 8 change them to left 0 and right 12dp
        // because those levels hide the start label.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progress_group.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dp2px(mContext, 16.5f);
        layoutParams.rightMargin = DensityUtils.dp2px(mContext, 16.5f);

        // The default drawable and the visible tv_less apply to every level, and each branch then
        // replaces the drawable. A level outside 0 to 8 keeps only these defaults and the old
        // texts.
        progress_group.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_progressbar_charge_user_level));
        tv_less.setVisibility(View.VISIBLE);

        // At the base level the start label is hidden, the end label shows the primary level, and
        // the base drawable is used.
        if (userLevel == 0) {
            tv_level_name.setText(mContext.getString(R.string.user_cur_level_normal));
            tv_less.setText(mContext.getString(R.string.user_next_level_junior_charge, nextLevelLess));
            stv_progress_start.setVisibility(View.GONE);
            stv_progress_end.setText(mContext.getString(R.string.user_primary_simple));
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = DensityUtils.dp2px(mContext, 12);
            progress_group.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_progressbar_charge_user_level_base));
            progress_group.setMax(condition);
            progress_group.setProgress(Math.max(condition - less, 0));
        } else if (userLevel == 1) {
            progress_group.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_progressbar_charge_user_level_more));
            tv_level_name.setText(mContext.getString(R.string.user_cur_level_primary));
            tv_less.setText(mContext.getString(R.string.user_next_level_charge, nextLevelLess));
            stv_progress_start.setVisibility(View.VISIBLE);
            stv_progress_start.setText(mContext.getString(R.string.user_primary_simple));
            stv_progress_end.setText(mContext.getString(R.string.user_mid_simple));
            progress_group.setMax(condition);
            progress_group.setProgress(Math.max(condition - less, 0));
        } else if (userLevel == 2) {//中级
            progress_group.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_progressbar_charge_user_level_more));
            tv_level_name.setText(mContext.getString(R.string.user_cur_level_mid));
            tv_less.setText(mContext.getString(R.string.user_next_level_charge, nextLevelLess));
            stv_progress_start.setVisibility(View.VISIBLE);
            stv_progress_start.setText(mContext.getString(R.string.user_mid_simple));
            stv_progress_end.setText("V");
            progress_group.setMax(condition);
            progress_group.setProgress(Math.max(condition - less, 0));
        } else if (userLevel == 3) {//高级
            progress_group.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_progressbar_charge_user_level_more));
            tv_level_name.setText(mContext.getString(R.string.user_cur_level_high));
            // From this level on, the message uses the high-level string with the next level name
            // and the raw less string.
            tv_less.setText(mContext.getString(R.string.user_next_high_level_charge, "V1", nextLevelLess));
            stv_progress_start.setVisibility(View.VISIBLE);
            stv_progress_start.setText("V");
            stv_progress_end.setText("V1");
            progress_group.setMax(condition);
            progress_group.setProgress(Math.max(condition - less, 0));
        } else if (userLevel == 4) {//V1
            progress_group.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_progressbar_charge_user_level_more));
            // From V1 on, the level name is built from an HTML-formatted string with the level
            // name and an empty second argument.
            tv_level_name.setText(Html.fromHtml(mContext.getString(R.string.user_cur_level_high_more, "V1", "")));
            tv_less.setText(mContext.getString(R.string.user_next_high_level_charge, "V2", nextLevelLess));
            stv_progress_start.setVisibility(View.VISIBLE);
            stv_progress_start.setText("V1");
            stv_progress_end.setText("V2");
            progress_group.setMax(condition);
            progress_group.setProgress(Math.max(condition - less, 0));
        } else if (userLevel == 5) {//V2
            progress_group.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_progressbar_charge_user_level_more));
            tv_level_name.setText(Html.fromHtml(mContext.getString(R.string.user_cur_level_high_more, "V2", "")));
            tv_less.setText(mContext.getString(R.string.user_next_high_level_charge, "V3", nextLevelLess));
            stv_progress_start.setVisibility(View.VISIBLE);
            stv_progress_start.setText("V2");
            stv_progress_end.setText("V3");
            progress_group.setMax(condition);
            progress_group.setProgress(condition - less > 0 ? condition - less : 0);
        } else if (userLevel == 6) {//V3
            progress_group.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_progressbar_charge_user_level_more));
            tv_level_name.setText(Html.fromHtml(mContext.getString(R.string.user_cur_level_high_more, "V3", "")));
            tv_less.setText(mContext.getString(R.string.user_next_high_level_charge, "V4", nextLevelLess));
            stv_progress_start.setVisibility(View.VISIBLE);
            stv_progress_start.setText("V3");
            stv_progress_end.setText("V4");
            progress_group.setMax(condition);
            progress_group.setProgress(Math.max(condition - less, 0));
        } else if (userLevel == 7) {//V4
            progress_group.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_progressbar_charge_user_level_more));
            tv_level_name.setText(Html.fromHtml(mContext.getString(R.string.user_cur_level_high_more, "V4", "")));
            tv_less.setText(mContext.getString(R.string.user_next_high_level_charge, "V5", nextLevelLess));
            stv_progress_start.setVisibility(View.VISIBLE);
            stv_progress_start.setText("V4");
            stv_progress_end.setText("V5");
            progress_group.setMax(condition);
            progress_group.setProgress(Math.max(condition - less, 0));
        } else if (userLevel == 8) {//V5
            progress_group.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_progressbar_charge_user_level_more));
            tv_level_name.setText(Html.fromHtml(mContext.getString(R.string.user_cur_level_high_more, "V5", "")));
            tv_less.setText(mContext.getString(R.string.user_recharge_max_level));
            stv_progress_start.setVisibility(View.GONE);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = DensityUtils.dp2px(mContext, 12);
            stv_progress_end.setText("V5");
            stv_progress_end.setTextColor(Color.parseColor("#333333"));
            stv_progress_end.setFillColor("#ffffff");
            progress_group.setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_progressbar_charge_user_level_base));
            progress_group.setMax(100);
            progress_group.setProgress(100);
        }
    }

    /**
     * 个人中心信息接口
     */
    private void initUserCenter() {
        // The request carries only userId before the common parameters are added.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(mContext));
        Map<String, String> paramsMap = ApiConfig.getParamMap(mContext, params);
        HttpFactory.getHttpApi().getUserCenter(paramsMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String result) {
                        Gson gson = new Gson();
                        UserCenterInfoEntity entity = gson.fromJson(result, UserCenterInfoEntity.class);
                        if (entity == null || entity.data == null) {
                            return;
                        }
                        //经验等级
                        UserUtils.setUserLevel(mContext, entity.data.userLevel);
                        //充值方式
                        CF.setPayTypeList(entity.data.payMethodList);
                        if (mContext == null || mContext.isFinishing()) {
                            return;
                        }
                        // NVL turns a null amount into an empty string before it is parsed and
                        // formatted.
                        setUserInfo(ConvertUtil.NVL(entity.data.nextLevelConditionNew, "")
                                , ConvertUtil.NVL(entity.data.nextLevelLessNew, ""),
                                entity.data.levelExpireTime);
                    }
                });
    }
}

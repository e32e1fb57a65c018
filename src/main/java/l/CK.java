/*
 * Shows the user's caught dolls on four pages by state (in deposit, to be delivered, shipped,
 * exchanged), keeping mStateTabLayout and the ViewPager in step in both directions. Dispatch and
 * coin exchange are handed to page 0's fragment, reached through getMyDollItem. The public methods
 * isShowDispatch, fillCheckWeight, fillExchangeCoin and getPostalIds let callers drive the bottom
 * bar and read the postal ids. Each onStart reloads the catch count and postal card ids from the
 * server. EventBus registration in onCreate and unregistration in onDestroy keep the marquee
 * notice listener bounded by the activity's life.
 */
package l;

import a.BJ;
import a.SystemNoticeView;
import a.CommonTitleView;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.LanguageUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.api.UserDollApi;
import com.ixritec.getdoll.modular.grabdoll.entity.CatchDollCountEntity;
import com.ixritec.getdoll.modular.grabdoll.event.NotifyChangeSystemNotifyEvent;
import com.ixritec.getdoll.modular.grabdoll.mydoll.MyDollItemFragment;
import com.ixritec.getdoll.modular.grabdoll.mydoll.MyDollViewPagerAdapter;
import com.ixritec.getdoll.modular.grabdoll.mydoll.NotifyRefreshMyDollEvent;
import com.ixritec.getdoll.modular.grabdoll.utils.DialogUtils;
import com.ixritec.getdoll.modular.system.utils.SystemUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.ixritec.getdoll.widget.tablayout.listener.CustomTabEntity;
import com.ixritec.getdoll.widget.tablayout.listener.SimpleOnTabSelectListener;
import com.ixritec.getdoll.widget.tablayout.listener.TabEntity;
import com.google.gson.Gson;

import i.CZ;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CK extends BaseActivity {

    private static final String TAG = "CK";

    /**
     * Doll state codes handed to the pager adapter through DOLL_STATE; they are not page indexes,
     * e.g. DOLL_WAITSEND 0 sits on page 1.
     */
    public static final int DOLL_WAITSEND = 0;
    public static final int DOLL_HASSEND = 1;
    public static final int DOLL_EXCHANGED = 4;

    public static final int DOLL_UNSEND = 9;
    public static final int TYPE_COIN = 1;

    private TextView mTxtCheckWeight;
    private TextView mTxtCheckWeightTip;
    private View mLlDispatchPostal;
    private View mLlDispatchPostalOnlyFree;
    private View mViewExchangeCoin;
    private TextView mTxtExchangeCoin;
    private View mRlBottom;

    /**
     * Page order of the pager: index i holds the state for page i, so DOLL_UNSEND 9 is page 0 and
     * DOLL_EXCHANGED 4 is page 3; onActivityResult uses indexOf to turn a state back into a page
     * index.
     */
    public static final List<Integer> DOLL_STATE = Arrays.asList(DOLL_UNSEND, DOLL_WAITSEND, DOLL_HASSEND, DOLL_EXCHANGED);

    private CommonTitleView mTitle;
    private TextView mTvCatchedCount;
    private BJ mStateTabLayout;
    private ViewPager mViewPager;
    private SystemNoticeView mNoticeView;
    /**
     * Read from the "bundle_flags" extra, default 0: 2 opens the screen on page 2, and 1 makes
     * back() report RESULT_OK to the caller.
     */
    private int flag;
    private LinearLayout mLlMarquee;
    private MyDollViewPagerAdapter mMyDollViewPagerAdapter;
    /**
     * Postal card ids from the latest catch-count response; cleared and refilled on each success
     * and returned as the same list object by getPostalIds.
     */
    private ArrayList<String> mPostalIds = new ArrayList<>();
    /**
     * mConvertCPS is stored by isShowDispatch and later passed to exchangeCoin; mPostalNum is the
     * number of ids put into mPostalIds.
     */
    private int mConvertCPS, mPostalNum;
    private CatchDollCountEntity mCatchCountEntity;
    private TextView mTvCheckWeightTipUnRule;
    private TextView mTvCheckWeightTipUnRuleOnlyFree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_doll);
        // Registration lets onSystemNoticeChangeEvent receive notice changes; it must stay paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        UMStatisticsHelper.onEvent(mContext,"mydoll");
        // Uses mLlMarquee and mNoticeView, so those views must already be bound by this point.
        initMarqueeNotice();
        // The callback is enabled, so system back always logs the event and goes through back()
        // instead of the default finish, letting flag decide the result.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                UMStatisticsHelper.onEvent(mContext,"back_mydoll");
                back();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Done in onStart so the count and postal ids refresh each time the screen becomes visible
        // again, not only on first creation.
        initCatchDollCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the pause in onPause so the notice view only runs while the screen is in the
        // foreground.
        mNoticeView.resume();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // If reading the extra throws, flag keeps 0, so the screen opens on page 0 and back() sets
        // no result.
        try {
            flag = getIntent().getIntExtra("bundle_flags", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTitle = findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);
        mTitle.setRightTextVisibility(true);
        mTvCatchedCount = findViewById(R.id.tv_catched_count);
        mStateTabLayout = findViewById(R.id.status_tab_layout);
        mLlMarquee = findViewById(R.id.ll_marquee_root);
        mNoticeView = findViewById(R.id.notice_view);
        mNoticeView.setType(2);
        mViewPager = findViewById(R.id.view_pager);
        // Hidden by default; initMarqueeNotice decides whether it becomes visible.
        mLlMarquee.setVisibility(View.GONE);
        mTvCheckWeightTipUnRule = findViewById(R.id.tv_check_weight_tip);
        mTvCheckWeightTipUnRuleOnlyFree = findViewById(R.id.tv_check_weight_tip_only_free);
        mTxtCheckWeight = findViewById(R.id.txt_total_weight);
        mTxtCheckWeightTip = findViewById(R.id.txt_total_weight_tip);
        mLlDispatchPostal = findViewById(R.id.lyt_dispatch);
        mLlDispatchPostalOnlyFree = findViewById(R.id.lyt_dispatch_only_free);
        mViewExchangeCoin = findViewById(R.id.lyt_exchange);
        mTxtExchangeCoin = findViewById(R.id.txt_exchange_coin);
        mRlBottom = findViewById(R.id.rl_bottom);
        // Stays hidden until isShowDispatch or the page-0 selection check shows it.
        mRlBottom.setVisibility(View.GONE);
        // Setting a listener makes the bar clickable, so taps on its empty area are consumed
        // instead of reaching views beneath it.
        mRlBottom.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                //no op
            }
        });
        ViewHelper.setTextBold(mTvCatchedCount, true);
        ViewHelper.setTextTypefaceMianHuaTang(mTvCatchedCount);
        // Must run after flag is read and the pager and tab views are bound, because it uses all
        // three.
        initTablayout();
        // All three buttons share one listener that branches on the view id.
        mLlDispatchPostal.setOnClickListener(singleClickListener);
        mViewExchangeCoin.setOnClickListener(singleClickListener);
        mLlDispatchPostalOnlyFree.setOnClickListener(singleClickListener);

        // Only isCPFreeShipping picks the free label; an only-free user gets the normal label but
        // the same highlighted style below.
        mTitle.setRightTitle(getString(UserUtils.isCPFreeShipping(mContext) ? R.string.doll_my_wawa_shipping_fee_free : R.string.doll_my_wawa_shipping_fee));
        if (UserUtils.isCPFreeShipping(mContext) || UserUtils.isCPOnlyFreeShipping(mContext)) {
            mTitle.getRightTitleView().setBackgroundResource(R.drawable.oval_solid_shape_round_6d82ff_8);
            mTitle.getRightTitleView().setPadding(DensityUtils.dp2px(6), DensityUtils.dp2px(2), DensityUtils.dp2px(6), DensityUtils.dp2px(4));
            mTitle.getRightTitleView().setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }

        // Exactly one of the two dispatch buttons is visible at a time; both lead to the same
        // dispatchDoll call.
        if (UserUtils.isCPOnlyFreeShipping(mContext)) {
            mLlDispatchPostalOnlyFree.setVisibility(View.VISIBLE);
            mLlDispatchPostal.setVisibility(View.GONE);
        } else {
            mLlDispatchPostalOnlyFree.setVisibility(View.GONE);
            mLlDispatchPostal.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Always page 0's fragment, whatever page is showing; the cast assumes the adapter's first
     * item is a MyDollItemFragment.
     */
    private MyDollItemFragment getMyDollItem() {
        return (MyDollItemFragment) mMyDollViewPagerAdapter.getItem(0);
    }

    private void initTablayout() {
        initStateTabLayout();
        // Tab and pager are set separately here, before the select listener below is attached.
        if (flag == 2) {
            mStateTabLayout.setCurrentTab(2);
            mViewPager.setCurrentItem(2);
        }
        mStateTabLayout.setOnTabSelectListener(new SimpleOnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                super.onTabSelect(position);
                // The strip is scrolled first so the chosen tab stays in view, then the pager
                // follows; each position logs its own event.
                fillTabPosition(position);
                mViewPager.setCurrentItem(position);
                switch (position) {
                    case 0:
                        BuriedPointUtils.deposit_mydoll();
                        break;
                    case 1:
                        BuriedPointUtils.todeliver_mydoll();
                        break;
                    case 2:
                        BuriedPointUtils.delivered_mydoll();
                        break;
                    case 3:
                        BuriedPointUtils.exchanged_mydoll();
                        break;
                }
            }
        });
        // Swipes update the tab in the other direction, and leaving page 0 hides the bottom bar
        // because its buttons act on page 0's selection.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    checkShowRlBottom();
                } else {
                    mRlBottom.setVisibility(View.GONE);
                }
                mStateTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Both dispatch buttons call dispatchDoll; exchange sends the value last stored by
     * isShowDispatch, which is 0 before any call.
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (v.getId() == R.id.lyt_dispatch || v.getId() == R.id.lyt_dispatch_only_free) {
                getMyDollItem().dispatchDoll();
            } else if (v.getId() == R.id.lyt_exchange) {
                MyDollItemFragment item = getMyDollItem();
                if (item != null) {
                    item.exchangeCoin(mConvertCPS);

                }
            }
        }
    };

    private void checkShowRlBottom() {
        // Visible only while at least one item is selected on page 0.
        mRlBottom.setVisibility(getMyDollItem().getSelectCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void initStateTabLayout() {
        mMyDollViewPagerAdapter = new MyDollViewPagerAdapter(getSupportFragmentManager(), DOLL_STATE);
        mViewPager.setAdapter(mMyDollViewPagerAdapter);
        // The limit equals the page count (4), so all pages stay alive and switching tabs does not
        // rebuild their fragments.
        mViewPager.setOffscreenPageLimit(mMyDollViewPagerAdapter.getCount());
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity(getString(R.string.doll_in_deposit)));// 在仓
        tabEntities.add(new TabEntity(getString(R.string.logistics_to_be_delivered)));// 待发货
        tabEntities.add(new TabEntity(getString(R.string.logistics_shipped)));// 已发货
        tabEntities.add(new TabEntity(getString(R.string.doll_has_exchange)));// 已兑换
        mStateTabLayout.setTabData(tabEntities);
        mStateTabLayout.setCurrentInitTab(0);

        // In Chinese each tab gets a quarter of the screen, e.g. 1080 px gives 270 px per tab;
        // otherwise tabs keep their own width and only the first gets a 12 dp left margin.
        if (LanguageUtils.isChinese()) {
            int screenWidth = SystemUtil.getScreenWidth(mContext);
            for (int i = 0, size = tabEntities.size(); i < size; i++) {
                View tabView = mStateTabLayout.getTabView(i);
                tabView.getLayoutParams().width = screenWidth / 4;
            }
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mStateTabLayout.getTabView(0).getLayoutParams();
            marginLayoutParams.leftMargin = DensityUtils.dp2px(12);
        }
    }

    private void fillTabPosition(int position) {
        View tabView = mStateTabLayout.getTabView(position);
        int tabWidth = tabView.getWidth();
        int screenWidth = SystemUtil.getScreenWidth(mContext);
        int tabLeft = tabView.getLeft();
        // Tabs starting left of the screen's middle scroll the strip back to 0; others are
        // centred, e.g. screen 1080, tab left 700, width 200 gives 700 - 540 + 100 = 260.
        if (tabLeft < screenWidth / 2) {
            mStateTabLayout.smoothScrollTo(0, 0);
        } else {
            mStateTabLayout.smoothScrollTo(tabLeft - (screenWidth / 2) + tabWidth / 2, 0);
        }
    }

    public void fillCheckWeight(int weight) {
        mTxtCheckWeight.setText(getString(R.string.user_dispatch_item_total_weight, weight));
    }

    public void fillExchangeCoin(int i) {
        mTxtExchangeCoin.setText(getString(R.string.recharge_coin_num, i));
    }

    /**
     * Shown only when the marquee flag is on and the stored content is non-empty; otherwise the
     * view is stopped and hidden.
     */
    private void initMarqueeNotice() {
        String content = UserUtils.getMarqueeContent(mContext);
        if (UserUtils.getDollMarquee(mContext) && !StringUtil.isEmpty(content)) {
            mLlMarquee.setVisibility(View.VISIBLE);
            mNoticeView.fillText(content);
        } else {
            mNoticeView.stop();
            mLlMarquee.setVisibility(View.GONE);
        }
    }

    public void initCatchDollCount() {
        UserDollApi.catchDollCount(mContext, new UserDollApi.UserDollCallback() {
            @Override
            public void onSuccess(String response) {
                // Cleared first so repeated onStart calls do not pile up ids from earlier
                // responses.
                mPostalIds.clear();
                mCatchCountEntity = new Gson().fromJson(response, CatchDollCountEntity.class);
                mTvCatchedCount.setText(mCatchCountEntity.data.count + "");
                // A comma list like "12,15,20" gives 3 ids, a single "12" gives 1, and an empty or
                // null value gives 0 with the list left empty.
                if (!TextUtils.isEmpty(mCatchCountEntity.data.cards)) {
                    if (mCatchCountEntity.data.cards.contains(",")) {
                        String[] split = mCatchCountEntity.data.cards.split(",");
                        mPostalNum = split.length;
                        mPostalIds.addAll(Arrays.asList(split));
                    } else {
                        mPostalNum = 1;
                        mPostalIds.add(mCatchCountEntity.data.cards);
                    }
                } else {
                    mPostalNum = 0;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNoticeView.pause();
    }

    private void back() {
        // Only flag 1 sends RESULT_OK back; otherwise the activity just finishes.
        if (flag == 1) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onCommonTitleClick(View view) {
        // The left icon takes the same path as system back; the right title passes CZ.start a
        // title and a page path picked by checking only-free shipping first, then free shipping.
        if (view.getId() == R.id.iv_left_title) {
            UMStatisticsHelper.onEvent(mContext,"back_mydoll");
            back();
        } else if (view.getId() == R.id.tv_right_title) {
            CZ.start(mContext,
                    getString(R.string.doll_my_wawa_shipping_fee_web_title),
                    Constans.BASE_H5_URL + (UserUtils.isCPOnlyFreeShipping(mContext) ? "/links_en/Postage_free_backups/index.html" : UserUtils.isCPFreeShipping(mContext) ? "/links_en/Postage_free/index.html" : "/links_en/Postage/index.html"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemNoticeChangeEvent(NotifyChangeSystemNotifyEvent event) {
        // Delivered on the main thread because it changes views.
        initMarqueeNotice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts by hiding the bar and both rule tips, then decides: with postalNum and exchangeNum
     * above 0, overweight shows the tips and greys both buttons, otherwise it shows the weight and
     * turns them blue; with postalNum above 0 but exchangeNum 0, weight 0 is shown and the buttons
     * are greyed.
     */
    public void isShowDispatch(boolean isOverWeight, int weight, int convertCPS, int postalNum, int exchangeNum) {
        mRlBottom.setVisibility(View.GONE);
        mTvCheckWeightTipUnRule.setVisibility(View.GONE);
        mTvCheckWeightTipUnRuleOnlyFree.setVisibility(View.GONE);
        mConvertCPS = convertCPS;
        // With postalNum 0 the dispatch area is not touched, so it keeps whatever styling an
        // earlier call left.
        if (postalNum > 0) {
            // 超重提示
            if (exchangeNum > 0) {
                if (isOverWeight) {
                    mTvCheckWeightTipUnRule.setVisibility(View.VISIBLE);
                    mTvCheckWeightTipUnRuleOnlyFree.setVisibility(View.VISIBLE);
                    mTxtCheckWeight.setVisibility(View.GONE);
                    mTxtCheckWeightTip.setVisibility(View.GONE);
                    mLlDispatchPostal.setBackgroundResource(R.drawable.oval_solid_shape_round_d3d3d3_8);
                    mLlDispatchPostalOnlyFree.setBackgroundResource(R.drawable.oval_solid_shape_round_d3d3d3_8);
                } else {
                    mTxtCheckWeight.setVisibility(View.VISIBLE);
                    mTxtCheckWeightTip.setVisibility(View.VISIBLE);
                    mTvCheckWeightTipUnRule.setVisibility(View.GONE);
                    mTvCheckWeightTipUnRuleOnlyFree.setVisibility(View.GONE);
                    mLlDispatchPostal.setBackgroundResource(R.drawable.oval_solid_shape_round_6d82ff_8);
                    mLlDispatchPostalOnlyFree.setBackgroundResource(R.drawable.oval_solid_shape_round_6d82ff_8);
                    fillCheckWeight(weight);
                }
            } else {
                fillCheckWeight(0);
                mLlDispatchPostal.setBackgroundResource(R.drawable.oval_solid_shape_round_d3d3d3_8);
                mLlDispatchPostalOnlyFree.setBackgroundResource(R.drawable.oval_solid_shape_round_d3d3d3_8);
            }
        }
        // The bar appears only when exchangeNum is above 0, e.g. postalNum 2 with exchangeNum 0
        // styles dispatch but leaves the bar hidden.
        if (exchangeNum > 0) {
            fillExchangeCoin(mConvertCPS);
            mRlBottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request 106 with RESULT_OK the pager moves to the to-be-delivered page (indexOf(0) is
        // 1) and a refresh event carries the free-dispatch flag, which defaults to false.
        if (requestCode == 106 && resultCode == RESULT_OK) {
            // 去待发货
            mViewPager.setCurrentItem(DOLL_STATE.indexOf(DOLL_WAITSEND));
            boolean isDispatchFree = data.getBooleanExtra("bundle_dispatch_free", false);
            EventBus.getDefault().post(new NotifyRefreshMyDollEvent(isDispatchFree));
        }
    }

    /**
     * Returns the live list, so callers see later refreshes and any change they make alters this
     * activity's copy.
     */
    public ArrayList<String> getPostalIds(){
        return mPostalIds;
    }
}

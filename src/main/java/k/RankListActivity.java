/*
 * Hosts a three-tab leaderboard (god, push-coin and lucky) in a ViewPager whose pages come from
 * RankListItemViewPagerAdapter. onCreate sets the layout and then calls initListener, which uses
 * views assigned in initViews, so BaseActivity must already have run that hook. initViews also
 * registers with EventBus, and onDestroy unregisters it. A RankingListEntitySwitchEvent replaces
 * curType, the period text and the header title. curType then selects the rule page and the
 * previous-period request shown in a dialog, while mInQueryRank and lastRankDialog allow only one
 * such request or dialog at a time.
 */
package k;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.grabdoll.dialog.ComDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.RankingListEntity;
import com.ixritec.getdoll.modular.rank.RankListItemViewPagerAdapter;
import com.ixritec.getdoll.modular.rank.RankingListEntitySwitchEvent;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.ixritec.getdoll.widget.tablayout.listener.TabEntity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import i.CZ;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class RankListActivity extends BaseActivity {
    /**
     * The three tab constants equal their page positions: initViews looks curType up in the list
     * [0, 1, 2], so TYPE_OUQI (2) opens the third page.
     */
    public static final int TYPE_GOD = 0;
    public static final int TYPE_PUSH_COIN = 1;
    public static final int TYPE_OUQI = 2;

    public static final String KEY_TYPE_TAB = "typeTab";
    public static final String KEY_UI_ALL = "key_ui_all";

    /**
     * Starts from the launch extra and afterwards changes only through switch events, not through
     * tab selection.
     */
    private int curType = TYPE_GOD;

    /**
     * Fixed-size list view over the same string array that fills mTitles, handed to the pager
     * adapter alongside it.
     */
    private List<String> mRankTitleAll;

    /**
     * Passes typeTab through unchanged, so callers must supply one of the TYPE_ constants.
     */
    public static void start(Context context, int typeTab) {
        Intent intent = new Intent(context, RankListActivity.class);
        intent.putExtra(KEY_TYPE_TAB, typeTab);
        intent.putExtra(KEY_UI_ALL, true);
        context.startActivity(intent);
    }

    /**
     * Translates a different numbering, where 2, 3 and 4 mean the god, push-coin and lucky boards,
     * and records a buried-point event for each. Any other value falls back to TYPE_GOD without
     * recording anything. Example: typeTab 3 opens tab TYPE_PUSH_COIN (1).
     */
    public static void startShowAll(Context context, int typeTab) {
        Intent intent = new Intent(context, RankListActivity.class);
        int tab = TYPE_GOD;
        switch (typeTab) {
            case 2:
                tab = TYPE_GOD;
                BuriedPointUtils.community_ranklist_winner();
                break;
            case 3:
                tab = TYPE_PUSH_COIN;
                BuriedPointUtils.community_ranklist_pushcions();

                break;
            case 4:
                tab = TYPE_OUQI;
                BuriedPointUtils.community_ranklist_luck();

                break;
        }
        intent.putExtra(KEY_TYPE_TAB, tab);
        intent.putExtra(KEY_UI_ALL, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rank);
        initListener();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();
    }

    private ImageView iv_title_bg;
    private ImageView iv_back;
    private TextView tv_title;
    private View stv_rank_last;
    private View stv_rank_rule;
    private TextView tv_time;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private String[] mTitles;
    private boolean mInQueryRank;

    @Override
    protected void initViews() {
        // Registration must happen before any switch event is posted, or this screen will not
        // update its header; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        curType = intent.getIntExtra(KEY_TYPE_TAB, TYPE_GOD);
        mRankTitleAll = Arrays.asList(getResources().getStringArray(R.array.moments_up_rank_titles));
        iv_title_bg = findViewById(R.id.iv_title_bg);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_time);
        stv_rank_last = findViewById(R.id.stv_rank_last);
        stv_rank_rule = findViewById(R.id.stv_rank_rule);
        mViewPager = findViewById(R.id.view_pager);
        mTabLayout = findViewById(R.id.tab_layout);

        // The length of this array sets the offscreen page limit, so with the limit equal to the
        // page count every page stays loaded after creation.
        mTitles = getResources().getStringArray(R.array.moments_up_rank_titles);

        ArrayList<TabEntity> mTabEntities = new ArrayList<>();
        for (String title : mTitles) {
            mTabEntities.add(new TabEntity(title));
        }
        // Linked before the adapter is set; TabLayout rebuilds its tabs once the adapter arrives,
        // so the loop below finds one tab per title.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(mTitles.length);
        RankListItemViewPagerAdapter vpAdapter = new RankListItemViewPagerAdapter(getSupportFragmentManager(), mTitles, mRankTitleAll);
        mViewPager.setAdapter(vpAdapter);

        List<Integer> indexList = Arrays.asList(TYPE_GOD, TYPE_PUSH_COIN, TYPE_OUQI);
        // An unmatched curType gives index -1 here.
        mViewPager.setCurrentItem(indexList.indexOf(curType));
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                // Each tab gets a plain TextView as its custom view so the tab listener can switch
                // the typeface and color. The current page starts bold with text_333, and the
                // others use text_666.
                TextView textView = new TextView(this);
                tab.setCustomView(textView);
                // getLayoutParams is non-null only because setCustomView has already added the
                // view to the tab; doing this before that call would throw a NullPointerException.
                textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setText(tab.getText());
                if (i ==  mViewPager.getCurrentItem()) {
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setTextColor(ContextCompat.getColor(this, R.color.text_333));
                } else {
                    textView.setTextColor(ContextCompat.getColor(this, R.color.text_666));
                }
            }
        }
    }

    private void initListener() {
        iv_back.setOnClickListener(singleClickListener);
        stv_rank_rule.setOnClickListener(singleClickListener);
        stv_rank_last.setOnClickListener(singleClickListener);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selecting a tab moves the pager and restyles the labels but leaves curType alone; the
        // title, rules and previous-period button follow switch events only.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                // The cast relies on every tab having received a TextView custom view in
                // initViews.
                TextView customView = (TextView) tab.getCustomView();
                customView.setTypeface(null, Typeface.BOLD);
                customView.setTextColor(ContextCompat.getColor(mContext, R.color.text_333));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView customView = (TextView) tab.getCustomView();
                customView.setTextColor(ContextCompat.getColor(mContext, R.color.text_666));
                customView.setTypeface(null, Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Sets the header for the launch type before any switch event arrives.
        refreshTypeData();
    }


    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            int id = v.getId();
            if (id == R.id.stv_rank_rule) {
                ruleIntent();
            } else if (id == R.id.stv_rank_last) {
                // Each board type has its own previous-period endpoint; only the god board also
                // logs a UM event.
                if (curType == TYPE_GOD) {
                    UMStatisticsHelper.onEvent(mContext, "winner_ranking_last");
                    initLastRankListData();
                } else if (curType == TYPE_OUQI) {
                    initLuckyDataLast();
                } else if (curType == TYPE_PUSH_COIN) {
                    initPushCoinDataLast();
                }
            } else if (id == R.id.iv_back) {
                finish();
            }
        }
    };


    /**
     * All three known types show the previous-period button; an unknown curType leaves the title
     * and visibility unchanged.
     */
    private void refreshTypeData() {
        if (curType == TYPE_OUQI) {
            tv_title.setText(R.string.rank_list_tab_lucky);
            stv_rank_last.setVisibility(View.VISIBLE);
        } else if (curType == TYPE_PUSH_COIN) {
            tv_title.setText(R.string.rank_list_tab_push_coin);
            stv_rank_last.setVisibility(View.VISIBLE);
        } else if (curType == TYPE_GOD) {
            tv_title.setText(R.string.rank_list_god);
            stv_rank_last.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method and the push-coin one differ only in the API call; both pass through
     * getLocalParams and showDialogList.
     */
    private void initLuckyDataLast() {
        Map<String, String> map;
        map = getLocalParams();
        showDialogList(HttpFactory.getHttpApi().getRankLuckyListLast(map));
    }

    private void initPushCoinDataLast() {
        Map<String, String> map;
        map = getLocalParams();
        showDialogList(HttpFactory.getHttpApi().getRankPushCoinListLast(map));
    }

    /**
     * 规则
     */
    private void ruleIntent() {
        // Each branch puts a title and a url into the bundle and opens CZ with it; an unknown
        // curType opens nothing.
        Bundle bundle = new Bundle();
        if (curType == TYPE_GOD) {
            UMStatisticsHelper.onEvent(mContext, "winner_ranking_rule");
            bundle.putString("title", getString(R.string.rank_list_tab_god_rule));
            bundle.putString("url", UserUtils.getDashenRuleUrl(mContext));
            skipAct(CZ.class, bundle);
        } else if (curType == TYPE_PUSH_COIN) {
            bundle.putString("title", getString(R.string.rank_list_tab_push_coin_rule));
            bundle.putString("url", UserUtils.getRuleRankPushCoinUrl(mContext));
            skipAct(CZ.class, bundle);
        } else if (curType == TYPE_OUQI) {
            bundle.putString("title", getString(R.string.rank_list_tab_lucky_rule));
            bundle.putString("url", UserUtils.getRuleRankLuckyUrl(mContext));
            skipAct(CZ.class, bundle);
        }
    }

    private void setBottomUserInfo(RankingListEntity rankingListEntity) {

        if (rankingListEntity == null)
            return;

        // The length check is applied to startTime and endTime, but the text below is built from
        // startTimestamp and endTimestamp; Long.parseLong throws NumberFormatException if those
        // are not numeric.
        if (rankingListEntity.data.startTime.length() < 10 || rankingListEntity.data.endTime.length() < 10) {
            return;
        }
        // The push-coin board shows only its start day; the other boards show a range in the form
        // "start - end", both in the day format.
        if (curType == TYPE_PUSH_COIN) {
            tv_time.setText(DateUtils.getCountryDateTime(Long.parseLong(rankingListEntity.data.startTimestamp), DateUtils.getFormatDayStyle()));
        } else {
            tv_time.setText(DateUtils.getCountryDateTime(Long.parseLong(rankingListEntity.data.startTimestamp), DateUtils.getFormatDayStyle())
                    + " - " + DateUtils.getCountryDateTime(Long.parseLong(rankingListEntity.data.endTimestamp), DateUtils.getFormatDayStyle()));
        }
    }

    private Map<String, String> getLocalParams() {
        Map<String, String> map = new LinkedHashMap<>();
        // Only userId is set here; ApiConfig.getParamMap returns the map that is actually sent.
        map.put("userId", UserUtils.getUserId(mContext));
        return ApiConfig.getParamMap(mContext, map);
    }

    /**
     * 更新上期排名
     */
    private void initLastRankListData() {
        Map<String, String> map = getLocalParams();
        showDialogList(HttpFactory.getHttpApi().lastDashenList(map));
    }

    private Dialog lastRankDialog;

    private void showDialogList(Observable<ResponseBody> rxObservable) {
        // A second tap is ignored while a request is still running or the previous dialog is still
        // showing.
        if (mInQueryRank || isDialogShowing()) return;
        mInQueryRank = true;
        // mInQueryRank goes back to false through the action passed to processUnSubscribe, which
        // reopens the guard above.
        rxObservable
                .compose(SchedulersCompat.applyIoSchedulers())
                .compose(SchedulersCompat.processUnSubscribe(() -> mInQueryRank = false))
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String res) {
                        RankingListEntity rankingListEntity = new Gson().fromJson(res, RankingListEntity.class);
                        // When data is null, no dialog is shown and lastRankDialog keeps its
                        // earlier value.
                        if (rankingListEntity.data != null) {
                            // The dialog is kept so isDialogShowing can block repeat requests
                            // while it is open.
                            lastRankDialog = ComDlgUtils.showLastListDialog(RankListActivity.this, rankingListEntity.data, curType);
                        }
                    }

                });
    }

    /**
     * 判断dialog 是否在展示
     */
    private boolean isDialogShowing() {
        return lastRankDialog != null && lastRankDialog.isShowing();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankingListEntitySwitchEvent(RankingListEntitySwitchEvent rankingListEntitySwitchEvent) {
        // curType is set first so that setBottomUserInfo chooses between a single date and a range
        // for the new type, and refreshTypeData then updates the header to match.
        this.curType = rankingListEntitySwitchEvent.mType;
        setBottomUserInfo(rankingListEntitySwitchEvent.mRankingListEntity);
        refreshTypeData();
    }

}

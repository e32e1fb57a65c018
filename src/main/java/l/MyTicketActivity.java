/*
 * Shows the user's tickets in three swipeable pages, for unused, used and expired tickets, each a
 * TicketItemFrag that gets its status through the "status" argument. Tab selection moves the
 * pager, and paging moves the tab highlight, so both stay in step. Opening the screen logs a
 * "mycard" event and sets a should-refresh flag on a running CH activity.
 */
package l;

import a.BJ;
import a.CommonTitleView;

import android.app.Activity;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.utils.AppManager;
import com.ixritec.getdoll.modular.grabdoll.fragment.TicketItemFrag;
import com.ixritec.getdoll.modular.grabdoll.utils.DialogUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.ixritec.getdoll.widget.tablayout.listener.CustomTabEntity;
import com.ixritec.getdoll.widget.tablayout.listener.SimpleOnTabSelectListener;
import com.ixritec.getdoll.widget.tablayout.listener.TabEntity;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import i.CH;

import java.util.ArrayList;

/**
 * 优惠卷
 */
public class MyTicketActivity extends BaseActivity {

    /**
     * Ticket type codes 1 to 7; the pages here filter by status, not by type.
     */
    public static final int TYPE_TICKET_DISCOUNT = 1;//折扣券
    public static final int TYPE_TICKET_BAOYOU = 2;//包邮卷
    public static final int TYPE_TICKET_WAWA = 3;//免费玩娃娃券
    public static final int TYPE_TICKET_BAOSONG = 4;//保送幸运抓券
    public static final int TYPE_TICKET_DISCOUNT_YUANQI = 5;
    public static final int TYPE_TICKET_PUSH_COIN_TRY = 6;//推币机体验券
    public static final int TYPE_TICKET_SHAKE_EGG_TRY = 7;//摇扭蛋体验券

    /**
     * Status codes; the pager passes 1 to 3 to its pages, and ACTIVE (4) gets no page here.
     */
    public static final int UNUSED = 1;
    public static final int USED = 2;
    public static final int EXPIRED = 3;
    public static final int ACTIVE = 4;//生效中

    private CommonTitleView mTitle;

    private ViewPager viewpager;
    private BJ mTabLayout;
    private static final String TAG = "DA";

    private FragmentPagerItemAdapter itemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ticket);
        UMStatisticsHelper.onEvent(mContext, "mycard");

        // AppManager returns null when no activity of class CH is held, and then no flag is set.
        Activity activity = AppManager.getActivity(CH.class);
        if(activity != null){
            ((CH)activity).setShouldRefreshMineUnread(true);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        mTitle = (CommonTitleView) findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (BJ) findViewById(R.id.tab_layout);
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        mTabEntities.add(new TabEntity(getString(R.string.user_card_un_use)));
        mTabEntities.add(new TabEntity(getString(R.string.user_card_has_use)));
        mTabEntities.add(new TabEntity(getString(R.string.doll_over_time)));
        // The tab titles come from this list; the pager items below are all named "name" and their
        // titles are not used for the tabs.
        mTabLayout.setTabData(mTabEntities);

        mTabLayout.setOnTabSelectListener(new SimpleOnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
            }
        });
        initViewPager();
    }

    private void initViewPager() {
        FragmentPagerItems pages = new FragmentPagerItems(mContext);
        // Page index plus one gives the status, so index 0 gets UNUSED (1), 1 gets USED (2) and 2
        // gets EXPIRED (3), matching the tab order above.
        for (int index = 0; index < 3; index++) {
            Bundle bundle = new Bundle();
            bundle.putInt("status", index + 1);
            pages.add(FragmentPagerItem.of("name", TicketItemFrag.class, bundle));
        }
        itemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewpager.setAdapter(itemAdapter);
        // With only three pages, a limit of 3 keeps every page's fragment alive while switching
        // tabs.
        viewpager.setOffscreenPageLimit(3);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // DialogUtils is cleaned up before super.onDestroy runs.
        DialogUtils.onDestroy();
        super.onDestroy();
    }
}

package i;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.base.BaseFragment;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.modular.fragment.HomeFragment;
import com.ixritec.getdoll.modular.fragment.UserCenterFragment;
import com.ixritec.getdoll.modular.home.event.HomeWawaRefreshListEvent;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.user.utils.HomeDialogUtils;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;

import l.CT;
import t.MomentsListFragment;

/**
 * The main screen: bottom tabs home ({@link HomeFragment}), community ({@link MomentsListFragment}) and mine
 * ({@link UserCenterFragment}). {@code bundle_flags} picks the tab: 1 mine, 2 home, 3 community, 9 opens the banner
 * link passed as "bannerBean".
 */
public class CH extends BaseActivity {

    private static final String BUNDLE_PUSH_TITLE = "push_title";
    private static final String BUNDLE_PUSH_URL = "push_url";

    public static final int FLAG_MINE = 1;
    public static final int FLAG_HOME = 2;
    public static final int FLAG_COMMUNITY = 3;
    public static final int FLAG_BANNER = 9;
    /** The home page loads its game tabs and first list before the home dialogs start. */
    private static final long HOME_DIALOGS_DELAY_MS = 1000;

    /** The screen draws under a transparent status bar; the mine tab then pads its top. */
    public boolean isStatusBarTransparent;

    /** The bottom bar follows the theme of the home page's game tab (claw, push coin, gashapon, arcade). */
    private static final int[] HOME_TAB_COLORS = {R.color.color_home_wawa, R.color.color_home_push,
            R.color.color_home_egg, R.color.color_home_run};

    private RadioGroup mTabGroup;
    private RadioButton mRbHome;
    /** The middle tab: the community, or the balance that opens recharge when recharge sits in the tab bar. */
    private RadioButton mRbMiddle;
    private boolean mRechargeInTab;
    private View mMineDot;
    private final Fragment[] mFragments = new Fragment[3];
    private int mCurrentTab = -1;
    private boolean mShowGoTop;
    private boolean mShouldRefreshMineUnread;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, CH.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(BUNDLE_PUSH_TITLE, title);
        intent.putExtra(BUNDLE_PUSH_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        handleIntent(getIntent());
        // After log-in: the sensitive-word lists the text checks read.
        UserServerAPI.syncLoadInfo(this);
        // The home dialogs (update, new-user welcome, sign-in ...) queue up over the home page once it is up.
        mTabGroup.postDelayed(() -> HomeDialogUtils.getInstance(this).startShowDlg(1), HOME_DIALOGS_DELAY_MS);
    }

    @Override
    protected void initViews() {
        mTabGroup = findViewById(R.id.rg_main_tab);
        mRbHome = findViewById(R.id.rb_main_home);
        mRbMiddle = findViewById(R.id.rb_main_prize_show);
        mMineDot = findViewById(R.id.iv_mine_dot);
        mRechargeInTab = UserUtils.isRechargeShowInTab(this);
        if (mRechargeInTab) {
            mRbMiddle.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_coin_home, 0, 0);
            mRbMiddle.setText(String.valueOf(UserUtils.getUserAmount(this)));
        }
        mTabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_main_home) {
                showTab(0);
            } else if (checkedId == R.id.rb_main_prize_show && mRechargeInTab) {
                // The balance is an entry to recharge, not a page: the tab on screen stays checked.
                group.check(mCurrentTab == 2 ? R.id.rb_main_mine : R.id.rb_main_home);
                skipAct(CT.class);
            } else if (checkedId == R.id.rb_main_prize_show) {
                showTab(1);
            } else if (checkedId == R.id.rb_main_mine) {
                showTab(2);
            }
        });
        // A tap on the home tab while the list is scrolled down takes it back to the top.
        mRbHome.setOnClickListener(v -> {
            if (mCurrentTab == 0 && mShowGoTop) {
                EventBus.getDefault().post(new HomeWawaRefreshListEvent());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCurrentTab >= 0) {
            ((BaseFragment) mFragments[mCurrentTab]).onCurrentFragmentResume();
        }
        HomeDialogUtils.getInstance(this).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HomeDialogUtils.getInstance(this).onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HomeDialogUtils.getInstance(this).onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        int flag = intent.getIntExtra(BUNDLE_FLAGS, 0);
        switch (flag) {
            case FLAG_MINE:
                mTabGroup.check(R.id.rb_main_mine);
                break;
            case FLAG_COMMUNITY:
                mTabGroup.check(R.id.rb_main_prize_show);
                break;
            case FLAG_BANNER:
                mTabGroup.check(R.id.rb_main_home);
                BannerBean bannerBean = (BannerBean) intent.getSerializableExtra("bannerBean");
                if (bannerBean != null) {
                    IntentUtil.skipAction(this, bannerBean, true);
                }
                break;
            default:
                mTabGroup.check(R.id.rb_main_home);
                break;
        }
        String url = intent.getStringExtra(BUNDLE_PUSH_URL);
        if (!TextUtils.isEmpty(url)) {
            CZ.start(this, intent.getStringExtra(BUNDLE_PUSH_TITLE), url);
        }
    }

    private void showTab(int index) {
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurrentTab >= 0 && mFragments[mCurrentTab] != null) {
            ft.hide(mFragments[mCurrentTab]);
            mFragments[mCurrentTab].setUserVisibleHint(false);
        }
        if (mFragments[index] == null) {
            mFragments[index] = index == 0 ? new HomeFragment() : index == 1 ? MomentsListFragment.newInstance() : new UserCenterFragment();
            ft.add(R.id.fl_main_content, mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }
        ft.commitNowAllowingStateLoss();
        mFragments[index].setUserVisibleHint(true);
        mCurrentTab = index;
        // A tab shown while the screen is up resumes as the current page (as onResume does for it).
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            ((BaseFragment) mFragments[index]).onCurrentFragmentResume();
        }
        if (index == 2 && mShouldRefreshMineUnread) {
            mShouldRefreshMineUnread = false;
            setShowMineUnread(false);
        }
    }

    /** Whether the given fragment class is the tab on screen (and, with checkDialog, no home dialog covers it). */
    public boolean isCurrentShow(Class<?> fragmentClass) {
        return isCurrentShow(fragmentClass, true);
    }

    public boolean isCurrentShow(Class<?> fragmentClass, boolean checkDialog) {
        if (mCurrentTab < 0 || mFragments[mCurrentTab] == null || isFinishing()) {
            return false;
        }
        Fragment current = mFragments[mCurrentTab];
        boolean shown = fragmentClass.isInstance(current)
                || (current instanceof HomeFragment && ((HomeFragment) current).getCurrentFragment() != null
                && fragmentClass.isInstance(((HomeFragment) current).getCurrentFragment()));
        return shown && (!checkDialog || !HomeDialogUtils.isCurrentShow());
    }

    /** The home tab shows its "go to top" state while the home list is scrolled down. */
    public void fillGoTopStatus(boolean showGoTop) {
        mShowGoTop = showGoTop;
        mRbHome.setActivated(showGoTop);
    }

    public void setShowMineUnread(boolean show) {
        mMineDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShouldRefreshMineUnread(boolean shouldRefresh) {
        mShouldRefreshMineUnread = shouldRefresh;
    }

    /** With the recharge entry in the tab bar, the balance shows there. */
    public void setAmount(int amount) {
        if (mRechargeInTab) {
            mRbMiddle.setText(String.valueOf(amount));
        }
    }

    /** The balance of the home page's game type (value: 3 claw, 5 push coin, 6 gashapon, 7 arcade). */
    public void fillChargeValues(int value, String amount) {
        if (mRechargeInTab) {
            mRbMiddle.setCompoundDrawablesWithIntrinsicBounds(0, value == 6 ? R.drawable.iv_my_coin_icon : R.drawable.ic_coin_home, 0, 0);
            mRbMiddle.setText(amount);
        }
    }

    /** The home page's game tab changed: the bottom bar follows its theme. */
    public void setCurrentTabBG(int position) {
        if (position >= 0 && position < HOME_TAB_COLORS.length) {
            findViewById(R.id.fl_main_tab_bar).setBackgroundColor(ContextCompat.getColor(this, HOME_TAB_COLORS[position]));
        }
    }

    public void uploadCMDLog() {
        Log.checkUploadCmdLog();
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}

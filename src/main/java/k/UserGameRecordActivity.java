/*
 * Shows the user's game records as one tab per game type, with each page a UserGameItemFrag that
 * receives its type through the currTab argument. initViews, overriding the BaseActivity hook,
 * fills the parallel titles and roomTypes arrays. It then calls initViewPager, which turns each
 * pair into a pager item, attaches the tab strip and makes the tab labels bold.
 */
package k;

import a.CommonTitleView;

import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.user.fragment.UserGameItemFrag;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class UserGameRecordActivity extends BaseActivity {
    /**
     * These room type codes are not consecutive; the tab order comes from the roomTypes array, not
     * from the values.
     */
    public static final int RECORD_ROOM_TYPE_LIPSTICK = 1;
    public static final int RECORD_ROOM_TYPE_PUSH = 3;
    public static final int RECORD_ROOM_TYPE_EGG = 4;
    public static final int RECORD_ROOM_TYPE_RUN = 5;
    public static final int RECORD_ROOM_TYPE_WAWA = 0;
    public static final int RECORD_ROOM_TYPE_DEVIL = 6;
    public static final int RECORD_ROOM_TYPE_MAGIC_BALL = 8;

    private CommonTitleView mTitle;
    private ViewPager viewpager;
    private SmartTabLayout mTabLayout;
    private FragmentPagerItemAdapter itemAdapter;
    private int[] titles;
    private int[] roomTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_game_record);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitle = (CommonTitleView) findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);
        viewpager = findViewById(R.id.viewpager);
        mTabLayout = findViewById(R.id.tab_layout);

        // titles and roomTypes are parallel: index i pairs a label with a room type, so both need
        // the same length and order. Example: index 1 pairs home_machine_push with
        // RECORD_ROOM_TYPE_PUSH (3).
        titles = new int[]{R.string.room_type_doll, R.string.home_machine_push, R.string.room_type_egg
                , R.string.game_record_devil, R.string.home_machine_magic_ball};
        // 游戏类型
        roomTypes = new int[]{RECORD_ROOM_TYPE_WAWA, RECORD_ROOM_TYPE_PUSH, RECORD_ROOM_TYPE_EGG, RECORD_ROOM_TYPE_DEVIL, RECORD_ROOM_TYPE_MAGIC_BALL};
        initViewPager();
    }


    private void initViewPager() {
        FragmentPagerItems items = new FragmentPagerItems(mContext);
        for (int i = 0; i < titles.length; i++) {
            Bundle bundle = new Bundle();
            // currTab carries the room type code, not the tab position.
            bundle.putInt("currTab", roomTypes[i]);
            items.add(FragmentPagerItem.of(getString(titles[i]), UserGameItemFrag.class,bundle));
        }

        itemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), items);
        viewpager.setAdapter(itemAdapter);
        // A limit equal to the tab count keeps every fragment alive once it has been created.
        viewpager.setOffscreenPageLimit(titles.length);
        // The tab strip builds its tabs from the pager's adapter at this call, so it must come
        // after setAdapter and before the bolding loop.
        mTabLayout.setViewPager(viewpager);

        int size = items.size();
        for (int i = 0; i < size; i++) {
            // The null check skips any tab view that has no text_tab child.
            TextView textView = (TextView) mTabLayout.getTabAt(i).findViewById(R.id.text_tab);
            if (textView != null) {
                ViewHelper.setTextBold(textView, true);
            }
        }
    }
}

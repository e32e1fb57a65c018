package l;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import a.BJ;

/** My tickets: a tab of the tab layout switches the page, and a swipe moves the tab. */
public class MyTicketActivityTest extends AppTest {

    @Test
    public void tabSwitchesThePageAndThePageMovesTheTab() {
        logIn();
        MyTicketActivity screen = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        BJ tabs = screen.findViewById(R.id.tab_layout);

        tabs.getTabView(2).performClick();
        waitUntil("the third page", 2, () -> pager.getCurrentItem() == 2);

        pager.setCurrentItem(1);
        waitUntil("the second tab", 2, () -> tabs.getCurrentTab() == 1);
        assertEquals(3, tabs.getTabCount());
    }
}

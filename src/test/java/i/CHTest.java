package i;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.user.utils.HomeDialogUtils;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import k.RankListActivity;

/**
 * The main screen after log-in: the claw tab's rooms and the balance from the server, the mine tab, the advert of the
 * home dialog queue.
 */
public class CHTest extends AppTest {

    @Test
    public void homeShowsServerRoomsAndBalanceThenMineShowsNickname() {
        logIn();
        CH main = Robolectric.buildActivity(CH.class).setup().get();

        // Before the splash's system info says otherwise, recharge sits in the tab bar and shows the balance.
        String coins = String.valueOf(server().state().account(DEMO_EMAIL).balance);
        waitUntil("the balance", 10, () -> coins.equals(text(main, R.id.rb_main_prize_show)));
        waitUntil("the claw rooms", 10, () -> texts(main.getWindow().getDecorView()).containsAll(
                Arrays.asList("Teddy Bear", "Pink Bunny", "Sleepy Cat", "Blue Whale")));

        main.findViewById(R.id.rb_main_mine).performClick();
        String nickname = server().state().account(DEMO_EMAIL).nickname;
        waitUntil("the nickname", 10, () -> nickname.equals(text(main, R.id.tv_user_name)));
    }

    @Test
    public void homeAdvertFollowsItsLinkAndTheServerCountsTheTap() {
        // dialog-ads.json: the stand-in's one advert (id 11) links to the push-coin rank list
        logIn();
        // the dialog queue keeps the first main screen it saw until that one is destroyed: start it afresh
        HomeDialogUtils.getInstance(RuntimeEnvironment.getApplication()).onDestroy();
        ActivityController<CH> controller = Robolectric.buildActivity(CH.class).setup();
        CH main = controller.get();
        int taps = bannerTaps(11);

        waitUntil("the advert", 10, () -> advert() != null);
        ViewPager posters = advert().findViewById(R.id.viewpager);
        posters.getChildAt(posters.getCurrentItem()).performClick();

        waitUntil("the linked screen", 5, () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(RankListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        waitUntil("the counted tap", 5, () -> bannerTaps(11) == taps + 1);
        controller.pause().stop().destroy();
    }

    private static int bannerTaps(int bannerId) {
        synchronized (server().state()) {
            return server().state().bannerClicks.getOrDefault(bannerId, 0);
        }
    }

    /** The home advert dialog on screen, or null. */
    private static Dialog advert() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.scale_banner) != null) {
                return d;
            }
        }
        return null;
    }

    private static String text(CH main, int id) {
        TextView view = main.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}

/*
 * Follows the claw tab's banner to its room category. The click must start RoomListActivity with
 * configId 1 and record one click on the server. The new screen must then list three rooms.
 */
package l;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import i.CH;

/** The claw tab's banner links to a room category, which lists the category's rooms from the stand-in. */
public class RoomListActivityTest extends AppTest {

    @Test
    public void bannerOpensItsRoomCategory() {
        logIn();
        CH main = Robolectric.buildActivity(CH.class).setup().get();
        // The banner comes from the server, so at first it may be missing or hidden; shown covers
        // both cases.
        waitUntil("the banner", 10, () -> shown(main.findViewById(R.id.iv_banner)));

        main.findViewById(R.id.iv_banner).performClick();
        waitUntil("the category screen", 5, () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomListActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check.
        assertEquals(1, intent.getIntExtra("configId", -1));
        // getOrDefault counts a banner that was never clicked as 0, so the wait needs exactly one
        // recorded click.
        waitUntil("the banner click", 5, () -> server().state().bannerClicks.getOrDefault(1, 0) == 1);

        RoomListActivity screen = Robolectric.buildActivity(RoomListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Category 1 of room-categories.json: rooms 1, 2 and 3 (not the restocking room 4).
        waitUntil("the category's rooms", 10, () -> list.getAdapter().getItemCount() == 3);
    }

    /**
     * Null-safe check; isShown is also false when any parent is not visible.
     */
    private static boolean shown(View v) {
        return v != null && v.isShown();
    }
}

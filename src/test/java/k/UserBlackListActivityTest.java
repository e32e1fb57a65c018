/*
 * Seeds the server blacklist with one user, opens UserBlackListActivity, waits for its single row,
 * and taps that row's remove button. It then checks the server list and the status view before
 * tapping the title's back button. The waits poll because loading and removal finish
 * asynchronously.
 */
package k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import a.LoadStatusView;

/** The blacklist: a removed user leaves the list, the empty status shows, the title's back closes the screen. */
public class UserBlackListActivityTest extends AppTest {

    @Test
    public void removingTheLastUserShowsTheEmptyStatusAndBackCloses() throws Exception {
        logIn();
        // Clearing first leaves exactly this one entry on the server, so the single row awaited
        // below is known.
        server().state().account(DEMO_EMAIL).blacklist.clear();
        server().state().account(DEMO_EMAIL).blacklist.add(new JSONObject().put("userId", 777).put("nickName", "Noisy"));
        UserBlackListActivity screen = Robolectric.buildActivity(UserBlackListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        LoadStatusView status = screen.findViewById(R.id.statusLayout);

        // Both the adapter count and the laid-out child count must be 1, so the row exists as a
        // view before its button is clicked.
        waitUntil("the blacklisted user", 10, () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals(View.GONE, status.getVisibility());

        list.getChildAt(0).findViewById(R.id.stv_remove_black).performClick();
        // Both conditions must hold together: the server entry is gone and the empty status has
        // appeared.
        waitUntil("the removal", 10, () -> server().state().account(DEMO_EMAIL).blacklist.isEmpty()
                && status.getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.iv_left_title).performClick();
        assertTrue(screen.isFinishing());
    }
}

/*
 * Gives the demo account 3000 push-coin winnings on the server, opens RankListActivity on its
 * push-coin tab, and polls the pager's pages until one shows "Rank 3" with 3000 coins. The text
 * helper returns an empty string for a missing or non-text view, so the poll keeps running while
 * pages are still being laid out instead of throwing.
 */
package k;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The push-coin rank: the server's players in order, with the user placed by the coins the user won. */
public class RankListActivityTest extends AppTest {

    @Test
    public void pushCoinRankPlacesTheUserByCoinsWon() {
        logIn();
        // The account is changed while holding the state's lock, the same lock other tests here
        // take before touching accounts the server also reads.
        synchronized (server().state()) {
            server().state().account(DEMO_EMAIL).pushCoinWon = 3000;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankListActivity.class)
                .putExtra(RankListActivity.KEY_TYPE_TAB, RankListActivity.TYPE_PUSH_COIN);
        RankListActivity screen = Robolectric.buildActivity(RankListActivity.class, intent).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_pager);

        // Coin Queen 8800, Claw King 5200, then the user with 3000.
        waitUntil("the push-coin rank", 10, () -> {
            // Only pages the pager has attached as children are searched, so the user's row counts
            // once it is laid out on any of them.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (text(page, R.id.tv_catch_state).equals("Rank 3") && text(page, R.id.tv_catch_num).contains("3000")) {
                    return true;
                }
            }
            return false;
        });
    }

    private static String text(View page, int id) {
        // A page that is not a ViewGroup has no children to search, so it yields no view and
        // therefore the empty string.
        View v = page instanceof ViewGroup ? page.findViewById(id) : null;
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }
}

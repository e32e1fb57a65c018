/*
 * Checks the tickets screen in two ways. First, the tab strip and the pager stay in step in both
 * directions. Second, a doll card goes from the list through its detail to the exchange screen.
 * That test edits the demo account's tickets under the state's lock before any screen is built. It
 * then checks the card's status, the new doll and the results passed back through each activity by
 * hand with receiveResult.
 */
package l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.testing.AppTest;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import a.BJ;
import standin.server.State;

/** My tickets: the tabs, and a doll card shown and exchanged for a doll. */
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class MyTicketActivityTest extends AppTest {

    @Test
    public void tabSwitchesThePageAndThePageMovesTheTab() {
        logIn();
        MyTicketActivity screen = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        BJ tabs = screen.findViewById(R.id.tab_layout);

        // Tapping the third tab (index 2) must move the pager to page 2; setCurrentItem(1) below
        // checks the link the other way.
        tabs.getTabView(2).performClick();
        waitUntil("the third page", 2, () -> pager.getCurrentItem() == 2);

        pager.setCurrentItem(1);
        waitUntil("the second tab", 2, () -> tabs.getCurrentTab() == 1);
        assertEquals(3, tabs.getTabCount());
    }

    @Test
    public void dollCardIsShownAndExchangedForADoll() throws Exception {
        logIn();
        // tickets.json: the demo account's unused doll card 3001 (first of the unused tab) and discount ticket 3002
        State state = server().state();
        State.Account account = state.account(DEMO_EMAIL);
        JSONObject dollCard = null;
        // Card 3001's status is set to 1 under the state's lock; put returns the same JSONObject,
        // so dollCard holds the account's own ticket and later shows its status change.
        synchronized (state) {
            for (JSONObject card : account.tickets) {
                if ("3001".equals(card.optString("cardId"))) {
                    dollCard = card.put("status", 1);
                }
            }
        }
        JSONObject card = dollCard;
        // Doll count before the exchange; the new doll is expected at exactly this index.
        int dolls = account.dolls.size();

        MyTicketActivity tickets = Robolectric.buildActivity(MyTicketActivity.class).setup().get();
        ViewPager pager = tickets.findViewById(R.id.viewpager);
        // The unused tab is page 0 of the pager's adapter; requireView throws if that page has no
        // view yet.
        RecyclerView unused = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(0).requireView()
                .findViewById(R.id.recyclerView);
        // Two rows are expected: the doll card first and the 15% discount ticket second, whose
        // title confirms the list matches the server's tickets.
        waitUntil("the unused tickets", 10, () -> unused.getChildCount() == 2 && tickets.getString(R.string.charge_discount_ticket_num, "15%")
                .contentEquals(((TextView) unused.getChildAt(1).findViewById(R.id.tv_title)).getText()));

        unused.getChildAt(0).performClick();
        // Each step starts the next screen for a result, so each intent is kept to pass that
        // result back later.
        Intent toDetail = shadowOf(tickets).getNextStartedActivityForResult().intent;
        DC detail = Robolectric.buildActivity(DC.class, toDetail).setup().get();
        waitUntil("the doll card's detail", 10, () -> detail.getString(R.string.doll_card)
                .contentEquals(((TextView) detail.findViewById(R.id.tv_card_title)).getText()));

        detail.findViewById(R.id.tv_use).performClick();
        Intent toExchange = shadowOf(detail).getNextStartedActivityForResult().intent;
        CardExchangeDollActivity exchange = Robolectric.buildActivity(CardExchangeDollActivity.class, toExchange).setup().get();
        waitUntil("the dolls of the card", 10, () -> "Teddy Bear".contentEquals(((TextView) exchange.findViewById(R.id.tv_content)).getText()));
        exchange.findViewById(R.id.tv_choose).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        waitUntil("the exchange", 10, exchange::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());
        synchronized (state) {
            // Status 2 on the same JSON object shows that the server marked the card as used.
            assertEquals(2, card.getInt("status"));
            assertEquals(dolls + 1, account.dolls.size());
            assertEquals("Teddy Bear", account.dolls.get(dolls).getString("goodsName"));
        }

        // the result goes back through the detail to the ticket list, which shows "Exchanged"
        shadowOf(detail).receiveResult(toExchange, Activity.RESULT_OK, shadowOf(exchange).getResultIntent());
        assertTrue(detail.isFinishing());
        // The ticket list receives the detail's result and answers with the success dialog checked
        // next.
        shadowOf(tickets).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals(tickets.getString(R.string.common_exchange_success), ((TextView) done.findViewById(R.id.tv_title)).getText().toString());
        // Closing the dialog leaves no dialog showing when the test ends.
        done.findViewById(R.id.iv_close).performClick();
    }
}

package l;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.server.State;

/** The recharge screen's "Detail" opens the coin ledger: the account's coin movements, newest first. */
public class DollCoinDetailActivityTest extends AppTest {

    @Test
    public void rechargeDetailListsTheCoinMovementsNewestFirst() {
        logIn();
        State.Account account = server().state().account(DEMO_EMAIL);
        // Coins move on the server as a doll exchange and then a claw game move them (the balance ends as it was).
        server().state().moveCoins(account, 30, "Dolls exchanged for coins");
        server().state().moveCoins(account, -30, "Claw game");

        CT recharge = Robolectric.buildActivity(CT.class).setup().get();
        recharge.findViewById(R.id.tv_detail).performClick();
        Intent started = shadowOf(recharge).getNextStartedActivity();
        assertEquals(DollCoinDetailActivity.class.getName(), started.getComponent().getClassName());
        DollCoinDetailActivity ledger = Robolectric.buildActivity(DollCoinDetailActivity.class, started).setup().get();

        RecyclerView rows = ledger.findViewById(R.id.recyclerview);
        waitUntil("the movements", 10, () -> rows.getChildCount() >= 2);
        assertEquals("Claw game", text(rows.getChildAt(0).findViewById(R.id.tv_content)));
        assertEquals("-30", text(rows.getChildAt(0).findViewById(R.id.tv_price)));
        assertEquals("Dolls exchanged for coins", text(rows.getChildAt(1).findViewById(R.id.tv_content)));
        assertEquals("+30", text(rows.getChildAt(1).findViewById(R.id.tv_price)));
    }
}

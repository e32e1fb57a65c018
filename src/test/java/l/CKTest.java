package l;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.grabdoll.mydoll.MyDollViewPagerAdapter;
import com.ixritec.getdoll.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.server.State;

/** My dolls: the caught dolls are listed in the warehouse, and two of them exchanged raise the balance. */
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class CKTest extends AppTest {

    /** Puts two caught dolls (goods 11 and 12 of goods.json: 120 and 150 coins) in the demo account's warehouse. */
    static State.Account twoCaughtDolls() throws Exception {
        State state = server().state();
        State.Account account = state.account(DEMO_EMAIL);
        synchronized (state) {
            account.dolls.clear();
            account.addresses.clear();
            account.orders.clear();
            account.dolls.add(new JSONObject().put("grabId", 810001).put("goodsId", 11).put("goodsName", "Teddy Bear")
                    .put("createTime", System.currentTimeMillis()).put("isSend", -1));
            account.dolls.add(new JSONObject().put("grabId", 810002).put("goodsId", 12).put("goodsName", "Pink Bunny")
                    .put("createTime", System.currentTimeMillis()).put("isSend", -1));
        }
        return account;
    }

    /** The warehouse list of my dolls (page 0). */
    static RecyclerView warehouse(CK screen) {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        return ((MyDollViewPagerAdapter) pager.getAdapter()).getItem(0).requireView().findViewById(R.id.rcv);
    }

    @Test
    public void exchangingTwoDollsRaisesTheBalanceByTheirCoins() throws Exception {
        logIn();
        State.Account account = twoCaughtDolls();
        int before = account.balance;
        CK screen = Robolectric.buildActivity(CK.class).setup().get();
        RecyclerView list = warehouse(screen);
        waitUntil("the two caught dolls", 10, () -> list.getChildCount() >= 2
                && "Teddy Bear".contentEquals(((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_doll_name)).getText()));

        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        waitUntil("the bottom bar", 2, () -> screen.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE);
        assertEquals("270 coins", ((android.widget.TextView) screen.findViewById(R.id.txt_exchange_coin)).getText().toString());

        screen.findViewById(R.id.lyt_exchange).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_positive).performClick();
        waitUntil("the exchange", 10, () -> account.balance == before + 270 && list.getChildCount() <= 1);
    }
}

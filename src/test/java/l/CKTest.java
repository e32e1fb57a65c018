/*
 * Three tests built around the activity CK and the list on its pager page 0, reached through
 * warehouse. Two of them seed the demo account on the server through twoCaughtDolls. One selects
 * both dolls and exchanges them for 270 coins; the other selects and deselects one and checks that
 * nothing is offered or credited. The third enters the room from CH, forces a catch on the push
 * server, follows the result dialog's left button into CK and polls its adapter for the won grab
 * id. It tears down both activities and the push client in a finally block so they do not outlive
 * the test.
 */
package l;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.grabdoll.adapter.MyDollAdapter;
import com.ixritec.getdoll.modular.grabdoll.entity.MyDollListEntity;
import com.ixritec.getdoll.modular.grabdoll.mydoll.MyDollViewPagerAdapter;
import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;
import com.ixritec.getdoll.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import i.CH;
import standin.server.PushServer;
import standin.server.State;

/**
 * My dolls: a doll won in a claw game is listed in the warehouse, and two caught dolls exchanged raise the balance.
 */
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class CKTest extends AppTest {

    /** Puts two caught dolls (goods 11 and 12 of goods.json: 120 and 150 coins) in the demo account's warehouse. */
    static State.Account twoCaughtDolls() throws Exception {
        State state = server().state();
        State.Account account = state.account(DEMO_EMAIL);
        // Resetting under the state's lock leaves exactly these two dolls on the account, whatever
        // earlier tests added; addresses and orders are emptied too.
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
        // The page-0 fragment's view must already be created here, since requireView throws
        // otherwise.
        return ((MyDollViewPagerAdapter) pager.getAdapter()).getItem(0).requireView().findViewById(R.id.rcv);
    }

    @Test
    public void exchangingTwoDollsRaisesTheBalanceByTheirCoins() throws Exception {
        logIn();
        State.Account account = twoCaughtDolls();
        int before = account.balance;
        CK screen = Robolectric.buildActivity(CK.class).setup().get();
        RecyclerView list = warehouse(screen);
        // Waits until both rows are laid out with Teddy Bear first, so the two clicks below select
        // the seeded dolls in order.
        waitUntil("the two caught dolls", 10, () -> list.getChildCount() >= 2
                && "Teddy Bear".contentEquals(((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_doll_name)).getText()));

        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        waitUntil("the bottom bar", 2, () -> screen.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE);
        // 120 coins for goods 11 plus 150 for goods 12 gives the 270 shown here and later
        // credited.
        assertEquals("270 coins", ((android.widget.TextView) screen.findViewById(R.id.txt_exchange_coin)).getText().toString());

        screen.findViewById(R.id.lyt_exchange).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The exchange tap opens a confirmation; only its positive button sends the exchange.
        confirm.findViewById(R.id.tv_positive).performClick();
        // Done once the server credited 270 and the exchanged rows have left the list, leaving at
        // most one child.
        waitUntil("the exchange", 10, () -> account.balance == before + 270 && list.getChildCount() <= 1);
        // the "Exchanged" dialog (the scene dialog is one at a time, app-wide): OK
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
    }

    @Test
    public void noExchangeIsOfferedWithNoDollSelected() throws Exception {
        logIn();
        State.Account account = twoCaughtDolls();
        int before = account.balance;
        CK screen = Robolectric.buildActivity(CK.class).setup().get();
        RecyclerView list = warehouse(screen);
        waitUntil("the two caught dolls", 10, () -> list.getChildCount() >= 2);
        View bar = screen.findViewById(R.id.rl_bottom);
        // Nothing is selected yet, so the bottom bar starts hidden.
        assertEquals(View.GONE, bar.getVisibility());

        // the code's answer to an empty selection: the exchange bar goes away, and exchange does nothing
        list.getChildAt(0).performClick();
        waitUntil("the bottom bar", 2, () -> bar.getVisibility() == View.VISIBLE);
        list.getChildAt(0).performClick();
        waitUntil("no bottom bar", 2, () -> bar.getVisibility() == View.GONE);
        // The latest dialog before the tap; afterwards it must still be the latest, or no dialog
        // may be showing, which shows the tap opened no confirmation.
        Dialog shown = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.lyt_exchange).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == shown || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, account.balance);
    }

    @Test
    public void dollWonInAClawGameIsListedInMyDolls() {
        // the push client is process-wide: a new one binds the user who logs in now
        CoreOptionUtil.getInstance(RuntimeEnvironment.getApplication()).stopPush();
        logIn();
        State.Account account = server().state().account(DEMO_EMAIL);
        // The room is entered by tapping the Teddy Bear entry shown by CH, and CM is then built
        // from the intent that tap recorded.
        ActivityController<CH> main = Robolectric.buildActivity(CH.class).setup();
        waitUntil("the claw rooms", 10, () -> findShown(main.get().getWindow().getDecorView(), "Teddy Bear") != null);
        click(findShown(main.get().getWindow().getDecorView(), "Teddy Bear"));
        ActivityController<CM> roomController = Robolectric.buildActivity(CM.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        CM room = roomController.get();
        try {
            waitUntil("the room's video", 10, () -> room.isVedioComplete);
            click(room.findViewById(R.id.ll_play));
            waitUntil("the game", 10, () -> room.findViewById(R.id.ll_catching).isShown());
            // a second of the game passes (the room's buttons ignore a second tap within 0.8 s)
            waitUntil("the countdown", 5, () -> "29".contentEquals(((TextView) room.findViewById(R.id.tv_catch_status)).getText()));
            // The next catch result is set to true before the catch tap, so this game ends with a
            // caught doll.
            PushServer.get().setNextCatchResult(true);
            click(room.findViewById(R.id.iv_action_catch));
            waitUntil("the caught dialog", 10, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && room.getString(R.string.doll_catch_suc_title_dlg).contentEquals(
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText()));
            int won;
            synchronized (server().state()) {
                // The last doll on the account is the one just won; its grab id is read under the
                // lock and looked up in CK's adapter below.
                won = account.dolls.get(account.dolls.size() - 1).optInt("grabId");
            }

            // "View" opens my dolls, whose warehouse lists the won doll
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
            Intent toMyDolls = shadowOf(room).getNextStartedActivity();
            // The dialog's left button must have started CK; that intent is then built into the
            // activity.
            assertEquals(CK.class.getName(), toMyDolls.getComponent().getClassName());
            CK screen = Robolectric.buildActivity(CK.class, toMyDolls).setup().get();
            RecyclerView list = warehouse(screen);
            // hasDoll searches the adapter's data rather than views, so the doll is found even if
            // its row is not laid out.
            waitUntil("the won doll", 10, () -> list.getAdapter() != null && hasDoll((MyDollAdapter) list.getAdapter(), won));
        } finally {
            // Destroying both activities and stopping push again keeps the push client bound to
            // this user from carrying into later tests. Idling the main looper for 500 ms runs the
            // callbacks those steps posted.
            roomController.pause().stop().destroy();
            main.pause().stop().destroy();
            CoreOptionUtil.getInstance(RuntimeEnvironment.getApplication()).stopPush();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static boolean hasDoll(MyDollAdapter adapter, int grabId) {
        // A linear scan that returns true at the first matching grab id and false for an empty
        // list.
        for (MyDollListEntity.DataBean.GrabRecordModelListBean doll : adapter.getData()) {
            if (doll.grabId == grabId) {
                return true;
            }
        }
        return false;
    }
}

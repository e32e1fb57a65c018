package l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.testing.RoomTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.server.State;

/** The gashapon room: opened from the home screen's Gashapon tab, shaken over the push connection. */
public class DGTest extends RoomTest {

    /** egg-rooms.json: "Animal Eggs" takes 5 tickets an egg. */
    private static final int ANIMAL_EGGS_PRICE = 5;

    @Test
    public void shakeOneShowsTheServersPrizeAndChargesTickets() {
        State.Account player = server().state().account(DEMO_EMAIL);
        int tickets = player.gashaponBalance;
        int dolls = player.dolls.size();
        DG room = openRoom(DEMO_EMAIL, "Animal Eggs");
        assertEquals(room.getString(R.string.egg_charge_str_num, String.valueOf(tickets)), text(room.findViewById(R.id.tv_user_amount)));

        click(room.findViewById(R.id.iv_shake_one));

        // the egg's clip plays, then the prize the server decided (and gave to the player's dolls) shows
        waitUntil("the prize dialog", 20, () -> prizeShown() != null);
        assertEquals(dolls + 1, player.dolls.size());
        String prize = player.dolls.get(dolls).optString("goodsName");
        assertEquals(room.getString(R.string.egg_shake_result_dlg, prize), prizeShown());
        assertEquals(tickets - ANIMAL_EGGS_PRICE, player.gashaponBalance);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));

        // the machine refills, then the shake buttons and the new ticket count are back
        waitUntil("the room after the game", 15, () -> room.findViewById(R.id.iv_shake_one).isShown());
        assertEquals(room.getString(R.string.egg_charge_str_num, String.valueOf(tickets - ANIMAL_EGGS_PRICE)),
                text(room.findViewById(R.id.tv_user_amount)));
    }

    @Test
    public void shakeWithTooFewTicketsShowsTheShortageDialog() {
        State.Account poor = server().state().account("poor@example.com");
        int tickets = poor.gashaponBalance;
        assertTrue(tickets < ANIMAL_EGGS_PRICE);
        DG room = openRoom("poor@example.com", "Animal Eggs");

        click(room.findViewById(R.id.iv_shake_one));

        waitUntil("the shortage dialog", 10, () -> room.getString(R.string.egg_money_less_title_dlg).equals(dialogText(R.id.tv_title)));
        assertEquals(room.getString(R.string.common_go_charge), dialogText(R.id.tv_known));
        assertEquals(tickets, poor.gashaponBalance);
        assertTrue(room.findViewById(R.id.iv_shake_one).isShown());
    }

    @Test
    public void ticketHistoryAndPrizesOfAnEggColourShowTheServersData() {
        State.Account player = server().state().account(DEMO_EMAIL);
        DG room = openRoom(DEMO_EMAIL, "Animal Eggs");
        click(room.findViewById(R.id.iv_shake_one));
        waitUntil("the prize dialog", 20, () -> prizeShown() != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));
        waitUntil("the room after the game", 15, () -> room.findViewById(R.id.iv_shake_one).isShown());

        // buy tickets, then its ticket history: the server's ledger, newest first
        click(room.findViewById(R.id.ll_recharge));
        waitUntil("the buy-tickets dialog", 10, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.lyt_detail) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lyt_detail));
        DH history = (DH) startNext(room, DH.class);
        String newest = player.gashaponRecords.get(0).optString("useDescribe");
        waitUntil("the ticket history", 10, () -> findShown(history.getWindow().getDecorView(), newest) != null);
        assertTrue(findShown(history.getWindow().getDecorView(), "-" + ANIMAL_EGGS_PRICE) != null);

        // the prizes tab: the gold eggs of egg-prizes.json
        waitUntil("the prizes tab", 10, () -> room.findViewById(R.id.tv_type_num) != null);
        click(room.findViewById(R.id.tv_type_num));
        DI gold = (DI) startNext(room, DI.class);
        waitUntil("the gold prizes", 10, () -> findShown(gold.getWindow().getDecorView(), "1.Golden Lion Plush") != null);
    }

    /** The activity the room started, of this class, set up. */
    private static Activity startNext(DG room, Class<? extends Activity> type) {
        waitUntil("the next screen", 5, () -> shadowOf(room).peekNextStartedActivity() != null);
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs the account in, opens the main screen's Gashapon tab, taps the room and waits until it is logged in. */
    private DG openRoom(String email, String roomName) {
        DG room = openRoom(DG.class, email, "Gashapon", roomName);
        waitUntil("the room's video", 10, () -> room.isVedioComplete);
        // the room log-in's answer (1: nobody shakes) hides the player strip
        waitUntil("the room log-in", 10, () -> room.findViewById(R.id.ll_playing_user).getVisibility() == View.INVISIBLE);
        return room;
    }

    /** The text of the shown prize dialog (the egg and the prize card), or null. */
    private static String prizeShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.ll_egg_gift) == null
                ? null : text(dialog.findViewById(R.id.tv_content));
    }
}

package w;

import static org.junit.Assert.assertEquals;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.testing.RoomTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.State;

/**
 * The magic-ball room: opened from the home screen's arcade tab and played over the push connection against the
 * stand-in servers.
 */
public class ECTest extends RoomTest {

    /** magic-ball-rooms.json: "Magic Ball" costs 20 a coin; magic-ball-scores.json: its plays win 30, 0, ... */
    private static final int PRICE = 20;
    private static final int FIRST_TWO_PLAYS_WON = 30;

    @Test
    public void coinsAreChargedAndTheServersScoreIsPaid() {
        State.Account player = server().state().account(DEMO_EMAIL);
        int balance = player.balance;
        EC room = openRoom();

        click(room.findViewById(R.id.ll_play));
        waitUntil("the game", 10, () -> room.getString(R.string.magic_ball_coin).equals(text(room.findViewById(R.id.tv_play))));
        assertEquals(balance - PRICE, player.balance);
        pauseBetweenTaps();
        click(room.findViewById(R.id.ll_play));
        waitUntil("the added coin", 10, () -> player.balance == balance - 2 * PRICE);
        // the bar is locked while the machine takes the coin (addPointTime 2 s)
        waitUntil("the bar", 5, () -> room.findViewById(R.id.ll_play).isEnabled());
        pauseBetweenTaps();
        click(room.findViewById(R.id.iv_speak));

        int expected = balance - 2 * PRICE + FIRST_TWO_PLAYS_WON;
        waitUntil("the score", 10, () -> room.getString(R.string.user_doll_balance, String.valueOf(expected))
                .equals(text(room.findViewById(R.id.tv_user_amount))));
        assertEquals(expected, player.balance);

        pauseBetweenTaps();
        click(room.findViewById(R.id.iv_deplane));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));
        waitUntil("the game's end", 10, () -> room.getString(R.string.doll_start).equals(text(room.findViewById(R.id.tv_play))));
    }

    /** Logs the demo account in, opens the main screen's arcade tab, taps the room and waits for its video. */
    private EC openRoom() {
        EC room = openRoom(EC.class, DEMO_EMAIL, "Arcade", "Magic Ball");
        waitUntil("the room's video", 10, () -> room.isVideoComplete);
        return room;
    }
}

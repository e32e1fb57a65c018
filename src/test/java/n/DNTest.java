package n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.testing.RoomTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.State;

/**
 * The devil castle room: opened from the home screen's arcade tab and played over the push connection against the
 * stand-in servers.
 */
public class DNTest extends RoomTest {

    /** devil-rooms.json: "Devil Castle" costs 30 a seat and loads 20 bullets; devil-hits.json: shots win 0, 5, 0 ... */
    private static final int PRICE = 30;
    private static final int FIRST_THREE_SHOTS_WON = 5;

    @Test
    public void seatIsChargedAndItsShotsAreSettledByTheServer() {
        State.Account player = server().state().account(DEMO_EMAIL);
        int balance = player.balance;
        DN room = openRoom();

        click(room.findViewById(R.id.stv_start_game_player1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));
        waitUntil("the seat's bullets", 10, () -> room.getString(R.string.devil_fire_num, 20)
                .equals(text(room.findViewById(R.id.tv_bullet_num))));
        assertTrue(room.isSelfGame);
        assertEquals(balance - PRICE, player.balance);
        for (int i = 0; i < 3; i++) {
            click(room.findViewById(R.id.iv_devil_fire));
        }
        // leaving from the seat settles it
        pauseBetweenTaps();
        click(room.findViewById(R.id.tv_close));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));

        waitUntil("the settle dialog", 10, () -> room.getString(R.string.devil_deplane_reward_num, FIRST_THREE_SHOTS_WON)
                .equals(dialogText(R.id.tv_content)));
        assertEquals(balance - PRICE + FIRST_THREE_SHOTS_WON, player.balance);
    }

    /** Logs the demo account in, opens the main screen's arcade tab, taps the room and waits for its video. */
    private DN openRoom() {
        DN room = openRoom(DN.class, DEMO_EMAIL, "Arcade", "Devil Castle");
        waitUntil("the room's video", 10, () -> room.findViewById(R.id.ll_start_play).isShown());
        return room;
    }
}

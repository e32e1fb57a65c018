package l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.pano.PanoPlayerLayout;
import com.ixritec.getdoll.testing.RoomTest;
import com.welvavia.rtc.api.RtcView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.server.PushServer;
import standin.server.State;
import standin.video.StreamFrameDrawable;

/**
 * The claw room: opened from the home tab, played over the push connection against the stand-in servers, its live
 * video from the video stand-ins.
 */
public class CMTest extends RoomTest {

    /** rooms.json: "Teddy Bear" costs 20; "Sleepy Cat" is held by the stand-in's bot player. */
    private static final int TEDDY_PRICE = 20;
    /** push-rooms.json: "Golden Pusher" takes 10 coins a push. */
    private static final int GOLDEN_PUSHER_PRICE = 10;

    @Test
    public void gameIsPlayedToTheServersResultAndCharged() {
        State.Account player = server().state().account(DEMO_EMAIL);
        int balance = player.balance;
        int dolls = player.dolls.size();
        CM room = openRoom(DEMO_EMAIL, "Teddy Bear");

        click(room.findViewById(R.id.ll_play));
        waitUntil("the game", 10, () -> room.findViewById(R.id.ll_catching).isShown());
        assertEquals(balance - TEDDY_PRICE, player.balance);
        click(room.findViewById(R.id.iv_catching_left));
        click(room.findViewById(R.id.iv_catching_up));
        // a second of the 30 s game passes (the room's buttons ignore a second tap within 0.8 s)
        waitUntil("the countdown", 5, () -> "29".equals(text(room.findViewById(R.id.tv_catch_status))));
        PushServer.get().setNextCatchResult(true);
        click(room.findViewById(R.id.iv_action_catch));

        waitUntil("the result dialog", 10, () -> room.getString(R.string.doll_catch_suc_title_dlg).equals(dialogText(R.id.tv_title)));
        assertEquals(dolls + 1, player.dolls.size());
        waitUntil("the new balance", 10, () -> room.getString(R.string.user_doll_balance, String.valueOf(balance - TEDDY_PRICE))
                .equals(text(room.findViewById(R.id.tv_user_amount))));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
    }

    @Test
    public void startWithoutMoneyShowsNoMoneyDialog() {
        CM room = openRoom("poor@example.com", "Teddy Bear");

        click(room.findViewById(R.id.ll_play));

        waitUntil("the no-money dialog", 10, () -> room.getString(R.string.common_go_charge).equals(dialogText(R.id.tv_right)));
        assertEquals(room.getString(R.string.doll_catch_fail_title_charge_dlg), dialogText(R.id.tv_title));
        assertEquals(10, server().state().account("poor@example.com").balance);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left));
    }

    @Test
    public void roomHeldByAnotherPlayerIsBusy() {
        int balance = server().state().account(DEMO_EMAIL).balance;
        CM room = openRoom(DEMO_EMAIL, "Sleepy Cat");

        waitUntil("the busy room", 10, () -> room.getString(R.string.grab_play_tip_other_playing).equals(text(room.findViewById(R.id.tv_play)))
                && "Claw Bot".equals(text(room.findViewById(R.id.tv_playing_user_name))));
        click(room.findViewById(R.id.ll_play));

        waitUntil("the toast", 5, () -> room.getString(R.string.grab_play_tip_other_playing_click).equals(latestToastText()));
        assertEquals(balance, server().state().account(DEMO_EMAIL).balance);
    }

    @Test
    public void chatLineComesBackInTheDanmu() {
        CM room = openRoom(DEMO_EMAIL, "Teddy Bear");

        click(room.findViewById(R.id.rl_speak));
        Dialog chat = ShadowDialog.getLatestDialog();
        ((EditText) chat.findViewById(R.id.et_content)).setText("Hello from the claw room");
        click(chat.findViewById(R.id.tv_send));

        String nickname = server().state().account(DEMO_EMAIL).nickname;
        waitUntil("the chat line", 10, () -> hasText(room.findViewById(R.id.danmu_recyclerview), nickname + "：Hello from the claw room"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi") // the fifth room is on the home tab's first screen at this size
    public void panoRoomShowsFirstFrameAndSwitchesAngle() {
        // rooms.json: "Panda Cam" is the Pano room; its channel is "pano-105", the stand-in publishes streams 1 and 2.
        CM room = openRoom(DEMO_EMAIL, "Panda Cam");
        assertTrue(room.getPlayerLayout() instanceof PanoPlayerLayout);
        assertEquals("pano-105 #1", shownStream(room));

        click(room.findViewById(R.id.iv_turn_live_show));
        waitUntil("the second camera", 5, () -> "pano-105 #2".equals(shownStream(room)));

        pauseBetweenTaps();
        click(room.findViewById(R.id.iv_turn_live_show));
        waitUntil("the first camera again", 5, () -> "pano-105 #1".equals(shownStream(room)));
    }

    /** The stream whose frame the room's video view shows, or null. */
    private static String shownStream(CM room) {
        RtcView view = (RtcView) find(room.getPlayerLayout(), RtcView.class::isInstance);
        Drawable frame = view == null || !view.isShown() ? null : view.getBackground();
        return frame instanceof StreamFrameDrawable ? ((StreamFrameDrawable) frame).getStreamId() : null;
    }

    @Test
    public void pushCoinGameChargesEachCoinAndPaysTheServersWinOnDeplane() {
        State.Account player = server().state().account(DEMO_EMAIL);
        int balance = player.balance;
        long won = player.pushCoinWon;
        CM room = openRoom(DEMO_EMAIL, "Push coin", "Golden Pusher");
        waitUntil("the room log-in", 10, () -> PushServer.get().viewers(room.mRoomId).contains(player));

        click(room.findViewById(R.id.ll_push_play));
        waitUntil("the game", 10, () -> room.findViewById(R.id.lyt_push_coin_one_count).isShown());
        assertEquals(balance - GOLDEN_PUSHER_PRICE, player.balance);
        click(room.findViewById(R.id.lyt_push_coin_one_count));
        waitUntil("one coin", 5, () -> player.balance == balance - 2 * GOLDEN_PUSHER_PRICE);
        // the coin buttons rest a second after a push
        waitUntil("the coin buttons", 5, () -> !room.isPushCoinOften);
        click(room.findViewById(R.id.lyt_push_coin_ten_count));
        waitUntil("ten coins", 5, () -> player.balance == balance - 12 * GOLDEN_PUSHER_PRICE);
        click(room.findViewById(R.id.tv_deplane));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative));

        // the server decided the coins that fell out; the summary shows them and they went to the balance
        waitUntil("the summary", 10, () -> room.getString(R.string.doll_catch_suc_title_dlg).equals(dialogText(R.id.tv_title)));
        long coins = player.pushCoinWon - won;
        assertTrue(coins > 0);
        assertEquals("You won " + coins + " coins", dialogText(R.id.tv_content));
        int after = balance - 12 * GOLDEN_PUSHER_PRICE + (int) coins;
        assertEquals(after, player.balance);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
        waitUntil("the balance after the game", 10, () -> room.getString(R.string.user_doll_balance, String.valueOf(after))
                .equals(text(room.findViewById(R.id.tv_push_user_amount))) && room.findViewById(R.id.tv_push_user_amount).isShown());
    }

    /** Logs the account in, opens the main screen, taps the room on the home tab and waits for its video. */
    private CM openRoom(String email, String roomName) {
        return openRoom(email, null, roomName);
    }

    /** The same, with the room on the given home tab. */
    private CM openRoom(String email, String tab, String roomName) {
        CM room = openRoom(CM.class, email, tab, roomName);
        waitUntil("the room's video", 10, () -> room.isVedioComplete);
        return room;
    }

    private static boolean hasText(View view, String text) {
        return findShown(view, text) != null;
    }
}

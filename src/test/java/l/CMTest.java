package l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;
import com.ixritec.getdoll.modular.pano.PanoPlayerLayout;
import com.ixritec.getdoll.testing.AppTest;
import com.welvavia.rtc.api.RtcView;

import org.junit.After;
import org.junit.Before;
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
import standin.video.StreamFrameDrawable;

/**
 * The claw room: opened from the home tab, played over the push connection against the stand-in servers, its live
 * video from the video stand-ins.
 */
public class CMTest extends AppTest {

    /** rooms.json: "Teddy Bear" costs 20; "Sleepy Cat" is held by the stand-in's bot player. */
    private static final int TEDDY_PRICE = 20;
    /** push-rooms.json: "Golden Pusher" takes 10 coins a push. */
    private static final int GOLDEN_PUSHER_PRICE = 10;

    private ActivityController<CH> mMain;
    private ActivityController<CM> mRoom;

    @Before
    public void newPushConnection() {
        // The push client is process-wide: a new one binds the user who logs in now.
        CoreOptionUtil.getInstance(RuntimeEnvironment.getApplication()).stopPush();
    }

    @After
    public void leave() {
        if (mRoom != null) {
            mRoom.pause().stop().destroy();
        }
        if (mMain != null) {
            mMain.pause().stop().destroy();
        }
        CoreOptionUtil.getInstance(RuntimeEnvironment.getApplication()).stopPush();
        // what the push client's threads post while it stops reaches the screens of this test, not a later one
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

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

        // the room's buttons ignore a second tap within 0.8 s of the wall clock
        long tapped = System.currentTimeMillis();
        waitUntil("the tap guard", 5, () -> System.currentTimeMillis() - tapped > 900);
        click(room.findViewById(R.id.iv_turn_live_show));
        waitUntil("the first camera again", 5, () -> "pano-105 #1".equals(shownStream(room)));
    }

    /** The stream whose frame the room's video view shows, or null. */
    private static String shownStream(CM room) {
        RtcView view = find(room.getPlayerLayout(), RtcView.class);
        Drawable frame = view == null || !view.isShown() ? null : view.getBackground();
        return frame instanceof StreamFrameDrawable ? ((StreamFrameDrawable) frame).getStreamId() : null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        logIn(email);
        mMain = Robolectric.buildActivity(CH.class).setup();
        CH main = mMain.get();
        if (tab != null) {
            waitUntil("the home tabs", 10, () -> find(main.getWindow().getDecorView(), tab) != null);
            click(find(main.getWindow().getDecorView(), tab));
        }
        waitUntil("the claw rooms", 10, () -> find(main.getWindow().getDecorView(), roomName) != null);
        click(find(main.getWindow().getDecorView(), roomName));
        waitUntil("the room to open", 5, () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CM.class.getName(), intent.getComponent().getClassName());
        mRoom = Robolectric.buildActivity(CM.class, intent).setup();
        CM room = mRoom.get();
        waitUntil("the room's video", 10, () -> room.isVedioComplete);
        return room;
    }

    /** A tap: the view or the first of its parents that takes clicks. */
    private static void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                assertTrue(v.performClick());
                return;
            }
        }
        throw new AssertionError("nothing to click at " + view);
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : text(dialog.findViewById(id));
    }

    private static String text(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    private static boolean hasText(View view, String text) {
        return find(view, text) != null;
    }

    /** The shown TextView with this text in the view's tree, or null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(text(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

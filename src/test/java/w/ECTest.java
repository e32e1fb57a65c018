package w;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import i.CH;
import standin.server.State;

/**
 * The magic-ball room: opened from the home screen's arcade tab and played over the push connection against the
 * stand-in servers.
 */
public class ECTest extends AppTest {

    /** magic-ball-rooms.json: "Magic Ball" costs 20 a coin; magic-ball-scores.json: its plays win 30, 0, ... */
    private static final int PRICE = 20;
    private static final int FIRST_TWO_PLAYS_WON = 30;

    private ActivityController<CH> mMain;
    private ActivityController<EC> mRoom;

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
        logIn();
        mMain = Robolectric.buildActivity(CH.class).setup();
        CH main = mMain.get();
        waitUntil("the home tabs", 10, () -> find(main.getWindow().getDecorView(), "Arcade") != null);
        click(find(main.getWindow().getDecorView(), "Arcade"));
        waitUntil("the arcade rooms", 10, () -> find(main.getWindow().getDecorView(), "Magic Ball") != null);
        click(find(main.getWindow().getDecorView(), "Magic Ball"));
        waitUntil("the room to open", 5, () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EC.class.getName(), intent.getComponent().getClassName());
        mRoom = Robolectric.buildActivity(EC.class, intent).setup();
        EC room = mRoom.get();
        waitUntil("the room's video", 10, () -> room.isVideoComplete);
        return room;
    }

    /** The room's buttons ignore a second tap within 0.8 s of the wall clock. */
    private static void pauseBetweenTaps() {
        long tapped = System.currentTimeMillis();
        waitUntil("the tap guard", 5, () -> System.currentTimeMillis() - tapped > 900);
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

    private static String text(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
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

package n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
 * The devil castle room: opened from the home screen's arcade tab and played over the push connection against the
 * stand-in servers.
 */
public class DNTest extends AppTest {

    /** devil-rooms.json: "Devil Castle" costs 30 a seat and loads 20 bullets; devil-hits.json: shots win 0, 5, 0 ... */
    private static final int PRICE = 30;
    private static final int FIRST_THREE_SHOTS_WON = 5;

    private ActivityController<CH> mMain;
    private ActivityController<DN> mRoom;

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
        logIn();
        mMain = Robolectric.buildActivity(CH.class).setup();
        CH main = mMain.get();
        waitUntil("the home tabs", 10, () -> find(main.getWindow().getDecorView(), "Arcade") != null);
        click(find(main.getWindow().getDecorView(), "Arcade"));
        waitUntil("the arcade rooms", 10, () -> find(main.getWindow().getDecorView(), "Devil Castle") != null);
        click(find(main.getWindow().getDecorView(), "Devil Castle"));
        waitUntil("the room to open", 5, () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DN.class.getName(), intent.getComponent().getClassName());
        mRoom = Robolectric.buildActivity(DN.class, intent).setup();
        DN room = mRoom.get();
        waitUntil("the room's video", 10, () -> room.findViewById(R.id.ll_start_play).isShown());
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

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : text(dialog.findViewById(id));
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

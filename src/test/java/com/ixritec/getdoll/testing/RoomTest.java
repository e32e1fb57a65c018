package com.ixritec.getdoll.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import i.CH;

/**
 * Base of the game-room tests: each test gets a new push connection, opens its room from the main screen as the user
 * does, and leaves the room and the main screen when it ends.
 */
public abstract class RoomTest extends AppTest {

    private ActivityController<CH> mMain;
    private ActivityController<? extends Activity> mRoom;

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

    /**
     * Logs the account in, opens the main screen, taps the room (on the given home tab, or on the first tab when it
     * is null) and starts the room's screen, which must be of this class.
     */
    protected <T extends Activity> T openRoom(Class<T> type, String email, String tab, String roomName) {
        logIn(email);
        mMain = Robolectric.buildActivity(CH.class).setup();
        CH main = mMain.get();
        View root = main.getWindow().getDecorView();
        if (tab != null) {
            waitUntil("the home tabs", 10, () -> findShown(root, tab) != null);
            // the tabs ignore a tap within a moment of the last (HomeFragmentTest's tap waits the same)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            click(root, tab);
        }
        waitUntil("the rooms", 10, () -> findShown(root, roomName) != null);
        click(root, roomName);
        waitUntil("the room to open", 5, () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> room = Robolectric.buildActivity(type, intent).setup();
        mRoom = room;
        return room.get();
    }

    /** The room's buttons ignore a second tap within 0.8 s of the wall clock. */
    protected static void pauseBetweenTaps() {
        long tapped = System.currentTimeMillis();
        waitUntil("the tap guard", 5, () -> System.currentTimeMillis() - tapped > 900);
    }
}

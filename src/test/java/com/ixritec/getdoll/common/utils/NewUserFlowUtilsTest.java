package com.ixritec.getdoll.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.user.utils.HomeDialogUtils;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import a.GuideMaskView;
import i.CH;
import k.CL;
import standin.server.GameServer;

/**
 * A new user's first log-in: the welcome dialog over the home screen, its button puts the first guide mask over the
 * room list, a touch on the lit list the second one over a room, and a touch on that room starts the claw tutorial.
 */
public class NewUserFlowUtilsTest extends AppTest {

    @Test
    public void newUserTapsThroughTheHomeGuideIntoTheClawTutorial() {
        String email = "newbie-" + System.nanoTime() + "@example.com";
        server().state().createAccount(email, GameServer.md5("123456"));
        logIn(email);
        // As after a log-out: no home dialog queue is left from an earlier test's main screen.
        HomeDialogUtils.getInstance(RuntimeEnvironment.getApplication()).onDestroy();
        CH main = Robolectric.buildActivity(CH.class).setup().get();

        waitUntil("the welcome dialog", 10, () -> welcomeButton() != null);
        welcomeButton().performClick();
        waitUntil("the guide over the room list", 5, () -> mask(main) != null);
        View firstRoom = find(main.getWindow().getDecorView(), "Teddy Bear");
        touch(main, firstRoom);

        waitUntil("the guide over a room", 5, () -> mask(main) != null && find(main.getWindow().getDecorView(), "Sleepy Cat") != null
                && find(main.getWindow().getDecorView(), "Sleepy Cat").getVisibility() == View.INVISIBLE);
        View room = ((View) find(main.getWindow().getDecorView(), "Sleepy Cat").getParent()).findViewById(R.id.rl_room);
        touch(main, room);

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CL.class.getName(), started.getComponent().getClassName());
        assertEquals(CL.TYPE_VIDEO_DOLL, started.getIntExtra("videoType", 0));
        assertEquals(NewUserFlowUtils.NEW_USER_FLOW_CLICK_ROOM_DETAIL_GUIDE, NewUserFlowUtils.getInNewUserFlowStep());
    }

    private static View welcomeButton() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView().findViewById(R.id.tv_known) : null;
    }

    /** The guide mask on the screen's content, or null. */
    private static GuideMaskView mask(CH main) {
        ViewGroup content = main.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof GuideMaskView && child.getVisibility() == View.VISIBLE) {
                return (GuideMaskView) child;
            }
        }
        return null;
    }

    /** A finger down and up on the centre of the view, through the screen's window as a touch arrives. */
    private static void touch(CH main, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View decor = main.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}

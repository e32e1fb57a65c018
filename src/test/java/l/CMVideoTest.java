package l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.mpush.coreoption.CoreOptionUtil;
import com.ixritec.getdoll.modular.pano.PanoPlayerLayout;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.testing.AppTest;
import com.welvavia.rtc.api.RtcView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import i.CH;
import standin.video.StreamFrameDrawable;

/**
 * The claw room's live video with the Pano SDK (videoType 3): the first frame, then the other camera angle. On the
 * start command's screen size, where the home tab shows all five claw rooms.
 */
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class CMVideoTest extends AppTest {

    private ActivityController<CH> mMain;
    private ActivityController<CM> mRoom;

    @Before
    public void newPushConnection() {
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
    public void panoRoomShowsFirstFrameAndSwitchesAngle() {
        // rooms.json: "Panda Cam" is the Pano room; its channel is "pano-105", the stand-in publishes streams 1 and 2.
        CM room = openRoom("Panda Cam");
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

    /** Logs the demo account in, taps the room on the home tab and waits for its video. */
    private CM openRoom(String roomName) {
        boolean[] done = new boolean[1];
        UserServerAPI.yiyuanLogin(RuntimeEnvironment.getApplication(), DEMO_EMAIL, StringUtil.md5(DEMO_PASSWORD),
                new UserServerAPI.LoginCallBack() {
                    @Override
                    public void onSuccess(String cacheData) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailed() {
                    }
                });
        waitUntil("the log-in", 10, () -> done[0]);
        mMain = Robolectric.buildActivity(CH.class).setup();
        CH main = mMain.get();
        waitUntil("the claw rooms", 10, () -> findText(main.getWindow().getDecorView(), roomName) != null);
        click(findText(main.getWindow().getDecorView(), roomName));
        waitUntil("the room to open", 5, () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        mRoom = Robolectric.buildActivity(CM.class, intent).setup();
        CM room = mRoom.get();
        waitUntil("the room's video", 10, () -> room.isVedioComplete);
        return room;
    }

    private static void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                assertTrue(v.performClick());
                return;
            }
        }
        throw new AssertionError("nothing to click at " + view);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
}

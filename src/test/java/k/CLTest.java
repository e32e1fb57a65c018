package k;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The claw tutorial video (CL, type 1): the player stand-in plays it, the video pauses at each step until the user
 * taps the button the step asks for, plays to its end after the catch, and the done dialog's button closes the
 * tutorial.
 */
public class CLTest extends AppTest {

    @Test
    public void clawTutorialPlaysThroughItsStepsToTheEnd() {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CL.class).putExtra("videoType", CL.TYPE_VIDEO_DOLL);
        CL tutorial = Robolectric.buildActivity(CL.class, intent).setup().get();

        pass(1.5); // prepared, then the first pause: "start game"
        int[] steps = {R.id.ll_play, R.id.iv_catching_right, R.id.iv_catching_right, R.id.iv_turn_live,
                R.id.iv_catching_left, R.id.iv_action_catch};
        double[] played = {1, 2.5, 3.8, 3, 3, 0};
        for (int i = 0; i < steps.length; i++) {
            tutorial.findViewById(steps[i]).performClick();
            pass(played[i]);
        }
        waitUntil("the end of the video", 30, () -> doneDialog() != null);
        View go = find(doneDialog().getWindow().getDecorView(), "Go play");
        go.performClick();
        waitUntil("the tutorial to close", 5, tutorial::isFinishing);
        assertTrue(tutorial.isFinishing());
    }

    private static Dialog doneDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), "Tutorial complete") != null ? d : null;
    }

    /** Lets this much time pass, with the real clock (taps closer than 0.8 s apart are ignored by the app). */
    private static void pass(double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        waitUntil(seconds + " s", seconds + 5, () -> System.currentTimeMillis() >= end);
    }
}

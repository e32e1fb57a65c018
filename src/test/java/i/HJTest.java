/*
 * Starts the splash screen with nobody logged in and checks that, after its countdown, it starts
 * the log-in screen CJ and finishes itself.
 */
package i;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import k.CJ;

/** The splash screen: where it leads after its countdown. */
public class HJTest extends AppTest {

    @Test
    public void loggedOutUserGoesFromSplashToLogIn() {
        HJ splash = Robolectric.buildActivity(HJ.class).setup().get();

        // waitUntil advances the main looper's clock as well, so the countdown can run out within
        // the 10 s.
        waitUntil("the splash to leave", 10, () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CJ.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }
}

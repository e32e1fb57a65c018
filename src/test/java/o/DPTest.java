package o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.user.utils.SPSensitiveWordsUtils;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import i.CH;

/** The profile: a nickname the sensitive-word lists hold is refused, another one is saved on the server. */
public class DPTest extends AppTest {

    @Test
    public void refusesSensitiveNicknameAndSavesAnother() {
        logIn();
        // The main screen fetches the word lists after log-in.
        CH main = Robolectric.buildActivity(CH.class).setup().get();
        waitUntil("the word lists", 10, () -> !SPSensitiveWordsUtils.getString(RuntimeEnvironment.getApplication(), "senstive_en_msg").isEmpty());

        // As the mine tab's head does, with the nickname the server lets the user change.
        DP.start(main, "Player One", "", 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        DP screen = Robolectric.buildActivity(DP.class, intent).setup().get();
        EditText name = screen.findViewById(R.id.edt_nickname);

        name.setText("Scam Cheat Fraud");
        screen.findViewById(R.id.tv_right_title).performClick();
        assertEquals("The nickname contains words that are not allowed", latestToastText());
        assertFalse(screen.isFinishing());

        name.setText("Lucky");
        screen.findViewById(R.id.tv_right_title).performClick();
        waitUntil("the save", 10, screen::isFinishing);
        assertEquals("Ｌｕｃｋｙ", server().state().account(DEMO_EMAIL).nickname);
    }
}

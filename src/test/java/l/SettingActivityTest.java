/*
 * Each test logs in, builds its screen with Robolectric, clicks views and polls with waitUntil
 * until the account that server() records, or the intents the app started, show the outcome, then
 * asserts both sides. backToEnglish runs after every test to undo the language test's process-wide
 * locale change.
 */
package l;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.LanguageUtils;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import a.SwitchView;

import i.CH;
import k.CJ;
import q.LanguageSetActivity;

/**
 * Settings: a new language is saved on the server and restarts the app; a switch is saved on the server; log-out
 * ends the session.
 */
public class SettingActivityTest extends AppTest {

    @After
    public void backToEnglish() {
        // Both the saved language and the JVM-wide default locale are reset, since the language
        // test leaves Chinese in each.
        LanguageUtils.saveSelectLanguage(RuntimeEnvironment.getApplication(), "en", "US", false);
        Locale.setDefault(Locale.US);
    }

    @Test
    public void chosenLanguageIsSavedOnServerAndRestartsTheApp() {
        logIn();
        LanguageSetActivity screen = Robolectric.buildActivity(LanguageSetActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcv_language);
        // Three rows must be bound before picking; the row at index 1 is the one the assertions
        // below expect to be zh-CN.
        waitUntil("the languages", 5, () -> list.getChildCount() == 3);

        list.getChildAt(1).performClick();
        screen.findViewById(R.id.txt_down).performClick();

        // Polled on the application's shadow for up to 10 s, because the restart is not expected
        // within the click itself.
        waitUntil("the restart", 10, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CH.class.getName(), restart.getComponent().getClassName());
        // The server keeps the tag with its region, zh-CN; only the language part of the app's
        // Locale, zh, is compared.
        assertEquals("zh-CN", server().state().account(DEMO_EMAIL).language);
        assertEquals("zh", LanguageUtils.getLanguage(RuntimeEnvironment.getApplication()).getLanguage());
    }

    @Test
    public void logOutEndsTheSessionAndOpensLogIn() {
        logIn();
        String token = UserUtils.getUserToken(RuntimeEnvironment.getApplication());
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();

        screen.findViewById(R.id.tv_logout).performClick();

        // Checked without waiting, unlike the server side below: the CJ start and the local
        // log-out are expected within the click.
        assertEquals(CJ.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserUtils.hasLogin(screen));
        waitUntil("the server's log-out", 10, () -> server().state().accountByToken(token) == null);
        assertNull(server().state().account(DEMO_EMAIL).token);
    }

    @Test
    public void refusingStrangersMessagesIsSavedOnTheServer() {
        logIn();
        // 0 (off) is set on the server before the screen is built, so the switch starts unchecked;
        // 1 is the saved refusal waited for below.
        server().state().account(DEMO_EMAIL).strangeMessageStatus = 0;
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchView refuse = screen.findViewById(R.id.sb_refuse_msg);
        assertFalse(refuse.isChecked());

        refuse.performClick();

        waitUntil("the saved switch", 10, () -> server().state().account(DEMO_EMAIL).strangeMessageStatus == 1);
        waitUntil("the toast", 5, () -> screen.getString(R.string.common_operation_successful).equals(latestToastText()));
    }
}

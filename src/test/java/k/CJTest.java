/*
 * Drives the log-in screen CJ through email log-in, a wrong password, sign-up with a mailed code,
 * password reset, Google sign-in and a sealed account, all against the test server. open() builds
 * a fresh CJ, and type() fills an EditText by id. Each test taps a button, then polls with
 * waitUntil for a started screen, a toast or a panel. Outcomes are checked on both sides: the
 * started screen's class, UserUtils' log-in state and the server account that the saved token maps
 * to.
 */
package k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import i.CH;

/** The log-in screen against the stand-in server. */
public class CJTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume, so its views are ready for
     * typing.
     */
    private CJ open() {
        return Robolectric.buildActivity(CJ.class).setup().get();
    }

    private static void type(CJ screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void logInOpensMainScreen() {
        CJ screen = open();
        type(screen, R.id.edt_login_in_email, DEMO_EMAIL);
        type(screen, R.id.edt_login_in_pwd, DEMO_PASSWORD);
        screen.findViewById(R.id.txt_log_in).performClick();

        // peek leaves the intent queued; the next line consumes it.
        waitUntil("the main screen", 10, () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CH.class.getName(), next.getComponent().getClassName());
        assertEquals(true, UserUtils.hasLogin(screen));
        // The server resolves the token the app saved, proving the stored token belongs to this
        // email.
        assertEquals(DEMO_EMAIL, server().state().accountByToken(UserUtils.getUserToken(screen)).email);
    }

    @Test
    public void wrongPasswordShowsServerErrorAndStays() {
        CJ screen = open();
        type(screen, R.id.edt_login_in_email, DEMO_EMAIL);
        type(screen, R.id.edt_login_in_pwd, "not-the-password");
        screen.findViewById(R.id.txt_log_in).performClick();

        // Any toast counts here; AppTest resets ToastUtils' timer, so this first toast is not
        // suppressed.
        waitUntil("the server's answer", 10, () -> latestToastText() != null);
        assertEquals("wrong email or password", latestToastText());
        // Null: the screen started nothing and stayed open.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(false, UserUtils.hasLogin(screen));
    }

    @Test
    public void signUpWithMailedCodeLogsTheNewUserIn() {
        CJ screen = open();
        // The nanoTime suffix gives an address no account on the shared server uses yet.
        String email = "new" + System.nanoTime() + "@example.com";
        screen.findViewById(R.id.txt_go_sign_up).performClick();
        type(screen, R.id.edt_sign_up_email, email);
        screen.findViewById(R.id.txt_sign_up_get_code).performClick();
        // The server records each code it mails, so the test reads it from state rather than from
        // mail.
        waitUntil("the mailed code", 10, () -> server().state().lastCodeFor(email) != null);

        type(screen, R.id.edt_sign_up_verify_code, server().state().lastCodeFor(email));
        type(screen, R.id.edt_sign_up_set_pwd, "secret99");
        screen.findViewById(R.id.txt_sign_up).performClick();

        waitUntil("the main screen", 10, () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(CH.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(email, server().state().accountByToken(UserUtils.getUserToken(screen)).email);
    }

    @Test
    public void resetPasswordLogsInWithTheNewPasswordOnly() throws Exception {
        String email = "reset" + System.nanoTime() + "@example.com";
        // The password is stored as StringUtil.md5, the same form AppTest.logIn passes to the
        // log-in call.
        server().state().createAccount(email, StringUtil.md5("oldpass1"));
        CJ screen = open();
        screen.findViewById(R.id.txt_forgot_password).performClick();
        type(screen, R.id.edt_forget_pwd_email, email);
        screen.findViewById(R.id.txt_forget_pwd_get_code).performClick();
        waitUntil("the mailed code", 10, () -> server().state().lastCodeFor(email) != null);
        type(screen, R.id.edt_forge_pwd_verify_code, server().state().lastCodeFor(email));
        type(screen, R.id.edt_forget_pwd_set_pwd, "newpass77");
        screen.findViewById(R.id.txt_reset_password).performClick();
        // A successful reset brings back the log-in panel.
        waitUntil("the log-in panel", 10, () -> screen.findViewById(R.id.cyt_email_login).isShown());

        // ToastUtils shows a toast at most once every 2 s.
        Thread.sleep(2100);
        // The old password must now be refused.
        type(screen, R.id.edt_login_in_pwd, "oldpass1");
        screen.findViewById(R.id.txt_log_in).performClick();
        // Waits for this exact text, since an earlier toast could still be the latest one.
        waitUntil("the refusal", 10, () -> "wrong email or password".equals(latestToastText()));
        // Same screen, now with the new password, which must open the main screen.
        type(screen, R.id.edt_login_in_pwd, "newpass77");
        screen.findViewById(R.id.txt_log_in).performClick();
        waitUntil("the main screen", 10, () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(CH.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(email, server().state().accountByToken(UserUtils.getUserToken(screen)).email);
    }

    @Test
    public void googleLogsTheDevicesAccountIn() {
        CJ screen = open();
        screen.findViewById(R.id.txt_login_google).performClick();
        // The Google button opens a dialog; click() taps "Continue" or its first clickable parent.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Continue");

        waitUntil("the main screen", 10, () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(CH.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The token leads to the server account with the expected nickname.
        assertEquals("Sam Rivers", server().state().accountByToken(UserUtils.getUserToken(screen)).nickname);
    }

    @Test
    public void sealedAccountEndsOnTheBanPage() {
        CJ screen = open();
        // The log-in itself succeeds for this account and opens the main screen.
        type(screen, R.id.edt_login_in_email, "sealed@example.com");
        type(screen, R.id.edt_login_in_pwd, DEMO_PASSWORD);
        screen.findViewById(R.id.txt_log_in).performClick();
        waitUntil("the main screen", 10, () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CH.class.getName(), next.getComponent().getClassName());

        // The main screen loads the user info: userStatus 1 logs the user out onto the ban page.
        CH main = Robolectric.buildActivity(CH.class, next).setup().get();
        // peek twice leaves the BanPage intent queued; any other started screen keeps the wait
        // going.
        waitUntil("the ban page", 10, () -> shadowOf(main).peekNextStartedActivity() != null
                && BanPage.class.getName().equals(shadowOf(main).peekNextStartedActivity().getComponent().getClassName()));
        // Landing on the ban page also cleared the saved log-in.
        assertEquals(false, UserUtils.hasLogin(main));
        assertEquals("This account was sealed for breaking the rules.", latestToastText());
    }
}

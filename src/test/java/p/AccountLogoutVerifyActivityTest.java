/*
 * A separate account is deleted so the demo account stays for other tests. The test asks for a
 * code for PHONE, reads it from the codes the server recorded, types it and confirms. It then
 * checks that the account is gone by email and by user id, that CJ opened and that the app no
 * longer counts as logged in.
 */
package p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import k.CJ;

/** Account deletion: the code texted to the phone confirms it, the account is gone and the log-in screen opens. */
public class AccountLogoutVerifyActivityTest extends AppTest {

    private static final String LEAVING_EMAIL = "leaving@example.com";
    private static final String PHONE = "13800138000";

    @Test
    public void theTextedCodeDeletesTheAccountAndOpensLogIn() throws Exception {
        logIn(LEAVING_EMAIL);
        // Read before deletion, as account(LEAVING_EMAIL) turns null afterwards and the id is
        // needed for the last check.
        int userId = server().state().account(LEAVING_EMAIL).userId;
        AccountLogoutVerifyActivity screen = Robolectric.buildActivity(AccountLogoutVerifyActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edt_phone)).setText(PHONE);

        screen.findViewById(R.id.txt_get_verify_code).performClick();
        waitUntil("the texted code", 10, () -> server().state().lastCodeFor(PHONE) != null);
        ((EditText) screen.findViewById(R.id.edt_verify_code)).setText(server().state().lastCodeFor(PHONE));
        // The screen takes one tap per 0.8 s.
        Thread.sleep(900);
        // 900 ms is 100 ms past the window, so this tap is not dropped.
        screen.findViewById(R.id.txt_logout).performClick();

        waitUntil("the deletion", 10, () -> server().state().account(LEAVING_EMAIL) == null);
        waitUntil("the log-in screen", 5, () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(CJ.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserUtils.hasLogin(screen));
        assertNull(server().state().accountByUserId(String.valueOf(userId)));
    }
}

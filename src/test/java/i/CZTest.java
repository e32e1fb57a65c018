package i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.system.api.SystemAPI;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import k.CL;
import standin.device.ShadowPageWebView;
import standin.server.State;

/**
 * The mine tab's "Common questions" opens the stand-in server's page in the web view, and the page and the app talk
 * over the bridge. Robolectric runs no page script, so the test plays the page's side: it reads the app's calls into
 * the page from the evaluated JavaScript and calls the app's handlers through the bridge's JavascriptInterface,
 * as the bridge script in the page does.
 */
public class CZTest extends AppTest {

    @Test
    public void commonQuestionsPageTalksToTheAppOverTheBridge() throws Exception {
        logIn();
        boolean[] info = new boolean[1];
        SystemAPI.getSystemInfo(RuntimeEnvironment.getApplication(), data -> info[0] = true); // as the splash does
        waitUntil("the system info", 10, () -> info[0] && !UserUtils.getCommonProblemUrl(RuntimeEnvironment.getApplication()).isEmpty());

        CH main = Robolectric.buildActivity(CH.class).setup().get();
        main.findViewById(R.id.rb_main_mine).performClick();
        main.findViewById(R.id.info_problem).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CZ.class.getName(), started.getComponent().getClassName());

        CZ web = Robolectric.buildActivity(CZ.class, started).setup().get();
        BridgeWebView view = web.findViewById(R.id.webview);
        ShadowPageWebView page = Shadow.extract(view);
        waitUntil("the page", 10, () -> page.getPageHtml() != null);
        assertTrue(page.getPageHtml().contains("<title>Common questions</title>"));
        // When the page has loaded, the app hands it the user id (CZ.MyWebViewClient.onPageFinished).
        String userId = UserUtils.getUserId(web);
        assertEquals("WebViewJavascriptBridge._dispatch(\"setUserIdHandler\",\"" + userId + "\",\"\")",
                page.getLastEvaluatedJavascript());

        // The page asks who is signed in; the app's getUserId handler answers into the page's callback.
        Object bridge = page.getJavascriptInterface("AndroidBridge");
        assertNotNull(bridge);
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, "getUserId", null, "js_1");
        waitUntil("the answer", 5, () -> page.getLastEvaluatedJavascript().startsWith("WebViewJavascriptBridge._response(\"js_1\""));
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains("\\\"userId\\\":\\\"" + userId + "\\\""));

        // The page's tutorial button calls videoTeachPlay: the app opens the claw tutorial.
        send.invoke(bridge, "videoTeachPlay", "{\"type\":\"1\"}", "");
        waitUntil("the tutorial", 5, () -> {
            Intent next = shadowOf(web).peekNextStartedActivity();
            return next != null && CL.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(CL.TYPE_VIDEO_DOLL, shadowOf(web).getNextStartedActivity().getIntExtra("videoType", 0));
    }

    @Test
    public void friendsInvitationCodeGivesBothTwentyCoinsAndAWrongOneIsRefused() throws Exception {
        // A new account, so no other test meets its invitedBy.
        String email = "invited" + System.nanoTime() + "@example.com";
        State.Account me = server().state().createAccount(email, StringUtil.md5(DEMO_PASSWORD));
        State.Account friend = server().state().account("poor@example.com");
        int friendCoins = friend.balance;
        logIn(email);
        CH main = Robolectric.buildActivity(CH.class).setup().get();
        main.findViewById(R.id.rb_main_mine).performClick();
        main.findViewById(R.id.info_invitation).performClick();
        CZ web = Robolectric.buildActivity(CZ.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowPageWebView page = Shadow.extract(web.findViewById(R.id.webview));
        waitUntil("the invitation page", 10, () -> page.getPageHtml() != null);
        assertTrue(page.getPageHtml().contains("<title>Invite friends</title>"));

        click(web.findViewById(R.id.tv_right_title));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_invitation_code)).setText("999999");
        dialog.findViewById(R.id.tv_right).performClick();
        waitUntil("the refusal", 10, () -> latestToastText() != null);
        assertEquals("No such invitation code: 999999", latestToastText());
        assertTrue(dialog.isShowing());

        Thread.sleep(2100); // ToastUtils shows a toast at most once every 2 s
        ((EditText) dialog.findViewById(R.id.et_invitation_code)).setText(friend.uid);
        dialog.findViewById(R.id.tv_right).performClick();
        waitUntil("the reward", 10, () -> !dialog.isShowing());
        assertEquals("Invitation accepted: you got coins", latestToastText());
        assertEquals(20, me.balance);
        assertEquals(friendCoins + 20, friend.balance);
        server().state().moveCoins(friend, -20, "Test: coins given back"); // other tests count poor's 10 coins
    }
}

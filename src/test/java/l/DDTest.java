/*
 * Checks an admin's view of another user, going from the forum feed to a post's detail and then to
 * the post author's screen. There it toggles the author's seal twice. Each toggle is confirmed on
 * screen and in the server account found by user id 200001. The label change is awaited before the
 * account is read, so the server's write has landed.
 */
package l;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import t.DY;
import t.EB;

/** The admin taps a post author's portrait in the post's detail: the author's figures, and sealing the account. */
public class DDTest extends AppTest {

    @Test
    public void adminSeesAuthorsFiguresAndSealsTheAccount() throws Exception {
        logIn("admin@example.com");
        loadUserInfo();
        EB forum = Robolectric.buildActivity(EB.class).setup().get();
        RecyclerView feed = forum.findViewById(R.id.rcv);
        waitUntil("the posts", 10, () -> feed.getAdapter() != null && feed.getChildCount() > 0);
        // The click goes on the first post's content text, which opens the post's detail.
        feed.getChildAt(0).findViewById(R.id.tv_content).performClick();
        DY detail = Robolectric.buildActivity(DY.class, shadowOf(forum).getNextStartedActivity()).setup().get();
        RecyclerView comments = detail.findViewById(R.id.recyclerview);
        // The list has items once the post has loaded, so its author is known before the portrait
        // is tapped.
        waitUntil("the post", 10, () -> comments.getAdapter().getItemCount() > 0);
        detail.findViewById(R.id.iv_portrait).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        DD screen = Robolectric.buildActivity(DD.class, intent).setup().get();

        TextView coins = screen.findViewById(R.id.tv_valid_amount);
        waitUntil("the figures", 10, () -> coins.getText().length() > 0);
        assertEquals("Lucky Cat", ((TextView) screen.findViewById(R.id.tv_user_name)).getText().toString());
        // The coin figure must equal the author's balance on the server, written as a plain
        // integer string.
        assertEquals(String.valueOf(server().state().accountByUserId("200001").balance), coins.getText().toString());

        TextView seal = screen.findViewById(R.id.tv_sealed);
        assertEquals("Not sealed", seal.getText().toString());
        seal.performClick();
        waitUntil("the seal", 10, () -> "Sealed".equals(seal.getText().toString()));
        // userStatus 1 on the server goes with "Sealed", and 0 goes with "Not sealed" after the
        // second tap.
        assertEquals(1, server().state().accountByUserId("200001").userStatus);
        // the screen's buttons share one listener that ignores a tap within 800 ms of the last one
        Thread.sleep(900);
        seal.performClick();
        waitUntil("the unseal", 10, () -> "Not sealed".equals(seal.getText().toString()));
        assertEquals(0, server().state().accountByUserId("200001").userStatus);
    }
}

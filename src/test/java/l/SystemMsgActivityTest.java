/*
 * One test waits for SystemMsgActivity's list to bind and checks a row and the unread badge. It
 * then builds PraiseMsgActivity from the intent the click recorded, because Robolectric records
 * starts without running them. Finally it checks that screen's first row and the server's read
 * flag.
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

import v.PraiseMsgActivity;

/** The message centre lists the server's system messages and opens the likes and comments with their unread count. */
public class SystemMsgActivityTest extends AppTest {

    @Test
    public void listsSystemMessagesAndOpensTheInteractiveOnes() {
        logIn();
        SystemMsgActivity screen = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Two rows; the one at index 1 holds the message checked below.
        waitUntil("the system messages", 10, () -> list.getChildCount() == 2);
        assertEquals("Your doll has been shipped.",
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("+2", ((TextView) screen.findViewById(R.id.txt_unread_count)).getText().toString());

        screen.findViewById(R.id.fl_prise_view).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PraiseMsgActivity.class.getName(), intent.getComponent().getClassName());
        PraiseMsgActivity praise = Robolectric.buildActivity(PraiseMsgActivity.class, intent).setup().get();
        RecyclerView likes = praise.findViewById(R.id.recyclerview);
        waitUntil("the likes and comments", 10, () -> likes.getChildCount() >= 2);
        assertEquals("Claw King", ((TextView) likes.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());
        // Opening the likes screen is expected to mark the account's interactions read on the
        // server.
        assertEquals(true, server().state().account(DEMO_EMAIL).interactiveRead);
    }
}

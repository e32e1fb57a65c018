/*
 * The test opens the first feed row in DY by building DY from the intent EB recorded. It then taps
 * praise and sends a comment through the input dialog. Each time it polls until both the screen
 * and moment 101 on the server show one more.
 */
package t;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A moment's detail, opened from the feed: its comments, praise raises the count, a sent comment joins the list. */
public class DYTest extends AppTest {

    @Test
    public void praiseAndCommentReachTheServerAndTheScreen() throws Exception {
        logIn();
        EB forum = Robolectric.buildActivity(EB.class).setup().get();
        RecyclerView feed = forum.findViewById(R.id.rcv);
        waitUntil("the posts", 10, () -> feed.getAdapter() != null && feed.getChildCount() > 0);
        // The first feed row is expected to be moment 101, which the server checks below read.
        feed.getChildAt(0).findViewById(R.id.tv_content).performClick();
        Intent intent = shadowOf(forum).getNextStartedActivity();
        DY detail = Robolectric.buildActivity(DY.class, intent).setup().get();
        RecyclerView comments = detail.findViewById(R.id.recyclerview);
        // Two comments are expected before anything is sent.
        waitUntil("the comments", 10, () -> comments.getAdapter().getItemCount() == 2);

        TextView praise = detail.findViewById(R.id.rl_praise_share).findViewById(R.id.tv_praise_num);
        detail.findViewById(R.id.ll_praise).performClick();
        waitUntil("the praise", 10, () -> "3".equals(praise.getText().toString()));
        JSONObject post = server().state().moment(101);
        assertEquals(3, post.getJSONArray("_likedBy").length());

        // the screen's buttons share one listener that ignores a tap within 800 ms of the last one
        Thread.sleep(900);
        detail.findViewById(R.id.tv_reply).performClick();
        // The reply button opens a dialog, read here as Robolectric's latest shown dialog.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_content)).setText("Which claw machine was it?");
        input.findViewById(R.id.tv_send).performClick();
        waitUntil("the new comment", 10, () -> comments.getAdapter().getItemCount() == 3);
        assertEquals(3, server().state().moment(101).getJSONArray("_comments").length());
        assertEquals("Comment sent", latestToastText());
    }
}

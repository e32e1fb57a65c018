/*
 * One test waits until the feed has bound the server's three posts, then compares the first row's
 * text and comment count with moment 101 as the server holds it.
 */
package t;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The community feed lists the posts the server serves, with their praise and comment counts. */
public class MomentsListFragmentTest extends AppTest {

    @Test
    public void feedShowsTheServersPosts() throws Exception {
        logIn();
        EB forum = Robolectric.buildActivity(EB.class).setup().get();
        RecyclerView list = forum.findViewById(R.id.rcv);

        // The adapter must exist, hold three items and have laid out a row before row 0 can be
        // read.
        waitUntil("the posts", 10, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3
                && list.getChildCount() > 0);
        TextView content = list.getChildAt(0).findViewById(R.id.tv_content);
        TextView comments = list.getChildAt(0).findViewById(R.id.txt_comment_size);
        assertEquals(server().state().moment(101).getString("content"), content.getText().toString());
        assertEquals(String.valueOf(server().state().moment(101).getJSONArray("_comments").length()),
                comments.getText().toString());
    }
}

package u;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import t.EB;

/** The admin opens the review list from the community tab and approves the post that waits. */
public class AuditingActivityTest extends AppTest {

    @Test
    public void adminApprovesWaitingPost() throws Exception {
        logInAdmin();
        EB forum = Robolectric.buildActivity(EB.class).setup().get();
        waitUntil("the feed", 10, () -> ((RecyclerView) forum.findViewById(R.id.rcv)).getChildCount() > 0);
        forum.findViewById(R.id.img_apply).performClick();
        Intent intent = shadowOf(forum).getNextStartedActivity();
        AuditingActivity auditing = Robolectric.buildActivity(AuditingActivity.class, intent).setup().get();
        RecyclerView list = auditing.findViewById(R.id.recyclerview_moment);
        waitUntil("the waiting post", 10, () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.iv_auditing).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_positive).performClick();
        waitUntil("the approval", 10, () -> list.getAdapter().getItemCount() == 0);
        assertEquals(1, server().state().moment(104).getInt("audiStatus"));
    }

    /** Logs the stand-in's admin account in and loads its user info, as the log-in and main screens do. */
    private static void logInAdmin() {
        logIn("admin@example.com");
        loadUserInfo();
    }
}

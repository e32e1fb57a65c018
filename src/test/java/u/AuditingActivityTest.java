package u;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.grabdoll.entity.UserInfoEntity;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
        boolean[] done = new boolean[1];
        UserServerAPI.yiyuanLogin(RuntimeEnvironment.getApplication(), "admin@example.com", StringUtil.md5("123456"),
                new UserServerAPI.LoginCallBack() {
                    @Override
                    public void onSuccess(String cacheData) {
                        UserServerAPI.getUserInfo(RuntimeEnvironment.getApplication(), new UserServerAPI.UserInfoCallBack() {
                            @Override
                            public void onSuccess(UserInfoEntity data) {
                                done[0] = true;
                            }

                            @Override
                            public void onFailed() {
                            }
                        });
                    }

                    @Override
                    public void onFailed() {
                    }
                });
        waitUntil("the admin's log-in", 10, () -> done[0]);
    }
}

/*
 * Adds a missed claw game to the demo account's records on the server, opens
 * UserGameRecordActivity, and waits for the first row of pager page 0 to show that game with the
 * failed state. Tapping the row records an intent for AppealActivity, which the test builds from
 * it. The test then reopens the reason sheet until reasons have loaded, picks the second reason,
 * types a remark and submits. The final checks read fields back from the JSONObject handed to the
 * server, expecting the server to have set them on it.
 */
package k;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.testing.AppTest;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import l.AppealActivity;
import standin.server.State;

/** Game records: a missed claw game is listed on the claw tab, and an appeal for it reaches the server. */
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class UserGameRecordActivityTest extends AppTest {

    @Test
    public void missedGameIsListedAndItsAppealIsSent() throws Exception {
        logIn();
        State state = server().state();
        State.Account account = state.account(DEMO_EMAIL);
        // a claw game the push stand-in recorded: missed just now in "Pink Bunny"
        JSONObject game = new JSONObject().put("grabId", 990001).put("codeNum", "G990001")
                .put("createTime", System.currentTimeMillis()).put("spendTime", 12000).put("goodsId", 12)
                .put("goodsName", "Pink Bunny").put("thumb", "").put("roomId", 2).put("roomName", "Pink Bunny")
                .put("roomType", 0).put("machineId", 102).put("userId", account.userId).put("status", 1)
                .put("amount", 30).put("costTotal", 30).put("isAppeal", 0);
        state.addGameRecord(account, game);

        UserGameRecordActivity records = Robolectric.buildActivity(UserGameRecordActivity.class).setup().get();
        ViewPager pager = records.findViewById(R.id.viewpager);
        // The page-0 fragment's view must already exist here, because requireView throws when it
        // does not.
        RecyclerView claw = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(0).requireView()
                .findViewById(R.id.recyclerView);
        // Polls until a row is laid out and the first one names the seeded doll, so the state
        // check and the click below act on it.
        waitUntil("the missed game", 10, () -> claw.getChildCount() > 0
                && "Pink Bunny".contentEquals(((TextView) claw.getChildAt(0).findViewById(R.id.tv_doll_name)).getText()));
        assertEquals(records.getString(R.string.doll_catch_fail),
                ((TextView) claw.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());

        claw.getChildAt(0).performClick();
        // Robolectric only records started activities, so the intent from the row tap is taken
        // from the shadow and built into a new AppealActivity.
        AppealActivity appeal = Robolectric.buildActivity(AppealActivity.class, shadowOf(records).getNextStartedActivity())
                .setup().get();
        // The appeal screen shows the record's codeNum, which confirms the intent carried the
        // tapped game.
        assertEquals("G990001", ((TextView) appeal.findViewById(R.id.tv_catch_num)).getText().toString());
        // the reasons load in the background; the reason sheet shows what has loaded when it opens
        waitUntil("the reasons", 10, () -> {
            Dialog sheet = ShadowDialog.getLatestDialog();
            if (sheet != null && sheet.isShowing()) {
                if (((RecyclerView) sheet.findViewById(R.id.recyclerview)).getChildCount() > 0) {
                    return true;
                }
                // An empty sheet is dismissed so that the tap below opens a new one listing
                // whatever has loaded by then; the wait repeats this until a sheet has rows.
                sheet.dismiss();
            }
            appeal.findViewById(R.id.rl_appeal_reason).performClick();
            return false;
        });
        RecyclerView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        // The second reason row (index 1) is chosen; its text is what the end of the test expects
        // as the stored appealType.
        reasons.getChildAt(1).findViewById(R.id.ll_root).performClick();
        ((EditText) appeal.findViewById(R.id.et_reson_remark)).setText("The picture froze");
        // Without this pause the submit tap, coming within 800 ms of the reason tap, would be
        // dropped.
        Thread.sleep(900); // the reason row and submit share one listener that takes one tap in 800 ms
        appeal.findViewById(R.id.tv_submit).performClick();

        waitUntil("the appeal", 10, () -> appeal.getString(R.string.user_appeal_reason_commit_suc).equals(latestToastText()));
        assertEquals(appeal.getString(R.string.doll_has_appeal), ((TextView) appeal.findViewById(R.id.tv_submit)).getText().toString());
        // The reads hold the state's lock, so they do not run while the server holds it to change
        // the record.
        synchronized (state) {
            assertEquals(1, game.getInt("isAppeal"));
            assertEquals("The video froze during my game", game.getString("appealType"));
            assertEquals("The picture froze", game.getString("appealInfo"));
        }
    }
}

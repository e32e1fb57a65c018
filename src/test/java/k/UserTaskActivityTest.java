/*
 * Two tests against the server's task state. The first signs the demo account in for the day,
 * waits for the first day's check mark, and checks the sign-day count, the shown sign time and a
 * 10-coin gain. It then claims the first task row and expects status 2 for task 201 and a further
 * 5 coins. The second creates a new account and checks the new-player tab and its two tasks. It
 * then claims a daily task and watches the progress text move from the 5-coin milestone to the
 * 10-coin one.
 */
package k;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.testing.AppTest;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.server.State;

/** The tasks: signing in marks the first day and gives its coins; a finished task's reward is claimed. */
public class UserTaskActivityTest extends AppTest {

    @Test
    public void signsInTodayAndClaimsAFinishedTask() {
        logIn();
        State.Account account = server().state().account(DEMO_EMAIL);
        // The starting balance lets both rewards be checked as differences: +10 after signing, +15
        // once the task is claimed as well.
        int balance = account.balance;
        UserTaskActivity screen = Robolectric.buildActivity(UserTaskActivity.class).setup().get();
        waitUntil("the sign-in view", 10, () -> screen.findViewById(R.id.stv_sign) != null
                && screen.findViewById(R.id.stv_sign).isShown());

        screen.findViewById(R.id.stv_sign).performClick();
        ViewGroup days = screen.findViewById(R.id.ll_sign_days);
        // Each day cell is a group whose second child is the check mark awaited here, so the first
        // cell's mark shows that day one was signed.
        waitUntil("the first day's check mark", 10, () -> ((ViewGroup) days.getChildAt(0)).getChildAt(1).getVisibility() == View.VISIBLE);
        assertEquals(1, account.signDays);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_sign_time).getVisibility());
        assertEquals(balance + 10, account.balance);

        RecyclerView tasks = screen.findViewById(R.id.recycler_task);
        waitUntil("the task rows", 10, () -> tasks.getChildCount() == 2);
        // Only after both task rows exist is the first one tapped, so the click lands on a bound
        // row.
        tasks.getChildAt(0).performClick();
        waitUntil("the claimed row", 10, () -> "Claimed".contentEquals(((TextView) tasks.getChildAt(0).findViewById(R.id.stv_state)).getText()));
        // The server's status for task 201 becomes 2, matching the row's "Claimed" text.
        assertEquals(Integer.valueOf(2), account.taskStatus.get(201));
        assertEquals(balance + 15, account.balance);
    }

    @Test
    public void newUserGetsItsTabAndTheDailyTabShowsTheMoreTasksAndTheDaysProgress() {
        String email = "new-tasks@example.com";
        // The account is stored with the MD5 of the demo password, the password logIn(email) is
        // expected to send.
        server().state().createAccount(email, StringUtil.md5(DEMO_PASSWORD));
        logIn(email);
        UserTaskActivity screen = Robolectric.buildActivity(UserTaskActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewpager_task);
        // Waits until page 1 exists, since the daily tab's views are read from it below.
        waitUntil("the tabs", 10, () -> pager.getAdapter() != null && ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(1) != null);
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) pager.getAdapter();
        assertEquals("New player tasks", pages.getPageTitle(0));
        RecyclerView newUserTasks = pages.getPage(0).requireView().findViewById(R.id.recycler_task);
        waitUntil("the new-user tasks", 10, () -> newUserTasks.getChildCount() == 2);

        // task-progress.json: milestones at 1, 2 and 3 claimed tasks, worth 5, 10 and 20 coins
        View daily = pages.getPage(1).requireView();
        RecyclerView moreTasks = daily.findViewById(R.id.recycler_more);
        TextView progress = daily.findViewById(R.id.tv_reward);
        // Before any claim, one claimed task reaches the first milestone (5 coins); after one
        // claim the next milestone, at 2 tasks worth 10, is again one away, giving the text
        // awaited below.
        waitUntil("the more tasks and the progress", 10, () -> moreTasks.getChildCount() == 1 && "1 more to get 5 coins".equals(text(progress)));
        RecyclerView dailyTasks = daily.findViewById(R.id.recycler_task);
        dailyTasks.getChildAt(0).performClick();
        waitUntil("the progress after the claim", 10, () -> "1 more to get 10 coins".equals(text(progress)));
        // The milestone row's fifth child becomes visible once the first milestone is reached.
        assertEquals(View.VISIBLE, ((ViewGroup) daily.findViewById(R.id.rl_press_item1)).getChildAt(4).getVisibility());
    }
}

package k;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.server.State;

/** The tasks: signing in marks the first day and gives its coins; a finished task's reward is claimed. */
public class UserTaskActivityTest extends AppTest {

    @Test
    public void signsInTodayAndClaimsAFinishedTask() {
        logIn();
        State.Account account = server().state().account(DEMO_EMAIL);
        int balance = account.balance;
        UserTaskActivity screen = Robolectric.buildActivity(UserTaskActivity.class).setup().get();
        waitUntil("the sign-in view", 10, () -> screen.findViewById(R.id.stv_sign) != null
                && screen.findViewById(R.id.stv_sign).isShown());

        screen.findViewById(R.id.stv_sign).performClick();
        ViewGroup days = screen.findViewById(R.id.ll_sign_days);
        waitUntil("the first day's check mark", 10, () -> ((ViewGroup) days.getChildAt(0)).getChildAt(1).getVisibility() == View.VISIBLE);
        assertEquals(1, account.signDays);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_sign_time).getVisibility());
        assertEquals(balance + 10, account.balance);

        RecyclerView tasks = screen.findViewById(R.id.recycler_task);
        waitUntil("the task rows", 10, () -> tasks.getChildCount() == 2);
        tasks.getChildAt(0).performClick();
        waitUntil("the claimed row", 10, () -> "Claimed".contentEquals(((TextView) tasks.getChildAt(0).findViewById(R.id.stv_state)).getText()));
        assertEquals(Integer.valueOf(2), account.taskStatus.get(201));
        assertEquals(balance + 15, account.balance);
    }
}

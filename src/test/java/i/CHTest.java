package i;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen after log-in: the claw tab's rooms and the balance from the server, the mine tab. */
public class CHTest extends AppTest {

    @Test
    public void homeShowsServerRoomsAndBalanceThenMineShowsNickname() {
        logIn();
        CH main = Robolectric.buildActivity(CH.class).setup().get();

        // Before the splash's system info says otherwise, recharge sits in the tab bar and shows the balance.
        String coins = String.valueOf(server().state().account(DEMO_EMAIL).balance);
        waitUntil("the balance", 10, () -> coins.equals(text(main, R.id.rb_main_prize_show)));
        waitUntil("the claw rooms", 10, () -> texts(main.getWindow().getDecorView()).containsAll(
                Arrays.asList("Teddy Bear", "Pink Bunny", "Sleepy Cat", "Blue Whale")));

        main.findViewById(R.id.rb_main_mine).performClick();
        String nickname = server().state().account(DEMO_EMAIL).nickname;
        waitUntil("the nickname", 10, () -> nickname.equals(text(main, R.id.tv_user_name)));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static String text(CH main, int id) {
        TextView view = main.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}

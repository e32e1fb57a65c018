package com.ixritec.getdoll.testing;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import a.ToastUtils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixritec.getdoll.common.utils.AppManager;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.grabdoll.entity.UserInfoEntity;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.device.DeviceMedia;
import standin.device.DeviceProviders;
import standin.device.StandIns;
import standin.server.GameServer;

/**
 * Base of the app's tests: the app talks to the stand-in servers, starts with empty preferences, and a test waits
 * for the app's background work with {@link #waitUntil}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String DEMO_EMAIL = "player@example.com";
    protected static final String DEMO_PASSWORD = "123456";

    @Before
    public void pointAppAtStandIns() throws Exception {
        // SPUtil keeps the preferences of the first Application it saw; each test has a new one.
        Field sp = SPUtil.class.getDeclaredField("sp");
        sp.setAccessible(true);
        sp.set(null, null);
        // ToastUtils shows a toast at most once every 2 s of real time; a new test starts with no toast shown.
        Field shown = ToastUtils.class.getDeclaredField("showTime");
        shown.setAccessible(true);
        shown.set(null, 0L);
        StandIns.pointAppAtStandIns();
        DeviceMedia.install();
        DeviceProviders.install();
    }

    @After
    public void closeScreens() throws Exception {
        AppManager.getInstance().AppExit();
        // Robolectric destroys no finished screen: take them off AppManager's stack as their onDestroy would, so the
        // next test's DQ.start (which opens nothing while a DQ is on the stack) finds none.
        for (Activity a = AppManager.getTopActivity(); a != null; a = AppManager.getTopActivity()) {
            AppManager.getInstance().removeActivity(a);
        }
        // The screens of this test stay subscribed on the app's EventBus; the next test gets a new bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** The text of the last toast (ToastUtils's toasts carry their text in their own view). */
    protected static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The text of the view with this id in the latest dialog, or null while no dialog shows. */
    protected static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : text(dialog.findViewById(id));
    }

    /** The text of a TextView, or null for any other view (or none). */
    protected static String text(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** The first view of the view's tree (the view, then each child's tree in order) that passes the test, or null. */
    protected static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The TextView with this text in the view's tree, shown or not, or null. */
    protected static View find(View view, String text) {
        return find(view, v -> v instanceof TextView && text.equals(text(v)));
    }

    /** The shown TextView with this text in the view's tree, or null. */
    protected static View findShown(View view, String text) {
        return find(view, v -> v instanceof TextView && v.isShown() && text.equals(text(v)));
    }

    /** The texts of the TextViews in the view's tree, shown or not, in order. */
    protected static List<String> texts(View view) {
        return texts(view, v -> true);
    }

    /** The texts of the shown TextViews in the view's tree, in order. */
    protected static List<String> shownTexts(View view) {
        return texts(view, View::isShown);
    }

    private static List<String> texts(View view, Predicate<View> test) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && test.test(view)) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i), test));
            }
        }
        return out;
    }

    /** A tap: the view or the first of its parents that takes clicks. */
    protected static void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                assertTrue(v.performClick());
                return;
            }
        }
        throw new AssertionError("nothing to click at " + view);
    }

    /** A tap on the shown text in the view's tree (on it or the first of its parents that takes clicks). */
    protected static void click(View root, String text) {
        View view = findShown(root, text);
        assertTrue("nothing to click shows " + text, view != null);
        click(view);
    }

    /** Logs the demo account in through the app's own log-in call, as the log-in screen does. */
    protected static void logIn() {
        logIn(DEMO_EMAIL);
    }

    /** Logs a stand-in account (password {@link #DEMO_PASSWORD}) in through the app's own log-in call. */
    protected static void logIn(String email) {
        boolean[] done = new boolean[1];
        UserServerAPI.yiyuanLogin(RuntimeEnvironment.getApplication(), email, StringUtil.md5(DEMO_PASSWORD),
                new UserServerAPI.LoginCallBack() {
                    @Override
                    public void onSuccess(String cacheData) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailed() {
                    }
                });
        waitUntil("the log-in", 10, () -> done[0]);
    }

    /** The user's info (balance, currency, role) as the main screen loads it. */
    protected static void loadUserInfo() {
        boolean[] done = new boolean[1];
        UserServerAPI.getUserInfo(RuntimeEnvironment.getApplication(), new UserServerAPI.UserInfoCallBack() {
            @Override
            public void onSuccess(UserInfoEntity userInfoEntity) {
                done[0] = true;
            }

            @Override
            public void onFailed() {
            }
        });
        waitUntil("the user info", 10, () -> done[0]);
    }

    protected static GameServer server() {
        return GameServer.get();
    }

    /** Lets background threads and the main looper (and its clock) run until the condition holds. */
    protected static void waitUntil(String what, double seconds, BooleanSupplier condition) {
        long steps = (long) (seconds * 20);
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}

/*
 * Plays a part of Android's system around the app: one back stack of activities driven through
 * Robolectric controllers, window lookup through WindowManagerGlobal, touches and back keys handed
 * straight to root views, and screenshots drawn from the windows' views. followActivities is
 * called after each idle or time step. It turns the starts the app recorded into built activities
 * and the finished activities into destroyed ones, so the stack changes only at those points.
 */
package standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import standin.server.GameServer;

/**
 * Device stand-in (not part of the app): the start command. It runs the app under Robolectric from its LAUNCHER
 * activity with the stand-in servers up, follows the activities the app starts and finishes, plays the actions of a
 * text file and prints after each one the current activity and the texts on screen (dialogs and toasts too), and
 * saves a PNG of the screen to target/screenshots/NN-action.png.
 *
 * <p>Run: {@code mvn -q test -Dtest=AppLauncher -Dactions=stubs/device/actions/start.txt} (its name matches none of
 * surefire's default includes, so plain {@code mvn test} skips it). Actions, one a line, {@code #} starts a comment:
 * <pre>
 * tap &lt;id name or visible text&gt;   click a view of the screen, a dialog or a list item
 * touch &lt;x&gt; &lt;y&gt;                   a finger down and up at x, y (dp from the screen's top left), to the top window
 *                                    there (a popup tip that takes no focus lets a touch outside it through)
 * type &lt;id name&gt; &lt;text&gt;           set the text of an EditText
 * code &lt;id name&gt; &lt;address or phone&gt;  type the code the stand-in server last mailed or texted there
 * back                               back key: the top dialog or popup, else the current activity
 * wait &lt;seconds&gt;                   let background threads and the main looper run for that long
 * shot                               only print the screen and save the PNG
 * </pre>
 * The stand-in server prints each code it sends, e.g. {@code [mail to x@example.com] your code: 123456}.
 * Every tap, type, code and back is followed by one second of device time, as a user's next touch would be; the device
 * clock runs with the real one there and in {@code wait}. The run fails when an action found nothing to act on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppLauncher {

    private static final String DEFAULT_ACTIONS = "stubs/device/actions/start.txt";
    private static final File SHOTS = new File("target/screenshots");
    private static final long STEP_MS = 50;
    private static final long SETTLE_MS = 1000;

    /** One activity of the back stack, with the state the host has put it in. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        boolean resumed = true;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Screen> mStack = new ArrayList<>();
    private final List<String> mProblems = new ArrayList<>();
    private Application mApp;
    /** Any activity of this run: its shadow reads the activity starts that Robolectric records for all. */
    private Activity mAnyActivity;
    private int mToastCount;

    @Before
    public void setUp() throws Exception {
        StandIns.pointAppAtStandIns();
        DeviceGallery.install();
        DeviceMedia.install();
        DeviceProviders.install();
    }

    @Test
    public void run() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        File actionsFile = new File(System.getProperty("actions", DEFAULT_ACTIONS));
        List<String> actions = readActions(actionsFile);
        prepareShotDir();
        System.out.println("actions: " + actionsFile + " (" + actions.size() + ")");

        launch();
        report(0, "start");
        int n = 1;
        for (String action : actions) {
            System.out.println();
            System.out.println("> " + action);
            try {
                perform(action);
                if (action.startsWith("tap") || action.startsWith("touch") || action.startsWith("type") || action.startsWith("code") || action.startsWith("back")) {
                    runFor(SETTLE_MS);
                }
            } catch (RuntimeException | Error e) {
                System.out.println("!! the app crashed during '" + action + "': " + e);
                throw e;
            }
            report(n++, action);
        }
        if (!mProblems.isEmpty()) {
            throw new AssertionError("actions that found nothing to act on:\n  " + String.join("\n  ", mProblems));
        }
    }

    // ---------------------------------------------------------------- actions

    private static List<String> readActions(File file) throws IOException {
        List<String> out = new ArrayList<>();
        int lineNo = 0;
        for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            lineNo++;
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String verb = line.split("\\s+", 2)[0];
            boolean ok;
            switch (verb) {
                case "tap":
                case "type":
                    ok = line.split("\\s+", 2).length == 2;
                    break;
                case "code":
                    ok = line.split("\\s+").length == 3;
                    break;
                case "touch":
                    ok = line.matches("touch\\s+\\d+\\s+\\d+");
                    break;
                case "wait":
                    ok = line.matches("wait\\s+\\d+(\\.\\d+)?");
                    break;
                case "back":
                case "shot":
                    ok = line.equals(verb);
                    break;
                default:
                    ok = false;
            }
            if (!ok) {
                throw new IllegalArgumentException(file + ":" + lineNo + ": not an action: " + raw);
            }
            out.add(line);
        }
        return out;
    }

    private void perform(String action) {
        String[] parts = action.split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1].trim() : "";
        switch (parts[0]) {
            case "tap":
                tap(arg);
                break;
            case "touch":
                String[] xy = arg.split("\\s+");
                touch(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
                break;
            case "type":
                String[] idAndText = arg.split("\\s+", 2);
                type(idAndText[0], idAndText.length > 1 ? idAndText[1] : "");
                break;
            case "code":
                String[] idAndTo = arg.split("\\s+");
                String code = GameServer.get().state().lastCodeFor(idAndTo[1]);
                if (code == null) {
                    problem("code: no code was sent to " + idAndTo[1]);
                } else {
                    type(idAndTo[0], code);
                }
                break;
            case "back":
                back();
                break;
            case "wait":
                runFor((long) (Double.parseDouble(arg) * 1000));
                break;
            default: // shot: the report after each action does it
                break;
        }
        idle();
    }

    private void tap(String what) {
        View v = findById(what);
        if (v == null) {
            v = findByText(what);
        }
        if (v == null) {
            problem("tap: nothing on screen has the id or text '" + what + "'");
            return;
        }
        // The touched view, or the first of its parents that takes the click (list rows included).
        for (View t = v; t != null; ) {
            ViewParent parent = t.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(t);
                list.performItemClick(t, position, list.getItemIdAtPosition(position));
                return;
            }
            if (t.hasOnClickListeners() || t.isClickable()) {
                t.performClick();
                return;
            }
            t = parent instanceof View ? (View) parent : null;
        }
        v.performClick();
    }

    /** A finger down and up at x, y (dp from the screen's top left), delivered to the top window as the screen does. */
    private void touch(int xDp, int yDp) {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            problem("touch: no window on screen");
            return;
        }
        View top = windows.get(windows.size() - 1);
        float density = top.getResources().getDisplayMetrics().density;
        int[] origin = new int[2];
        top.getLocationOnScreen(origin);
        // A window that takes no focus (a popup tip) lets a touch outside its bounds through to the window below.
        for (int i = windows.size() - 1; i > 0 && !takesTouchAt(top, origin, xDp * density, yDp * density); i--) {
            top = windows.get(i - 1);
            top.getLocationOnScreen(origin);
        }
        float x = xDp * density - origin[0];
        float y = yDp * density - origin[1];
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        // Both events are dispatched at once without the clock moving, though the up event is
        // stamped 50 ms later; on a device they would arrive through input dispatch over that
        // time.
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        top.dispatchTouchEvent(down);
        top.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    private static boolean takesTouchAt(View window, int[] origin, float x, float y) {
        android.view.ViewGroup.LayoutParams p = window.getLayoutParams();
        int passOutside = android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        return !(p instanceof android.view.WindowManager.LayoutParams)
                || (((android.view.WindowManager.LayoutParams) p).flags & passOutside) == 0
                || (x >= origin[0] && x < origin[0] + window.getWidth() && y >= origin[1] && y < origin[1] + window.getHeight());
    }

    private void type(String id, String text) {
        View v = findById(id);
        if (!(v instanceof TextView)) {
            problem("type: no text field with id '" + id + "' on screen");
            return;
        }
        v.requestFocus();
        ((TextView) v).setText(text);
    }

    private void back() {
        List<View> windows = windows();
        if (windows.size() > 1) {
            View top = windows.get(windows.size() - 1);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.getWindow() != null && d.getWindow().peekDecorView() == top) {
                    d.onBackPressed();
                    return;
                }
            }
            // A popup window: its decor view dismisses it on the back key.
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        Activity current = current();
        if (current != null) {
            current.onBackPressed();
        }
    }

    private void problem(String message) {
        System.out.println("!! " + message);
        mProblems.add(message);
    }

    // ---------------------------------------------------------------- time

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        followActivities();
    }

    /** Lets the background threads and the main looper run for this long, the device clock going with the real one. */
    private void runFor(long millis) {
        for (long done = 0; done < millis; done += STEP_MS) {
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            followActivities();
        }
    }

    // ---------------------------------------------------------------- activities

    private void launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(mApp.getPackageName());
        List<ResolveInfo> found = mApp.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest has no LAUNCHER activity");
        }
        // Only the first LAUNCHER match is started, whereas a device's launcher lists each one.
        ActivityInfo info = found.get(0).activityInfo;
        Intent intent = new Intent(main).setClassName(info.packageName, info.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        System.out.println("launcher: " + info.name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(info.name), intent);
        mAnyActivity = controller.get();
        mStack.add(new Screen(controller.setup(), intent, -1));
        idle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(name);
    }

    private Activity current() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).activity();
    }

    /** Starts the activities the app asked for and closes the ones it finished, until nothing changes. */
    private void followActivities() {
        boolean changed = true;
        while (changed) {
            changed = false;
            for (ShadowActivity.IntentForResult start : takeStarts()) {
                changed |= start(start.intent, start.requestCode);
            }
            changed |= closeFinished();
            if (!mStack.isEmpty()) {
                Screen top = mStack.get(mStack.size() - 1);
                if (!top.resumed) {
                    if (top.stopped) {
                        top.controller.restart();
                        top.stopped = false;
                    }
                    top.controller.resume().postResume().topActivityResumed(true);
                    top.resumed = true;
                    System.out.println("   back to " + top.activity().getClass().getName());
                    changed = true;
                }
            }
            if (changed) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** The activity starts recorded since the last look, oldest first (Robolectric hands them out newest first). */
    private List<ShadowActivity.IntentForResult> takeStarts() {
        List<ShadowActivity.IntentForResult> starts = new ArrayList<>();
        ShadowActivity any = shadowOf(mAnyActivity);
        ShadowActivity.IntentForResult s;
        while ((s = any.getNextStartedActivityForResult()) != null) {
            starts.add(s);
            shadowOf(mApp).getNextStartedActivity(); // the same start, kept in a second list
        }
        Collections.reverse(starts);
        return starts;
    }

    private boolean start(Intent intent, int requestCode) {
        PackageManager pm = mApp.getPackageManager();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo ri = pm.resolveActivity(intent, 0);
            if (ri != null && mApp.getPackageName().equals(ri.activityInfo.packageName)) {
                component = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            }
        }
        if (component == null || !mApp.getPackageName().equals(component.getPackageName())) {
            // Intents for other apps are only logged; on a device another app would open and this
            // one would pause.
            System.out.println("   (outside the app: " + intent + ")");
            return false;
        }
        int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            launchMode = pm.getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("   (not in the manifest: " + component.getClassName() + ")");
        }
        String name = component.getClassName();
        int existing = -1;
        for (int i = mStack.size() - 1; i >= 0; i--) {
            if (mStack.get(i).activity().getClass().getName().equals(name) && !mStack.get(i).activity().isFinishing()) {
                existing = i;
                break;
            }
        }
        boolean top = existing == mStack.size() - 1;
        // In Android, a standard-mode activity reached with FLAG_ACTIVITY_CLEAR_TOP but without
        // FLAG_ACTIVITY_SINGLE_TOP is finished and created anew; here, every clear-top case hands
        // the intent to the running instance. singleTask and singleInstance also reuse an instance
        // in this single stack rather than a task of their own, and FLAG_ACTIVITY_NEW_TASK is
        // ignored.
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        if (existing >= 0 && (clearTop || (singleTop && top))) {
            // The running instance gets the intent; the activities above it finish.
            for (int i = mStack.size() - 1; i > existing; i--) {
                mStack.get(i).activity().finish();
            }
            closeFinished();
            Screen screen = mStack.get(existing);
            pause(screen);
            screen.controller.newIntent(intent);
            System.out.println("   -> " + name + " (new intent)");
            return true;
        }
        Screen below = mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
        if (below != null) {
            pause(below);
        }
        try {
            mStack.add(new Screen(Robolectric.buildActivity(activityClass(name), intent).setup(), intent, requestCode));
        } catch (ClassNotFoundException e) {
            System.out.println("   (no class " + name + ")");
            return below != null;
        }
        System.out.println("   -> " + name);
        if (below != null && !below.activity().isFinishing()) {
            below.controller.stop();
            below.stopped = true;
        }
        return true;
    }

    private static void pause(Screen screen) {
        if (screen.resumed) {
            screen.controller.pause();
            screen.resumed = false;
        }
    }

    /** Destroys the finished activities and hands a finished activity's result to the one below it. */
    private boolean closeFinished() {
        boolean changed = false;
        for (int i = mStack.size() - 1; i >= 0; i--) {
            Screen screen = mStack.get(i);
            Activity activity = screen.activity();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                continue;
            }
            if (!activity.isDestroyed()) {
                pause(screen);
                if (!screen.stopped) {
                    screen.controller.stop();
                    screen.stopped = true;
                }
                screen.controller.destroy();
            }
            mStack.remove(i);
            changed = true;
            System.out.println("   <- " + activity.getClass().getName() + " finished");
            // The result goes to the activity directly below the finished one, whereas Android
            // gives it to the activity that started it for a result; the two differ when that one
            // was not directly below. A request code of -1, as the launcher entry has, passes no
            // result.
            if (screen.requestCode >= 0 && i > 0) {
                ShadowActivity finished = shadowOf(activity);
                try {
                    shadowOf(mStack.get(i - 1).activity())
                            .receiveResult(screen.intent, finished.getResultCode(), finished.getResultIntent());
                } catch (RuntimeException e) {
                    System.out.println("   (result not delivered: " + e + ")");
                }
            }
        }
        if (changed && mStack.isEmpty()) {
            System.out.println("   (no activity left: the app is closed)");
        }
        return changed;
    }

    // ---------------------------------------------------------------- windows

    /**
     * The windows on screen, bottom first: the current activity's window, then its dialogs and popups (the windows
     * whose token is the activity's or one of these windows').
     */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity activity = current();
        if (activity == null) {
            return out;
        }
        View decor = activity.getWindow().getDecorView();
        out.add(decor);
        Set<Object> tokens = new HashSet<>();
        tokens.add(tokenOf(decor));
        tokens.add(decor.getWindowToken());
        Set<View> otherActivities = new HashSet<>();
        for (Screen s : mStack) {
            otherActivities.add(s.activity().getWindow().peekDecorView());
        }
        WindowManagerGlobal wmg = WindowManagerGlobal.getInstance();
        for (String name : wmg.getViewRootNames()) {
            View root = wmg.getRootView(name);
            if (root == null || otherActivities.contains(root) || root.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (tokens.contains(tokenOf(root))) {
                out.add(root);
                tokens.add(root.getWindowToken());
            }
        }
        // Showing dialogs of this activity that the window list did not give.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View root = d.getWindow() == null ? null : d.getWindow().peekDecorView();
            if (d.isShowing() && root != null && !out.contains(root) && activityOf(d.getContext()) == activity) {
                out.add(root);
            }
        }
        return out;
    }

    private static Object tokenOf(View root) {
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        return lp instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) lp).token : null;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The first view, top window first, that matches; one that is really on screen before one that is not. */
    private View find(Predicate<View> match) {
        List<View> windows = windows();
        Collections.reverse(windows);
        for (boolean onScreenOnly : new boolean[] {true, false}) {
            for (View root : windows) {
                View v = find(root, match, onScreenOnly);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static View find(View v, Predicate<View> match, boolean onScreenOnly) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(v) && (!onScreenOnly || onScreen(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), match, onScreenOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private View findById(String idName) {
        String name = idName.replaceFirst("^(@\\+?id/|R\\.id\\.|android:id/)", "");
        return find(v -> name.equals(idName(v)));
    }

    private View findByText(String text) {
        View v = find(v1 -> text.equals(textOf(v1)));
        if (v == null) {
            v = find(v1 -> text.equalsIgnoreCase(textOf(v1)));
        }
        if (v == null) {
            String lower = text.toLowerCase(Locale.ROOT);
            v = find(v1 -> textOf(v1) != null && textOf(v1).toLowerCase(Locale.ROOT).contains(lower));
        }
        return v;
    }

    /** A view's visible text: its text, else an empty field's hint, else its content description. */
    private static String textOf(View v) {
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText() != null && t.getText().length() > 0) {
                return t.getText().toString().trim();
            }
            if (t.getHint() != null && t.getHint().length() > 0) {
                return t.getHint().toString().trim();
            }
        }
        CharSequence description = v.getContentDescription();
        return description == null || description.length() == 0 ? null : description.toString().trim();
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- report

    private void report(int number, String action) throws IOException {
        Activity activity = current();
        System.out.println("activity: " + (activity == null ? "(none)" : activity.getClass().getName()));
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            System.out.println(i == 0 ? "  screen:" : "  over it (" + windowKind(windows.get(i)) + "):");
            List<String> lines = new ArrayList<>();
            List<String> untitled = new ArrayList<>();
            collect(windows.get(i), lines, untitled);
            for (String line : lines) {
                System.out.println("    " + line);
            }
            if (!untitled.isEmpty()) {
                System.out.println("    tappable without text: " + String.join(", ", untitled));
            }
        }
        if (ShadowToast.shownToastCount() != mToastCount) {
            mToastCount = ShadowToast.shownToastCount();
            System.out.println("  toast: " + toastText(ShadowToast.getLatestToast()));
        }
        String file = String.format(Locale.ROOT, "%02d-%s.png", number, action.replaceAll("[^A-Za-z0-9._-]+", "_"));
        if (file.length() > 80) {
            file = file.substring(0, 76) + ".png";
        }
        File png = new File(SHOTS, file);
        if (shot(windows, png)) {
            System.out.println("  shot: " + png.getPath());
        }
    }

    private static String windowKind(View root) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && d.getWindow().peekDecorView() == root) {
                return "dialog " + d.getClass().getName();
            }
        }
        return "window";
    }

    private static void collect(View v, List<String> lines, List<String> untitled) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        if (v instanceof TextView && onScreen(v)) {
            TextView t = (TextView) v;
            String suffix = id == null ? "" : "  #" + id;
            if (t.getText() != null && t.getText().length() > 0) {
                lines.add("\"" + t.getText().toString().replace("\n", "\\n") + "\"" + suffix);
            } else if (t instanceof EditText && t.getHint() != null && t.getHint().length() > 0) {
                lines.add("[" + t.getHint() + "]" + suffix);
            } else if (id != null && v.hasOnClickListeners()) {
                untitled.add(id);
            }
        } else if (id != null && v.hasOnClickListeners() && onScreen(v) && !hasText(v)) {
            untitled.add(id);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), lines, untitled);
            }
        }
    }

    private static boolean hasText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() != null && ((TextView) v).getText().length() > 0;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (g.getChildAt(i).getVisibility() == View.VISIBLE && hasText(g.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String toastText(Toast toast) {
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && toast != null && toast.getView() != null) {
            // A toast with its own layout: the texts of its views.
            List<String> lines = new ArrayList<>();
            collectTexts(toast.getView(), lines);
            text = String.join(" / ", lines);
        }
        return "\"" + text + "\"";
    }

    private static void collectTexts(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText() != null && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    // ---------------------------------------------------------------- screenshot

    private static void prepareShotDir() {
        SHOTS.mkdirs();
        File[] old = SHOTS.listFiles((dir, name) -> name.matches("\\d\\d-.*\\.png"));
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
    }

    /** Draws the activity's window and, over it, the other windows where the window manager puts them. */
    private static boolean shot(List<View> windows, File png) throws IOException {
        if (windows.isEmpty() || windows.get(0).getWidth() == 0 || windows.get(0).getHeight() == 0) {
            System.out.println("  (nothing drawn on screen yet: no shot)");
            return false;
        }
        View base = windows.get(0);
        Rect screen = new Rect(0, 0, base.getWidth(), base.getHeight());
        // The screenshot has no status or navigation bar, and the other windows are placed by
        // gravity, x and y alone, without the system-bar insets or layout sizes that Android's
        // window manager applies.
        Bitmap bitmap = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        base.draw(canvas);
        for (View w : windows.subList(1, windows.size())) {
            if (w.getWidth() == 0 || w.getHeight() == 0) {
                continue;
            }
            ViewGroup.LayoutParams params = w.getLayoutParams();
            WindowManager.LayoutParams lp = params instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) params : new WindowManager.LayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = new Rect();
            Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), screen, lp.x, lp.y, frame);
            int save = canvas.save();
            canvas.translate(frame.left, frame.top);
            w.draw(canvas);
            canvas.restoreToCount(save);
        }
        try (OutputStream o = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return true;
    }
}

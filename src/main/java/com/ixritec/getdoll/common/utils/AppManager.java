package com.ixritec.getdoll.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live activities, oldest first. The Application's ActivityLifecycleCallbacks add
 * each activity when it is created and remove it when it is destroyed; the static lookups below
 * read it.
 */
public class AppManager {

    private static final List<Activity> sActivityStack = new ArrayList<>();
    private static AppManager sInstance;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppManager();
        }
        return sInstance;
    }

    public void addActivity(Activity activity) {
        synchronized (sActivityStack) {
            sActivityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (sActivityStack) {
            sActivityStack.remove(activity);
        }
    }

    private static List<Activity> snapshot() {
        synchronized (sActivityStack) {
            return new ArrayList<>(sActivityStack);
        }
    }

    /**
     * The most recently created activity still on the stack, or null when there is none.
     */
    public static Activity getTopActivity() {
        List<Activity> activities = snapshot();
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * The newest activity of exactly this class, or null.
     */
    public static Activity getActivity(Class<?> cls) {
        List<Activity> activities = snapshot();
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().equals(cls)) {
                return activities.get(i);
            }
        }
        return null;
    }

    public static boolean containsActivity(Class<?> cls) {
        return getActivity(cls) != null;
    }

    /**
     * Finishes every other activity of class cls, so that self is the only one left.
     */
    public static void checkFinishOneActivityWithOutSelf(Class<?> cls, Activity self) {
        for (Activity activity : snapshot()) {
            if (activity != self && activity.getClass().equals(cls) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity that is not of class cls.
     */
    public void finishAllActivityWithOutOneActivity(Class<?> cls) {
        for (Activity activity : snapshot()) {
            if (!activity.getClass().equals(cls) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : snapshot()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Leaves the app by finishing every activity. The process is not killed, so a caller may
     * start a new screen right after (BaseSubscriber opens the log-in screen this way).
     */
    public void AppExit() {
        finishAllActivity();
    }
}

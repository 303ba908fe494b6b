package com.ixrelor.moneytree.act;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen and the login flow's live screens, oldest first. MTMoneyTreeApplication adds
 * each when it is created and removes it when it is destroyed.
 */
public class FrameActivityStack {

    private static FrameActivityStack sInstance;

    private final List<Activity> mActivities = new ArrayList<Activity>();

    private FrameActivityStack() {
    }

    public static synchronized FrameActivityStack create() {
        if (sInstance == null) {
            sInstance = new FrameActivityStack();
        }
        return sInstance;
    }

    public void add(Activity activity) {
        mActivities.add(activity);
    }

    public void remove(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Whether an activity of exactly this class is on the stack.
     */
    public boolean containsClaStack(Class<?> cls) {
        for (Activity activity : mActivities) {
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every activity on the stack except those of class cls.
     */
    public void finishAllKeep(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            if (activity.getClass() != cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}

// Replacement for the KJFrame library, written from the app's calls: the list of running
// KJActivity screens; the top one is the context of ViewInject.toast and KJDB.create().
package org.kymjs.kjframe.ui;

import android.app.Activity;

import java.util.Stack;

public class KJActivityStack {
    private static final KJActivityStack instance = new KJActivityStack();
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private KJActivityStack() {
    }

    public static KJActivityStack create() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * The screen added last that is still on the stack, or null when there is none.
     */
    public Activity topActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * Takes the activity off the stack and finishes it unless it is finishing already.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}

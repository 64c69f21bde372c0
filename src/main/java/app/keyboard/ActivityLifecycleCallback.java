package app.keyboard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Calls onDestroyed once, when the given activity is destroyed, and then unregisters itself.
 */
public abstract class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private final Activity target;

    public ActivityLifecycleCallback(Activity target) {
        this.target = target;
    }

    protected abstract void onDestroyed();

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == target) {
            onDestroyed();
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

/*
 * Holds weak references to an activity and a global-layout listener so that unsubscribe can later
 * detach the listener from the activity's content view without keeping either object alive. The
 * listener is removed only while both objects still exist; both references are then cleared, so
 * later calls do nothing.
 */
package app.keyboard;

import android.app.Activity;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ListenerHandle implements Subscription {
    private WeakReference<Activity> activityRef;
    private WeakReference<ViewTreeObserver.OnGlobalLayoutListener> listenerRef;

    public ListenerHandle(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        activityRef = new WeakReference<>(activity);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void unsubscribe() {
        Activity activity = activityRef.get();
        ViewTreeObserver.OnGlobalLayoutListener listener = listenerRef.get();
        if (activity != null && listener != null) {
            KeyboardVisibility.findContentView(activity).getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
        activityRef.clear();
        listenerRef.clear();
    }

}

package app.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.util.AppExtensionsKt;

public class KeyboardVisibility {

    /**
     * Assumes the content frame has at least one child; otherwise this returns null.
     */
    static View findContentView(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        return root.getChildAt(0);
    }

    /**
     * Sets a keyboard listener for recording keyboard visibility changes.
     *
     * @param activity the Activity
     * @param listener the KeyboardListener instance
     * @return a subscription to remove the listener. Call it unsubscribe to detach the listener
     */
    public static Subscription observeKeyboard(final Activity activity, final KeyboardListener listener) {
        if (activity == null) {
            throw new NullPointerException("Parameter:activity must not be null");
        }
        if (listener == null) {
            throw new NullPointerException("Parameter:listener must not be null");
        }

        final View contentView = findContentView(activity);

        ViewTreeObserver.OnGlobalLayoutListener layoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    // A height gap of more than 100dp counts as a keyboard; smaller gaps such as
                    // status or navigation bars are ignored.
                    private final int threshold = Math.round(AppExtensionsKt.dpToPx(activity, 100));

                    private final Rect visibleFrame = new Rect();

                    private boolean keyboardVisible = false;

                    @Override
                    public void onGlobalLayout() {
                        // Reuses one Rect, since this runs on every layout pass.
                        contentView.getWindowVisibleDisplayFrame(visibleFrame);

                        // Root height minus the visible frame height is the space taken by the
                        // keyboard, e.g. 1920 - 1100 = 820px.
                        final int heightDiff = contentView.getRootView().getHeight() - visibleFrame.height();

                        final boolean isKeyboardVisible = heightDiff > threshold;

                        // Reports only transitions; the listener is not called on startup while
                        // the keyboard stays hidden.
                        if (isKeyboardVisible == keyboardVisible) {
                            return; // same
                        }

                        keyboardVisible = isKeyboardVisible;

                        listener.onVisibilityChanged(isKeyboardVisible);
                    }

                };

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // The handle looks the content view up again on unsubscribe, so it must still be the same
        // first child.
        return new ListenerHandle(activity, layoutListener);
    }

    /**
     * Observes keyboard visibility until the activity is destroyed. After that the listener is removed automatically.
     *
     * @param activity the Activity
     * @param listener the listener to observe keyboard events
     */
    public static void observeKeyboardUntilDestroyed(Activity activity, KeyboardListener listener) {
        final Subscription subscription = KeyboardVisibility.observeKeyboard(activity, listener);
        // Ties removal to this activity's destroy event so the layout listener does not outlive
        // it.
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallback(activity) {
            @Override
            protected void onDestroyed() {
                subscription.unsubscribe();
            }
        });
    }
}

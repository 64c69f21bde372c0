/*
 * Dispatches process lifecycle events to LooLooApplication. The any-event pass returns at once,
 * and only ON_START calls onAppForegrounded. When a MethodCallsLogger is given, the logger must
 * approve the call before it is made.
 */
package net.syvonix.loolookids;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LooLooApplication_LifecycleAdapter implements GeneratedAdapter {
    final LooLooApplication application;

    LooLooApplication_LifecycleAdapter(LooLooApplication application) {
        this.application = application;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;

        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onAppForegrounded$app_leaandpopAndroidosRelease", 1)) {
                application.onAppForegrounded$app_leaandpopAndroidosRelease();
            }
        }
    }
}

/*
 * Attaches a suppressed exception but skips self-suppression, which Throwable.addSuppressed
 * rejects with IllegalArgumentException.
 */
package l5;

import kotlin.jvm.internal.Intrinsics;

class ExceptionsBase {
    public static void addSuppressed(Throwable th, Throwable exception) {
        Intrinsics.checkNotNullParameter(th, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (th != exception) {
            th.addSuppressed(exception);
        }
    }
}

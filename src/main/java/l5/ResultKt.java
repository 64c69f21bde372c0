/*
 * Creates failure results and rethrows them; throwOnFailure returns normally for any value that is
 * not a Failure.
 */
package l5;

import kotlin.jvm.internal.Intrinsics;

public final class ResultKt {
    public static final Object createFailure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    public static final void throwOnFailure(Object obj) {
        try {
            if (obj instanceof Result.Failure) {
                throw ((Result.Failure) obj).exception;
            }
        } catch (Throwable thrown) {
            // Rethrowing through sneakyThrow lets a checked exception escape without a throws
            // clause; the cast is erased, so the original throwable is thrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

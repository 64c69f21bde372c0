/*
 * Creates lazies that compute under a lock; mask 2 leaves the lock argument null, so each lazy
 * locks on itself.
 */
package l5;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

class LazyJvm {
    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        return new SynchronizedLazy<>(initializer, null, 2, null);
    }
}

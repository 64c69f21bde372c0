/*
 * Lazy value computed by its initializer on the first getValue, using double-checked locking
 * around a volatile field that starts as the UninitializedValue sentinel.
 */
package l5;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

final class SynchronizedLazy<T> implements Lazy<T>, Serializable {
    /**
     * Cleared after a successful run, so the lambda and everything it captures are no longer held.
     */
    private Function0<? extends T> initializer;
    /**
     * Volatile, so a thread on the unlocked fast path sees a fully published value.
     */
    private volatile Object value;
    private final Object lock;

    public SynchronizedLazy(Function0<? extends T> initializer, Object obj) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.value = UninitializedValue.INSTANCE;
        // Without an explicit lock object, the instance locks on itself.
        this.lock = obj == null ? this : obj;
    }

    public SynchronizedLazy(Function0 function0, Object obj, int i, DefaultConstructorMarker marker) {
        // Bit 2 of the mask means the lock argument was omitted, so mask 2 forces a null lock.
        this(function0, (i & 2) != 0 ? null : obj);
    }

    @Override
    public T getValue() {
        T t;
        T t2 = (T) this.value;
        UninitializedValue uninitializedValue = UninitializedValue.INSTANCE;
        if (t2 != uninitializedValue) {
            return t2;
        }
        // The second read under the lock stops two threads that both missed the fast path from
        // running the initializer twice.
        synchronized (this.lock) {
            t = (T) this.value;
            if (t == uninitializedValue) {
                Function0<? extends T> function0 = this.initializer;
                Intrinsics.checkNotNull(function0);
                // If the initializer throws, the value stays the sentinel and the next call runs
                // it again.
                t = function0.invoke();
                this.value = t;
                this.initializer = null;
            }
        }
        return t;
    }

    public boolean isInitialized() {
        return this.value != UninitializedValue.INSTANCE;
    }

    @Override
    public String toString() {
        // toString never triggers initialization.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}

package app.util;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.t_2;

import java.util.concurrent.atomic.AtomicBoolean;

// Delivers each set value to the observer only once.
public class SingleLiveEvent<T> extends t_2<T> {
    /**
     * Set by each m call and cleared by the first delivery that consumes it.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void g(LifecycleOwner owner, Observer<? super T> observer) {
        f();
        super.g(owner, new Observer<T>() {
            @Override
            public void onChanged(T value) {
                // compareAndSet lets only one wrapped observer consume each pending value.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(value);
                }
            }
        });
    }

    @Override
    public void m(T value) {
        this.pending.set(true);
        super.m(value);
    }
}

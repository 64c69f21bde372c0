package app.util;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

// Delivers each set value to the observer only once.
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    /**
     * Set by each setValue call and cleared by the first delivery that consumes it.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        hasActiveObservers();
        super.observe(owner, new Observer<T>() {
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
    public void setValue(T value) {
        this.pending.set(true);
        super.setValue(value);
    }
}

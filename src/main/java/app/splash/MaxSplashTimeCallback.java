/*
 * Bound function reference to SplashPresenter.onMaxSplashTime, which startSplashTimer passes to
 * runOnce; invoke runs the timer's startup decision on the calling thread.
 */
package app.splash;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class MaxSplashTimeCallback extends FunctionReferenceImpl implements Function1 {
    MaxSplashTimeCallback(Object receiver) {
        super(1, receiver, SplashPresenter.class, "onMaxSplashTime", "onMaxSplashTime(Ljava/lang/Object;)V", 0);
    }

    /**
     * Returns Unit.INSTANCE because Function1 must return an Object.
     */
    public final Object invoke(Object p0) {
        ((SplashPresenter) this.receiver).onMaxSplashTime(p0);
        return Unit.INSTANCE;
    }
}

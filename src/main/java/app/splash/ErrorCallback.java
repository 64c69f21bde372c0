/*
 * Bound one-argument function reference to SplashPresenter.onError, passed to runOnce; invoke
 * forwards its argument to the presenter and returns Unit.
 */
package app.splash;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class ErrorCallback extends FunctionReferenceImpl implements Function1 {
    ErrorCallback(Object receiver) {
        // Arity 1, the bound receiver, the owner class, the method name and its JVM signature
        // together describe the reference.
        super(1, receiver, SplashPresenter.class, "onError", "onError(Ljava/lang/Object;)V", 0);
    }

    public final Object invoke(Object p0) {
        ((SplashPresenter) this.receiver).onError(p0);
        return Unit.INSTANCE;
    }
}

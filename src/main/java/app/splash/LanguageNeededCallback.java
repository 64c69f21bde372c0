/*
 * Bound function reference to SplashPresenter.onLanguageSelectionNeeded, handed to runOnce when no
 * language is selected; invoke casts the receiver, forwards the argument and returns Unit.
 */
package app.splash;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class LanguageNeededCallback extends FunctionReferenceImpl implements Function1 {
    LanguageNeededCallback(Object receiver) {
        super(1, receiver, SplashPresenter.class, "onLanguageSelectionNeeded", "onLanguageSelectionNeeded(Ljava/lang/Object;)V", 0);
    }

    /**
     * The argument is passed through unchanged; the presenter ignores it, and callers pass null.
     */
    public final Object invoke(Object p0) {
        ((SplashPresenter) this.receiver).onLanguageSelectionNeeded(p0);
        return Unit.INSTANCE;
    }
}

/*
 * Bound function reference to SplashPresenter.onVideosFeedReady, passed to runOnce together with
 * the selected language; invoke casts its argument and forwards it.
 */
package app.splash;

import kotlin.Unit;

import net.syvonix.loolookids.model.config.AppLanguageModel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class VideosFeedCallback extends FunctionReferenceImpl implements Function1 {
    VideosFeedCallback(Object receiver) {
        super(1, receiver, SplashPresenter.class, "onVideosFeedReady", "onVideosFeedReady(Lnet/syvonix/loolookids/model/config/AppLanguageModel;)V", 0);
    }

    /**
     * The cast throws ClassCastException for a value that is not an AppLanguageModel; null passes
     * through unchanged.
     */
    public final Object invoke(Object p1) {
        ((SplashPresenter) this.receiver).onVideosFeedReady((AppLanguageModel) p1);
        return Unit.INSTANCE;
    }
}

package app.splash;

import l5.t_2;

import net.syvonix.loolookids.model.config.AppLanguageModel;

import x5.l_2;

import y5.k_2;

/**
 * Wraps onVideosFeedReady; the argument passed to runOnce must be an AppLanguageModel or the cast
 * fails.
 */
final class VideosFeedCallback extends k_2 implements l_2 {
    VideosFeedCallback(Object receiver) {
        super(1, receiver, SplashPresenter.class, "onVideosFeedReady", "onVideosFeedReady(Lnet/syvonix/loolookids/model/config/AppLanguageModel;)V", 0);
    }

    public final Object b(Object p1) {
        ((SplashPresenter) this.n).onVideosFeedReady((AppLanguageModel) p1);
        return t_2.a;
    }
}

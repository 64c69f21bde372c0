package app.splash;

import l5.t_2;

import x5.l_2;

import y5.k_2;

/**
 * Wraps onMaxSplashTime so the splash timer can compete with initialization through runOnce.
 */
final class MaxSplashTimeCallback extends k_2 implements l_2 {
    MaxSplashTimeCallback(Object receiver) {
        super(1, receiver, SplashPresenter.class, "onMaxSplashTime", "onMaxSplashTime(Ljava/lang/Object;)V", 0);
    }

    public final Object b(Object p0) {
        ((SplashPresenter) this.n).onMaxSplashTime(p0);
        return t_2.a;
    }
}

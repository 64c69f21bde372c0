package app.splash;

import l5.t_2;

import x5.l_2;

import y5.k_2;

/**
 * Wraps onError as a one-argument callback for runOnce.
 */
final class ErrorCallback extends k_2 implements l_2 {
    ErrorCallback(Object receiver) {
        super(1, receiver, SplashPresenter.class, "onError", "onError(Ljava/lang/Object;)V", 0);
    }

    public final Object b(Object p0) {
        ((SplashPresenter) this.n).onError(p0);
        return t_2.a;
    }
}

package app.splash;

import l5.t_2;

import x5.l_2;

import y5.k_2;

/**
 * Wraps onLanguageSelectionNeeded so runOnce can invoke it with a single ignored argument.
 */
final class LanguageNeededCallback extends k_2 implements l_2 {
    LanguageNeededCallback(Object receiver) {
        super(1, receiver, SplashPresenter.class, "onLanguageSelectionNeeded", "onLanguageSelectionNeeded(Ljava/lang/Object;)V", 0);
    }

    public final Object b(Object p0) {
        ((SplashPresenter) this.n).onLanguageSelectionNeeded(p0);
        return t_2.a;
    }
}

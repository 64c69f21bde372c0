package l5;

/**
 * Empty holder class; all of its members come from LazyBase.
 */
public final class LazyKt extends LazyBase {
}

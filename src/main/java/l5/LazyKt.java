package l5;

/**
 * Empty holder class; all of its members come from LazyJvm.
 */
public final class LazyKt extends LazyJvm {
}

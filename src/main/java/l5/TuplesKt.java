/*
 * Helper that builds an l5 Pair from two values in order.
 */
package l5;

public final class TuplesKt {
    public static final <A, B> Pair<A, B> to(A first, B second) {
        return new Pair<>(first, second);
    }
}

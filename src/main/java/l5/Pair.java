/*
 * Immutable, serializable holder of two values, with equality, hashing and a text form built from
 * both components, all tolerant of nulls.
 */
package l5;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Pair<A, B> implements Serializable {
    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public final A getFirst() {
        return this.first;
    }

    public final B getSecond() {
        return this.second;
    }

    /**
     * component1 and component2 return the same fields as the getters, for destructuring-style
     * access.
     */
    public final A component1() {
        return this.first;
    }

    public final B component2() {
        return this.second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) other;
        // Two pairs are equal when both components are equal by equals, with null matching only
        // null; the type arguments are not compared.
        return Intrinsics.areEqual(this.first, pair.first) && Intrinsics.areEqual(this.second, pair.second);
    }

    @Override
    public int hashCode() {
        A first = this.first;
        // The hash is 31 times the first hash plus the second: a null first and a second hashing
        // to 7 give 7.
        int hashCode = (first == null ? 0 : first.hashCode()) * 31;
        B second = this.second;
        return hashCode + (second != null ? second.hashCode() : 0);
    }

    @Override
    public String toString() {
        // A pair of 1 and "a" prints as (1, a).
        return "(" + this.first + ", " + this.second + ")";
    }
}

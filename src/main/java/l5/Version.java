/*
 * Version number of three components, each from 0 to 255, packed into one int that drives
 * ordering, equality and hashing.
 */
package l5;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Version implements Comparable<Version> {
    /**
     * Built once, at class initialization, from CurrentVersion.
     */
    public static final Version CURRENT = CurrentVersion.get();
    public static final Companion Companion = new Companion(null);
    private final int major;
    private final int minor;
    private final int patch;
    /**
     * Packed value: major in bits 16 to 23, minor in bits 8 to 15 and patch in bits 0 to 7.
     */
    private final int code;

    public Version(int i, int i2, int i3) {
        this.major = i;
        this.minor = i2;
        this.patch = i3;
        this.code = encode(i, i2, i3);
    }

    // Packs the three components (each 0..255) into one comparable int.
    private final int encode(int i, int i2, int i3) {
        if (new IntRange(0, 255).contains(i) && new IntRange(0, 255).contains(i2) && new IntRange(0, 255).contains(i3)) {
            // For example, 2.3.4 packs to 131072 + 768 + 4 = 131844; a component above 255 or
            // below 0 throws instead.
            return (i << 16) + (i2 << 8) + i3;
        }
        throw new IllegalArgumentException(("Version components are out of range: " + i + '.' + i2 + '.' + i3).toString());
    }

    @Override
    public int compareTo(Version other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Plain subtraction cannot overflow, because every code lies between 0 and 16777215.
        return this.code - other.code;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Version version = other instanceof Version ? (Version) other : null;
        if (version == null) {
            return false;
        }
        // Equal codes mean equal components, since packing is one-to-one within the allowed range.
        return this.code == version.code;
    }

    @Override
    public int hashCode() {
        return this.code;
    }

    @Override
    public String toString() {
        // Prints the components with dots, for example 2.3.4.
        return this.major + "." + this.minor + "." + this.patch;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

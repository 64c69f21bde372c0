/*
 * Singleton marker, compared by identity, meaning no value has been computed yet.
 */
package l5;

public final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();

    private UninitializedValue() {
    }
}

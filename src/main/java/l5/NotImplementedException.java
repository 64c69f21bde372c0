/*
 * Unchecked exception that carries an optional message and no other state.
 */
package l5;

public final class NotImplementedException extends RuntimeException {
    public NotImplementedException() {
    }

    public NotImplementedException(String message) {
        super(message);
    }
}

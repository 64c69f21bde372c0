/*
 * NullPointerException subclass that adds only constructors for an optional message.
 */
package l5;

public class NullPointerFailure extends NullPointerException {
    public NullPointerFailure() {
    }

    public NullPointerFailure(String message) {
        super(message);
    }
}

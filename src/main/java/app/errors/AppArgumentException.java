/*
 * An IllegalArgumentException subtype whose initCause override returns the exception still typed
 * as AppArgumentException, so a cause can be chained fluently.
 */
package app.errors;

public class AppArgumentException extends IllegalArgumentException {
    public AppArgumentException(String message) {
        super(message);
    }

    @Override // java.lang.Throwable
    public synchronized AppArgumentException initCause(Throwable cause) {
        return (AppArgumentException) super.initCause(cause);
    }

    public AppArgumentException(Throwable cause) {
        super(cause);
    }
}

package app.errors;

public class AppArgumentException extends IllegalArgumentException {
    public AppArgumentException(String str) {
        super(str);
    }

    @Override // java.lang.Throwable
    public synchronized AppArgumentException initCause(Throwable th) {
        // Narrows the return type so callers chaining initCause keep this exception type without a
        // cast.
        return (AppArgumentException) super.initCause(th);
    }

    public AppArgumentException(Throwable th) {
        super(th);
    }
}

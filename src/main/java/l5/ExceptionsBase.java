package l5;

class ExceptionsBase {
    public static void addSuppressed(Throwable th, Throwable exception) {
        y5.m_2.f(th, "<this>");
        y5.m_2.f(exception, "exception");
        // Suppressing a throwable into itself is skipped, so passing the same throwable twice does
        // nothing.
        if (th != exception) {
            s5.b_2.a.a(th, exception);
        }
    }
}

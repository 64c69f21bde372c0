package l5;

class LazyJvm {
    public static <T> Lazy<T> lazy(x5.a_2<? extends T> initializer) {
        y5.m_2.f(initializer, "initializer");
        // Passing no lock object makes the SynchronizedLazy instance its own monitor.
        return new SynchronizedLazy<>(initializer, null, 2, null);
    }
}

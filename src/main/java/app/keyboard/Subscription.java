package app.keyboard;

/**
 * A handle that detaches a keyboard listener.
 */
public interface Subscription {

    /**
     * Removes the listener; calling it again does nothing.
     */
    void unsubscribe();
}

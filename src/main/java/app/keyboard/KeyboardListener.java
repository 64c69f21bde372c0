package app.keyboard;

/**
 * Receives only real changes; repeated layouts with the same state are filtered out.
 */
public interface KeyboardListener {

    /**
     * Called when the keyboard visibility changes
     *
     * @param isVisible true if the keyboard is visible, false otherwise
     */
    void onVisibilityChanged(boolean isVisible);
}

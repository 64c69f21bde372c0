package app.unlock;

/**
 * Checks the buttons the user presses against the code of the parental gate.
 */
public interface UnlockPresenter {
    /**
     * index is the position of the pressed button, 0 to 3.
     */
    void onOptionSelected(int index);
}

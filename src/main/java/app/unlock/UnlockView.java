package app.unlock;

import java.util.List;

/**
 * Screen of the parental gate: shows the spelled code and the number buttons.
 */
public interface UnlockView {
    void drawCode(List<Integer> code);

    /**
     * Always four values, one per button.
     */
    void drawOptions(List<Integer> values);

    /**
     * A wrong button was pressed; the screen shakes and closes.
     */
    void onInvalidCode();

    void setResultOK();
}

package presentation;

/**
 * Told when the user confirms a language switch in the LanguageChangeDialog.
 */
public interface LanguageConfirmListener {

    /**
     * Takes no arguments, so the listener must already know the chosen language.
     */
    void onLanguageConfirmed();
}

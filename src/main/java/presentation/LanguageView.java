package presentation;

/**
 * Marks a language screen; the presenter talks to it only through the LanguageViewModel.
 */
public interface LanguageView {
}

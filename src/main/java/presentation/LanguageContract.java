package presentation;

import net.syvonix.loolookids.model.config.AppLanguageModel;

/**
 * What a language screen asks of its presenter.
 */
public interface LanguageContract {

    void selectLanguage(AppLanguageModel language);

    void retryChange();

    /**
     * Same name as LanguageConfirmListener's method, so one presenter can serve both.
     */
    void onLanguageConfirmed();

    void start();
}

/*
 * Defines the fixed set of one-shot results the language screen posts. Changed is a finished
 * change carrying its code and whether a restart is wanted, Failed is a rejected change, and
 * Unchanged is a pick that repeats the current language. LanguageSwitch asks for confirmation
 * between two languages. The private constructor keeps every subclass inside this class, and the
 * stateless results are shared singletons.
 */
package net.syvonix.loolookids.ui.language;

import net.syvonix.loolookids.model.config.AppLanguageModel;

public abstract class LanguageEvent {
    private LanguageEvent() {}

    /**
     * The presenter posts restart false when a first-time pick is only recorded, and true after it
     * has applied the language through the repository.
     */
    public static final class Changed extends LanguageEvent {
        private final String languageCode;
        private final boolean restart;

        public Changed(String languageCode, boolean restart) {
            this.languageCode = languageCode;
            this.restart = restart;
        }

        public final String getLanguageCode() {
            return languageCode;
        }

        public final boolean getRestart() {
            return restart;
        }
    }

    public static final class Failed extends LanguageEvent {
        public static final Failed INSTANCE = new Failed();

        private Failed() {
            super();
        }
    }

    public static final class Unchanged extends LanguageEvent {
        public static final Unchanged INSTANCE = new Unchanged();

        private Unchanged() {
            super();
        }
    }

    /**
     * Carries both languages for the confirmation step; the presenter keeps the requested one so
     * that onLanguageConfirmed can apply it later.
     */
    public static final class LanguageSwitch extends LanguageEvent {
        private final AppLanguageModel oldLanguage;
        private final AppLanguageModel newLanguage;

        public LanguageSwitch(AppLanguageModel oldLanguage, AppLanguageModel newLanguage) {
            super();
            this.oldLanguage = oldLanguage;
            this.newLanguage = newLanguage;
        }

        public final AppLanguageModel getOldLanguage() {
            return oldLanguage;
        }

        public final AppLanguageModel getNewLanguage() {
            return newLanguage;
        }
    }
}

/*
 * Defines the settings screen's contract. StoreLinks picks a store URL from a platform check.
 * SettingsPresenter receives toggle changes and lifecycle calls from the view, and SettingsView is
 * how the presenter draws toggle states, logs changes and opens dialogs. The presenter also
 * redraws a toggle through the view when it refuses a change.
 */
package net.syvonix.loolookids.ui.settings;

import app.util.PlatformInfo;

public interface SettingsContract {
    /**
     * Exposes the one StoreLinks instance through the interface, so callers need no access to the
     * package-private INSTANCE field.
     */
    StoreLinks STORE_LINKS = StoreLinks.INSTANCE;

    final class StoreLinks {
        static final StoreLinks INSTANCE = new StoreLinks();
        /**
         * The private constructor makes INSTANCE the only StoreLinks that can exist.
         */
        private StoreLinks() {}
        // Amazon devices open the Amazon Appstore, all others the Play Store developer page.
        public final String getStoreUrl() {
            if (PlatformInfo.INSTANCE.isDisabled()) {
                return "amzn://apps/android?p=APP_PACKAGE_NAME&showAll=1";
            }
            return "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";
        }
    }
    /**
     * Each set* method takes the state the user asked for, which may be refused; start draws the
     * initial states and onResume refreshes the ones that can change while the screen is away.
     */
    interface SettingsPresenter {
        boolean isAutoplay();

        void setAutoplay(boolean activate);

        void setLock(boolean activate);

        void setAutoDownload(boolean activate);

        void setHideLock(boolean activate);

        boolean isRandomize();

        void openLanguageSelection(int requestCode);

        void clearDownloads();

        void clearCache();

        void setRandomize(boolean activate);

        void onResume();

        void start();
    }

    interface SettingsView {
        void logAutoplay(boolean enabled);

        void logRandomized(boolean enabled);

        void logAutoDownload(boolean enabled);

        void logLock(boolean enabled);

        void logHideLock(boolean enabled);

        void drawAutoplay(boolean selected);

        void drawRandomize(boolean selected);

        void drawAutoDownload(boolean selected);

        void showAdsSetting(boolean showSetting);

        void drawLock(boolean selected);

        void drawHideLock(boolean selected);

        void showNotEnoughSpaceDialog(long neededSpace);

        void showUnhideVideosSetting(boolean showSetting);

        /**
         * The presenter passes null when the config has fewer than two languages, and an empty
         * string when no selected language name is known.
         */
        void drawSelectedLanguage(String languageName);
    }
}

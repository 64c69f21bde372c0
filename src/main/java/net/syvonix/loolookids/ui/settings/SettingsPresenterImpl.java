/*
 * Turns settings toggles into repository writes and draws the results through the view. Most
 * toggles go through only while repository.isMonetized() is true; otherwise the presenter redraws
 * the toggle to the opposite of the request and opens the subscribe screen. Auto-download is gated
 * instead on isSubscribed and on free disk space. Lock and hide-lock switch each other off when
 * enabled. start draws every toggle from repository state, while onResume redraws only the
 * subscription, download, unhide and language parts.
 */
package net.syvonix.loolookids.ui.settings;

import kotlin.text.StringsKt;

import app.navigation.Navigator;
import app.repository.IoExecutors;
import app.repository.Repository;

import java.util.ArrayList;
import java.util.List;

import net.syvonix.loolookids.model.DiskSpace;
import net.syvonix.loolookids.model.config.AppConfigModel;
import net.syvonix.loolookids.model.config.AppLanguageModel;

public final class SettingsPresenterImpl implements SettingsContract.SettingsPresenter {
    private final Repository repository;
    private final SettingsContract.SettingsView view;
    private final Navigator navigator;

    public SettingsPresenterImpl(Repository repository, SettingsContract.SettingsView view, Navigator navigator) {
        this.repository = repository;
        this.view = view;
        this.navigator = navigator;
    }

    @Override
    public boolean isAutoplay() {
      return this.repository.isAutoPlay();
    }
    
    /**
     * Drawing !activate puts the toggle back where it was before the user's tap, since the view
     * has already flipped it.
     */
    @Override
    public void setAutoplay(boolean activate) {
      if (this.repository.isMonetized()) {
        this.view.logAutoplay(activate);
        this.repository.setTrialActive(activate);
      } else {
        this.view.drawAutoplay(!activate);
        this.navigator.navigateToSubscribe(true);
      } 
    }
    
    @Override
    public void setLock(boolean activate) {
      if (this.repository.isMonetized()) {
        this.view.logLock(activate);
        this.repository.setLock(activate);
        // Only enabling has a side effect: it clears offline mode and the hide-lock toggle, so
        // these setters never leave both on. Disabling leaves hide-lock untouched.
        if (activate) {
            this.repository.setOfflineMode(false);
            this.view.drawHideLock(false);
        }
      } else {
        this.view.drawLock(!activate);
        this.navigator.navigateToSubscribe(true);
      } 
    }
    
    @Override
    public void setAutoDownload(boolean activate) {
      // Acts only when the request differs from isSubscriptionExpired, which is the value start
      // and onResume draw for this toggle. For example, with a drawn state of true, a tap sending
      // false proceeds, while a repeated true is ignored.
      if (activate != this.repository.isSubscriptionExpired()) {
        if (this.repository.isSubscribed()) {
          // Turning off needs no space check and syncs user data. Turning on first checks disk
          // space and then syncs purchases.
          if (!activate) {
            this.view.logAutoDownload(activate);
            this.repository.setAdsMuted(activate);
            this.repository.syncUserData();
          } else {
            DiskSpace space = this.repository.getDiskSpace();
            if (space.getEnoughSpace()) {
                this.view.logAutoDownload(activate);
                this.repository.setAdsMuted(activate);
                this.repository.syncPurchases();
            } else {
              // Not enough space: the toggle is reverted and the dialog reports the needed amount
              // from the same DiskSpace result.
              this.view.drawAutoDownload(!activate);
              this.view.showNotEnoughSpaceDialog(space.getNeededSpace());
            } 
          } 
        } else {
          this.view.drawAutoDownload(!activate);
          // Passes true and leaves the second parameter at its Kotlin default value.
          Navigator.DefaultImpls.navigateToPremiumDialog$default(this.navigator, true, null, 2, null);
        } 
      } 
    }
    
    @Override
    public void setHideLock(boolean activate) {
      if (this.repository.isMonetized()) {
        this.view.logHideLock(activate);
        this.repository.setOfflineMode(activate);
        // Mirrors setLock: enabling hide-lock turns lock off in both the repository and the view.
        if (activate) {
            this.repository.setLock(false);
            this.view.drawLock(false);
        }
      } else {
        this.view.drawHideLock(!activate);
        this.navigator.navigateToSubscribe(true);
      } 
    }

    @Override
    public boolean isRandomize() {
      return this.repository.isTrialActive();
    }

    @Override
    public void openLanguageSelection(int requestCode) {
        this.navigator.navigateToLanguage(false, requestCode);
    }

    @Override
    public void clearDownloads() {
      // Resets the stored flag and the toggle before deleting, so the auto-download toggle reads
      // off once downloads are gone.
      this.repository.setAdsMuted(false);
      this.view.drawAutoDownload(false);
      this.repository.clearDownloads();
    }
    
    @Override
    public void clearCache() {
        // Runs on the shared IO executor, so the calling thread returns at once. Navigation home
        // happens on that executor thread, after resetPlayback returns.
        IoExecutors.getExecutor().submit(() -> {
            runClearCache(SettingsPresenterImpl.this);
        });
    }

    /**
     * A static helper that takes the presenter explicitly, because it is called from the lambda.
     */
    private static void runClearCache(SettingsPresenterImpl this$0) {
        this$0.repository.resetPlayback();
        this$0.navigator.navigateToHome(false);
    }
    
    @Override
    public void setRandomize(boolean activate) {
      if (this.repository.isMonetized()) {
        this.view.logRandomized(activate);
        this.repository.setRandomize(activate);
      } else {
        this.view.drawRandomize(!activate);
        this.navigator.navigateToSubscribe(true);
      } 
    }
    
    @Override
    public void onResume() {
      // Subscription state can change while the screen is away, for example after a purchase, so
      // the ads setting and auto-download toggle are redrawn here as well as in start.
      this.view.showAdsSetting(!this.repository.isSubscribed());
      this.view.drawAutoDownload(this.repository.isSubscriptionExpired());
        boolean showUnhide = false;
        // Stops at the first non-blank id; one such id is enough to show the unhide
        // setting.
        for (String videoId : this.repository.getDownloadedVideoIds()) {
            if (!StringsKt.isBlank(videoId)) {
                showUnhide = true;
                break;
            }
        }
        this.view.showUnhideVideosSetting(showUnhide);
        updateLanguageLabel();
    }

    /**
     * Counts languages in the cached config, treating a null config or a null list as 0. For
     * example, with 3 languages and no selected language, it draws "". With 1 language, it draws
     * null.
     */
    private void updateLanguageLabel() {
        AppConfigModel config = this.repository.getCachedAppConfig();
      int languageCount = config != null && (config.getLanguages() != null) ? config.getLanguages().size() : 0;
      if (languageCount > 1) {
          AppLanguageModel selectedLanguage = repository.getSelectedLanguage();
          String languageName = selectedLanguage != null && selectedLanguage.getName() != null ? selectedLanguage.getName() : "";
        this.view.drawSelectedLanguage(languageName);
      } else {
        this.view.drawSelectedLanguage(null);
      } 
    }

    @Override
    public void start() {
      // Each toggle is drawn from the repository getter shown, and none of these calls goes back
      // through the set* methods.
      this.view.drawRandomize(this.repository.isTrialActive());
      this.view.drawLock(this.repository.isFirstRun());
      this.view.drawHideLock(this.repository.isPurchaseRestored());
      this.view.drawAutoplay(this.repository.isAutoPlay());
      this.view.drawAutoDownload(this.repository.isSubscriptionExpired());
      this.view.showAdsSetting(!this.repository.isSubscribed());
      // Only the emptiness of visibleIds is used. For example, ["", "a"] gives ["a"], so the
      // unhide setting is shown, while ["", " "] hides it.
      List<String> downloadIds = this.repository.getDownloadedVideoIds();
      List<String> visibleIds = new ArrayList<>();
      for (String videoId : downloadIds) {
        if (!StringsKt.isBlank(videoId)) {
          visibleIds.add(videoId);
        }
      }
      this.view.showUnhideVideosSetting(!visibleIds.isEmpty());
    }
}

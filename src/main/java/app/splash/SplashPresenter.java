/*
 * Drives splash startup. A background task resets settings, loads config and then waits on a
 * one-shot latch that the billing purchase query releases. It then routes to language selection,
 * to an error state, or to home after loading the videos feed. The splash timer can make the same
 * decision instead, and runOnce lets only the first of the two paths act. Results reach the view
 * through the view model's LiveData.
 */
package app.splash;

import billing.AppPreferences;
import billing.PurchasesListener;
import app.navigation.Navigator;
import app.repository.IoExecutors;
import app.repository.PurchaseStore;
import app.repository.Repository;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;

import net.syvonix.loolookids.model.RequestState;
import net.syvonix.loolookids.model.config.AppLanguageModel;
import net.syvonix.loolookids.ui.splash.SplashActivity;
import net.syvonix.sharedbilling.model.PurchaseDetail;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class SplashPresenter implements SplashContract {
    private final Repository repository;
    private final AppPreferences billing;
    private final Navigator navigator;
    private final SplashViewModel viewModel;

    /**
     * Count 1, released by either billing callback in queryPurchases. Both startup paths await it
     * without a timeout, so queryPurchases must run or they block indefinitely.
     */
    private CountDownLatch initLatch = new CountDownLatch(1);

    public SplashPresenter(Repository repository, AppPreferences billing, Navigator navigator, SplashViewModel viewModel) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(billing, "billing");
        Intrinsics.checkNotNullParameter(navigator, "navigator");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        this.repository = repository;
        this.billing = billing;
        this.navigator = navigator;
        this.viewModel = viewModel;
    }

    /**
     * Guarded by this. The first runOnce sets it and nothing clears it, so every later runOnce
     * call is dropped.
     */
    private boolean finished;

    /**
     * Only the first caller across threads runs its function. For example, if startSplashTimer
     * claims the flag first, the init task's later runOnce is skipped.
     */
    private<T> void runOnce(Function1<T, Unit> func, T data) {
        synchronized (this) {
            if (!finished) {
                finished = true;
                func.invoke(data);
            }
        }
    }

    public void startInitialization() {
        IoExecutors.getExecutor().submit(() -> {
            repository.resetSettings();
            repository.loadAppConfig();

            try {
                // Waits until purchases are stored and the subscription status is set. An
                // interrupt is swallowed and the task carries on.
                initLatch.await();
            } catch (Exception e) {
                //ignore
            }

            // Without a cached config the app cannot continue, so the error path is claimed.
            if (repository.getCachedAppConfig() == null) {
                runOnce(new ErrorCallback(this), null);
                return;
            }

            final AppLanguageModel currentLanguage = repository.getSelectedLanguage();
            if (currentLanguage == null) {
                runOnce(new LanguageNeededCallback(this), null);
            } else {
                // Posted before runOnce, so the view receives the language even when the timer
                // path has already won.
                viewModel.getSelectedLanguage().postValue(currentLanguage);
                //empty user data if any
                repository.clearUserData();
                // load videos feed
                repository.loadVideosFeed(currentLanguage);
                // Runs onVideosFeedReady with this language only if the timer path has not acted
                // first.
                runOnce(new VideosFeedCallback(this), currentLanguage);
            }
        });
    }

    /**
     * The argument is ignored; it exists only to fit the Function1 callback shape.
     */
    void onLanguageSelectionNeeded(Object validator) {
        //App language not selected, route to language activity and exit this screen
        navigator.navigateToLanguage(true, SplashActivity.LANGUAGE_SELECTION_REQUEST_CODE);
        viewModel.getState().postValue(RequestState.NEED_LANGUAGE_SELECTION);
    }

    void onError(Object validator) {
        viewModel.getState().postValue(RequestState.ERROR);
    }

    //continue initialization
    void onVideosFeedReady(AppLanguageModel currentLanguage) {
        // On the timer path this is reached without calling loadVideosFeed, so it relies on a feed
        // that is already cached; a null feed ends in ERROR.
        if (repository.getVideosFeed() == null) {
            //missing cached videos feed, cannot continue initialize app
            onError(null);
            return;
        }

        //check auto enable ads
        repository.checkAutoEnableAds();

        //sync purchases
        repository.syncPurchases();

        //refresh subscription
        repository.refreshSubscriptions();

        //clear ads counter
        repository.resetAdCounter();

        // Navigation comes after the ad and purchase housekeeping, and COMPLETED is posted last.
        navigator.navigateToHome(true);
        viewModel.getState().postValue(RequestState.COMPLETED);
    }

    /**
     * Not guarded by runOnce. true resets the ad counter, goes home and posts COMPLETED; false
     * posts EXIT.
     */
    public void onStartupDecision(boolean routeHome) {
        if (routeHome) {
            repository.resetAdCounter();
            navigator.navigateToHome(true);
            viewModel.getState().postValue(RequestState.COMPLETED);
        } else {
            viewModel.getState().postValue(RequestState.EXIT);
        }
    }

    public void startSplashTimer() {
        // Runs onMaxSplashTime synchronously on the caller's thread, which then blocks on
        // initLatch until the purchase query succeeds or fails.
        runOnce(new MaxSplashTimeCallback(this), null);
    }

    void onMaxSplashTime(Object validator) {
        //wait until purchases have been loaded
        try {
            initLatch.await();

        } catch (Exception e) {
            //ignore
        }

        // Repeats the init task's checks but calls the handlers directly, since this path already
        // holds the runOnce flag.
        if (repository.getCachedAppConfig() == null) {
            //Missing config file
            onError(null);
            return;
        }

        AppLanguageModel currentLanguage = repository.getSelectedLanguage();
        if (currentLanguage == null) {
            onLanguageSelectionNeeded(null);
        } else {
            //empty user data if any
            repository.clearUserData();
            // Skips loadVideosFeed, unlike the background task.
            onVideosFeedReady(currentLanguage);
        }
    }

    public void queryPurchases() {
        billing.queryPurchases(new PurchasesListener() {
            @Override
            public void onPurchasesLoaded(List<PurchaseDetail> purchases) {
                // save purchases
                final PurchaseStore purchaseStore = PurchaseStore.instance;
                purchaseStore.savePurchases(purchases);
                // The status is stored in the repository before the latch opens, so both startup
                // paths read it afterwards.
                int status = purchaseStore.getSubscriptionStatus().getStatus();
                SplashPresenter.this.repository.setSelectedIndex(status);
                SplashPresenter.this.getInitLatch().countDown();
            }

            @Override
            public void onPurchasesFailed() {
                // On failure an empty list is still saved and the latch still opens, so startup
                // proceeds with no purchases.
                PurchaseStore.instance.savePurchases(kotlin.collections.CollectionsKt.emptyList());
                SplashPresenter.this.getInitLatch().countDown();
            }
        }, true);
    }

    public final CountDownLatch getInitLatch() {
        return initLatch;
    }

    public void stopBilling() {
        billing.stop();
    }
}

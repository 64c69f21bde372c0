/*
 * Application class that wraps its base context in a localization delegate seeded with the
 * device's default language. At startup it records the is_tv and test_mode resource flags and
 * registers itself with the process lifecycle. On each process ON_START it restores purchases
 * through a PurchaseListener and renews the repository session id on an IO executor. The static tv
 * and tablet flags are written once in onCreate and read by other classes, such as ServiceLocator,
 * through the Companion accessors and isHdQuality.
 */
package net.syvonix.loolookids;

import android.content.Context;
import android.content.res.Configuration;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.emoji2.text.EmojiCompat;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import billing.AppPreferences;

import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate;

import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.repository.IoExecutors;
import app.repository.Repository;

import app.storage.PreferencesManager;

import app.util.NetworkMonitor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class LooLooApplication extends MultiDexApplication implements LifecycleObserver {
    public static final Companion Companion = new Companion(null);
    private static boolean tablet = false;
    private final LocalizationApplicationDelegate localization = new LocalizationApplicationDelegate();

    private static boolean tv = false;
    private static boolean restrictedMode = false;

    private final Lazy lazyRepository = LazyKt.lazy(new RepositoryProvider());

    /**
     * Runs on an IO executor thread from onAppForegrounded. Each call builds a fresh repository
     * through ServiceLocator and renews its session id.
     */
    private static final void refreshRepository(LooLooApplication application) {
        Intrinsics.checkNotNullParameter(application, "this$0");
        ServiceLocator.INSTANCE.provideRepository(application).renewSessionId();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // This runs before onCreate, so the default language is seeded from the JVM default
        // locale. The delegate then wraps base, and the wrapped context becomes the application's
        // base context.
        Intrinsics.checkNotNull(base);
        String language = Locale.getDefault().getLanguage();
        Intrinsics.checkNotNullExpressionValue(language, "getLanguage(...)");
        localization.setDefaultLanguage(base, language);
        super.attachBaseContext(localization.attachBaseContext(base));
    }

    @Override
    public Context getApplicationContext() {
        // Passes the real application context through the delegate, so callers of
        // getApplicationContext get the context for the selected language.
        LocalizationApplicationDelegate localizationApplicationDelegate = localization;
        Context applicationContext = super.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        return localizationApplicationDelegate.getApplicationContext(applicationContext);
    }

    /**
     * Reached through the lifecycle adapter on each process ON_START, which only happens because
     * onCreate adds this object as an observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onAppForegrounded$app_leaandpopAndroidosRelease() {
        BillingFactory billingFactory = BillingFactory.INSTANCE;
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNull(applicationContext);
        AppPreferences createBilling = billingFactory.createBilling(applicationContext);
        // PurchaseListener saves restored purchases and ends the billing connection on success and
        // on error.
        AppPreferences.Defaults.restorePurchases(createBilling, new PurchaseListener(createBilling), false, 2, (Object) null);
        // Captured by the lambda so the repository work runs off the calling thread.
        final LooLooApplication application = this;
        IoExecutors.getExecutor().submit(() -> {
            refreshRepository(application);
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        localization.onConfigurationChanged(this);
    }

    @Override
    public void onCreate() {
        // If the is_tv flag cannot be read, tv defaults to true, and the extra setup is
        // skipped.
        boolean isTv = true;
        boolean isTablet = false;
        super.onCreate();
        try {
            isTv = getResources().getBoolean(R.bool.is_tv);
        } catch (Exception e) {
        }
        tv = isTv;
        try {
            // The test_mode resource feeds the tablet flag; if it cannot be read, tablet stays
            // false.
            isTablet = getResources().getBoolean(R.bool.test_mode);
        } catch (Exception e) {
        }
        tablet = isTablet;
        PreferencesManager.Companion.init(this);
        if (!tv) {
            EmojiCompat.init(this);
        }
        // Creates the default notification channel with default importance and the app name. A
        // later launch that passes the same channel id does not add a second channel.
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(getString(R.string.default_notification_channel_id), NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(getString(R.string.app_name)).build());
        // This registration is what makes onAppForegrounded run on each ON_START.
        ProcessLifecycleOwner.Companion.get().getLifecycle().addObserver(this);
        // As with EmojiCompat, network monitoring starts only when tv is false.
        if (!tv) {
            NetworkMonitor.INSTANCE.startMonitoring(this);
        }
    }

    /**
     * Returns the tv flag, so HD quality is reported whenever is_tv is true or could not be read.
     */
    public static boolean isHdQuality() {
        return tv;
    }

    /**
     * Static accessors for the flags. Before onCreate has run, each of them reports false.
     */
    public static final class Companion {
        private Companion() {
        }

        public static boolean isTablet() {
            return LooLooApplication.tablet;
        }

        public static boolean isTv() {
            return LooLooApplication.tv;
        }

        /**
         * No confirmation before a language switch on TV, whose language list has no confirm dialog.
         */
        public static boolean isConfirmationDisabled() {
            return isTv();
        }

        public static boolean isRestrictedMode() {
            return LooLooApplication.restrictedMode;
        }

        /**
         * Constructor with an unused marker, called by the static Companion field initialiser.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Supplier for lazyRepository: invoking it asks ServiceLocator for a repository bound to this
     * application.
     */
    final class RepositoryProvider extends Lambda<Repository> implements Function0<Repository> {
        RepositoryProvider() {
            super(0);
        }

        @Override
        public final Repository invoke() {
            return ServiceLocator.INSTANCE.provideRepository(LooLooApplication.this);
        }
    }
}

package net.syvonix.loolookids;

import android.content.Context;
import android.content.res.Configuration;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import billing.AppPreferences;

import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate;

import java.util.Locale;

import l5.h_2;
import l5.i_2;

import app.repository.IoExecutors;
import app.repository.Repository;

import app.storage.PreferencesManager;

import app.util.NetworkMonitor;

import y5.g_2;
import kotlin.jvm.internal.Intrinsics;

public final class LooLooApplication extends MultiDexApplication implements LifecycleObserver {
    public static final Companion Companion = new Companion(null);
    private static boolean testMode = false;
    private final LocalizationApplicationDelegate localization = new LocalizationApplicationDelegate();

    private static boolean skipInit = false;

    private final h_2 lazyRepository = i_2.a(new RepositoryProvider());

    /**
     * Runs on the IO executor, not the main thread, and clears playback state in a fresh
     * repository.
     */
    private static final void refreshRepository(LooLooApplication application) {
        Intrinsics.checkNotNullParameter(application, "this$0");
        ServiceLocator.INSTANCE.provideRepository(application).clearPlaybackState();
    }

    @Override
    protected void attachBaseContext(Context base) {
        Intrinsics.checkNotNull(base);
        // The device language becomes the default before the base context is wrapped, so resources
        // load localized.
        String language = Locale.getDefault().getLanguage();
        Intrinsics.checkNotNullExpressionValue(language, "getLanguage(...)");
        localization.setDefaultLanguage(base, language);
        super.attachBaseContext(localization.attachBaseContext(base));
    }

    @Override
    public Context getApplicationContext() {
        LocalizationApplicationDelegate localizationApplicationDelegate = localization;
        Context applicationContext = super.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // Returns the localized wrapper so callers asking for the application context see the
        // chosen language.
        return localizationApplicationDelegate.getApplicationContext(applicationContext);
    }

    /**
     * Runs each time the whole process comes to the foreground, not per activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onAppForegrounded$app_leaandpopAndroidosRelease() {
        BillingFactory billingFactory = BillingFactory.INSTANCE;
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNull(applicationContext);
        AppPreferences createBilling = billingFactory.createBilling(applicationContext);
        // The listener ends the billing connection once restore succeeds or fails.
        AppPreferences.Defaults.restorePurchases(createBilling, new PurchaseListener(createBilling), false, 2, (Object) null);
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
        // If the is_tv flag cannot be read, skipInit defaults to true, and the extra setup is
        // skipped.
        boolean z = true;
        boolean z2 = false;
        super.onCreate();
        try {
            z = getResources().getBoolean(R.bool.is_tv);
        } catch (Exception e) {
        }
        skipInit = z;
        try {
            z2 = getResources().getBoolean(R.bool.test_mode);
        } catch (Exception e2) {
        }
        testMode = z2;
        // Preferences are initialized before anything below that may read them.
        PreferencesManager.Companion.init(this);
        if (!skipInit) {
            Q.a_2.c_2 cVar = new P.a_2(this);
            cVar.a(true);
            Q.a_2.f(cVar);
        }
        Z5.d_2.d(this);
        // Registers for process-wide start events, which drive onAppForegrounded.
        ProcessLifecycleOwner.Companion.get().getLifecycle().a(this);
        if (!skipInit) {
            NetworkMonitor.INSTANCE.startMonitoring(this);
        }
    }

    /**
     * Exposes the flags set in onCreate; before that they read false.
     */
    public static final class Companion {
        private Companion() {
        }

        public final boolean isTestMode() {
            return LooLooApplication.testMode;
        }

        public final boolean isSkipInit() {
            return LooLooApplication.skipInit;
        }

        public Companion(g_2 marker) {
            this();
        }
    }

    /**
     * Builds the repository only on first access through the lazy holder.
     */
    final class RepositoryProvider extends y5.n_2<Repository> implements x5.a_2<Repository> {
        RepositoryProvider() {
            super(0);
        }

        @Override
        public final Repository invoke() {
            return ServiceLocator.INSTANCE.provideRepository(LooLooApplication.this);
        }
    }
}

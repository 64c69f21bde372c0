/*
 * Abstract base for the TV activities, built on FragmentActivity, that routes locale handling
 * through LocalizationActivityDelegate without changing system UI flags. The delegate is built
 * lazily on first use in attachBaseContext, before onCreate. The application context, base context
 * and resources are all wrapped by the delegate, so lookups follow the selected locale. The
 * setLanguage overloads forward to the delegate, and the callbacks are empty hooks for subclasses.
 */
package net.syvonix.loolookids.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.akexorcist.localizationactivity.core.LocalizationActivityDelegate;
import com.akexorcist.localizationactivity.core.OnLocaleChangedListener;

import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import dialog.AppDialog;

public abstract class LooLooTVActivity extends FragmentActivity implements OnLocaleChangedListener, AppDialog.DialogListener {

    /**
     * LocalizationDelegateFactory runs once, on the first getValue call, and the same delegate is
     * returned after that.
     */
    private final Lazy localizationDelegate = LazyKt.lazy(new LocalizationDelegateFactory(this));

    public LooLooTVActivity() {
    }

    private final LocalizationActivityDelegate getLocalizationDelegate() {
        return (LocalizationActivityDelegate) this.localizationDelegate.getValue();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Intrinsics.checkNotNullParameter(newBase, "newBase");
        // Overriding the configuration before super.attachBaseContext means the resources created
        // for this activity start in the chosen locale.
        applyOverrideConfiguration(getLocalizationDelegate().updateConfigurationLocale(newBase));
        super.attachBaseContext(newBase);
    }

    @Override
    public Context getApplicationContext() {
        LocalizationActivityDelegate localizationDelegate = getLocalizationDelegate();
        Context applicationContext = super.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // The plain application context is replaced by the delegate's locale-aware wrapper for any
        // caller that asks this activity.
        return localizationDelegate.getApplicationContext(applicationContext);
    }

    @Override
    public Context getBaseContext() {
        LocalizationActivityDelegate localizationDelegate = getLocalizationDelegate();
        Context baseContext = super.getBaseContext();
        Intrinsics.checkNotNullExpressionValue(baseContext, "getBaseContext(...)");
        // Uses the delegate's application-context wrapper for the base context too.
        return localizationDelegate.getApplicationContext(baseContext);
    }

    public final Locale getCurrentLanguage() {
        return getLocalizationDelegate().getLanguage(this);
    }

    @Override
    public Resources getResources() {
        LocalizationActivityDelegate localizationDelegate = getLocalizationDelegate();
        Resources resources = super.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "getResources(...)");
        // Resources come back through the delegate, so lookups follow the selected locale.
        return localizationDelegate.getResources(resources);
    }

    @Override
    public void onAfterLocaleChanged() {
    }

    @Override
    public void onBeforeLocaleChanged() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before the delegate's onCreate, so locale changes the delegate reports reach
        // this activity's callbacks.
        getLocalizationDelegate().addOnLocaleChangedListener(this);
        getLocalizationDelegate().onCreate();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDialogPositiveButtonClicked(String id) {
        // Empty hook for subclasses; it only rejects a null id.
        Intrinsics.checkNotNullParameter(id, "id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The delegate gets the activity only after the platform resume has finished.
        getLocalizationDelegate().onResume(this);
    }

    public final void setLanguage(String language) {
        Intrinsics.checkNotNullParameter(language, "language");
        getLocalizationDelegate().setLanguage(this, language);
    }

    public final void setLanguageWithoutNotification(Locale locale) {
        Intrinsics.checkNotNullParameter(locale, "locale");
        getLocalizationDelegate().setLanguageWithoutNotification(this, locale);
    }

    public final void setLanguage(String language, String country) {
        Intrinsics.checkNotNullParameter(language, "language");
        Intrinsics.checkNotNullParameter(country, "country");
        getLocalizationDelegate().setLanguage(this, language, country);
    }

    /**
     * The layout id goes to FragmentActivity, which inflates it as the content view during
     * onCreate.
     */
    public LooLooTVActivity(int contentLayoutId) {
        super(contentLayoutId);
    }

    public final void setLanguage(Locale locale) {
        Intrinsics.checkNotNullParameter(locale, "locale");
        getLocalizationDelegate().setLanguage(this, locale);
    }

    /**
     * Holds the TV activity and builds a fresh delegate for it when invoked; the Lazy field
     * invokes it at most once.
     */
    static final class LocalizationDelegateFactory extends Lambda<LocalizationActivityDelegate> implements Function0<LocalizationActivityDelegate> {
        final LooLooTVActivity activity;

        LocalizationDelegateFactory(LooLooTVActivity activity) {
            super(0);
            this.activity = activity;
        }

        @Override
        public final LocalizationActivityDelegate invoke() {
            return new LocalizationActivityDelegate(this.activity);
        }
    }
}

/*
 * Abstract base for the phone activities, combining locale switching through
 * LocalizationActivityDelegate with an immersive full-screen window. The delegate is created
 * lazily the first time it is used, which is in attachBaseContext, before onCreate. The context
 * and resource getters are routed through the delegate so that lookups resolve in the selected
 * locale. The setLanguage overloads forward to the delegate. The locale-change callbacks and the
 * dialog callback are empty hooks for subclasses to override.
 */
package net.syvonix.loolookids.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.localizationactivity.core.LocalizationActivityDelegate;
import com.akexorcist.localizationactivity.core.OnLocaleChangedListener;

import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import dialog.AppDialog;

public abstract class LooLooActivity extends AppCompatActivity implements OnLocaleChangedListener, AppDialog.DialogListener {

    /**
     * The Lazy runs LocalizationDelegateFactory once on first access and reuses that delegate for
     * the activity's lifetime.
     */
    private final Lazy localizationDelegate = LazyKt.lazy(new LocalizationDelegateFactory(this));

    public LooLooActivity() {
    }

    private final LocalizationActivityDelegate getLocalizationDelegate() {
        return (LocalizationActivityDelegate) this.localizationDelegate.getValue();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Intrinsics.checkNotNullParameter(newBase, "newBase");
        // The locale configuration is applied as an override before the base context is attached,
        // so the first resources created already use the chosen locale.
        applyOverrideConfiguration(getLocalizationDelegate().updateConfigurationLocale(newBase));
        super.attachBaseContext(newBase);
    }

    @Override
    public Context getApplicationContext() {
        LocalizationActivityDelegate localizationDelegate = getLocalizationDelegate();
        Context applicationContext = super.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // Callers asking this activity for the application context get the delegate's locale-aware
        // wrapper instead of the plain one.
        return localizationDelegate.getApplicationContext(applicationContext);
    }

    @Override
    public Context getBaseContext() {
        LocalizationActivityDelegate localizationDelegate = getLocalizationDelegate();
        Context baseContext = super.getBaseContext();
        Intrinsics.checkNotNullExpressionValue(baseContext, "getBaseContext(...)");
        // The base context is wrapped through the same delegate method as the application context.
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
        // Resource lookups such as strings go through the delegate, so they follow the selected
        // locale.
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
        // The listener is registered before the delegate's onCreate, so this activity already
        // receives the before and after callbacks for any locale change the delegate reports.
        getLocalizationDelegate().addOnLocaleChangedListener(this);
        getLocalizationDelegate().onCreate();
        super.onCreate(savedInstanceState);
        // Immersive sticky full-screen: hides status and navigation bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Empty hook that subclasses override to react to a dialog's positive button; it only rejects
     * a null id.
     */
    @Override
    public void onDialogPositiveButtonClicked(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the platform resume so the delegate sees the activity in its resumed state.
        getLocalizationDelegate().onResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bars can reappear while another window, such as a dialog, holds focus, so the flags
        // are set again each time focus returns.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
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
     * Passes the layout id to AppCompatActivity, which inflates it as the content view during
     * onCreate.
     */
    public LooLooActivity(int contentLayoutId) {
        super(contentLayoutId);
    }

    public final void setLanguage(Locale locale) {
        Intrinsics.checkNotNullParameter(locale, "locale");
        getLocalizationDelegate().setLanguage(this, locale);
    }

    /**
     * A Kotlin Function0 that holds the activity and, when invoked, builds a new delegate for it;
     * the Lazy field calls it at most once.
     */
    static final class LocalizationDelegateFactory extends Lambda<LocalizationActivityDelegate> implements Function0<LocalizationActivityDelegate> {
        final LooLooActivity activity;

        LocalizationDelegateFactory(LooLooActivity activity) {
            super(0);
            this.activity = activity;
        }

        @Override
        public final LocalizationActivityDelegate invoke() {
            return new LocalizationActivityDelegate(this.activity);
        }
    }
}

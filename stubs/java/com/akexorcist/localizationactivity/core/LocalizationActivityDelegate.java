// Stand-in for com.akexorcist:localization, which the registry here does not serve: only the
// members this app calls; it really applies the chosen language (kept in SharedPreferences) to an
// activity: the override Configuration carries that locale, Locale.setDefault follows it, and a
// language changed elsewhere is noticed on resume and the activity recreated.
package com.akexorcist.localizationactivity.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LocalizationActivityDelegate {
    private final Activity activity;
    private final List<OnLocaleChangedListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Context that can read the stored language before the activity itself is attached. */
    private Context storeContext;
    /** The locale the activity was created with. */
    private Locale createdLocale;

    public LocalizationActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    public void addOnLocaleChangedListener(OnLocaleChangedListener listener) {
        listeners.add(listener);
    }

    /** For applyOverrideConfiguration in attachBaseContext: the base configuration with the chosen locale. */
    public Configuration updateConfigurationLocale(Context context) {
        storeContext = context;
        Locale locale = LocaleStore.read(context);
        Locale.setDefault(locale);
        return LocaleStore.withLocale(context.getResources().getConfiguration(), locale);
    }

    public void onCreate() {
        createdLocale = LocaleStore.read(store());
        Locale.setDefault(createdLocale);
    }

    /** A language changed while this activity was away (another screen set it): recreate. */
    public void onResume(Context context) {
        Locale current = LocaleStore.read(context);
        if (createdLocale != null && !createdLocale.equals(current)) {
            notifyBefore();
            Locale.setDefault(current);
            notifyAfter();
            recreate();
        }
    }

    /** The same context, its resources set to the chosen locale. */
    public Context getApplicationContext(Context context) {
        if (context == null) {
            return null;
        }
        Context store = storeContext != null ? storeContext : context;
        LocaleStore.applyTo(context.getResources(), LocaleStore.read(store));
        return context;
    }

    /** The same resources, set to the chosen locale. */
    public Resources getResources(Resources resources) {
        if (storeContext != null) {
            LocaleStore.applyTo(resources, LocaleStore.read(storeContext));
        }
        return resources;
    }

    public Locale getLanguage(Context context) {
        return LocaleStore.read(context);
    }

    public void setLanguage(Context context, String language) {
        setLanguage(context, new Locale(language));
    }

    public void setLanguage(Context context, String language, String country) {
        setLanguage(context, new Locale(language, country));
    }

    /** Stores and applies the locale; when it differs, the listeners are told and the activity is recreated. */
    public void setLanguage(Context context, Locale locale) {
        if (locale.equals(LocaleStore.read(context))) {
            return;
        }
        notifyBefore();
        apply(context, locale);
        notifyAfter();
        recreate();
    }

    /** Stores and applies the locale without telling the listeners or recreating the activity. */
    public void setLanguageWithoutNotification(Context context, Locale locale) {
        apply(context, locale);
    }

    private void apply(Context context, Locale locale) {
        LocaleStore.write(context, locale);
        Locale.setDefault(locale);
        LocaleStore.applyTo(context.getApplicationContext().getResources(), locale);
        createdLocale = locale;
    }

    private Context store() {
        return storeContext != null ? storeContext : activity;
    }

    private void notifyBefore() {
        for (OnLocaleChangedListener listener : new ArrayList<>(listeners)) {
            listener.onBeforeLocaleChanged();
        }
    }

    private void notifyAfter() {
        for (OnLocaleChangedListener listener : new ArrayList<>(listeners)) {
            listener.onAfterLocaleChanged();
        }
    }

    private void recreate() {
        mainHandler.post(() -> {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.recreate();
            }
        });
    }
}

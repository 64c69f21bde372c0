// Stand-in for com.akexorcist:localization, which the registry here does not serve: only the
// members this app calls; it really applies the chosen language (kept in SharedPreferences) to the
// application: the base context is wrapped with a Configuration carrying that locale, and
// Locale.setDefault follows it.
package com.akexorcist.localizationactivity.core;

import android.content.Context;

import java.util.Locale;

public final class LocalizationApplicationDelegate {

    /** The language used until one is chosen; a chosen language is not changed. */
    public void setDefaultLanguage(Context context, String language) {
        LocaleStore.writeDefaultLanguage(context, language);
    }

    public Context attachBaseContext(Context base) {
        Locale locale = LocaleStore.read(base);
        Locale.setDefault(locale);
        return base.createConfigurationContext(LocaleStore.withLocale(base.getResources().getConfiguration(), locale));
    }

    /** The same application context, its resources set to the chosen locale. */
    public Context getApplicationContext(Context applicationContext) {
        LocaleStore.applyTo(applicationContext.getResources(), LocaleStore.read(applicationContext));
        return applicationContext;
    }

    /** A system configuration change may bring the device locale back: the chosen one is set again. */
    public void onConfigurationChanged(Context context) {
        Locale locale = LocaleStore.read(context);
        Locale.setDefault(locale);
        LocaleStore.applyTo(context.getResources(), locale);
    }
}

// Stand-in for com.akexorcist:localization, which the registry here does not serve: a helper for
// the delegates; the chosen language lives in SharedPreferences and is applied through the
// Configuration of a context's resources.
package com.akexorcist.localizationactivity.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

final class LocaleStore {
    private static final String PREFS = "localization_stand_in";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_DEFAULT_LANGUAGE = "default_language";

    private LocaleStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The chosen locale; else the default language set by the application; else the JVM default. */
    static Locale read(Context context) {
        SharedPreferences prefs = prefs(context);
        String language = prefs.getString(KEY_LANGUAGE, null);
        if (language != null) {
            return new Locale(language, prefs.getString(KEY_COUNTRY, ""));
        }
        String defaultLanguage = prefs.getString(KEY_DEFAULT_LANGUAGE, null);
        return defaultLanguage != null ? new Locale(defaultLanguage) : Locale.getDefault();
    }

    static void write(Context context, Locale locale) {
        prefs(context).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .commit();
    }

    static void writeDefaultLanguage(Context context, String language) {
        prefs(context).edit().putString(KEY_DEFAULT_LANGUAGE, language).commit();
    }

    /** A copy of the given configuration with the locale set. */
    static Configuration withLocale(Configuration base, Locale locale) {
        Configuration config = new Configuration(base);
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        return config;
    }

    static boolean hasLocale(Resources resources, Locale locale) {
        return locale.equals(resources.getConfiguration().getLocales().get(0));
    }

    /** Sets the locale on the resources in place (same object), if they show another one. */
    @SuppressWarnings("deprecation")
    static void applyTo(Resources resources, Locale locale) {
        if (!hasLocale(resources, locale)) {
            resources.updateConfiguration(withLocale(resources.getConfiguration(), locale), resources.getDisplayMetrics());
        }
    }
}

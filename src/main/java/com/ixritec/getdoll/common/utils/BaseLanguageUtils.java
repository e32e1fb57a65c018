package com.ixritec.getdoll.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Storage of the chosen language and the locale wrapping of Contexts; LanguageUtils builds the
 * language codes and the switching on it.
 */
public class BaseLanguageUtils {

    private static final String SP_LANGUAGE_FILE = "language_setting";
    private static final String KEY_LANGUAGE = "shared_preferences_language_key";
    private static final String KEY_COUNTRY = "shared_preferences_country_key";

    /** Set by the first getsSharedPreferences call (setLocal runs it for every activity). */
    protected static SharedPreferences sSharedPreferences;

    public static SharedPreferences getsSharedPreferences(Context context) {
        if (sSharedPreferences == null) {
            sSharedPreferences = context.getSharedPreferences(SP_LANGUAGE_FILE, Context.MODE_PRIVATE);
        }
        return sSharedPreferences;
    }

    /**
     * The stored language and country as a Locale; the system's locale when none is stored.
     */
    public static Locale getLanguage(Context context) {
        SharedPreferences sp = getsSharedPreferences(context);
        String language = sp.getString(KEY_LANGUAGE, "");
        String country = sp.getString(KEY_COUNTRY, "");
        if (TextUtils.isEmpty(language)) {
            return getSystemLocale();
        }
        return new Locale(language, country);
    }

    private static Locale getSystemLocale() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    /**
     * A Context whose resources use the stored language (see getLanguage).
     */
    public static Context setLocal(Context context) {
        Locale locale = getLanguage(context);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        }
        return context.createConfigurationContext(configuration);
    }
}

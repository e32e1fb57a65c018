/*
 * Stores the app's chosen language as separate language and country strings in shared preferences
 * and resolves them into codes such as "zh-CN", "zh-TW" or "en-US". Saving a selection splits a
 * code at its hyphen, writes both parts, applies the locale to the application resources and can
 * restart into a fresh task. getLanguage falls back to the device default when nothing is stored.
 * getLanguageParams narrows the result to the three codes in ALLOW_LANGUAGE_LIST. Several readers
 * use the inherited sSharedPreferences field directly instead of getsSharedPreferences(context).
 */
package com.ixritec.getdoll.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.modular.user.bean.LanguageBean;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;

import i.CF;
import i.HJ;
import i.CH;

import java.util.List;
import java.util.Locale;

public class LanguageUtils extends BaseLanguageUtils {
    public static final String LANGUAGE_ZH_CN = "zh-CN";
    public static final String LANGUAGE_EN_US = "en-US";
    public static final String LANGUAGE_ZH_TW = "zh-TW";
    /**
     * Used only as a lookup set by getLanguageParams; any resolved code not listed here is sent as
     * "en-US".
     */
    public static final String[] ALLOW_LANGUAGE_LIST = {LANGUAGE_EN_US, LANGUAGE_ZH_CN, LANGUAGE_ZH_TW};

    /**
     * The two parts go under fixed keys that getLanguage and isChinese() read back; apply updates
     * the in-memory preferences at once and writes to disk in the background.
     */
    public static void saveLanguage(Context context, String language, String country) {
        getsSharedPreferences(context).edit()
                .putString("shared_preferences_language_key", language)
                .putString("shared_preferences_country_key", country)
                .apply();
    }

    /**
     * Linear scan that returns the name of the first bean whose code matches exactly; an empty
     * list or no match gives an empty string.
     */
    public static String getLanguageName(List<LanguageBean> languageBeans, String code) {
        for (LanguageBean languageBean : languageBeans) {
            if (TextUtils.equals(languageBean.getCode(), code)) {
                return languageBean.getName();
            }
        }
        return "";
    }

    public static void restartApp(Context context) {
        // CH is started when the user is logged in, HJ otherwise; NEW_TASK with CLEAR_TASK drops
        // the current activity stack so every screen is created again with the updated resources.
        Intent intent = new Intent(context, UserUtils.hasLogin(context) ? CH.class : HJ.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Prefix test, so "zh", "zh-CN" and "zh-TW" all count as Chinese; null gives false.
     */
    public static boolean isChinese(String language) {
        return language != null && language.startsWith("zh");
    }

    /**
     * Joins the locale's language and country with a hyphen, e.g. "en" and "US" give "en-US"; with
     * an empty country only "en" is returned.
     */
    public static String getLanguageCode() {
        Locale locale = LanguageUtils.getLanguage(CF.getInstance());
        String code = locale.getLanguage();
        if (!TextUtils.isEmpty(locale.getCountry()))
            code += "-" + locale.getCountry();
        return code;
    }

    /**
     * 是否是中国大陆的手机
     */
    public static boolean isMainLand() {
        // Because the prefix is "zh-CN", only simplified Chinese matches; "zh-TW" returns false.
        String language = getLanguage();
        return language != null && language.startsWith(LANGUAGE_ZH_CN);
    }

    public static boolean isChinese() {
        // Looks at the stored language alone, ignoring the country, so a stored "zh" with country
        // "TW" still counts as Chinese; with nothing stored it uses the configuration locale's
        // language.
        String language = sSharedPreferences.getString("shared_preferences_language_key", "");
        if (TextUtils.isEmpty(language))
            language = CF.getInstance().getResources().getConfiguration().locale.getLanguage();

        return isChinese(language);
    }

    public static String getLanguage() {
        // Trace: stored "zh" with "TW" gives "zh-TW"; "zh" with an empty country stays "zh" until
        // zhCheck turns it into "zh-CN"; "en" always becomes "en-US"; other languages such as "fr"
        // come back without a country.
        String language = sSharedPreferences.getString("shared_preferences_language_key", "");
        String country = sSharedPreferences.getString("shared_preferences_country_key", "");
        if ("zh".equals(language) && !TextUtils.isEmpty(country)) {
            language += "-" + country;
        }
        if ("en".equals(language)) {
            language = LANGUAGE_EN_US;
        }
        if (TextUtils.isEmpty(language)) {
            language = getDefaultLanguage();
        }
        // Maps "in", whether stored or from the default, to "id", the same code getDefaultLanguage
        // produces.
        language = TextUtils.equals(language, "in") ? "id" : language;

        return zhCheck(language);
    }

    public static String zhCheck(String language) {
        // Only a bare "zh" is rewritten; every other value passes through unchanged.
        return "zh".equals(language) ? LANGUAGE_ZH_CN : language;
    }

    public static void saveSelectLanguage(Context context, String srcLanguage,
                                          boolean needRestart) {
        String language;
        String country = "";
        // Splits at the hyphen, e.g. "zh-TW" gives "zh" and "TW"; only the first two pieces are
        // used, and a code without a hyphen is saved with an empty country.
        if (srcLanguage.contains("-")){
            String[] strings = srcLanguage.split("-");
            language = strings[0];
            country = strings[1];
        }else {
            language = srcLanguage;
        }

        saveSelectLanguage(context, language, country, needRestart);

        // Read after the new language has been applied, so the refresh footer's static "no more"
        // text follows the new locale; it runs even when a restart has been requested.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = context.getString(R.string.common_loading_nomore);//加载完成
    }

    public static void saveSelectLanguage(Context context, String language, String country) {
        // Convenience overload that always restarts.
        saveSelectLanguage(context, language, country, true);
    }

    public static void saveSelectLanguage(Context context, String language, String country,
                                           boolean needRestart) {
        // Persist, apply, then restart, so the restarted screens start after the resources have
        // already been updated.
        saveLanguage(context, language, country);

        setApplicationLanguage(context);

        if (needRestart)
            restartApp(context);
    }

    public static void setApplicationLanguage(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // The same locale is written to the legacy field on every version; on API 24 and up it
        // also becomes the default LocaleList and Locale and the configuration's locale list.
        Locale locale = getLanguage(context);
        configuration.locale = locale;
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = new LocaleList(locale);
            // 系统资源
            LocaleList.setDefault(localeList);
            // 应用资源
            configuration.setLocales(localeList);
            context.getApplicationContext().createConfigurationContext(configuration);
            Locale.setDefault(locale);
        }

        // Runs on all versions and is what pushes the changed configuration into the application
        // resources.
        resources.updateConfiguration(configuration, metrics);
    }

    public static void saveSystemCurrentLanguage(Context context) {
        // Stores the locale's parts separately, e.g. "zh" and "TW", in the format getLanguage
        // reads back.
        Locale locale = LanguageUtils.getLanguage(context);
        saveLanguage(context, locale.getLanguage(), locale.getCountry());
    }

    public static void onConfigurationChanged(Context context) {
        // The current locale is saved first, then setLocal, then the locale is applied to the
        // application resources.
        saveSystemCurrentLanguage(context);
        LanguageUtils.setLocal(context);
        LanguageUtils.setApplicationLanguage(context);
    }

    /**
     * Returns only a country code, trying the default Locale, then the first system locale on API
     * 24 and up, then the system configuration locale; the result can still be empty.
     */
    public static String getDefaultLocale() {
        Locale locale = Locale.getDefault();
        // 1)先取默认locale的国家码
        if (locale.getCountry().isEmpty()) {
            // 2)取不到时，7.0以上使用getLocales()取第一个locale
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = Resources.getSystem().getConfiguration().getLocales();
                if (localeList.size() > 0)
                    locale = localeList.get(0);
            }
            // 3)仍取不到时使用系统配置的locale
            if (locale.getCountry().isEmpty())
                locale = Resources.getSystem().getConfiguration().locale;
        }

        return locale.getCountry();
    }

    public static String getDefaultLanguage() {
        Locale locale = Locale.getDefault();
        // Trace: zh with CN, SG or MY gives "zh-CN"; zh with any other or empty country, such as
        // HK, gives "zh-TW"; "in" gives "id"; "nb" gives "no"; anything else is the bare language,
        // e.g. "fr".
        if ("zh".equals(locale.getLanguage())) {
            if ("CN".equals(locale.getCountry()) ||
                    "SG".equals(locale.getCountry()) || "MY".equals(locale.getCountry()))
                return LANGUAGE_ZH_CN;
            else
                return LANGUAGE_ZH_TW;
        } else if ("in".equals(locale.getLanguage())) {
            return "id";
        } else if ("nb".equals(locale.getLanguage())) {
            return "no";
        }
        return locale.getLanguage();
    }

    public static String getLanguageParams() {
        // For example, "zh-TW" is kept, while "fr" or "id" becomes "en-US".
        String language = getLanguage();
        for (String s : ALLOW_LANGUAGE_LIST) {
            if (TextUtils.equals(language, s)) {
                return language;
            }
        }
        return "en-US";
    }
}

package com.gartera.chiease;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.gartera.chiease.util.PrefsUtil;

import java.util.Locale;

/**
 * The languages the app is shown in. The one the user picked is kept in the settings; before
 * that, the device's language is used when the app has it, else English.
 */
public enum AppLanguage {
    ZH("zh", "中文", Locale.SIMPLIFIED_CHINESE),
    EN("en", "English", Locale.ENGLISH),
    RU("ru", "Русский(Russian)", new Locale("ru")),
    FR("fr", "Français(French)", Locale.FRENCH),
    ES("es", "Español(Spanish)", new Locale("es")),
    AR("ar", "العربية(Arabic)", new Locale("ar")),
    TH("th", "ภาษาไทย(Thai)", new Locale("th")),
    PT("pt", "Português(Portuguese)", new Locale("pt")),
    JA("ja", "日本語(Japanese)", Locale.JAPANESE),
    KO("ko", "한국어(Korean)", Locale.KOREAN);

    private final String code;
    private final String displayName;
    private final Locale locale;

    AppLanguage(String code, String displayName, Locale locale) {
        this.code = code;
        this.displayName = displayName;
        this.locale = locale;
    }

    public String getCode() {
        return code;
    }

    /**
     * The short code shown on language buttons, e.g. "EN".
     */
    public String getLanguageCode() {
        return code.toUpperCase(Locale.ENGLISH);
    }

    public String getDisplayName() {
        return displayName;
    }

    public Locale getLocale() {
        return locale;
    }

    public static AppLanguage fromCode(String code) {
        for (AppLanguage language : values()) {
            if (language.code.equalsIgnoreCase(code)) {
                return language;
            }
        }
        return null;
    }

    public static AppLanguage current() {
        MyApplication app = MyApplication.getInstance();
        AppLanguage language = app == null ? null : fromCode(PrefsUtil.getLanguage(app));
        if (language == null) {
            language = fromCode(Locale.getDefault().getLanguage());
        }
        return language == null ? EN : language;
    }

    /**
     * Keeps the language as the user's pick and sets it on the resources.
     */
    public static void applyLocale(Resources resources, AppLanguage language) {
        MyApplication app = MyApplication.getInstance();
        if (app != null && !TextUtils.equals(PrefsUtil.getLanguage(app), language.code)) {
            PrefsUtil.setLanguage(app, language.code);
        }
        Configuration config = resources.getConfiguration();
        config.setLocale(language.locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}

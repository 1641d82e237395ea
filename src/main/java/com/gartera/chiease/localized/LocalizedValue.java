package com.gartera.chiease.localized;

import com.gartera.chiease.AppLanguage;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Objects;

/**
 * One value in each app language, as the server sends it: {"zh": ..., "en": ..., "ru": ...}.
 * A language the server left out reads as null.
 */
public abstract class LocalizedValue<T> implements Serializable {
    private T zh;
    private T en;
    private T ru;
    private T fr;
    private T es;
    private T ar;
    private T th;
    private T pt;
    private T ja;
    private T ko;

    public T getZh() {
        return zh;
    }

    /**
     * The value in the app's current language.
     */
    public T getValue() {
        return valueOf(AppLanguage.current());
    }

    /**
     * The value in the current language, or the English one where that is empty.
     */
    public T getValueOrEn() {
        T value = getValue();
        return isEmpty(value) ? en : value;
    }

    /**
     * A translation beside the Chinese: English while the app is in Chinese.
     */
    public T getValueNonZh() {
        return AppLanguage.current() == AppLanguage.ZH ? en : getValueOrEn();
    }

    /**
     * The language that holds the given value, the current one first; English when none does.
     */
    public AppLanguage whatLangIs(T value) {
        AppLanguage current = AppLanguage.current();
        if (Objects.deepEquals(valueOf(current), value)) {
            return current;
        }
        for (AppLanguage lang : new AppLanguage[]{AppLanguage.ZH, AppLanguage.EN, AppLanguage.RU, AppLanguage.FR, AppLanguage.ES,
                AppLanguage.AR, AppLanguage.TH, AppLanguage.PT, AppLanguage.JA, AppLanguage.KO}) {
            if (!isEmpty(valueOf(lang)) && Objects.deepEquals(valueOf(lang), value)) {
                return lang;
            }
        }
        return AppLanguage.EN;
    }

    private T valueOf(AppLanguage lang) {
        if (lang == AppLanguage.ZH) return zh;
        if (lang == AppLanguage.RU) return ru;
        if (lang == AppLanguage.FR) return fr;
        if (lang == AppLanguage.ES) return es;
        if (lang == AppLanguage.AR) return ar;
        if (lang == AppLanguage.TH) return th;
        if (lang == AppLanguage.PT) return pt;
        if (lang == AppLanguage.JA) return ja;
        if (lang == AppLanguage.KO) return ko;
        return en;
    }

    private static boolean isEmpty(Object value) {
        if (value == null) return true;
        if (value instanceof String) return ((String) value).isEmpty();
        return value.getClass().isArray() && Array.getLength(value) == 0;
    }
}

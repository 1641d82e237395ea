package com.gartera.chiease.localized;

import android.text.TextUtils;

import java.lang.reflect.Field;

public final class ResourceUrlUtil {
    private ResourceUrlUtil() {
    }

    /**
     * Puts baseUrl before the String field of target named fieldName, unless it is empty or already
     * a full http(s) URL.
     */
    public static void prefixFieldUrl(Object target, String fieldName, String baseUrl) {
        try {
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            String value = (String) field.get(target);
            if (!TextUtils.isEmpty(value) && !value.toLowerCase().startsWith("http")) {
                field.set(target, baseUrl + value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + target.getClass().getName(), e);
        }
    }
}

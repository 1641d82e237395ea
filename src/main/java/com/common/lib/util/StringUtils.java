package com.common.lib.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers. Templates mark their arguments with the circled numbers ① to ⑳ (first argument
 * ①), and a part to be coloured with square brackets, e.g. "You got [①] coins".
 */
public final class StringUtils {
    private static final String PLACEHOLDERS = "①②③④⑤⑥⑦⑧⑨⑩⑪⑫⑬⑭⑮⑯⑰⑱⑲⑳";
    private static final Pattern BRACKETS = Pattern.compile("\\[([^\\[\\]]*)]");

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String nullToDefault(String s, String def) {
        return s == null ? def : s;
    }

    public static String emptyToDefault(String s, String def) {
        return TextUtils.isEmpty(s) ? def : s;
    }

    /**
     * Puts String.valueOf(args[i]) in place of the (i+1)-th circled number, e.g. "① of ②" with
     * (3, 10) gives "3 of 10". Markers without an argument stay.
     */
    public static String replacePlaceholders(String template, Object... args) {
        if (template == null) {
            return null;
        }
        String result = template;
        for (int i = 0; i < args.length && i < PLACEHOLDERS.length(); i++) {
            result = result.replace(PLACEHOLDERS.substring(i, i + 1), String.valueOf(args[i]));
        }
        return result;
    }

    /** printf-style formatting in the default locale. */
    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    /**
     * Turns each "[part]" into the part in the given colour (brackets dropped) and reads the rest
     * as HTML.
     */
    public static Spanned fromHtmlColored(String text, int color) {
        String hex = String.format("#%06X", color & 0xFFFFFF);
        Matcher matcher = BRACKETS.matcher(nullToEmpty(text));
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, Matcher.quoteReplacement(
                    "<font color=\"" + hex + "\">" + matcher.group(1) + "</font>"));
        }
        matcher.appendTail(sb);
        return Html.fromHtml(sb.toString().replace("\n", "<br/>"), Html.FROM_HTML_MODE_LEGACY);
    }

    public static String join(CharSequence separator, Iterable<?> items) {
        return items == null ? "" : TextUtils.join(separator, items);
    }

    public static String join(CharSequence separator, int[] items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items[i]);
        }
        return sb.toString();
    }

    /** Drops null and empty entries. */
    public static String[] removeEmpty(String[] items) {
        ArrayList<String> list = new ArrayList<>();
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) {
                list.add(item);
            }
        }
        return list.toArray(new String[0]);
    }

    /** Length in which each CJK (wide) character counts 2 and every other character 1. */
    public static int getVisualLength(CharSequence s) {
        if (s == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            length += isWide(s.charAt(i)) ? 2 : 1;
        }
        return length;
    }

    /** The text cut to maxLength (visual length) with "…" added when it was longer. */
    public static String ellipsize(String s, int maxLength) {
        return ellipsizeWithSuffix(s, maxLength, "…");
    }

    /**
     * Keeps the leading characters that fit in maxLength (visual length, see getVisualLength)
     * and appends suffix when something was cut, e.g. ("abcdef", 4, "***") gives "abcd***".
     * Null gives "".
     */
    public static String ellipsizeWithSuffix(String s, int maxLength, String suffix) {
        if (s == null) {
            return "";
        }
        if (getVisualLength(s) <= maxLength) {
            return s;
        }
        int length = 0;
        int end = 0;
        while (end < s.length()) {
            int w = isWide(s.charAt(end)) ? 2 : 1;
            if (length + w > maxLength) {
                break;
            }
            length += w;
            end++;
        }
        return s.substring(0, end) + suffix;
    }

    /** Counts for display: below 1000 as is, then "1.2k", then "3.4m" (one decimal, ".0" dropped). */
    public static String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 1000000) {
            return oneDecimal(count / 1000.0) + "k";
        }
        return oneDecimal(count / 1000000.0) + "m";
    }

    /** MD5 of the UTF-8 bytes as 32 lower-case hex digits. */
    public static String md5LowerCase(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(nullToEmpty(s).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The string resource as it reads in the given locale, whatever the app's language. */
    public static String getStringInLocale(Context context, int resId, Locale locale) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config).getResources().getString(resId);
    }

    private static String oneDecimal(double value) {
        String s = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    private static boolean isWide(char c) {
        return c >= 0x2E80 && c <= 0xFFEF && !(c >= 0xFF61 && c <= 0xFFDC);
    }
}

package com.gartera.chiease.localized;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocalizedTextTest {
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void textsFollowTheAppLanguage() {
        LocalizedText text = new Gson().fromJson("{\"zh\":\"你好\",\"en\":\"Hello\",\"ru\":\"Привет\"}", LocalizedText.class);
        // With no language picked yet, the app follows the device's.
        Locale.setDefault(new Locale("ru"));
        assertEquals("Привет", text.getValue());
        assertEquals("Привет", text.getValueNonZh());
        assertEquals(AppLanguage.RU, text.whatLangIs("Привет"));
        assertEquals(AppLanguage.ZH, text.whatLangIs("你好"));

        // A language the server left out reads as null, and falls back to English where asked.
        Locale.setDefault(Locale.FRENCH);
        assertNull(text.getValue());
        assertEquals("Hello", text.getValueOrEn());
        assertEquals(AppLanguage.EN, text.whatLangIs(text.getValueOrEn()));

        // Beside the Chinese, the translation is English.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("你好", text.getValue());
        assertEquals("Hello", text.getValueNonZh());
    }

    @Test
    public void stringListsParseWithTheirSplitAndPinyin() {
        LocalizedStrings examples = new Gson().fromJson("{\"zh\":[\"我是学生\"],\"en\":[\"I am a student\"],"
                + "\"participle\":[\"我 是 学生\"],\"pinyin\":[\"wǒ shì xué sheng\"]}", LocalizedStrings.class);
        Locale.setDefault(Locale.JAPANESE);
        assertArrayEquals(new String[]{"I am a student"}, examples.getValueOrEn());
        assertArrayEquals(new String[]{"我 是 学生"}, examples.getParticiple());
        assertArrayEquals(new String[]{"wǒ shì xué sheng"}, examples.getPinyin());
        // Lists are matched by their content.
        assertEquals(AppLanguage.ZH, examples.whatLangIs(new String[]{"我是学生"}));
    }

    @Test
    public void noTextIsOnlyItsResourceName() throws Exception {
        // A name with a number or a prefix (string_485, guide_step_1, tip_timeout_read) is no
        // sentence of its own: its value must be the text that its callers show.
        for (Field field : R.string.class.getFields()) {
            String name = field.getName();
            if (name.matches(".*\\d.*|(tip|msg|text|permission_hint)_.*")) {
                String value = RuntimeEnvironment.getApplication().getString(field.getInt(null));
                assertNotEquals(name, name.replace('_', ' '), value.toLowerCase(Locale.ROOT));
            }
        }
    }
}

package com.gartera.chiease;

import android.content.Context;
import android.text.TextUtils;

import com.gartera.chiease.course2.Course;
import com.gartera.chiease.course2.CoursePart;

import java.util.regex.Pattern;

/**
 * App-wide constants, and the settings and screen-to-screen values that the app keeps for the
 * process: the settings arrive with the startup call, the others are set by the screen that
 * opens the next one and cleared when it closes.
 */
public class AppConstants {

    /**
     * Theme colours of texts and marks: One highlights scores and prices, Two a selected or earned
     * item, Three is the primary colour, Four a highlighted name, Six a middling result, Seven the
     * main text, Eight secondary text and Nine the text of lists.
     */
    public static final int themeColorOne = 0xFFFF8F00;
    public static final int themeColorTwo = 0xFFFF6D00;
    public static final int themeColorThree = 0xFF1E88E5;
    public static final int themeColorFour = 0xFF1976D2;
    public static final int themeColorSix = 0xFFFFA726;
    public static final int themeColorSeven = 0xFF333333;
    public static final int themeColorEight = 0xFF999999;
    public static final int themeColorNine = 0xFF666666;

    /**
     * Edge colour of video subtitles.
     */
    public static final int SUBTITLE_EDGE_COLOR = 0xFF000000;

    /**
     * Colours of speech results by result code: normal, wrong, missed, good, extra.
     */
    public static final int[] colorIds = {R.color.color_title_text, R.color.red, R.color.red, R.color.green, R.color.red};

    /**
     * colorIds resolved to colours, filled on first use.
     */
    public static int[] resultColors;

    /**
     * A bracketed part of a text, e.g. "[80]"; group 1 is the text inside.
     */
    public static final Pattern bracketPattern = Pattern.compile("\\[(.*?)]");

    /**
     * Payment channels, in the order of payChannelKeys; the pay dialog saves the last one by
     * ordinal (0 Google, 1 WeChat, 2 Alipay).
     */
    public enum PayChannel {
        GOOGLE, WECHAT, ALIPAY
    }

    public static final String[] payChannelKeys = {"google", "wechat", "alipay"};

    // Settings of the startup call
    public static boolean facebookShareEnabled = true;
    public static boolean versionPublished = true;
    public static boolean oralCourseHomeEnabled = false;
    /**
     * Days of VIP given on registration.
     */
    public static int registerBonusVip = 7;
    /**
     * IM id of the customer service.
     */
    public static String csim;
    /**
     * 0: a login is asked for after the guide, 1: asked for with a skip, 2: not asked for.
     */
    public static int skipRegister = 1;

    // Values handed from one screen to the next
    public static Course defaultCategory;
    public static CoursePart currentPart;
    public static com.gartera.chiease.course.model.Course currentOralCourse;
    public static com.gartera.chiease.course.Course currentDubCourse;

    /**
     * Label of a course level from 1 to 4, empty for other levels.
     */
    public static String getCourseLevelLabel(Context context, int degree) {
        int[] labels = {R.string.course_level_familiar, R.string.course_level_beginner,
                R.string.course_level_primary, R.string.course_level_middle};
        return degree >= 1 && degree <= labels.length ? context.getString(labels[degree - 1]) : "";
    }

    /**
     * Avatar of a role in a dialogue: the teacher's or the learner's.
     */
    public static int getAvatarResId(String role) {
        return !TextUtils.isEmpty(role) && role.toLowerCase().contains("teacher")
                ? R.drawable.main_avatar_teacher : R.drawable.main_avatar_6;
    }
}

/*
 * Lists the question kinds. Each constant ties a string code to a page class extending
 * BaseQuestion, a base timeout in seconds, a preAudio flag and tip resources. getByCode maps a
 * code such as "3" to its constant with a linear scan and falls back to UNKNOWN.
 * Question.getTimeout multiplies the timeout here by 1000, except for TYPE_2 and TYPE_7, which
 * compute their own.
 */
package com.gartera.chiease.course2;

import android.text.TextUtils;

import com.gartera.chiease.R;
import com.gartera.chiease.page.specific.question.BaseQuestion;
import com.gartera.chiease.page.specific.question.ChoicePage;
import com.gartera.chiease.page.specific.question.ContentChoicePage;
import com.gartera.chiease.page.specific.question.FillBlankPage;
import com.gartera.chiease.page.specific.question.FillBlankQuestion;
import com.gartera.chiease.page.specific.question.ImageChoicePage;
import com.gartera.chiease.page.specific.question.SpeakingQuestionPage;
import com.gartera.chiease.page.specific.question.SpeechAnswerPage;
import com.gartera.chiease.page.specific.question.TextChoicePage;
import com.gartera.chiease.page.specific.question.UnknownQuestion;

/**
 * 题目类型
 * <ol start="0">
 * <li>课时</li>
 * <li>听音选图</li>
 * <li>看图跟读</li>
 * <li>看图选择</li>
 * <li>选择填空</li>
 * <li>完形填空</li>
 * <li>听音选音</li>
 * <li>选择排序</li>
 * </ol>
 */
public enum QuestionType {
    /**
     * Fallback returned by getByCode; its 5-second timeout applies to any question with an
     * unrecognised code.
     */
    UNKNOWN("unknown", "未知", UnknownQuestion.class, 5, false, null, 0, 0, 0),
    TYPE_0("0", "基础学习", SpeakingQuestionPage.class, 0, true, null, 0, 0, 0),
    /**
     * tipImageRes is 0 for every constant, and the drawables sit in tipImageRes2. TYPE_3, TYPE_4
     * and TYPE_6 share the same tip6 type, image and text.
     */
    TYPE_1("1", "听音选图", ImageChoicePage.class, 4, true, "tip1", 0, R.drawable.icon_tip_1, R.string.tip_1),
    TYPE_2("2", "看图跟读", SpeechAnswerPage.class, 0, true, "tip2", 0, R.drawable.icon_tip_2, R.string.tip_2),
    TYPE_3("3", "看图选择", TextChoicePage.class, 10, true, "tip6", 0, R.drawable.icon_tip_6, R.string.tip_6),
    TYPE_4("4", "选择填空", ContentChoicePage.class, 7, false, "tip6", 0, R.drawable.icon_tip_6, R.string.tip_6),
    TYPE_5("5", "完形填空", FillBlankPage.class, 9, false, "tip5", 0, R.drawable.icon_tip_5, R.string.tip_5),
    TYPE_6("6", "听音选音", ChoicePage.class, 5, true, "tip6", 0, R.drawable.icon_tip_6, R.string.tip_6),
    TYPE_7("7", "选择排序", FillBlankQuestion.class, 10, true, "tip7", 0, R.drawable.icon_tip_7, R.string.tip_7),
    ;

    private String code, desc;
    private Class<? extends BaseQuestion> cls;
    private int timeout, tipImageRes, tipImageRes2, tipTextRes;
    private boolean preAudio;
    private String tipType;

    /**
     * Arguments follow field order, with timeout in seconds; it is 0 for TYPE_0 and TYPE_2.
     * UNKNOWN and TYPE_0 pass a null tipType and zero tip resources.
     */
    QuestionType(String code, String desc, Class<? extends BaseQuestion> cls, int timeout, boolean preAudio, String tipType, int tipImageRes, int tipImageRes2, int tipTextRes) {
        this.code = code;
        this.desc = desc;
        this.cls = cls;
        this.timeout = timeout;
        this.preAudio = preAudio;
        this.tipType = tipType;
        this.tipImageRes = tipImageRes;
        this.tipImageRes2 = tipImageRes2;
        this.tipTextRes = tipTextRes;
    }

    /**
     * A null or empty code returns UNKNOWN without scanning. Otherwise the first constant whose
     * code matches exactly and case-sensitively wins, so "unknown" maps to UNKNOWN and " 3" also
     * falls back to UNKNOWN.
     */
    public static QuestionType getByCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            for (QuestionType item : values()) {
                if (item.getCode().equals(code)) {
                    return item;
                }
            }
        }
        return UNKNOWN;
    }

    public Class<? extends BaseQuestion> getCls() {
        return cls;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getTipImageRes() {
        return tipImageRes;
    }

    public int getTipImageRes2() {
        return tipImageRes2;
    }

    public int getTipTextRes() {
        return tipTextRes;
    }

    public String getTipType() {
        return tipType;
    }

    /**
     * TYPE_0 is the only lesson type, and TYPE_2 below is the only oral one.
     */
    public boolean isLesson() {
        return this == TYPE_0;
    }

    public boolean isOral() {
        return this == TYPE_2;
    }

    public boolean isPreAudio() {
        return preAudio;
    }
}

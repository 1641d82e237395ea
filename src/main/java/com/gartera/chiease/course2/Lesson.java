/*
 * Models one slot in a chapter's lesson list: a word, grammar, conversation, test, unit-test or
 * video lesson chosen by its type, with reward, star, score and status values and the questions it
 * plays. The type picks the title, intro text and icon through parallel lookup arrays, and types
 * outside those arrays fall back to index 0. Video lessons instead take their icon and status from
 * the attached VideoLesson. Scoring, the pass check and weak-point analysis are delegated to
 * LessonScores through the ScoredLesson interface.
 */
package com.gartera.chiease.course2;

import android.content.Context;

import com.common.lib.util.StringUtils;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.course.word.VideoLesson;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import lombok.NonNull;

public class Lesson implements ScoredLesson {
    public static final int TYPE_WORD = 0;
    /** 语法 */
    public static final int TYPE_GRAMMAR = 1;
    /** 会话 */
    public static final int TYPE_CONVERSATION = 2;
    /** 测试 */
    public static final int TYPE_TEST = 3;
    /** 单元 */
    public static final int TYPE_UNIT_TEST = 4;
    public static final int TYPE_VIDEO = 5;
    /**
     * ICONS, CNS and TYPES are parallel and indexed by checkType, which bounds by CNS.length, so
     * ICONS and TYPES must have at least as many entries as CNS.
     */
    private static final int[] ICONS = new int[]{2131231668,
            2131231659,
            2131231661,
            2131231664};
    public static final String[] CNS = new String[]{"词语", "语法", "会话", "测试"};
    public static final int[] TYPES = new int[]{2131886189, 2131886186, 2131886187, 2131886749};

    private LocalizedText nameMulti = null;
    private String lessonId;
    private String studyId;
    private int type;
    private boolean recent;
    private int num;
    private int userNum;
    private int coin;
    private int userCoin;
    private int star;
    private int userStar;
    private int score;
    private VideoLesson videoCourse;
    private String[] focusContents;
    private int status;

    private List<Question> questions; //所有页面的问题
    private HashMap<String, List<String>> lexiconQuestionMap; //词考点映射

    public Lesson() {
        recent = false;
        status = 0;
    }

    public int getType() {
        return type;
    }

    // Out-of-range types fall back to TYPE_WORD without changing the stored type.
    private int checkType(){
        if(type < 0 || type >= CNS.length){
            return 0;
        }
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeTitle(Context c){
        return c.getString(TYPES[checkType()]);
    }
    /**
     * When the app language is Chinese this returns the English form of the type title, otherwise
     * the Chinese name from CNS, so the intro shows the other language.
     */
    public String getTypeIntro(Context c){
        return AppLanguage.current() == AppLanguage.ZH
                ? StringUtils.getStringInLocale(c, TYPES[checkType()], Locale.ENGLISH)
                : CNS[checkType()];
    }
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isRecent() {
        return recent;
    }

    public void setRecent(boolean recent) {
        this.recent = recent;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Video lessons ignore status and use the VideoLesson's finished flag, so videoCourse must be
     * set for type 5. Other lessons map status 1 and 2 to their own ids and any other value to a
     * default.
     */
    public int getStatusIcon(){
        if(isVideo()){
            return videoCourse.isFinished() ? 2131231848 : 2131231850;
        }
        switch (status) {
            case 1:
                return 2131231847;
            case 2:
                return 2131231848;
            default:
                return 2131231846;
        }
    }

    /**
     * Only -1 counts as locked; the status 0 set by the constructor is unlocked.
     */
    public boolean isLocked(){
        return status == -1;
    }
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Video lessons use their own icon. A unit test (type 4) falls back to the word icon through
     * checkType.
     */
    public int getIcon() {
        return isVideo() ? 2131231666 : ICONS[checkType()];
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getUserStar() {
        return userStar;
    }

    public void setUserStar(int userStar) {
        this.userStar = userStar;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public String getStudyId() {
        return studyId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public LocalizedText getNameMulti() {
        return nameMulti;
    }

    public void setNameMulti(LocalizedText nameMulti) {
        this.nameMulti = nameMulti;
    }

    public VideoLesson getVideoCourse() {
        return videoCourse;
    }

    public void setVideoCourse(VideoLesson videoCourse) {
        this.videoCourse = videoCourse;
    }

    public boolean isVideo(){
        return type == TYPE_VIDEO;
    }

    public String[] getFocusContents() {
        return focusContents;
    }

    public void setFocusContents(String[] focusContents) {
        this.focusContents = focusContents;
    }

    public HashMap<String, List<String>> getLexiconQuestionMap() {
        return lexiconQuestionMap;
    }

    public void setLexiconQuestionMap(HashMap<String, List<String>> lexiconQuestionMap) {
        this.lexiconQuestionMap = lexiconQuestionMap;
    }

    @Override
    public List<Question> getQuestions() {
        return questions;
    }

    /**
     * Returns the ability numbers whose average score is below threshold, weakest first, and an
     * empty list when there are no questions.
     */
    @Override
    @NonNull
    public List<Integer> getWeakPoints(int threshold) {
        return LessonScores.computeWeakPoints(this, threshold);
    }

    @Override
    public boolean isGood() {
        return LessonScores.isPassing(this);
    }

    @Override
    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    /**
     * Stores the score and derives userStar from it; star, the maximum, is left unchanged.
     */
    @Override
    public void setScoreAndStar(int score) {
        LessonScores.applyScore(this, score);
    }

}

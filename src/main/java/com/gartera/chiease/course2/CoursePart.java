/*
 * Holds one part of a course unit as a serializable model whose fields are filled through setters,
 * and derives access and per-section progress from those fields. initLessons reads the lexicon,
 * converse and grammar coin and count fields, studyStatus, userStar and score, so all of them must
 * be set before it runs; it replaces lessons with four fresh Lesson entries. isAvailable and
 * isLocked combine forVip, free, status and partGroup with the app-wide MyApplication.isVip2
 * check. As a ResourceUpdatable, the part passes a resource prefix on to each of its questions.
 */
package com.gartera.chiease.course2;

import com.gartera.chiease.MyApplication;
import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.localized.ResourceUpdatable;
import com.gartera.chiease.localized.ResourceUrlUtil;
import com.gartera.chiease.course.word.VideoLesson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoursePart implements Serializable, ResourceUpdatable {
    /**
     * Only the exact string "Y" makes isForVip true, so null, lowercase or any other text reads as
     * not VIP-only.
     */
    private String forVip;
    /**
     * nameMulti and objectiveMulti start as empty LocalizedText objects, so their getters return
     * non-null until a setter stores null.
     */
    private LocalizedText nameMulti = new LocalizedText();
    private LocalizedText objectiveMulti = new LocalizedText();
    /**
     * updateResource walks this list and skips it when null.
     */
    private List<Question> questionList;
    /**
     * Set on its own and never derived from questionList, so the two can disagree.
     */
    private int questionSize;
    private String zipPath;
    private String zipPathV2;
    private int ordinal;
    /**
     * 2: finished
     */
    private int status;
    private String lessonId;

    private String partId;
    private LocalizedText label = new LocalizedText();
    private String finish;
    private int score;
    private String focus;
    private ExerciseReport report;
    /**
     * Like forVip, only "Y" counts in isFree.
     */
    private String free;
    private String courseId;
    private int coin;
    private String imagePath;

    public int[] getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(int[] itemStatus) {
        this.itemStatus = itemStatus;
    }

    /**
     * The getter and setter pass the same array reference, so a caller that changes the returned
     * array changes this part's state.
     */
    private int[] itemStatus;
    /**
     * initLessons reads this by index: 0 feeds the lexicon entry, 1 converse, 2 grammar and 3 the
     * type 3 entry; a null array or a missing index counts as 0.
     */
    private int[] studyStatus;
    private Chapter lesson;
    private Chapter guide;
    private Chapter video;
    private boolean guideFlag;
    private boolean current;
    private String studyId;
    private List<VideoLesson> videoList;
    /**
     * initLessons does not read this field and gives the type 3 entry a constant star of 3
     * instead.
     */
    private int star;
    private int userStar;
    //词汇
    private int lexiconCoin;
    /**
     * initLessons copies this lexicon block into the type 0 Lesson: lexiconCoin becomes coin,
     * lexiconCoinGain userCoin, lexiconNum num and lexiconAudioNum userNum.
     */
    private int lexiconCoinGain;
    private int lexiconNum;
    private int lexiconAudioNum;
    private int wrongSetSize;

    //语法
    private int grammarCoin;
    /**
     * Only grammarCoin and grammarCoinGain reach the type 1 Lesson, as coin and userCoin;
     * grammarSize is not passed to it.
     */
    private int grammarCoinGain;
    private int grammarSize;

    //会话
    private int converseCoin;
    /**
     * The converse block feeds the type 2 Lesson with the same mapping as the lexicon block.
     */
    private int converseCoinGain;
    private int converseNum;
    private int converseAudioNum;
    private List<Chapter> chapterList;
    /**
     * Null until initLessons or setLessons fills it.
     */
    private List<Lesson> lessons;
    /**
     * 8 marks a culture part (isCulture, setCulture) and 9 a test part (isTest); other values pass
     * neither check.
     */
    private int partGroup;

    public List<Chapter> getChapterList() {
        return chapterList;
    }

    public int getCoin() {
        return coin;
    }

    public int getConverseAudioNum() {
        return converseAudioNum;
    }

    public int getConverseCoin() {
        return converseCoin;
    }

    public int getConverseCoinGain() {
        return converseCoinGain;
    }

    public int getConverseNum() {
        return converseNum;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getFinish() {
        return finish;
    }

    public String getFocus() {
        return focus;
    }

    public String getForVip() {
        return forVip;
    }

    public String getFree() {
        return free;
    }

    public int getGrammarCoin() {
        return grammarCoin;
    }

    public int getGrammarCoinGain() {
        return grammarCoinGain;
    }

    public int getGrammarSize() {
        return grammarSize;
    }

    public Chapter getGuide() {
        return guide;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int[] getStudyStatus() {
        return studyStatus;
    }

    public LocalizedText getLabel() {
        return label;
    }

    public Chapter getLesson() {
        return lesson;
    }

    public String getLessonId() {
        return lessonId;
    }

    public List<Lesson> getLessons() {
        return lessons;
    }

    public int getLexiconAudioNum() {
        return lexiconAudioNum;
    }

    public int getLexiconCoin() {
        return lexiconCoin;
    }

    public int getLexiconCoinGain() {
        return lexiconCoinGain;
    }

    public int getLexiconNum() {
        return lexiconNum;
    }

    public LocalizedText getNameMulti() {
        return nameMulti;
    }

    public LocalizedText getObjectiveMulti() {
        return objectiveMulti;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public int getPartGroup() {
        return partGroup;
    }

    public String getPartId() {
        return partId;
    }

    public List<Question> getQuestionList() {
        return questionList;
    }

    public int getQuestionSize() {
        return questionSize;
    }

    public ExerciseReport getReport() {
        return report;
    }

    public int getScore() {
        return score;
    }

    public int getStar() {
        return star;
    }

    public int getStatus() {
        return status;
    }

    public String getStudyId() {
        return studyId;
    }

    public int getUserStar() {
        return userStar;
    }

    public Chapter getVideo() {
        return video;
    }

    public List<VideoLesson> getVideoList() {
        return videoList;
    }

    public int getWrongSetSize() {
        return wrongSetSize;
    }

    public String getZipPath() {
        return zipPath;
    }

    public String getZipPathV2() {
        return zipPathV2;
    }

    public void initLessons() {
        // Replaces any earlier list, so a second call discards changes made to the old Lesson
        // objects, including status resets and recent flags.
        lessons = new ArrayList<>();
        Lesson l = new Lesson();
        l.setType(0);
        l.setCoin(lexiconCoin);
        l.setUserCoin(lexiconCoinGain);
        l.setNum(lexiconNum);
        l.setUserNum(lexiconAudioNum);
        // The length checks let a short or null studyStatus fall back to 0; for example {2, 1}
        // gives lexicon 2, converse 1, and 0 for grammar and the type 3 entry.
        l.setStatus(studyStatus != null && studyStatus.length > 0 ? studyStatus[0] : 0);
        lessons.add(l);
        l = new Lesson();
        // Converse is added second, before grammar, so the list order is types 0, 2, 1, 3, and
        // that order decides which entry gets the recent flag below.
        l.setType(2);
        l.setCoin(converseCoin);
        l.setUserCoin(converseCoinGain);
        l.setNum(converseNum);
        l.setUserNum(converseAudioNum);
        l.setStatus(studyStatus != null && studyStatus.length > 1 ? studyStatus[1] : 0);
        lessons.add(l);

        l = new Lesson();
        l.setType(1);
        l.setCoin(grammarCoin);
        l.setUserCoin(grammarCoinGain);
        l.setStatus(studyStatus != null && studyStatus.length > 2 ? studyStatus[2] : 0);
        lessons.add(l);

        l = new Lesson();
        // This entry has no coin or count values; it gets a constant star of 3 beside userStar and
        // score.
        l.setType(3);
        l.setStar(3);
        l.setUserStar(userStar);
        l.setStatus(studyStatus != null && studyStatus.length > 3 ? studyStatus[3] : 0);
        l.setScore(score);
        lessons.add(l);
        // Keeps at most one status-1 entry: the first in list order stays 1 and is marked recent,
        // and later ones drop to 0. For example, studyStatus {1, 1, 0, 1} leaves lexicon at 1 and
        // recent, and converse, grammar and the fourth entry at 0; entries with other statuses are
        // not touched.
        boolean recent = false;
        for (Lesson ll : lessons) {
            if (ll.getStatus() == 1) {
                if (recent) {
                    ll.setStatus(0);
                } else {
                    ll.setRecent(true);
                    recent = true;
                }
            }
        }
    }

    /**
     * The part is open if any of four checks passes, tried in order: culture group, free flag,
     * MyApplication.isVip2, or not VIP-only with status above 0. So a VIP-only, non-free part with
     * status 2 stays locked unless the app-wide check passes.
     */
    public boolean isAvailable() {
        return this.isCulture() || isFree() || MyApplication.isVip2() || (!isForVip() && status > 0);
    }

    public boolean isCulture() {
        return this.partGroup == 8;
    }

    public boolean isCurrent() {
        return current;
    }

    public boolean isFinished() {
        return status == 2;
    }

    public boolean isForVip() {
        return "Y".equals(forVip);
    }

    public boolean isFree() {
        return "Y".equals(this.free);
    }

    public boolean isGuideFlag() {
        return guideFlag;
    }

    /**
     * Exact negation of isAvailable; CourseUnit.isLocked builds on it.
     */
    public boolean isLocked() {
        return !isAvailable();
    }

    public boolean isTest() {
        return this.partGroup == 9;
    }

    public void setChapterList(List<Chapter> chapterList) {
        this.chapterList = chapterList;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setConverseAudioNum(int converseAudioNum) {
        this.converseAudioNum = converseAudioNum;
    }

    public void setConverseCoin(int converseCoin) {
        this.converseCoin = converseCoin;
    }

    public void setConverseCoinGain(int converseCoinGain) {
        this.converseCoinGain = converseCoinGain;
    }

    public void setConverseNum(int converseNum) {
        this.converseNum = converseNum;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Overwrites any earlier partGroup, so a test part (9) stops being one.
     */
    public void setCulture() {
        this.partGroup = 8;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public void setForVip(String forVip) {
        this.forVip = forVip;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setGrammarCoin(int grammarCoin) {
        this.grammarCoin = grammarCoin;
    }

    public void setGrammarCoinGain(int grammarCoinGain) {
        this.grammarCoinGain = grammarCoinGain;
    }

    public void setGrammarSize(int grammarSize) {
        this.grammarSize = grammarSize;
    }

    public void setGuide(Chapter guide) {
        this.guide = guide;
    }

    public void setGuideFlag(boolean guideFlag) {
        this.guideFlag = guideFlag;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * The array is stored, not copied, and initLessons reads it only when it is called, so set
     * this before calling it.
     */
    public void setStudyStatus(int[] studyStatus) {
        this.studyStatus = studyStatus;
    }

    public void setLabel(LocalizedText label) {
        this.label = label;
    }

    public void setLesson(Chapter lesson) {
        this.lesson = lesson;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessons(List<Lesson> lessons) {
        this.lessons = lessons;
    }

    public void setLexiconAudioNum(int lexiconAudioNum) {
        this.lexiconAudioNum = lexiconAudioNum;
    }

    public void setLexiconCoin(int lexiconCoin) {
        this.lexiconCoin = lexiconCoin;
    }

    public void setLexiconCoinGain(int lexiconCoinGain) {
        this.lexiconCoinGain = lexiconCoinGain;
    }

    public void setLexiconNum(int lexiconNum) {
        this.lexiconNum = lexiconNum;
    }

    public void setNameMulti(LocalizedText nameMulti) {
        this.nameMulti = nameMulti;
    }

    public void setObjectiveMulti(LocalizedText objectiveMulti) {
        this.objectiveMulti = objectiveMulti;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public void setPartGroup(int partGroup) {
        this.partGroup = partGroup;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public void setQuestionList(List<Question> questionList) {
        this.questionList = questionList;
    }

    public void setQuestionSize(int questionSize) {
        this.questionSize = questionSize;
    }

    public void setReport(ExerciseReport report) {
        this.report = report;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public void setUserStar(int userStar) {
        this.userStar = userStar;
    }

    public void setVideo(Chapter video) {
        this.video = video;
    }

    public void setVideoList(List<VideoLesson> videoList) {
        this.videoList = videoList;
    }

    public void setWrongSetSize(int wrongSetSize) {
        this.wrongSetSize = wrongSetSize;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public void setZipPathV2(String zipPathV2) {
        this.zipPathV2 = zipPathV2;
    }

    @Override
    public void updateFieldResource(String prefix, String field) {
        ResourceUrlUtil.prefixFieldUrl(this, prefix, field);
    }

    @Override
    public void updateResource(String prefix) {
        if (questionList != null) for (Question question : questionList) {
            question.updateResource(prefix);
        }
    }
}

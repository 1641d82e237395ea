/*
 * Holds one course chapter as deserialized by Gson (server part ids, question lists, reward and
 * progress values) and turns it into the ordered list of Lesson slots that the screens read.
 * initLessons must run after the fields are filled. For a video chapter it builds one lesson per
 * VideoLesson. Otherwise it walks fixed slots for word, grammar, conversation, test and optionally
 * unit test through checkLesson, which fills or nulls each slot in place. updateResource passes a
 * base URL down to the three question lists, and toOralLesson copies the id and coin values into
 * the other course model's Lesson.
 */
package com.gartera.chiease.course2;

import android.text.TextUtils;

import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.localized.ResourceUpdatable;
import com.gartera.chiease.localized.ResourceUrlUtil;
import com.gartera.chiease.course.model.Section;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.model.Word2;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Chapter implements Serializable, ResourceUpdatable {
    /**
     * Slots are indexed by lesson type (0 word, 1 grammar, 2 conversation, 3 test, 4 unit test). A
     * null entry marks a slot with no content, so readers of getLessons must skip nulls.
     */
    @SerializedName("chapterPartList")
    private List<Lesson> lessons;
    private String chapterId;
    private String courseId;
    @SerializedName("lexiconQuestionPartId")
    private String wordLessonId;
    @SerializedName("grammarQuestionPartId")
    private String grammarLessonId;
    @SerializedName("questionPartId")
    private String testLessonId;
    private String studyId;
    /**
     * When non-empty, the chapter counts as a video chapter, and initLessons ignores the part ids
     * and question lists.
     */
    private List<VideoLesson> videoCourseList;
    private int coin;
    private int duration;
    private String[] focusArr;
    /**
     * checkLesson copies this into the test slot only; focusArr is not passed to any lesson.
     */
    private String[] focusContents;
    private String zipPath;
    private String imagePath;
    private int score;
    private int star;

    private List<Word2> lexiconList;
    @SerializedName("questionList")
    private List<Question> testQuestionList;
    @SerializedName("lexiconQuestionList")
    private List<Question> wordQuestionList;
    @SerializedName("grammarQuestionList")
    private List<Question> grammarQuestionList;
    private List<Section> paragraphList;
    private int userCoin;
    private int userStar;
    private int status = 0; // 1-已解锁，2-已完成
    private HashMap<String, List<String>> lexiconQuestionMap; //词考点映射

    private LocalizedText nameMulti = new LocalizedText();

    public Chapter() {

    }
    public String getStudyId() {
        return studyId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }
    public List<Word2> getLexiconList() {
        return lexiconList;
    }

    public void setLexiconList(List<Word2> lexiconList) {
        this.lexiconList = lexiconList;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * Rebuilds lessons from the other fields, so call it after deserialization and before
     * getLessons. isUnitTest adds a fifth slot at index 4 that reuses testQuestionList.
     */
    public void initLessons(boolean isUnitTest) {
        boolean video = isVideo();
        if (video){
            // Video chapters discard any server-sent slots. Each lesson's full star count is fixed
            // at 3, and the user gets all 3 once the video is finished, else 0.
            lessons = new ArrayList<>();
            for (VideoLesson vc : videoCourseList){
                Lesson l = new Lesson();
                l.setType(Lesson.TYPE_VIDEO);
                l.setVideoCourse(vc);
                l.setStar(3);
                l.setUserStar(vc.isFinished() ? 3 : 0);
                lessons.add(l);
            }
        }else {
            // Server-sent lessons are kept so their other data survives; checkLesson only
            // overwrites type, id and questions.
            if(lessons == null)
                lessons = new ArrayList<>();
            // The calls must stay in ascending slot order. checkLesson appends when the list is
            // short, so a new lesson lands at index type only if every lower slot already exists.
            checkLesson(0, wordLessonId, wordQuestionList);
            checkLesson(1, grammarLessonId, grammarQuestionList);
            // The conversation slot uses the chapter's own id and carries no questions.
            checkLesson(2, chapterId, null);
            checkLesson(3, testLessonId, testQuestionList);
            int last;
            if (isUnitTest){
                // The placeholder id is non-empty, so this slot is nulled only if the server sent
                // a null there. Its type 4 is not TYPE_TEST, so it gets no focus contents or
                // lexicon map.
                checkLesson(4, "useless", testQuestionList);
                last = 5;
            }else
                last = 4;
            // Server lists longer than the known slots are cut. The kept slots are copied into a
            // new list.
            if (lessons.size() > last)
                lessons = new ArrayList<>(lessons.subList(0, last));
        }
    }
    /**
     * Fills the slot at index type. A null already in that slot is left as it is, and an empty id
     * turns the slot into null. Example: with an empty list and an empty grammarLessonId, slot 0
     * is appended and filled, then slot 1 is appended and at once replaced by null.
     */
    private void checkLesson(int type, String id, List<Question> quetstions){
        Lesson lesson;
        if(lessons.size() > type){
            lesson = lessons.get(type);
            if(lesson == null)
                return; //系统未返回数据无需处理
        }else {
            lesson = new Lesson();
            lessons.add(lesson);
        }
        if(TextUtils.isEmpty(id)){
            lessons.set(type, null); //系统未配置该项数据
            return;
        }
        lesson.setType(type);
        lesson.setLessonId(id);
        lesson.setQuestions(quetstions);
        // Only the test slot carries the focus contents and the lexicon question map.
        if(type == Lesson.TYPE_TEST) {
            lesson.setFocusContents(focusContents);
            lesson.setLexiconQuestionMap(lexiconQuestionMap);
        }
    }
    public LocalizedText getNameMulti() {
        return nameMulti;
    }

    public void setNameMulti(LocalizedText nameMulti) {
        this.nameMulti = nameMulti;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getUserStar() {
        return userStar;
    }

    public void setUserStar(int userStar) {
        this.userStar = userStar;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Picks one of three resource ids by status: 2, 1, or any other value.
     */
    public int getStatusText(){
        return status == 2 ? 2131886339 : (status == 1 ? 2131886762 : 2131887978);
    }
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Chapter status 0 means locked, while Lesson uses -1 for locked.
     */
    public boolean isLocked(){
        return status == 0;
    }
    public boolean isFinish(){
        return status == 2;
    }

    public List<Lesson> getLessons() {
        return lessons;
    }

    public void setLessons(List<Lesson> lessons) {
        this.lessons = lessons;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getWordLessonId() {
        return wordLessonId;
    }

    public void setWordLessonId(String wordLessonId) {
        this.wordLessonId = wordLessonId;
    }

    public String getGrammarLessonId() {
        return grammarLessonId;
    }

    public void setGrammarLessonId(String grammarLessonId) {
        this.grammarLessonId = grammarLessonId;
    }

    public String getTestLessonId() {
        return testLessonId;
    }

    public void setTestLessonId(String testLessonId) {
        this.testLessonId = testLessonId;
    }

    public List<Question> getGrammarQuestionList() {
        return grammarQuestionList;
    }

    public void setGrammarQuestionList(List<Question> grammarQuestionList) {
        this.grammarQuestionList = grammarQuestionList;
    }

    public List<Question> getTestQuestionList() {
        return testQuestionList;
    }

    public void setTestQuestionList(List<Question> testQuestionList) {
        this.testQuestionList = testQuestionList;
    }

    public List<Question> getWordQuestionList() {
        return wordQuestionList;
    }

    public void setWordQuestionList(List<Question> wordQuestionList) {
        this.wordQuestionList = wordQuestionList;
    }

    public List<VideoLesson> getVideoCourseList() {
        return videoCourseList;
    }

    public void setVideoCourseList(List<VideoLesson> videoCourseList) {
        this.videoCourseList = videoCourseList;
    }

    public boolean isVideo(){
        return videoCourseList != null && !videoCourseList.isEmpty();
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Splits duration by 60 twice. Example: 125 gives d=2 and h=5, so "2:05". 3725 gives d=62,
     * which reaches 60, so it becomes 1, 2 and 5, giving "1:02:05". The leading field is never
     * zero-padded.
     */
    public String getDurationString(){
        int d = duration / 60;
        int h = duration % 60;
        if(d >= 60){
            int dd = d / 60;
            int mm = d % 60;
            return String.valueOf(dd) + ":" +
                    (mm > 9 ? String.valueOf(mm) : ("0" + mm)) + ":"
                    + (h > 9 ? String.valueOf(h) : "0" + h);
        }
        return d + ":" + (h > 9 ? String.valueOf(h) : "0" + h);
    }

    public String[] getFocusArr() {
        return focusArr;
    }

    public void setFocusArr(String[] focusArr) {
        this.focusArr = focusArr;
    }

    public String[] getFocusContents() {
        return focusContents;
    }

    public void setFocusContents(String[] focusContents) {
        this.focusContents = focusContents;
    }

    @Override
    public void updateResource(String baseUrl) {
        // Any of the three lists may be null when the server did not send it; lexiconList and
        // paragraphList are not visited here.
        if(wordQuestionList != null){
            for (Question q : wordQuestionList)
                q.updateResource(baseUrl);
        }
        if(grammarQuestionList != null){
            for (Question q : grammarQuestionList)
                q.updateResource(baseUrl);
        }
        if(testQuestionList != null){
            for (Question q : testQuestionList)
                q.updateResource(baseUrl);
        }
    }

    @Override
    public void updateFieldResource(String fieldName, String baseUrl) {
        ResourceUrlUtil.prefixFieldUrl(this, fieldName, baseUrl);
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<Section> getParagraphList() {
        return paragraphList;
    }

    public void setParagraphList(List<Section> paragraphList) {
        this.paragraphList = paragraphList;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public HashMap<String, List<String>> getLexiconQuestionMap() {
        return lexiconQuestionMap;
    }

    public void setLexiconQuestionMap(HashMap<String, List<String>> lexiconQuestionMap) {
        this.lexiconQuestionMap = lexiconQuestionMap;
    }

    /**
     * Copies only the id and the two coin values, with chapterId becoming the lesson id; every
     * other field keeps the new object's defaults.
     */
    public com.gartera.chiease.course.model.Lesson toOralLesson() {
        com.gartera.chiease.course.model.Lesson l = new com.gartera.chiease.course.model.Lesson();
        l.setLessonId(chapterId);
        l.setCoin(coin);
        l.setUserCoin(userCoin);
        return l;


    }
}

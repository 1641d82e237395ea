/*
 * Holds one lesson question as parsed from JSON: its media paths, choices and text, plus the
 * learner's answer, recording, coin, score and timing. Identity is the questionId string alone, so
 * equals and hashCode ignore answers and results, and two copies with different user data compare
 * equal. getTimeout derives an answer time in milliseconds from the QuestionType looked up by the
 * questionType code. updateResource expands comma-separated img and audio values into the images
 * and audios lists with the URL prefix applied, then prefixes the remaining media and each choice.
 */
package com.gartera.chiease.course2;

import android.text.TextUtils;

import com.common.lib.util.UploadQueue;
import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.localized.ResourceUpdatable;
import com.gartera.chiease.localized.ResourceUrlUtil;
import com.iflytek.ise.result.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Question implements Serializable, ResourceUpdatable {
    /**
     * img and audio may each hold several comma-separated paths. updateResource splits them into
     * images and audios and keeps only the first entry in the field itself.
     */
    private String ability, answer, audio, content, img, participle, pinyin, questionId, questionType,
            repeatAudio, tips, title, video, userAnswer, userSound;
    private List<QuestionChoice> options;
    private long studyTime, userDuration;
    private Result result;
    private LocalizedText contentMulti = new LocalizedText();
    private int userCoin, score, level;
    private boolean timeout;
    private long userTime;
    /**
     * Marked transient, so it is dropped by Java serialization and by default Gson handling, and
     * reads null afterwards.
     */
    private transient UploadQueue.UploadTask uploadItem;
    private List<String> images, audios;

    /**
     * Makes a shallow copy through Object.clone, so lists such as options, images and audios stay
     * shared with the original. If CloneNotSupportedException is thrown, the same instance is
     * returned, so the result may be this object itself.
     */
    @Override
    public Question clone() {
        try {
            return (Question) super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }

    /**
     * Equality rests on questionId alone and needs it non-null on this object; a null questionId
     * here throws NullPointerException. hashCode below uses the same field, which keeps the two
     * consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || Question.class != obj.getClass()) return false;
        Question question = (Question) obj;
        return questionId.equals(question.questionId);
    }

    public String getAbility() {
        return ability;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAudio() {
        return audio;
    }

    public List<String> getAudios() {
        return audios;
    }

    public String getContent() {
        return content;
    }

    public LocalizedText getContentMulti() {
        return contentMulti;
    }

    public List<String> getImages() {
        return images;
    }

    public String getImg() {
        return img;
    }

    public int getLevel() {
        return level;
    }

    public List<QuestionChoice> getOptions() {
        return options;
    }

    public String getParticiple() {
        return participle;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    /**
     * Unrecognised, empty or null codes map to QuestionType.UNKNOWN, so this never returns null.
     */
    public QuestionType getQuestionTypeEnum() {
        return QuestionType.getByCode(questionType);
    }

    public String getRepeatAudio() {
        return repeatAudio;
    }

    public Result getResult() {
        return result;
    }

    public int getScore() {
        return score;
    }

    public long getStudyTime() {
        return studyTime;
    }

    /**
     * Returns milliseconds. Type 2 allows 0.8 s per character of answer, e.g. a 5-character answer
     * gives 4000. Type 7 allows 2 s per option when audio is set and 3 s when it is empty, e.g. 4
     * options without audio give 12000. Every other type uses its enum timeout in seconds times
     * 1000, e.g. type 3 gives 10000, UNKNOWN gives 5000 and type 0 gives 0. answer must be
     * non-null for type 2, and options for type 7.
     */
    public long getTimeout() {
        QuestionType type = getQuestionTypeEnum();
        if (type == QuestionType.TYPE_2) {
            return (long) (answer.length() * 1000 * 0.8);
        }
        if (type == QuestionType.TYPE_7) {
            int t = TextUtils.isEmpty(audio) ? 3 : 2;
            return options.size() * 1000 * t;
        }
        return type.getTimeout() * 1000;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public UploadQueue.UploadTask getUploadItem() {
        return uploadItem;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public int getUserCoin() {
        return userCoin;
    }

    public long getUserDuration() {
        return userDuration;
    }

    public String getUserSound() {
        return userSound;
    }

    public long getUserTime() {
        return userTime;
    }

    public String getVideo() {
        return video;
    }

    @Override
    public int hashCode() {
        return questionId.hashCode();
    }

    public boolean isTimeout() {
        return timeout;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setAudios(List<String> audios) {
        this.audios = audios;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentMulti(LocalizedText contentMulti) {
        this.contentMulti = contentMulti;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOptions(List<QuestionChoice> options) {
        this.options = options;
    }

    public void setParticiple(String participle) {
        this.participle = participle;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setRepeatAudio(String repeatAudio) {
        this.repeatAudio = repeatAudio;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUploadItem(UploadQueue.UploadTask uploadItem) {
        this.uploadItem = uploadItem;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setUserCoin(int userCoin) {
        this.userCoin = userCoin;
    }

    public void setUserDuration(long userDuration) {
        this.userDuration = userDuration;
    }

    public void setUserSound(String userSound) {
        this.userSound = userSound;
    }

    public void setUserTime(long userTime) {
        this.userTime = userTime;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    @Override
    public void updateFieldResource(String fieldName, String prefixUrl) {
        ResourceUrlUtil.prefixFieldUrl(this, fieldName, prefixUrl);
    }

    /**
     * Builds new images and audios lists on every call, so both are non-null afterwards even when
     * img or audio is empty.
     */
    @Override
    public void updateResource(String prefixUrl) {
        images = new ArrayList<>();
        if (!TextUtils.isEmpty(img)) {
            if (img.contains(",")) {
                String[] arr = img.split(",");
                for (String url : arr) {
                    if (!TextUtils.isEmpty(url)) {
                        if (!url.toLowerCase().startsWith("http"))
                            url = prefixUrl + url;
                        images.add(url);
                    }
                }
                img = images.isEmpty() ? null : images.get(0);
            } else {
                updateFieldResource("img", prefixUrl);
                images.add(img);
            }
        }
        audios = new ArrayList<>();
        if (!TextUtils.isEmpty(audio)) {
            // Same expansion as for img, filling audios and resetting audio to its first entry, or
            // null.
            if (audio.contains(",")) {
                String[] arr = audio.split(",");
                for (String url : arr) {
                    if (!TextUtils.isEmpty(url)) {
                        if (!url.toLowerCase().startsWith("http"))
                            url = prefixUrl + url;
                        audios.add(url);
                    }
                }
                audio = audios.isEmpty() ? null : audios.get(0);
            } else {
                updateFieldResource("audio", prefixUrl);
                audios.add(audio);
            }
        }
        // repeatAudio and video are always handled as single paths, with no comma splitting.
        updateFieldResource("repeatAudio", prefixUrl);
        updateFieldResource("video", prefixUrl);
        if (options != null && !options.isEmpty()) {
            for (QuestionChoice option : options) {
                option.updateResource(prefixUrl);
            }
        }
    }

    /**
     * Ten letter labels, A to J, at indices 0 to 9.
     */
    public static final String[] OPTIONS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};
}

/*
 * Models a graded exercise as parsed from JSON: a TestPaper holds QuestionSets, each QuestionSet
 * holds ExerciseQuestions, and each question carries a Stem (which may list Speakers) and a list
 * of MediaOptions. The learner's answer, recording, timing and score are stored back on the
 * question. Every type here implements ResourceUpdatable, and calling updateResource on a
 * TestPaper walks down the tree, passing each media field name to ResourceUrlUtil.prefixFieldUrl
 * with the same prefix. The walk also copies each set's playFreq into its questions' repeatTimes,
 * so that value is only in place after updateResource has run on the set or the paper.
 */
package com.gartera.chiease.course2;

import com.common.lib.util.UploadQueue;
import com.gartera.chiease.R;
import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.localized.ResourceUpdatable;
import com.gartera.chiease.localized.ResourceUrlUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.ise.result.Result;

import java.io.Serializable;
import java.util.List;

public class ExerciseQuestion implements Serializable, ResourceUpdatable {
    private String answer, userAnswer;
    private int idx;
    private List<MediaOption> options;
    /**
     * Starts as a new LocalizedText, so getQuestionDesc returns non-null unless something assigns
     * null to it.
     */
    private LocalizedText questionDesc = new LocalizedText();
    private String questionId;
    private int questionType;
    /**
     * Whatever value was deserialized is overwritten by QuestionSet.updateResource with the set's
     * playFreq.
     */
    private int repeatTimes; // 播放次数
    private Result result;
    private int score;
    private Stem stem;
    private long studyTime;
    private boolean timeout;
    private String userSound;
    private long userDuration;
    private long userTime;
    /**
     * Marked transient, so Java serialization skips it, as Gson does by default. After the
     * question is restored from such a form, this reads null.
     */
    private transient UploadQueue.UploadTask uploadItem;

    public String getAnswer() {
        return answer;
    }

    public int getIdx() {
        return idx;
    }

    public List<MediaOption> getOptions() {
        return options;
    }

    public LocalizedText getQuestionDesc() {
        return questionDesc;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getQuestionType() {
        return questionType;
    }

    public int getRepeatTimes() {
        return repeatTimes;
    }

    public Result getResult() {
        return result;
    }

    public int getScore() {
        return score;
    }

    public Stem getStem() {
        return stem;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public UploadQueue.UploadTask getUploadItem() {
        return uploadItem;
    }

    public String getUserAnswer() {
        return userAnswer;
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

    public boolean isTimeout() {
        return timeout;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setOptions(List<MediaOption> options) {
        this.options = options;
    }

    public void setQuestionDesc(LocalizedText questionDesc) {
        this.questionDesc = questionDesc;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setRepeatTimes(int repeatTimes) {
        this.repeatTimes = repeatTimes;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStem(Stem stem) {
        this.stem = stem;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }

    public void setUploadItem(UploadQueue.UploadTask uploadItem) {
        this.uploadItem = uploadItem;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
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

    /**
     * Hands this object and the field name to ResourceUrlUtil.prefixFieldUrl. Each literal passed
     * by the updateResource methods in this file ("context", "avatar", "audio", "image") equals a
     * declared String field name, so keep them equal when renaming fields.
     */
    @Override
    public void updateFieldResource(String fieldName, String prefixUrl) {
        ResourceUrlUtil.prefixFieldUrl(this, fieldName, prefixUrl);
    }

    /**
     * Prefixes only nested media: first the stem, then each option in list order. The question's
     * own strings, such as userSound, are not touched. A null stem or null options list is
     * skipped, but entries inside options must be non-null.
     */
    @Override
    public void updateResource(String prefixUrl) {
        if (stem != null) stem.updateResource(prefixUrl);
        if (options != null) {
            for (MediaOption option : options) {
                option.updateResource(prefixUrl);
            }
        }
    }

    /**
     * An answer choice whose context is either display content or a media path, depending on
     * optionType.
     */
    public static class MediaOption implements Serializable, ResourceUpdatable {
        private String context;
        private String optionCode;
        private String optionType;
        private String pinyin;

        public String getContext() {
            return context;
        }

        public String getOptionCode() {
            return optionCode;
        }

        public String getOptionType() {
            return optionType;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public void setOptionCode(String optionCode) {
            this.optionCode = optionCode;
        }

        public void setOptionType(String optionType) {
            this.optionType = optionType;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        @Override
        public void updateFieldResource(String fieldName, String prefixUrl) {
            ResourceUrlUtil.prefixFieldUrl(this, fieldName, prefixUrl);
        }

        /**
         * context is prefixed only when optionType is exactly "video", "audio" or "image",
         * compared case-sensitively. A null or any other optionType leaves context as it is.
         */
        @Override
        public void updateResource(String prefixUrl) {
            if ("video".equals(optionType) || "audio".equals(optionType) || "image".equals(optionType)) {
                updateFieldResource("context", prefixUrl);
            }
        }
    }

    /**
     * One section of a TestPaper. Its questions share answerTime, playFreq, the per-question score
     * and type, and type selects the string resources returned below.
     */
    public static class QuestionSet implements Serializable, ResourceUpdatable {
        private int answerTime, type, playFreq;
        /**
         * Read from the JSON key "score", not "scorePerQuestion".
         */
        @SerializedName("score")
        private int scorePerQuestion;
        private String classId;
        private LocalizedText typeSubject = new LocalizedText();
        private List<ExerciseQuestion> questions;
        /**
         * The annotation marks it as excluded from both serialization and deserialization; its
         * value comes from setUserScore.
         */
        @Expose(serialize = false, deserialize = false)
        private int userScore;

        public int getAnswerTime() {
            return answerTime;
        }

        public String getClassId() {
            return classId;
        }

        /**
         * Only type 2 selects the read string. Type 1 and every other value, including 0, fall
         * back to the arithmetic string.
         */
        public int getCompleteStringId() {
            return type == 2 ? R.string.tip_complete_read : R.string.tip_complete_arithmetic;
        }

        public int getPlayFreq() {
            return playFreq;
        }

        public List<ExerciseQuestion> getQuestions() {
            return questions;
        }

        public int getScorePerQuestion() {
            return scorePerQuestion;
        }

        /**
         * Same split as getCompleteStringId: 2 gives the read timeout tip, and anything else gives
         * the arithmetic one.
         */
        public int getTimeoutStringId() {
            return type == 2 ? R.string.tip_timeout_read : R.string.tip_timeout_arithmetic;
        }

        public int getType() {
            return type;
        }

        /**
         * Unlike the two tip getters, unmatched types do not default to arithmetic. 1 gives the
         * arithmetic title, 2 gives the read title, and any other value, e.g. 3, gives 0. Android
         * never uses 0 as a resource id, so callers have to check for it before use.
         */
        public int getTypeStringId() {
            return type == 1 ? R.string.course_2_arithmetic :
                    (type == 2 ? R.string.course_2_read : 0);
        }

        public LocalizedText getTypeSubject() {
            return typeSubject;
        }

        public int getUserScore() {
            return userScore;
        }

        public void setAnswerTime(int answerTime) {
            this.answerTime = answerTime;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setPlayFreq(int playFreq) {
            this.playFreq = playFreq;
        }

        public void setQuestions(List<ExerciseQuestion> questions) {
            this.questions = questions;
        }

        public void setScorePerQuestion(int scorePerQuestion) {
            this.scorePerQuestion = scorePerQuestion;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTypeSubject(LocalizedText typeSubject) {
            this.typeSubject = typeSubject;
        }

        public void setUserScore(int userScore) {
            this.userScore = userScore;
        }

        @Override
        public void updateFieldResource(String fieldName, String prefixUrl) {
            ResourceUrlUtil.prefixFieldUrl(this, fieldName, prefixUrl);
        }

        /**
         * Sets repeatTimes on each question before that question prefixes its own media. For
         * example, a set with playFreq 3 leaves getRepeatTimes() at 3 on every question, whatever
         * was deserialized. A null questions list does nothing.
         */
        @Override
        public void updateResource(String prefixUrl) {
            if (questions != null) {
                for (ExerciseQuestion question : questions) {
                    question.setRepeatTimes(playFreq);
                    question.updateResource(prefixUrl);
                }
            }
        }
    }

    /**
     * One entry of a Stem session, carrying its own name, position and avatar and audio paths.
     */
    public static class Speaker implements Serializable, ResourceUpdatable {
        private String audio;
        private String avatar;
        private String name;
        private String position;

        public String getAudio() {
            return audio;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getPosition() {
            return position;
        }

        /**
         * True only for the exact lowercase string "left". null, "LEFT" or any other value counts
         * as not left.
         */
        public boolean isLeft() {
            return "left".equals(position);
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        @Override
        public void updateFieldResource(String fieldName, String prefixUrl) {
            ResourceUrlUtil.prefixFieldUrl(this, fieldName, prefixUrl);
        }

        /**
         * Both media fields are handed to prefixFieldUrl on every call, whether or not they are
         * null or already absolute. How those cases are treated is decided inside ResourceUrlUtil.
         */
        @Override
        public void updateResource(String prefixUrl) {
            updateFieldResource("avatar", prefixUrl);
            updateFieldResource("audio", prefixUrl);
        }
    }

    /**
     * The prompt of a question: text with its pinyin, optional audio and image, nested Stems under
     * matchup, and a session of Speakers.
     */
    public static class Stem implements Serializable, ResourceUpdatable {
        private String audio;
        private String image;
        private List<Stem> matchup;
        /**
         * Read from the JSON key "text_pinyin".
         */
        @SerializedName("text_pinyin")
        private String pinyin;
        private List<Speaker> session;
        private String text;

        public String getAudio() {
            return audio;
        }

        public String getImage() {
            return image;
        }

        public List<Stem> getMatchup() {
            return matchup;
        }

        public String getPinyin() {
            return pinyin;
        }

        public List<Speaker> getSession() {
            return session;
        }

        public String getText() {
            return text;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setMatchup(List<Stem> matchup) {
            this.matchup = matchup;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public void setSession(List<Speaker> session) {
            this.session = session;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public void updateFieldResource(String fieldName, String prefixUrl) {
            ResourceUrlUtil.prefixFieldUrl(this, fieldName, prefixUrl);
        }

        /**
         * Prefixes audio, then image, then each session speaker in order. text, pinyin and the
         * nested matchup stems are not visited by this pass.
         */
        @Override
        public void updateResource(String prefixUrl) {
            updateFieldResource("audio", prefixUrl);
            updateFieldResource("image", prefixUrl);
            if (session != null) {
                for (Speaker speaker : session) {
                    speaker.updateResource(prefixUrl);
                }
            }
        }
    }

    /**
     * Root of the tree. Calling updateResource here reaches every set, question, stem, speaker and
     * option below it.
     */
    public static class TestPaper implements Serializable, ResourceUpdatable {
        private LocalizedText gradeSubject = new LocalizedText();
        private int gradeLevel, passScore;
        /**
         * Filled from the JSON key "testClassSet".
         */
        @SerializedName("testClassSet")
        private List<QuestionSet> sets;
        /**
         * Excluded in both directions like QuestionSet.userScore; set only through setUserScore.
         */
        @Expose(serialize = false, deserialize = false)
        private int userScore;

        public int getGradeLevel() {
            return gradeLevel;
        }

        public LocalizedText getGradeSubject() {
            return gradeSubject;
        }

        public int getPassScore() {
            return passScore;
        }

        public List<QuestionSet> getSets() {
            return sets;
        }

        public int getUserScore() {
            return userScore;
        }

        public void setGradeLevel(int gradeLevel) {
            this.gradeLevel = gradeLevel;
        }

        public void setGradeSubject(LocalizedText gradeSubject) {
            this.gradeSubject = gradeSubject;
        }

        public void setPassScore(int passScore) {
            this.passScore = passScore;
        }

        public void setSets(List<QuestionSet> sets) {
            this.sets = sets;
        }

        public void setUserScore(int userScore) {
            this.userScore = userScore;
        }

        @Override
        public void updateFieldResource(String fieldName, String prefixUrl) {
            ResourceUrlUtil.prefixFieldUrl(this, fieldName, prefixUrl);
        }

        /**
         * Delegates to each set in list order; a null sets list leaves the paper unchanged.
         */
        @Override
        public void updateResource(String prefixUrl) {
            if (sets != null) {
                for (QuestionSet set : sets) {
                    set.updateResource(prefixUrl);
                }
            }
        }
    }
}

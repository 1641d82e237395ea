/*
 * Shows the result of one finished lesson: a four-ring chart of ratios, a 0–3 star rating taken
 * from the score, the part name and avatar, and a share action. onCreate reads the Lesson and mode
 * from the intent, then initView calls computeStats. computeStats fills the ratio fields and
 * hasWrong, which initView's later branches, clickNext and submitReport all read. Sharing goes
 * through ShareController, which calls submitReport to send the score, stars, ratios and the two
 * intent counts. Public static helpers build other report pieces from a Lesson: oral sentence
 * lists, focus bullets, lexicon classification and colored id badges.
 */
package com.gartera.chiease.page.specific.book;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback.Action;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.OralTestBinding;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.course2.Lesson;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.course2.QuestionType;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.oral.test.RingBarView;
import com.gartera.chiease.page.specific.lesson.SentenceListAdapter;
import com.gartera.chiease.util.ShareController;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.CircleBulletSpan;

import app.res.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 绘本分享结果页
 */
public class BookReportActivity extends BaseActivity {
    private OralTestBinding binding;
    public static final int[] ratingIcons = new int[]{
            R.drawable.svg_1_17,
            R.drawable.svg_2_18,
            R.drawable.svg_3_18,
            R.drawable.svg_4_18,
            R.drawable.svg_5_10,};
    public static final int[] labelResIds = new int[]{
            R.string.label_task,//0
            R.string.label_duration,//1
            R.string.label_empty_1,//2
            R.string.label_empty_2,//3
            R.string.label_fit_score,//4
            R.string.label_fluency,//5
            R.string.label_correct_words,//6
            R.string.label_lexicons,//7
            R.string.label_correct_questions,//8
            R.string.study_score,//9
    };
    private Lesson report;
    /**
     * Both start as sums in computeStats and are divided by the question count. correctRatio is
     * the share of questions scoring 70 or more. Each question adds at most 1 to timeRatio, so its
     * mean stays at or below 1.
     */
    private float correctRatio, timeRatio;
    private int starCount;
    /**
     * Mean score of TYPE_2 questions divided by 100. Only questions with a result add to the sum,
     * but the division uses every TYPE_2 question.
     */
    private float scoreRatio;
    private ShareController shareHelper;
    /**
     * Read from intent extras. Their sum drives the next_days subtitle, and each one is sent
     * separately with the share.
     */
    private int paramValue, paramId;
    private int mode;
    /**
     * True when mode is 1. It shrinks the allowed time per question to 80%.
     */
    private boolean practiceMode;

    /**
     * Sent to the server with the share request.
     */
    private final List<String> correctIds = new ArrayList<>();
    private final List<String> wrongIds = new ArrayList<>();
    private String sessionKey;
    private float fluencyRatio;

    /**
     * Set by computeStats as soon as any question scores below 70.
     */
    private boolean hasWrong = false;

    private void initView() {
        ((ConstraintLayout.LayoutParams) binding.tipText.getLayoutParams()).topMargin = DensityUtil.getStatusBarHeight(this);
        binding.tipText.requestLayout();
        CoursePart coursePart = AppConstants.currentPart;
        if (coursePart != null) {
            binding.tipText.setText(coursePart.getNameMulti().getZh());
            binding.timeText.setText(AppConstants.currentPart.getNameMulti().getValueOrEn());
        }

        // Must run before the hasWrong branches below, since it is what sets hasWrong.
        computeStats();
        if (MyApplication.isLoggedIn()) {
            UserProfile profile = MyApplication.getUser();
            if (!TextUtils.isEmpty(profile.getAvatar()))
                ImageLoader2.load(profile.getAvatar(), binding.avatarImage);
        }
        // A score above 0 gives one star, 60 or more gives two, 80 or more gives three. A score of
        // 75 fills two images and sends starCount 2.
        if (report.getScore() > 0) {
            starCount = 1;
            binding.fourthImage.setImageResource(R.drawable.svg_star_fill_6);
            if (report.getScore() >= 60) {
                starCount = 2;
                binding.fifthImage.setImageResource(R.drawable.svg_star_fill_6);
                if (report.getScore() >= 80) {
                    starCount = 3;
                    binding.sixthImage.setImageResource(R.drawable.svg_star_fill_6);
                }
            }
        }
        paramValue = getIntent().getIntExtra("param_value", 0);
        paramId = getIntent().getIntExtra("param_id", 0);
        // For example, value 2 plus id 3 shows next_days with 5; a sum of 0 hides the subtitle.
        int paramTot = paramValue + paramId;
        if (paramTot > 0) {
            binding.subtitleText.setVisibility(View.VISIBLE);
            binding.subtitleText.setText(StringUtils.replacePlaceholders(getString(R.string.next_days), paramTot));
        } else {
            binding.subtitleText.setVisibility(View.GONE);
        }
        binding.thirdImage.setImageResource(hasWrong ? R.drawable.svg_wrong_9 : R.drawable.svg_correct_10);
        binding.hintText.setText(hasWrong ? R.string.book_report_wrong : R.string.book_report_correct);
        // With wrong answers, titleText is shown (clickNext then opens the wrong-question
        // practice). scoreText stays hidden until the server reports a non-empty wrong set, and
        // then shows the recheck text.
        if (hasWrong) {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.scoreText.setVisibility(View.GONE);
            if (AppConstants.currentPart != null) {
                new CourseApi(this, true).getPartDetailExtV3(AppConstants.currentPart.getPartId(), this::onWrongCountLoaded);
            }
        } else {
            binding.titleText.setVisibility(View.GONE);
            binding.scoreText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A failure or a zero-size wrong set leaves scoreText hidden.
     */
    private void onWrongCountLoaded(Boolean success, CoursePart data) {
        if (success && data != null){
            if (data.getWrongSetSize() > 0) {
                binding.scoreText.setVisibility(View.VISIBLE);
                binding.scoreText.setText(R.string.book_recheck_wrong);
            }
        }
    }

    /**
     * For each question it tracks correctness, the longest run of correct answers, TYPE_2 scores
     * and time use. Scores 80, 90, 50, 75 give correctRatio 3/4 = 0.75. The runs are 2, then a
     * reset, then 1, so maxContinuous is 2 and fluency is 0.3 + 2*0.7/4 = 0.65.
     */
    private void computeStats() {
        int totalQuestions = report.getQuestions().size();
        int typeTwoCount = 0;
        int t = 0;
        int maxContinuous = 0;
        float weightedTimeout = practiceMode ? 0.8f : 1;
        for (Question question : report.getQuestions()) {
            if (question.getScore() >= 70) {
                correctRatio += 1;
                t++;
                maxContinuous = Math.max(t, maxContinuous);
            } else {
                t = 0;
                hasWrong = true;
            }
            if (question.getQuestionTypeEnum() == QuestionType.TYPE_2) {
                typeTwoCount++;
                if (question.getResult() != null) {
                    scoreRatio += question.getScore();
                }
            }
            // A missing timeout or user time counts as fully on time. Otherwise timeout 10 with
            // user time 20 gives 0.5, or 0.4 in practice mode. Answering faster than allowed is
            // capped at 1.
            if (question.getTimeout() <= 0 || question.getUserTime() <= 0L) {
                timeRatio += 1;
            } else {
                float timeRate = question.getTimeout() * weightedTimeout / question.getUserTime();
                timeRatio += Math.min(timeRate, 1);
            }
        }
        correctRatio /= totalQuestions;
        timeRatio /= totalQuestions;
        if (maxContinuous > 0) {
            fluencyRatio = 0.3f + maxContinuous * 0.7f / totalQuestions;
        } else {
            fluencyRatio = 0;
        }

        // The first ring is score/100, then correctness, then time. The fourth ring is the TYPE_2
        // average when such questions exist, and fluency otherwise, with countText relabelled.
        List<RingBarView.RingSegment> rings = new ArrayList<>();
        rings.add(new RingBarView.RingSegment(report.getScore() / 100f, AppConstants.themeColorOne));
        rings.add(new RingBarView.RingSegment(correctRatio, 0xFF5FCE51));
        rings.add(new RingBarView.RingSegment(timeRatio, AppConstants.themeColorThree));
        if (typeTwoCount > 0) {
            // Two TYPE_2 questions with results scoring 80 and 60 give 140 / 2 / 100 = 0.7.
            scoreRatio = scoreRatio / typeTwoCount / 100f;
            rings.add(new RingBarView.RingSegment(scoreRatio, AppConstants.themeColorSix));
        } else {
            rings.add(new RingBarView.RingSegment(fluencyRatio, AppConstants.themeColorSix));
            binding.countText.setText(R.string.fluency);
        }
        binding.scoreRing.setRings(rings).setValue(report.getScore())
                .startAnimation();
    }

    /**
     * An empty list hides the parent's own parent container and adds nothing. Click id 1 plays the
     * user's recording, id 2 the reference audio, and any other id is ignored. Rows after the
     * first get a 0.5dp divider with an 18dp top margin, all sharing one LayoutParams. Each row is
     * added to the parent before it is bound.
     */
    public static void fillOralList(LinearLayout parent, List<Question> data, Action<String> action) {
        if (data.isEmpty()) {
            ((View) parent.getParent()).setVisibility(View.GONE);
            return;
        }
        SentenceListAdapter adapter = new SentenceListAdapter(parent.getContext());
        adapter.setOnItemClickListener((view, position, id, args) -> {
            String url;
            if (id == 1) url = data.get(position).getUserSound();
            else if (id == 2) url = data.get(position).getAudio();
            else return;
            action.accept(url);
        });
        adapter.setItems(data);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(0.5f));
        itemParams.topMargin = DensityUtil.dpToPx(18);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (i > 0) {
                View line = new View(parent.getContext());
                line.setBackgroundColor(0xFFE3E3E3);
                parent.addView(line, itemParams);
            }
            SentenceListAdapter.SentenceViewHolder holder = adapter.onCreateViewHolder(parent, i);
            parent.addView(holder.itemView);
            holder.bindItem(parent.getContext(), i, adapter.getItem(i));
        }
    }

    /**
     * The screen finishes first in every case. Home and close do nothing else. titleText then
     * opens wrong-question practice, or with no wrong answers posts the current part id under the
     * "GO_TO_NEXT_PART" tag.
     */
    @OnViewClick({R.id.homeButton, R.id.closeButton, R.id.titleText})
    private void clickNext(View v) {
        finish();
        if (v.getId() == R.id.titleText) {
            if (hasWrong) {
                BookWrongQuestionPracticeActivity.start(v.getContext(), AppConstants.currentPart);
            } else {
                EventBus.getDefault().post(AppConstants.currentPart.getPartId(), "GO_TO_NEXT_PART");
            }
        }
    }

    @OnViewClick({R.id.shareButton})
    private void clickShare() {
        // Created once and reused. The controller supplies its own API object and callback to
        // submitReport.
        if (shareHelper == null) {
            shareHelper = new ShareController(this, this::submitReport);
        }
        shareHelper.startShare();
    }

    /**
     * Puts each focus entry on its own line, with a circle bullet spanning the entry's first
     * character. A null or empty array hides the parent.
     */
    public static void showFocusContents(Lesson report, ViewGroup parent, TextView textView) {
        String[] contents = report.getFocusContents();
        if (contents == null || contents.length == 0) {
            parent.setVisibility(View.GONE);
            return;
        }
        int px8 = DensityUtil.dpToPx(8);
        int px4 = px8 / 2;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (String content : contents) {
            CircleBulletSpan bulletSpan = new CircleBulletSpan(0, px8, px4, 0xFFA5DBFF);
            int start = builder.length();
            if (start > 0) {
                builder.append('\n');
                // Moves past the newline so the bullet lands on the entry's first character and
                // not on the line break.
                start++;
            }
            builder.append(content);
            builder.setSpan(bulletSpan, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Keeps only the question ids of each lexicon that appear in the report. Lexicons left empty
     * are dropped. A lexicon is correct when strictly more than half of its questions score 70 or
     * more: 2 of 3 counts as correct, 1 of 2 as wrong. Returns how many lexicons were classified,
     * or 0 when the map is null or empty or nothing matches.
     */
    public static int classifyLexicons(Lesson report, List<String> correctIds, List<String> wrongIds) {
        Map<String, List<String>> options = report.getLexiconQuestionMap();
        if (options != null && !options.isEmpty()) {
            List<String> newLexiconIds = new ArrayList<>();
            List<List<String>> newLexiconQuestions = new ArrayList<>();
            List<String> questionIds = new ArrayList<>();
            for (Question question : report.getQuestions()) {
                questionIds.add(question.getQuestionId());
            }
            for (Map.Entry<String, List<String>> entry : options.entrySet()) {
                List<String> entryValue = entry.getValue();
                if (entryValue == null || entryValue.isEmpty()) continue;
                int x = entryValue.size();
                // Runs backwards so each removal does not shift entries not yet visited. The
                // pruning changes the lists stored in the lesson's map.
                while (--x >= 0) {
                    if (!questionIds.contains(entryValue.get(x)))
                        entryValue.remove(x);
                }
                if (!entryValue.isEmpty()) {
                    newLexiconIds.add(entry.getKey());
                    newLexiconQuestions.add(entryValue);
                }
            }
            if (newLexiconIds.isEmpty()) return 0;
            int c;
            for (int i = 0; i < newLexiconIds.size(); i++) {
                List<String> qIds = newLexiconQuestions.get(i);
                c = 0;
                for (String qId : qIds) {
                    // With duplicate question ids, indexOf returns the first match, so that
                    // question's score is used.
                    int qIndex = questionIds.indexOf(qId);
                    int score = report.getQuestions().get(qIndex).getScore();
                    if (score >= 70) {
                        c++;
                    }
                }
                if (c * 2 > qIds.size())
                    correctIds.add(newLexiconIds.get(i));
                else
                    wrongIds.add(newLexiconIds.get(i));
            }
            return newLexiconIds.size();
        }

        return 0;
    }

    /**
     * Sorts oral questions by ascending score. Up to two of the lowest that score below 70 go to
     * errorList, and the highest, if it scores 70 or more, goes to correctList. Scores 40, 65, 90
     * give errors [40, 65] and best [90]. A single 80 gives no errors, so that list's container is
     * hidden by fillOralList.
     */
    public static void showOralResults(Lesson report, final LinearLayout errorList, LinearLayout correctList, Action<String> action) {
        List<Question> oralList = new ArrayList<>();
        for (Question question : report.getQuestions()) {
            if (question.getQuestionTypeEnum().isOral()) {
                oralList.add(question);
            }
        }

        Collections.sort(oralList, (o1, o2) -> Float.compare(o1.getScore(), o2.getScore()));
        List<Question> wrongList = new ArrayList<>();
        for (int i = 0; i < 2 && i < oralList.size(); i++) {
            if (oralList.get(i).getScore() < 70)
                wrongList.add(oralList.get(i));
        }
        List<Question> bestList = new ArrayList<>();
        if (!oralList.isEmpty()) {
            Question question = oralList.get(oralList.size() - 1);
            if (question.getScore() >= 70) bestList.add(question);
        }

        fillOralList(errorList, wrongList, action);
        fillOralList(correctList, bestList, action);
    }

    /**
     * Joins the ids with no separator. Each id gets its own badge span, so the gaps between badges
     * come from the span's right margin and not from the text.
     */
    public static SpannableStringBuilder buildSpannedIds(List<String> dataIds, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (String id : dataIds) {
            int start = builder.length();
            builder.append(id);
            ColorBadgeSpan colorSpan = new ColorBadgeSpan(color);
            builder.setSpan(colorSpan, start, start + id.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Ratios become whole percentages by truncation; for example, 0.756 is sent as 75.
     */
    private void submitReport(MiscServerApi miscServerApi, JsonResultParser callback) {
        miscServerApi.shareCusStudyExt(report.getStudyId(),
                report.getScore(),
                starCount,
                paramValue,
                paramId,
                sessionKey,
                (int) (100 * correctRatio),
                (int) (100 * timeRatio),
                (int) (100 * fluencyRatio),
                (int) (100 * scoreRatio),
                correctIds,
                wrongIds,
                report.getFocusContents(), callback);
    }

    /**
     * The Lesson travels as an intent extra and is read back with getSerializableExtra. A mode of
     * 1 opens the report in practice mode.
     */
    public static void start(Context context, Lesson lesson, int value, int id, int mode) {
        Intent intent = new Intent(context, BookReportActivity.class);
        intent.putExtra("param_data", lesson);
        intent.putExtra("param_value", value);
        intent.putExtra("param_id", id);
        intent.putExtra("param_mode", mode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView and computeStats dereference this lesson without a null check, so the extra has
        // to be present.
        report = (Lesson) getIntent().getSerializableExtra("param_data");
        mode = getIntent().getIntExtra("param_mode", 0);
        practiceMode = mode == 1;
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        binding = OralTestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    /**
     * Draws its text centred in a rounded rectangle of at least 60x28dp, with 16dp side and 7.5dp
     * vertical padding, 6dp corners, an 8dp gap after it and 8dp of extra space below. bgRect is
     * shared between getSize and draw, so draw relies on getSize having set its size.
     */
    public static class ColorBadgeSpan extends ReplacementSpan {
        private final Paint bgPain;
        private final int width = DensityUtil.dpToPx(60), height = DensityUtil.dpToPx(28), mr = DensityUtil.dpToPx(8),
                bb = DensityUtil.dpToPx(8);
        private int textCenterRelate;
        private final RectF bgRect = new RectF();

        private final int hr = DensityUtil.dpToPx(16), vr = DensityUtil.dpToPx(7.5f), cr = DensityUtil.dpToPx(6);

        public ColorBadgeSpan(int color) {
            bgPain = new Paint(Paint.ANTI_ALIAS_FLAG);
            bgPain.setColor(color);
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // When metrics are requested, it grows the line so the badge fits and records where
            // the baseline sits. For example, with text height 20, vr 15, height 56 and bb 16 px:
            // bgH = max(50, 56) = 56, allVer = 26, textCenterRelate = 19 + 15 = 34, and descent =
            // 6 + 15 + 16 = 37. Only this branch sets the rectangle's height.
            if (fm != null) {
                Paint.FontMetricsInt preFontMetrics = paint.getFontMetricsInt();
                int txtHeight = preFontMetrics.bottom - preFontMetrics.top;
                int bgH = Math.max(txtHeight + vr * 2, height);
                int allVer = bgH - vr * 2;
                textCenterRelate = allVer * 3 / 4 + vr;
                fm.top = -(textCenterRelate);
                fm.ascent = -(textCenterRelate);
                fm.descent = allVer / 4 + vr + bb;
                fm.bottom = allVer / 4 + vr + bb;
                bgRect.set(0, 0, bgRect.width(), bgH);
            }
            // The width is recomputed on every call: the text width plus side padding, but never
            // less than 60dp. The returned advance adds the right margin.
            int bgW = Math.max(((int) paint.measureText(text, start, end)) + hr * 2, width);
            bgRect.set(0, 0, bgW, bgRect.height());
            return bgW + mr;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float l, int y, int y1, int y2, @NonNull Paint paint) {
            // Moves the rectangle's top-left to (l, y) and draws the text centred across it, with
            // its baseline textCenterRelate below that top. This also leaves the passed paint set
            // to centre alignment.
            bgRect.offsetTo(l, y);
            canvas.drawRoundRect(bgRect, cr, cr, bgPain);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, start, end, l + bgRect.width() / 2, y + textCenterRelate, paint);
        }
    }
}

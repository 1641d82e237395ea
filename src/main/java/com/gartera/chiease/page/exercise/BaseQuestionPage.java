/*
 * Base for one exercise page: bind() stores the controller and question, inflates the shared
 * scroll layout, caps the footer height, calls initViews() for the subclass and then
 * ViewBinder.bindView for @OnViewClick methods such as submit and retry. The timer, pause,
 * evaluation and recording hooks are empty here for subclasses to override. Static helpers choose
 * the page for a question type, turn {…} blanks into circled markers, lay pinyin labels over text
 * and shuffle choices. release() clears handler posts and running animators added through
 * trackAnimator.
 */
package com.gartera.chiease.page.exercise;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback.Transformer;

import com.common.lib.bind.OnViewClick;
import com.common.lib.bind.ViewBinder;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.DetailScrollBinding2;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.course2.QuestionChoice;
import com.gartera.chiease.view.LabelSpan;
import com.gartera.chiease.view.TipPopup;
import com.gartera.chiease.view.TouchableTextSpan;
import com.iflytek.ise.result.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseQuestionPage {
    /**
     * Matches one brace pair with no brace inside, braces included; in "{a{b}}" only "{b}"
     * matches.
     */
    private static final Pattern placeholderPattern = Pattern.compile("(\\{[^\\{\\}]*\\})");
    protected Question question;
    protected boolean stopped;
    protected DetailScrollBinding2 binding;
    protected ExerciseController controller;
    protected LayoutInflater inflater;
    /**
     * Animators for release() to cancel; added by trackAnimator and removed only by
     * untrackAnimator.
     */
    private final List<Animator> animators = new ArrayList<>();
    protected final Handler handler = new Handler();
    protected ViewGroup container;
    protected boolean loaded;
    protected boolean played;
    protected View root;

    /**
     * Swaps each {…} placeholder for the next circled number and returns the new text with the
     * trimmed contents in order: "我{ 是 }学生{们}" gives ("我①学生②", ["是", "们"]). Null, empty or
     * brace-free input comes back unchanged with an empty list.
     */
    public static Pair<String, ArrayList<String>> extractBlanks(String str) {
        ArrayList<String> blanks = new ArrayList<>();
        if (TextUtils.isEmpty(str) || !str.contains("{") || !str.contains("}")) {
            return new Pair<>(str, blanks);
        }
        StringBuffer stringBuffer = new StringBuffer(str.length());
        Matcher matcher = placeholderPattern.matcher(str);
        int i = 0;
        // Only 20 markers exist: the 21st match is found but not replaced, so appendTail keeps it
        // and any later placeholders literal.
        while (matcher.find() && i < 20) {
            String group = matcher.group();
            blanks.add(group.substring(1, group.length() - 1).trim());
            matcher.appendReplacement(stringBuffer, "①②③④⑤⑥⑦⑧⑨⑩⑪⑫⑬⑭⑮⑯⑰⑱⑲⑳".substring(i, i + 1));
            i++;
        }
        matcher.appendTail(stringBuffer);
        return new Pair<>(stringBuffer.toString(), blanks);
    }

    /**
     * Moves every view by the same sine offset, three full cycles over the run (6π); freq true
     * shrinks the amplitude linearly to zero, false keeps maxOffset. sin(6π) is zero, so views end
     * near their start.
     */
    protected void shakeViews(List<View> views, int maxOffset, long duration, boolean freq) {
        ValueAnimator ani = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        ani.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            float weight = freq ? (1f - progress) : 1f;
            float translationX = (float) Math.sin(progress * Math.PI * 6) * maxOffset * weight;
            for (View v : views) {
                v.setTranslationX(translationX);
            }
        });
        ani.start();
        trackAnimator(ani);
    }

    /**
     * Unknown type codes return null, so callers must check; a null type makes the string switch
     * throw NullPointerException.
     */
    public static BaseQuestionPage createForType(Question question) {
        return switch (question.getQuestionType()) {
            case "11" -> new PinyinQuestionPage();
            case "12" -> new ImageQuestionPage();
            case "13", "15" -> new AudioPage();
            case "14" -> new ChoicePage();
            case "16" -> new ReadAloudPage();
            case "17" -> new SortPage();
            case "18" -> new SpeakingPage();
            case "19", "23" -> new AudioQuestionPage();
            case "20" -> new SpinnerPage();
            case "21", "22" -> new TextPage();
            default -> null;
        };
    }

    /*
     * 显示文字中的拼音注释
     * */
    public static SpannableStringBuilder highlightText(TextView content, String text, String segments, String pinyinSource, Transformer<LabelSpan, LabelSpan> spanOps) {
        // Attaches one span per text segment, pairing segment i with pinyin token i, sets the
        // result on content and returns it.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if (TextUtils.isEmpty(pinyinSource)) {
            content.setText(ssb, TextView.BufferType.SPANNABLE);
            return ssb;
        }
        Pair<String, ArrayList<String>> blanks = extractBlanks(text);
        Pair<String, ArrayList<String>> blanks2 = extractBlanks(pinyinSource);
        text = blanks.first;
        String pinyin = blanks2.first;
        SpannableStringBuilder ssb1 = new SpannableStringBuilder(text);
        String[] parts;
        // Given segments split on commas and whitespace; otherwise each CJK character or circled
        // marker is a segment and everything else is dropped.
        if (!TextUtils.isEmpty(segments)) {
            parts = segments.split("[,\\s]+");
        } else {
            parts = StringUtils.removeEmpty(text.replaceAll("[^①-⑳一-龥]", "").split(""));
        }
        String[] pinyinParts;
        // With several segments the pinyin loses punctuation and digits and splits on whitespace
        // to line up with them; one segment takes the whole pinyin as its label.
        if (parts.length > 1) {
            String py = pinyin.replaceAll("[,./<>?;':\"|\\[\\]{}`~!@#$%^&*()_+\\-=0-9]", "").trim();
            pinyinParts = py.split("\\s+");
        } else {
            pinyinParts = new String[]{pinyin};
        }
        int start = 0;
        boolean hasTip = false;
        for (int i = 0, N = parts.length; i < N; i++) {
            String part = parts[i];
            // The search starts after the previous segment so repeats map in order; a missing
            // segment is skipped but still consumes pinyin token i.
            int index = ssb1.toString().indexOf(part, start);
            if (index < 0) {
                continue;
            }
            boolean isFill = false;
            //判断是否是填空
            if ("①②③④⑤⑥⑦⑧⑨⑩⑪⑫⑬⑭⑮⑯⑰⑱⑲⑳".contains(part)) {
                isFill = true;
                part = blanks.second.get("①②③④⑤⑥⑦⑧⑨⑩⑪⑫⑬⑭⑮⑯⑰⑱⑲⑳".indexOf(part));
                ssb1.replace(index, index + 1, part);
            }
            String apart = pinyinParts.length > i ? pinyinParts[i].trim() : null;
            if (apart != null && "①②③④⑤⑥⑦⑧⑨⑩⑪⑫⑬⑭⑮⑯⑰⑱⑲⑳".contains(apart)) {
                apart = blanks2.second.get("①②③④⑤⑥⑦⑧⑨⑩⑪⑫⑬⑭⑮⑯⑰⑱⑲⑳".indexOf(apart));
            }
            //显示拼音填空时，拼音超出长度展示弹窗
            if (isFill && apart != null && apart.length() > 7 && (apart.length() * 1f / part.length()) > 1.2f) {
                TouchableTextSpan span = new TouchableTextSpan(content, apart) {
                    @Override
                    public void onClick(android.view.View view) {
                        new TipPopup(content.getContext(), getSourceText()).showAtView(content, this);
                    }
                }.setDisplayText("");
                if (content.isEnabled()) {
                    span.setUnderline(-40160);
                }
                ssb1.setSpan(span, index, index + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hasTip = true;
            } else {
                LabelSpan span = new LabelSpan(content, apart);
                span.setLabelColor(content.getCurrentTextColor());
                if (spanOps != null) {
                    span = spanOps.apply(span);
                }
                ssb1.setSpan(span, index, index + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start = index + part.length();
        }
        content.setText(ssb1, TextView.BufferType.SPANNABLE);
        if (hasTip) {
            GuideDialog.showIfFirstTime(content.getContext());
        }
        return ssb1;
    }

    /**
     * Returns a new randomly ordered list and leaves the input as is. index is below N since
     * Math.random() < 1, so Math.min never clamps; the --N inside it shrinks the range and ends
     * the loop.
     */
    public static List<QuestionChoice> shuffle(List<QuestionChoice> choices) {
        List<QuestionChoice> list = new ArrayList<>(choices);
        List<QuestionChoice> result = new ArrayList<>();
        int N = list.size();
        while (N > 0) {
            int index = (int) (Math.random() * N);
            result.add(list.remove(Math.min(index, --N)));
        }
        return result;
    }

    /**
     * Overrides call super so the controller's markPauseStart still runs.
     */
    public void onEnter() {
        controller.markPauseStart();
    }

    public void onExit() {
    }

    protected void trackAnimator(Animator animator) {
        if (animator != null) {
            animators.add(animator);
        }
    }

    @OnViewClick(R.id.submit)
    protected void clickSubmit() {
    }

    @OnViewClick(R.id.retry)
    protected void clickRetry() {
    }

    public String getTitleText() {
        return null;
    }

    public String getPhonetic() {
        return null;
    }

    /**
     * Content is used only when it has a character in U+4E00–U+9FA5; otherwise the title is shown.
     */
    public String getDisplayText() {
        if (!TextUtils.isEmpty(question.getContent()) && question.getContent().matches(".*[\\u4E00-\\u9FA5]+.*")) {
            return question.getContent();
        }
        return question.getTitle();
    }

    public View getRootView() {
        return root;
    }

    protected void initViews() {
    }

    public double getScoreWeight() {
        return 0;
    }

    public void onTick(long progress) {
    }

    public long getTimeLimit() {
        return 0;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onEvaluated(Result result, boolean isSucceed) {
    }

    public void onRecordingStart() {
    }

    public void onMicStateChanged(boolean isOpen) {

    }

    public void onVolumeChanged(int dB) {
    }

    /**
     * Clears all pending handler posts and cancels running tracked animators; listeners are
     * removed first so cancel cannot run end callbacks such as untrackAnimator, which would change
     * the list mid-loop.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        for (Animator animator : animators) {
            if (animator.isRunning()) {
                animator.removeAllListeners();
                animator.cancel();
            }
        }
    }

    protected void untrackAnimator(Animator anim) {
        if (anim != null) {
            animators.remove(anim);
        }
    }


    /**
     * Fields are set before initViews() because subclasses read question, binding and inflater
     * there; bindView runs last, on the finished view tree.
     */
    public void bind(ExerciseController holder, Question question) {
        controller = holder;
        this.question = question;
        container = holder.viewAnimator;
        inflater = LayoutInflater.from(container.getContext());
        binding = DetailScrollBinding2.inflate(inflater, container, false);
        root = binding.getRoot();
        // The footer scroll may grow to 35% of screen height: 2400 px gives 2400 * 35 / 100 = 840;
        // multiplying first keeps integer precision.
        int footerHeight = container.getResources().getDisplayMetrics().heightPixels * 35 / 100;
        ((ConstraintLayout.LayoutParams) binding.footerScroll.getLayoutParams()).matchConstraintMaxHeight = footerHeight;
        initViews();
        ViewBinder.bindView(this, root);
    }

    protected void shakeHorizontal(View v) {
        shakeHorizontalAnimated(v, DensityUtil.dpToPx(15), 500);
    }

    protected void shakeHorizontalAnimated(View v, int maxOffset, long duration) {
        ValueAnimator ani = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        ani.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            float translationX = (float) Math.sin(progress * Math.PI * 6) * maxOffset * (1f - progress);
            v.setTranslationX(translationX);
        });
        ani.start();
        trackAnimator(ani);
    }
}

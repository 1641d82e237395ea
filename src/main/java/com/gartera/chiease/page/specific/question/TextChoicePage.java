/*
 * Runs a text-choice question: each option becomes a tappable row whose tag holds its option code,
 * compared with the answer on tap. In test mode the rows start nearly invisible, and
 * onQuestionStart slides them up one after another. A right answer dims the other rows, then moves
 * a copy of the row down to getOptionsBottom and calls tryRunIdle. Subclasses reuse addOptionViews
 * and override getOptionsBottom. Wrong answers follow the same one-retry flow, based on canRepeat,
 * as the image page.
 */
package com.gartera.chiease.page.specific.question;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.common.lib.bind.BindView;
import com.common.lib.bind.ViewBinder;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.QuestionChoice;

import java.util.List;

public class TextChoicePage extends BaseQuestion{

    @BindView(R.id.course2_text_choice_options)
    private LinearLayout optionsContainer;

    @Override
    protected void createContentView() {
        rootView =  inflater.inflate(R.layout.course2_page_text_choice,parent,false);
        ViewBinder.bindView(this,rootView);
        int count = addOptionViews();

        // Fewer options leave room for bigger image spacing: 4 or more get 16, 3 get 36, and 1–2
        // get 60.
        float imageSize = 16;
        if(count > 3){
            imageSize = 16;
        }else if(count > 2){
            imageSize = 36;
        }else{
            imageSize = 60;
        }
        imageGroup.setSpacing(16,imageSize);
        imageGroup.setDisplayMode(1);
        imageGroup.setImages(question.getImages());
    }

    @Override
    public void onQuestionStart() {
        super.onQuestionStart();
        // Rows were added at alpha 0.01 in test mode. They are made opaque here while their
        // transform hides them below.
        if(host.isTestMode()) {
            int totalHeight = optionsContainer.getHeight();
            final int count = optionsContainer.getChildCount();
            for(int i = 0;i < count;i++) optionsContainer.getChildAt(i).setAlpha(1);
            // The range adds 0.2 per row so later rows can finish. With 4 rows, v runs 0 to 1.8
            // over 420 ms, and the last row moves while v goes from 0.6 to 1.6.
            ValueAnimator animator = ValueAnimator.ofFloat(0,1+count * 0.2f).setDuration(300 + count * 30);
            animator.addUpdateListener(anim -> staggerOptions(count,totalHeight,anim));
            animator.start();
            trackAnimator(animator);
        }
    }

    private void staggerOptions(final int count, int height,ValueAnimator animator){
        float v = (float) animator.getAnimatedValue();
        for (int i = 0; i < count; i++) {
            // each option starts 0.2 later than the previous one
            float value = Math.min(1, Math.max(0, v - i * 0.2f));
            // At progress 0 a row sits a full container height lower and is rotated 10 degrees; at
            // 1 it is in place.
            optionsContainer.getChildAt(i).setTranslationY(height * (1 - value));
            optionsContainer.getChildAt(i).setRotation(10 * (1 - value));
        }
    }

    /**
     * Adds one row per option in the question's order, with no shuffle, and returns the row count,
     * or 0 when there are no options.
     */
    protected int addOptionViews() {
        List<QuestionChoice> options = question.getOptions();
        if (options == null || options.isEmpty()) return 0;
        LayoutInflater inflater = this.inflater;
        View optionView;
        TextView textView;
        View.OnClickListener clickListener = this::onOptionClicked;
        for (int i = 0; i < options.size(); i++) {
            QuestionChoice option = options.get(i);
            optionView = inflater.inflate(R.layout.course2_question_text_choice_option, optionsContainer, false);
            textView = optionView.findViewById(R.id.text_choice_option_text);
            textView.setText(option.getContent());
            optionView.setOnClickListener(clickListener);
            optionView.setTag(option.getOptionCode());
            ((LinearLayout.LayoutParams)optionView.getLayoutParams()).topMargin = DensityUtil.dpToPx(10);
            optionsContainer.addView(optionView);
            if(host.isTestMode()){
                optionView.setAlpha(0.01f);
            }
        }
        return options.size();
    }

    /**
     * Target y for the fly copy: 24dp below the image group. Subclasses move it.
     */
    protected int getOptionsBottom(){
        return imageGroup.getBottom() + DensityUtil.dpToPx(24);
    }

    private void onOptionClicked(View view){
        if(!active || answered) return;
        answered = true;
        // The tag is the option code set in addOptionViews.
        final String userAnswer = (String)view.getTag();
        question.setUserAnswer(userAnswer);
        final boolean isRight = question.getAnswer().equals(userAnswer);
        if(isRight || host.isExamMode()){
            view.setBackgroundResource(R.drawable.course2_options_aw);
        }

        if(host.isExamMode()){
            host.recordResultDefault(isRight);
            return;
        }

        if(isRight){
            host.pauseTimers();
            host.markAnswer(true);
            hideTrumpet();
            playFeedbackAudio();


            repeatCount ++;
            playCorrectAnimation(view);
        }else{
            // Timers pause only on the final attempt; a first wrong pick keeps them running.
            if(canRepeat){
                host.pauseTimers();
            }
            host.markAnswer(false);
            playWrongAnimation(view);
        }
    }


    /**
     * Same retry flow as the image page, but the question audio is replayed only for pre-audio
     * question types.
     */
    private void resumeAfterPrompt(){
        if(canRepeat){
            host.recordResultAfter(false,2000);
            hideTrumpet();
        }else{
            canRepeat = true;
            answered = false;
            if(question.getQuestionTypeEnum().isPreAudio()){
                playQuestionAudio();
            }
        }
    }


    private void playWrongAnimation(View view){
        shakeView(view, DensityUtil.dpToPx(15),500);
        flashHighlight(view, !canRepeat, this::resumeAfterPrompt);
    }

    private void playCorrectAnimation(View view){
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(0.8f, 1.0f).setDuration(300);
        scaleAnim.setInterpolator(new OvershootInterpolator(1.5f));
        scaleAnim.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            view.setScaleX(scale);
            view.setScaleY(scale);
        });
        scaleAnim.start();
        trackAnimator(scaleAnim);
        // The fly copy starts only after the other rows have dimmed.
        flashHighlight(view, false, () -> startFlyCopy(view));
    }

    private void startFlyCopy(View view){
        createFlyCopy(view);
    }

    private void flashHighlight(View view, boolean delay, final Runnable callback) {
        ValueAnimator fadeAnim;
        final long duration;
        if(delay){
            // Retry tint: the others dip to 0.2–0.4 alpha and return to full over 1500 ms.
            fadeAnim = ValueAnimator.ofFloat(1,0.4f,0.2f, 0.3f,1);
            duration = 1500;
        }
        else{
            // Final tint: the others stay at 0.2, the value createFlyCopy's fade starts from.
            fadeAnim = ValueAnimator.ofFloat(1f,0.2f);
            duration = 1200;
        }
        fadeAnim.setDuration(duration);
        fadeAnim.setInterpolator(new LinearInterpolator());
        fadeAnim.addUpdateListener(animation -> {
            fadeOthers(view,animation);
        });
        fadeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.run();
                }
            }
        });
        fadeAnim.start();
        trackAnimator(fadeAnim);
    }

    private void fadeOthers(View view,ValueAnimator animation){
        float factor = (float)animation.getAnimatedValue();
        for(int i = 0;i < optionsContainer.getChildCount();i++){
            if(optionsContainer.getChildAt(i) == view) continue;
            optionsContainer.getChildAt(i).setAlpha(factor);
        }
    }

    /**
     * Moves a copy of the row straight down only; its left stays fixed.
     */
    private void createFlyCopy(View view){
        int left = view.getLeft() + optionsContainer.getLeft();
        // Root-space position, assuming optionsContainer is a direct child of the root.
        int top = view.getTop() + optionsContainer.getTop();
        ConstraintLayout root = (ConstraintLayout) rootView;
        View copy = inflater.inflate(R.layout.course2_question_text_choice_option,root,false);
        TextView textView = copy.findViewById(R.id.text_choice_option_text);
        textView.setText(((TextView)view.findViewById(R.id.text_choice_option_text)).getText());
        copy.setBackgroundResource(R.drawable.course2_options_aw);
        copy.setId(R.id.course2_text_choice_fly);
        root.addView(copy,new ConstraintLayout.LayoutParams(view.getWidth(),view.getHeight()));
        final ConstraintSet moveSet = new ConstraintSet();
        moveSet.clone(root);
        moveSet.connect(copy.getId(),ConstraintSet.LEFT,ConstraintSet.PARENT_ID,ConstraintSet.LEFT,left);
        moveSet.connect(copy.getId(),ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP,top);
        moveSet.applyTo(root);

        // For example, a top of 900 and a bottom of 300 give deltaY -600 and 900 ms. Any distance
        // below 500, including upward moves, gets 750 ms.
        final int deltaY = getOptionsBottom() - top;
        int distance = deltaY;
        ValueAnimator moveAnim = ValueAnimator.ofFloat(0,1).setDuration(Math.max(distance,500) * 3/2);
        moveAnim.setInterpolator(new LinearInterpolator());
        moveAnim.addUpdateListener(animation -> {
            float r =(float) animation.getAnimatedValue();
            moveSet.clone(root);
            moveSet.connect(copy.getId(),ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP, (int)(top + deltaY * r));
            moveSet.applyTo(root);
        });
        moveAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tryRunIdle();
            }
        });
        moveAnim.start();
        trackAnimator(moveAnim);
        view.setVisibility(View.INVISIBLE);
        // Starts at 0.2 to match the alpha the other rows reached, so nothing jumps, and fades
        // every row out.
        ValueAnimator fadeBg = ValueAnimator.ofFloat(0.2f,0).setDuration(500);
        fadeBg.addUpdateListener(this::fadeOptions);
        fadeBg.start();
        trackAnimator(fadeBg);
    }

    private void fadeOptions(ValueAnimator animator){
        float v = (float) animator.getAnimatedValue();
        for(int i = 0;i < optionsContainer.getChildCount();i++){
            optionsContainer.getChildAt(i).setAlpha(v);
        }
        // The trumpet only ever gets dimmer here, never brighter than it already is.
        trumpet.setAlpha(Math.min(v,trumpet.getAlpha()));
    }

}

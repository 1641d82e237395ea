/*
 * Runs a picture-choice question: the options are shuffled into an image group, and tapping a
 * picture grades it against the question's answer. In exam mode a tap only highlights and records
 * the result. Otherwise a right pick tints the other images, then flies a copy of the picked image
 * to the centre of the root and zooms it before tryRunIdle. A wrong pick shakes the image and
 * tints the others. With canRepeat false the wrong pick briefly tints, then allows one more try.
 * With canRepeat true it records a wrong result. Every animator is passed to trackAnimator.
 */
package com.gartera.chiease.page.specific.question;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.common.lib.bind.ViewBinder;
import com.common.lib.util.DensityUtil;
import com.common.lib.widget.RoundRectImageView;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.QuestionChoice;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图片
 */
public class ImageChoicePage extends BaseQuestion{

    /**
     * The shuffled list, in the same order as the images in imageGroup, so a tapped index maps
     * straight to its option.
     */
    private List<QuestionChoice> options;

    @Override
    protected void createContentView() {
        rootView = inflater.inflate(R.layout.course2_page_image_choice,parent,false);
        ViewBinder.bindView(this,rootView);

        List<String> images = new ArrayList<>();
        if(question.getOptions() != null){
            // Stays null when the question has no options; the group is then shown with an empty
            // image list.
            options = shuffled(question.getOptions());
            for(QuestionChoice op : options){
                images.add(op.getImg());
            }
        }
        imageGroup.setDisplayMode(1);
        imageGroup.setImages(images);
        imageGroup.setOnClickListener(this::onImageClicked);
    }

    /**
     * Adapts the image group's click callback, where `which` is the tapped child index, to
     * onOptionSelected.
     */
    private void onImageClicked(DialogInterface dialog, int which){
        onOptionSelected(which);
    }

    private void startFlyToCenter(View image){
        flyToCenter(image);
    }

    private void fadeImagesAlpha(ValueAnimator animator){
        float v = (float) animator.getAnimatedValue();
        for(int i = 0; i< imageGroup.getChildCount(); i++){
            imageGroup.getChildAt(i).setAlpha(v);
        }
    }

    /**
     * Runs when the wrong-answer tint ends. On a repeatable attempt it records a wrong result
     * after 2000 ms. Otherwise it sets canRepeat, clears answered to re-enable taps, and replays
     * the question audio.
     */
    private void resumeAfterPrompt(){
        if(canRepeat){
            host.recordResultAfter(false,2000);
            hideTrumpet();
        }else{
            canRepeat = true;
            answered = false;
            playQuestionAudio();
        }
    }


    private void onOptionSelected(int which){
        // Ignores taps before the page is active and after an answer is taken. Setting answered
        // here blocks double taps while animations run.
        if(!active || answered) return;
        answered = true;
        View view = imageGroup.getChildAt(which);
        View goldenBorder = null;
        String userAnswer = options.get(which).getOptionCode();
        question.setUserAnswer(userAnswer);
        boolean isRight = question.getAnswer().equals(userAnswer);

        // goldenBorder is created only on these paths, so playCorrectAnimation can rely on it
        // being non-null.
        if(isRight || host.isExamMode()){
            goldenBorder = host.createHighlight(view, R.drawable.course2_image_highlight);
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
            playCorrectAnimation(view, goldenBorder);
        }else{
            // Timers are paused only on the final attempt. On a first wrong pick they keep running
            // while the user retries.
            if(canRepeat){
                host.pauseTimers();
            }
            host.markAnswer(false);
            playWrongAnimation(view);
        }
    }

    /**
     * Pops the image and its border from 0.8 to 1.0 with overshoot. The border fades from 800 ms,
     * while the 1200 ms tint of the other images runs. When the tint ends, the fly-to-centre
     * starts.
     */
    private void playCorrectAnimation(View view, View goldenBorder){
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(0.8f, 1.0f).setDuration(300);
        scaleAnim.setInterpolator(new OvershootInterpolator(1.5f));
        scaleAnim.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            view.setScaleX(scale);
            view.setScaleY(scale);
            goldenBorder.setScaleX(scale);
            goldenBorder.setScaleY(scale);
        });
        scaleAnim.start();
        trackAnimator(scaleAnim);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(goldenBorder,"alpha",1,0).setDuration(300);
        trackAnimator(alphaAnim);
        handler.postDelayed(alphaAnim::start, 800);

        flashHighlight(view, false, () -> startFlyToCenter(view));
    }

    /**
     * The picked view is assumed to be an ImageView inside imageGroup, and rootView a
     * ConstraintLayout. The copy is added to the root so it can move outside the group.
     */
    private void flyToCenter(View view){
        int left = view.getLeft() + imageGroup.getLeft();
        int top = view.getTop() + imageGroup.getTop();

        RoundRectImageView copy = new RoundRectImageView(view.getContext());
        // The copy needs an id so ConstraintSet can address it.
        copy.setId(R.id.course2_image);
        copy.setImageDrawable(((ImageView)view).getDrawable());
        ConstraintLayout root = (ConstraintLayout) rootView;
        root.addView(copy,new ConstraintLayout.LayoutParams(view.getWidth(),view.getHeight()));
        ConstraintSet moveSet = new ConstraintSet();
        moveSet.clone(root);
        // Pins the copy over the original. The group-local offsets plus the group's own left/top
        // give root coordinates when imageGroup is a direct child of the root.
        moveSet.connect(copy.getId(),ConstraintSet.LEFT,ConstraintSet.PARENT_ID,ConstraintSet.LEFT,left);
        moveSet.connect(copy.getId(),ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP,top);
        moveSet.applyTo(root);
        // Offset that centres the copy in the root. For example, root width 1080, view width 270
        // and left 100 give dx = 405 - 100 = 305.
        int dx = (rootView.getWidth() - view.getWidth()) / 2 - left;
        int dy = (rootView.getHeight() - view.getHeight()) / 2 - top;
        int distance = (int) Math.sqrt(dx * dx + dy * dy);
        // Duration is 1.5 ms per pixel with a 500 px floor. 300 px of travel gives 750 ms; 800 px
        // gives 1200 ms.
        ValueAnimator moveAnim = ValueAnimator.ofFloat(0,1).setDuration(Math.max(distance,500) * 3/2);
        moveAnim.setInterpolator(new LinearInterpolator());
        // move the copy from its original position towards the center
        moveAnim.addUpdateListener(animation -> {
            float r = (float) animation.getAnimatedValue();
            // Re-clones each frame so the set matches the root's current constraints before the
            // new margins are applied.
            moveSet.clone(root);
            moveSet.connect(copy.getId(),ConstraintSet.LEFT,ConstraintSet.PARENT_ID,ConstraintSet.LEFT,(int)(left + dx * r));
            moveSet.connect(copy.getId(),ConstraintSet.TOP,ConstraintSet.PARENT_ID,ConstraintSet.TOP,(int)(top + dy * r));
            moveSet.applyTo(root);
        });
        moveAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                zoomAndFinish(copy);
            }
        });
        moveAnim.start();
        trackAnimator(moveAnim);
        // Hides the original so only the copy appears to move. The remaining images fade to 0 over
        // 500 ms; the copy is unaffected because it lives in the root, not the group.
        view.setVisibility(View.INVISIBLE);
        ValueAnimator fadeBg = ValueAnimator.ofFloat(1,0).setDuration(500);
        fadeBg.addUpdateListener(this::fadeImagesAlpha);
        fadeBg.start();
        trackAnimator(fadeBg);
    }


    /**
     * Grows the view until it is 75% of the screen width, then lets the base page run its idle
     * task.
     */
    private void zoomAndFinish(View view){
        float max = 0.75f;
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int w = metrics.widthPixels;
        float scale = w * max;
        // Extra scale on top of 1. Screen 1080 px and view 270 px give 810 / 270 - 1 = 2, so the
        // scale runs from 1 to 3 over 800 ms.
        float ratio = scale / view.getWidth() - 1;

        ValueAnimator scaleAnim = ValueAnimator.ofFloat(0,1).setDuration(800);
        scaleAnim.addUpdateListener(animation -> {
            float sc = ratio * (float) animation.getAnimatedValue() + 1.0f;
            view.setScaleX(sc);
            view.setScaleY(sc);
        });

        scaleAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tryRunIdle();
            }
        });
        scaleAnim.start();
        trackAnimator(scaleAnim);
    }

    private void playWrongAnimation(View view){
        shakeView(view, DensityUtil.dpToPx(15),500);
        // A non-repeat attempt tints and then returns to full brightness. A repeat attempt leaves
        // the others dimmed before resumeAfterPrompt records the result.
        flashHighlight(view, !canRepeat, this::resumeAfterPrompt);
    }

    private void flashHighlight(View view, boolean delay, final Runnable callback) {
        ValueAnimator fadeAnim;
        final long duration;
        if(delay){
            // Dips the others to a quarter of their brightness and back to full over 1500 ms.
            fadeAnim = ValueAnimator.ofInt(255, 96, 64, 96, 255);
            duration = 1500;
        }
        else{
            fadeAnim = ValueAnimator.ofInt(255, 64);
            duration = 1200;
        }
        fadeAnim.setDuration(duration);
        fadeAnim.setInterpolator(new LinearInterpolator());
        fadeAnim.addUpdateListener(animation -> {
            // darken every image except the selected one with a grey tint
            int brightness = (int) animation.getAnimatedValue();
            // Builds an opaque grey from one channel value. Brightness 64 gives 0xFF404040, and
            // MULTIPLY scales each colour to about a quarter.
            int tintColor = 0xFF000000 | (brightness << 16) | (brightness << 8) | brightness;
            for (int i = 0; i < imageGroup.getChildCount(); i++) {
                if (imageGroup.getChildAt(i) != view) {
                    ((ImageView) imageGroup.getChildAt(i)).setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
                }
            }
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

}

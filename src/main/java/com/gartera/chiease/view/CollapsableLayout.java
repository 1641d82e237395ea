/*
 * Shows a RelativeLayout's first child either clipped to a collapsed height (212 dp by default) or
 * at its full natural height, with an arrow at the bottom to switch between them. The first
 * measure pass records the unconstrained content height as expandedHeight. If that is larger than
 * the collapsed height, an arrow is posted in, and adding it also collapses the view. collapse and
 * expand change the height through the layoutParams and arrowView set up by onMeasure and
 * addToggleArrow, so they rely on those having run first.
 */
package com.gartera.chiease.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;

public class CollapsableLayout extends RelativeLayout {

    private View content;
    private ImageView arrowView;
    private int collapsedHeight = DensityUtil.dpToPx(212);
    /**
     * Stays 0 until measured; onMeasure treats any value ≤ 0 as a sign that the content must be
     * measured again.
     */
    private int expandedHeight;
    private ViewGroup.LayoutParams layoutParams;

    public CollapsableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from a post in onMeasure, so the child is added outside the measure pass; the null
     * check stops a second post from adding another arrow.
     */
    private void addToggleArrow() {
        if (arrowView != null) return;
        arrowView = new ImageView(getContext());
        arrowView.setId(R.id.collapsed_arrow);
        arrowView.setImageResource(2131231269);
        LayoutParams layoutParams = new LayoutParams(DensityUtil.dpToPx(40), DensityUtil.dpToPx(20));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(arrowView, layoutParams);
        arrowView.setOnClickListener(this::onArrowClick);
        collapse(false);
    }

    private void animateHeight(int targetHeight) {
        // Starts from the current laid-out height, so the animation begins wherever the height is
        // now.
        ValueAnimator animator = ValueAnimator.ofInt(getHeight(), targetHeight);
        animator.setDuration(300).setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this::applyAnimatedHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The icon changes only when the animation ends; comparing the target with
                // expandedHeight picks the expanded or the collapsed image.
                arrowView.setImageResource(targetHeight == expandedHeight ? 2131231266 : 2131231269);
            }
        });
        animator.start();
    }

    private void onArrowClick(View view) {
        // Only an exact match with expandedHeight counts as expanded; any other height expands.
        boolean targetHeight = (getHeight() == expandedHeight);
        if (targetHeight) {
            collapse(false);
        } else {
            expand(false);
        }
    }

    private void applyAnimatedHeight(ValueAnimator valueAnimator) {
        int value = (int) valueAnimator.getAnimatedValue();
        // layoutParams is the object returned by getLayoutParams, so each frame's value is used by
        // the next layout pass that requestLayout triggers.
        layoutParams.height = value;
        requestLayout();
    }

    public void collapse(boolean animate) {
        if (animate) {
            animateHeight(collapsedHeight);
        } else {
            layoutParams.height = collapsedHeight;
            arrowView.setImageResource(2131231269);
            requestLayout();
        }
    }

    public void expand(boolean animate) {
        if (animate) {
            animateHeight(expandedHeight);
        } else {
            layoutParams.height = expandedHeight;
            arrowView.setImageResource(2131231266);
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (layoutParams == null) {
            layoutParams = getLayoutParams();
        }
        if (content == null && getChildCount() > 0) {
            content = getChildAt(0);
            if (content.getId() == View.NO_ID) {
                content.setId(R.id.collapsed_content);
            }
        }
        // A fresh content measurement happens only while expandedHeight is unset or reset by
        // setCollapsedHeight.
        if (expandedHeight <= 0 && content != null) {
            // measure the full content height without constraint
            int wSpec = MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.UNSPECIFIED);
            super.onMeasure(widthMeasureSpec, wSpec);
            expandedHeight = getMeasuredHeight();
            if (expandedHeight > collapsedHeight && arrowView == null) {
                post(this::addToggleArrow);
            }
        }
        // The final measure uses the real specs, so the view's size follows layoutParams.height
        // rather than the full content height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Resetting expandedHeight to 0 makes the next onMeasure measure the content again and, if no
     * arrow exists yet and the content is now taller than the new height, add one.
     */
    public void setCollapsedHeight(int collapsedHeight) {
        this.collapsedHeight = collapsedHeight;
        expandedHeight = 0;
        requestLayout();
    }

}

/*
 * Shows Advert images in a ViewFlipper that rotates on its own when there is more than one, with a
 * row of dots laid over the flipper's bottom edge. setAdverts sets visibility and multipleAdverts,
 * then rebuilds the pages and dots. The flipper's setDisplayedChild override reports each page
 * change so the matching dot is selected. Touches go through a GestureDetector: a horizontal drag
 * past 50dp flips one page with a matching animation, a confirmed tap opens the shown advert and
 * reports the click, and rotation pauses while a finger is down.
 */
package com.gartera.chiease.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;

import app.callback.Action;

import app.res.image.loader.ImageLoader2;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.model.Advert;

import java.util.List;

public class AdvertFlipper extends ConstraintLayout {
    private ChildChangeFlipper flipper;
    private LinearLayout indicatorLayout;
    private List<Advert> adverts;
    private MiscServerApi serverApi;

    /**
     * True only when more than one advert is set. It gates the dots' visibility, auto-flipping,
     * swipe flips and the stop and start of flipping in handleTouch.
     */
    private boolean multipleAdverts;

    public AdvertFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public AdvertFlipper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Builds one ImageView page and one dot per advert in list order, so page index, dot index and
     * list index line up; onSingleTapConfirmed relies on this.
     */
    private void refreshAdverts() {
        flipper.stopFlipping();
        flipper.removeAllViews();

        indicatorLayout.removeAllViews();
        indicatorLayout.setVisibility(multipleAdverts ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(8), DensityUtil.dpToPx(8));
        indicatorLayoutParams.leftMargin = indicatorLayoutParams.rightMargin = DensityUtil.dpToPx(4);
        for (Advert advert : adverts) {
            ImageView adView = new ImageView(getContext());
            flipper.addView(adView, new FrameLayout.LayoutParams(-1, -1));
            adView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader2.load(advert.getAdvertImg(), adView);

            View indicator = new View(getContext());
            indicator.setBackgroundResource(R.drawable.dot_selector);
            indicatorLayout.addView(indicator, indicatorLayoutParams);
        }
        // Marks the dot of the page now shown, since nothing else selects one until the first
        // flip.
        updateIndicator(flipper.getDisplayedChild());

        if (multipleAdverts) {
            // Left-push animations are set before flipping starts, because swipes and touch
            // release can leave other animations in place.
            flipper.setInAnimation(getContext(), R.anim.anim_push_left_in);
            flipper.setOutAnimation(getContext(), R.anim.anim_push_left_out);
            flipper.startFlipping();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initLayout() {
        serverApi = new MiscServerApi(getContext());
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        flipper = new ChildChangeFlipper(getContext());
        flipper.setId(R.id.camp_flipper);
        flipper.setListener(this::updateIndicator);
        addView(flipper, new Constraints.LayoutParams(-1, 0));
        constraintSet.connect(flipper.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP);
        constraintSet.setDimensionRatio(flipper.getId(), "h,375:140");

        indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setId(R.id.indicator_layout);
        indicatorLayout.setGravity(Gravity.CENTER);
        addView(indicatorLayout, new Constraints.LayoutParams(-1, DensityUtil.dpToPx(20)));
        constraintSet.connect(indicatorLayout.getId(), ConstraintSet.BOTTOM, flipper.getId(), ConstraintSet.BOTTOM);

        constraintSet.applyTo(this);

        GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            private int threshold = DensityUtil.dpToPx(50);
            // Allows one flip per gesture: onDown re-arms it, and the first scroll past threshold
            // flips and disarms it.
            private boolean handled;

            @Override
            public boolean onDown(MotionEvent e) {
                handled = true;
                return super.onDown(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float distance = e2.getX() - e1.getX();
                if (handled && multipleAdverts && Math.abs(distance) > threshold) {
                    handled = false;
                    // A positive distance means the finger moved right, which shows the previous
                    // page with right-push animations.
                    if (distance > 0) {
                        flipper.setInAnimation(getContext(), R.anim.anim_push_right_in);
                        flipper.setOutAnimation(getContext(), R.anim.anim_push_right_out);
                        flipper.showPrevious();
                    } else {
                        flipper.setInAnimation(getContext(), R.anim.anim_push_left_in);
                        flipper.setOutAnimation(getContext(), R.anim.anim_push_left_out);
                        flipper.showNext();
                    }
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int position = flipper.getDisplayedChild();
                // The bounds check covers a displayed index outside the current list.
                if (adverts != null && position < adverts.size()) {
                    Advert advert = adverts.get(position);
                    advert.go(getContext());
                    serverApi.clickAdvert(advert.getAdvertId(), null);
                }
                return true;
            }
        });
        flipper.setOnTouchListener((v, event) -> handleTouch(gestureDetector, v, event));
    }

    /**
     * Feeds the detector and then consumes every event, so the flipper gets the whole gesture.
     * With one advert, taps still work but flipping is never touched. With several, a down stops
     * rotation and asks parents not to intercept so a scrolling parent cannot take a horizontal
     * drag; up or cancel restarts rotation.
     */
    private boolean handleTouch(GestureDetector gestureDetector, View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (!multipleAdverts) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                flipper.stopFlipping();
                flipper.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Animations are cleared before startFlipping so restarting does not replay an
                // entry animation on the page already shown. The left-push pair is then restored
                // for later automatic flips.
                flipper.setInAnimation(null);
                flipper.setOutAnimation(null);
                flipper.startFlipping();
                flipper.setInAnimation(getContext(), R.anim.anim_push_left_in);
                flipper.setOutAnimation(getContext(), R.anim.anim_push_left_out);
                flipper.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    /**
     * Selects only the dot at index and clears the rest. An index outside the dot range leaves
     * none selected.
     */
    private void updateIndicator(int index) {
        int cnt = indicatorLayout.getChildCount();
        while (--cnt >= 0) {
            indicatorLayout.getChildAt(cnt).setSelected(cnt == index);
        }
    }

    /**
     * A null or empty list hides the whole view without rebuilding the pages. The list is kept by
     * reference for tap lookups.
     */
    public void setAdverts(List<Advert> adverts) {
        this.adverts = adverts;
        multipleAdverts = false;
        if (adverts == null || adverts.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            multipleAdverts = adverts.size() > 1;
            refreshAdverts();
        }
    }

    /**
     * A ViewFlipper that reports the displayed index after each setDisplayedChild. showNext,
     * showPrevious and timed flips go through that method, so the listener sees swipes and
     * automatic flips alike.
     */
    private static class ChildChangeFlipper extends ViewFlipper {
        private Action<Integer> listener;

        public ChildChangeFlipper(Context context) {
            super(context);
        }

        public void setListener(Action<Integer> listener) {
            this.listener = listener;
        }

        @Override
        public void setDisplayedChild(int whichChild) {
            super.setDisplayedChild(whichChild);
            if (listener != null) {
                // Reads getDisplayedChild instead of whichChild because the superclass wraps
                // out-of-range values: showNext on the last page passes the child count, which
                // becomes 0.
                listener.accept(getDisplayedChild());
            }
        }
    }
}

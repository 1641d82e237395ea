/*
 * Shows a vertical strip of bold, centred index labels (one TextView per string) that the user
 * drags a finger over to pick an entry. Each touch is matched to the child under its screen point.
 * A newly hit child notifies the weakly held listener and is highlighted. While touched the whole
 * strip gets a grey background; 1.5 s after release or selection, hideTask on the shared Handler
 * clears the colours, and detaching drops all pending callbacks.
 */
package com.gartera.chiease.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartera.chiease.AppConstants;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class IndexListView extends LinearLayout {

    /**
     * Held weakly so this view does not keep the listener alive; once the listener is collected,
     * callbacks stop without error.
     */
    private WeakReference<OnIndexSelectedListener> listener;

    /**
     * -1 means no selection; setIndexes writes it back whenever it rebuilds the children.
     */
    private int selectedIndex = -1;

    public interface OnIndexSelectedListener {
        void onItemSelected(String selectItem, int selectIndex);
    }

    private List<String> indexes = new ArrayList<>();
    private Handler handler = new Handler();

    private Runnable hideTask = () -> {
        clearSelection();
    };

    public IndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scans children from last to first, comparing raw screen coordinates with each child's
     * on-screen visible box (left and top inclusive, right and bottom exclusive), and stops at the
     * first hit. Example: a child at screen (1000, 400) with a 60 × 40 visible rect matches (1030,
     * 439) but not (1030, 440).
     */
    private void selectItemAt(float rawX, float rawY) {
        Rect rect = new Rect();
        int[] pos = new int[2];
        int childCount = getChildCount();
        int i = childCount;
        while (--i >= 0) {
            View child = getChildAt(i);
            child.getLocalVisibleRect(rect);
            child.getLocationOnScreen(pos);
            if (pos[0] + rect.right > rawX && pos[1] + rect.bottom > rawY && pos[0] <= rawX && pos[1] <= rawY) {
                // Fires only when the hit child changes, so dragging within one label notifies
                // once.
                if (i != selectedIndex) {
                    if (listener != null) {
                        OnIndexSelectedListener selectedListener = listener.get();
                        if (selectedListener != null) {
                            // The tag is the label string stored by setIndexes.
                            selectedListener.onItemSelected(child.getTag().toString(), i);
                        }
                    }
                    selectPosition(i);
                }
                break;
            }
        }
    }

    /**
     * Clears the colours but keeps selectedIndex, so showHighlight restores the same child on the
     * next touch.
     */
    private void clearSelection() {
        setBackgroundColor(Color.TRANSPARENT);
        if (selectedIndex >= 0) {
            getChildAt(selectedIndex).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void showHighlight() {
        setBackgroundColor(0xaadddddd);
        if (selectedIndex >= 0) {
            getChildAt(selectedIndex).setBackgroundColor(0xaacccccc);
        }
    }

    /**
     * Cancelling first makes only the latest call count, so each call pushes the hide another 1500
     * ms away.
     */
    private void scheduleHide() {
        cancelHide();
        handler.postDelayed(hideTask, 1500);
    }

    private void cancelHide() {
        handler.removeCallbacks(hideTask);
    }

    public void setIndexes(List<String> indexes) {
        // Keeps the caller's list, which selectItem searches later; the children are built from it
        // once, here.
        this.indexes = indexes;
        selectedIndex = -1;
        removeAllViews();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        for (String idx : indexes) {
            TextView child = new TextView(getContext());
            child.setTextSize(14);
            child.setTextColor(AppConstants.themeColorEight);
            child.setGravity(Gravity.CENTER);
            child.setTypeface(Typeface.DEFAULT_BOLD);
            child.setText(idx);
            child.setTag(idx);
            addView(child, params);
        }
    }

    public void selectItem(String selectedItem) {
        // indexOf gives -1 for an entry that is not in the list, and selectPosition ignores that.
        int index = indexes.indexOf(selectedItem);
        selectPosition(index);
    }

    public void selectPosition(int index) {
        // An out-of-range index does nothing and leaves the previous selection in place.
        if (index >= 0 && index < getChildCount()) {
            if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
                getChildAt(selectedIndex).setBackgroundColor(Color.TRANSPARENT);
            }
            View child = getChildAt(index);
            child.setBackgroundColor(0xaacccccc);
            selectedIndex = index;
            scheduleHide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lets the superclass handle the event but always returns true, so this view keeps
        // receiving the rest of the gesture.
        super.onTouchEvent(event);
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setTouched(true);
                selectItemAt(rawX, rawY);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setTouched(false);
                break;
        }
        return true;
    }

    public void setIndexListViewListener(OnIndexSelectedListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    public void setTouched(boolean touched) {
        if (touched) {
            showHighlight();
            cancelHide();
        } else {
            scheduleHide();
        }
    }
}

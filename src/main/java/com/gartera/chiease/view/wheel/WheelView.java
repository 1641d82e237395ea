/*
 * Tracks the current item plus a pixel offset for partial turns. Drags feed scrollBy directly. A
 * fling runs a Scroller, whose positions computeScroll feeds to scrollBy frame by frame, and
 * scrollBy turns each whole row of offset into a step of the current item. When a drag ends with
 * no fling running, or when a fling finishes, settle snaps to the nearest row. Gestures change the
 * item through setCurrentItem, which tells listeners; setAdapter only clamps the item without
 * telling them.
 */
package com.gartera.chiease.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.common.lib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of labels from a WheelAdapter. VISIBLE_ITEMS rows show; the middle one is the
 * current item. Dragging or flinging turns the wheel, which then settles on the nearest item;
 * tapping a row above or below the middle moves to it. Listeners hear every change of the
 * current item.
 */
public class WheelView extends View {
    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldIndex, int newIndex);
    }

    private static final int VISIBLE_ITEMS = 5;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * Row height in pixels. Offsets, fling bounds and tap positions are all measured in it.
     */
    private final int itemHeight = DensityUtil.dpToPx(40);
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private WheelAdapter adapter;
    private int currentItem;
    /** Pixels the wheel is turned past the current item; positive shows later items. */
    private float offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(DensityUtil.spToPx(18));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xffdddddd);
        linePaint.setStrokeWidth(DensityUtil.dpToPx(1));
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling where it is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Positive dy means the finger moved up, which turns the wheel toward later items.
                scrollBy(dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Starts at 0 with the velocity negated, to match the sign that scrolls use, and
                // is bounded to 1000 rows either way.
                scroller.fling(0, 0, 0, (int) -vy, 0, 0, -itemHeight * 1000, itemHeight * 1000);
                // Positions are read relative to this start, so the first step of a new fling is
                // not measured from the end of the previous one.
                lastFlingY = 0;
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Rounds to the nearest row from the centre. With 120-pixel rows, a tap 130 pixels
                // below the centre gives round(1.08) = 1, the next item, while taps within 60
                // pixels of the centre do nothing.
                int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                if (rows != 0 && adapter != null) {
                    setCurrentItem(currentItem + rows);
                }
                return true;
            }
        });
    }

    /**
     * The fling's last y, which computeScroll uses to turn positions into deltas.
     */
    private int lastFlingY;

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Clamps the current item into the new range without telling listeners; an empty or null
        // adapter leaves it at 0.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item (clamped to the adapter's range) and tells the listeners if it changed. */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Requests past the ends stop there; for example, index 12 with 10 items becomes 9.
        index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
        // Reset even when the item does not change, so any partial turn is dropped.
        offset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates over a copy, so a listener may add listeners while being notified.
            for (OnWheelChangedListener listener : new ArrayList<>(listeners)) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    /** Turns by dy pixels, stepping the current item each time a whole row has passed the middle. */
    private void scrollBy(float dy) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        offset += dy;
        // The cast truncates toward zero, so only whole rows step the item and the remainder stays
        // in offset.
        int rows = (int) (offset / itemHeight);
        if (rows != 0) {
            int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + rows));
            // The remainder is taken before setCurrentItem zeroes offset, then restored. With
            // 120-pixel rows, offset 250 at item 3 of 10 gives 2 rows, target 5 and rest 10. At
            // item 8, the target clamps to 9 and rest is 130, which the end check then drops.
            float rest = offset - (target - currentItem) * itemHeight;
            setCurrentItem(target);
            offset = rest;
        }
        // no turning past either end
        if ((currentItem == 0 && offset < 0) || (currentItem == adapter.getItemsCount() - 1 && offset > 0)) {
            offset = 0;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A running fling settles itself in computeScroll when it ends, so only a drag without a
        // fling settles here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops a scrolling parent from taking over the drag once it starts.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /** Snaps to the row nearest the middle. */
    private void settle() {
        // At half a row or more, the rest of the row is turned in the same direction. Offset 70
        // with 120-pixel rows becomes scrollBy(50), which reaches 120, steps one row forward and
        // leaves rest 0. Less than half a row is simply dropped.
        if (Math.abs(offset) >= itemHeight / 2f) {
            scrollBy(Math.signum(offset) * (itemHeight - Math.abs(offset)));
        }
        offset = 0;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // View calls this while drawing. onFling's postInvalidateOnAnimation starts the chain, and
        // each unfinished step requests the next frame.
        if (scroller.isFinished()) {
            return;
        }
        scroller.computeScrollOffset();
        int y = scroller.getCurrY();
        // Applies only the change since the last frame, because scrollBy adds to offset.
        scrollBy(y - lastFlingY);
        lastFlingY = y;
        if (scroller.isFinished()) {
            settle();
        } else {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Allows room for maxLength digit widths plus two, using 4 when there is no adapter.
        int maxLength = adapter == null ? 4 : Math.max(adapter.getMaxLength(), 1);
        int width = (int) (textPaint.measureText("0") * (maxLength + 2)) + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        // resolveSize lets the parent's exact or maximum sizes override these wishes.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines bound the middle row, one row height apart.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifts the baseline so the text is centred vertically on y.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        // With five visible rows this is 3, so one extra row is drawn beyond each edge and rows
        // sliding in during a turn already appear.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            // Rows move against offset: a positive offset pushes them up and shows later items.
            float y = centerY + i * itemHeight - offset;
            // Ranges from 0 at the centre to 1 at three rows away, so alpha falls from 255 to
            // about 76.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (half)));
            // setColor also resets alpha, so it must come before setAlpha. The middle row stays
            // dark only until it has been turned half a row away.
            textPaint.setColor(i == 0 && Math.abs(offset) < itemHeight / 2f ? 0xff333333 : 0xff999999);
            textPaint.setAlpha((int) (255 * (1f - distance * 0.7f)));
            canvas.drawText(adapter.getLabel(index), centerX, y + baseline, textPaint);
        }
    }
}

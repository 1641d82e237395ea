/*
 * Draws a run of text as a tag: a padded box, centred on the text line, that a subclass can paint
 * a background for and that reacts to taps. getSize measures the text plus padding and reserves
 * line height. draw records the box in bounds, and the touch handlers hit-test against those
 * bounds, or against the text offset, to press, release and click the tag. The constructor
 * installs one of four shared movement methods on its TextView so touches arrive; which one
 * depends on the API level, nested scrolling and whether the text is selectable.
 */
package com.common.lib.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.BaseMovementMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ReplacementSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public abstract class TagSpan extends ReplacementSpan {

    /**
     * Adds space on each side in getSize and shifts the box right in draw; offsetY is added to
     * both ascent and descent.
     */
    private int offsetX;
    private int offsetY;

    private Paint paint;

    private int horizontalPadding;
    private int verticalPadding;

    /**
     * Box size, written by getSize and read by draw; height changes only when getSize receives
     * font metrics.
     */
    private int width;
    private int height;

    /**
     * Box from the last draw, in layout coordinates, that is before padding and scrolling are
     * applied; findSpan and getViewBounds depend on this.
     */
    protected RectF bounds = new RectF();

    private boolean pressed;

    private final TextView textView;

    private static TagMovementMethod selectableTagMovement;
    private static LinkTagMovementMethod selectableLinkMovement;
    private static TagMovementMethod plainTagMovement;
    private static LinkTagMovementMethod plainLinkMovement;

    public TagSpan(TextView textView) {
        this.textView = textView;
        MovementMethod m = textView.getMovementMethod();
        // A tag movement method already on the view is kept, so spans added later do not replace
        // it or its selectable setting.
        if (m == null || !(m instanceof LinkTagMovementMethod) && !(m instanceof TagMovementMethod)) {
            // The SDK check comes first, so isNestedScrollingEnabled, added in Lollipop, is never
            // called on older versions.
            boolean allowStyling = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !textView.isNestedScrollingEnabled();
            if (allowStyling) {
                textView.setMovementMethod(TagSpan.getTagMovement(textView.isTextSelectable()));
            } else {
                textView.setMovementMethod(TagSpan.getLinkMovement(textView.isTextSelectable()));
            }
        }
    }

    private static TagSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();

        TagSpan touchedSpan = null;
        CharSequence text = widget.getText();
        // For a SpannableString, the tag is found from the boxes recorded in draw, and the method
        // returns here, possibly with null, as soon as any tag exists; other text types fall back
        // to the character offset under the touch.
        if (text instanceof SpannableString) {
            SpannableString ss = (SpannableString) text;
            TagSpan spans[] = ss.getSpans(0, ss.length(), TagSpan.class);
            if (spans != null && spans.length > 0) {
                for (TagSpan span : spans) {
                    if (span.bounds.contains(x, y)) {
                        touchedSpan = span;
                        break;
                    }
                }
                return touchedSpan;
            }
        }

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        TagSpan[] link = buffer.getSpans(off, off, TagSpan.class);
        if (link.length > 0) {
            touchedSpan = link[0];
        }
        return touchedSpan;
    }

    /**
     * Each of the four movement methods is created on first request and then reused by every
     * TextView.
     */
    public static MovementMethod getLinkMovement(boolean selectable) {
        if (selectable) {
            if (selectableLinkMovement == null) {
                selectableLinkMovement = new LinkTagMovementMethod(true);
            }
            return selectableLinkMovement;
        } else {
            if (plainLinkMovement == null) {
                plainLinkMovement = new LinkTagMovementMethod(false);
            }
            return plainLinkMovement;
        }
    }

    public static MovementMethod getTagMovement(boolean selectable) {
        if (selectable) {
            if (selectableTagMovement == null) {
                selectableTagMovement = new TagMovementMethod(true);
            }
            return selectableTagMovement;
        } else {
            if (plainTagMovement == null) {
                plainTagMovement = new TagMovementMethod(false);
            }
            return plainTagMovement;
        }
    }

    private Paint choosePaint(Paint paint1, Paint paint2) {
        return paint1 == null ? paint2 : paint1;
    }

    private void setPressed(boolean pressed) {
        this.pressed = pressed;
        // The redraw is posted instead of run inside the touch handler, so the invalidate happens
        // after the current event.
        textView.post(new Runnable() {
            @Override
            public void run() {
                invalidateView();
            }
        });
    }

    protected void drawBackground(Canvas canvas, RectF rect, Paint paint) {
        // if you want to draw the tag background, you can override the method
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

        bounds.left = x + offsetX;
        // Centres the box on the glyph box: baseline y=100, ascent -30, descent 8 and height 48
        // give a centre of 89 and a box from 65 to 113.
        bounds.top = (y + choosePaint(this.paint, paint).getFontMetricsInt().descent +
                y + choosePaint(this.paint, paint).getFontMetricsInt().ascent) / 2 - height / 2;
        bounds.right = bounds.left + width;
        bounds.bottom = bounds.top + height;

        // drawBackground receives the line's paint, not the one set through setPaint.
        drawBackground(canvas, bounds, paint);

        // The text keeps the line's baseline and is shifted right by the offset plus the left
        // padding.
        drawText(canvas, text, start, end, x + offsetX + horizontalPadding, y, choosePaint(this.paint, paint));
    }

    protected void drawText(Canvas canvas, CharSequence text, int start,
                            int end, float x, int y, Paint paint) {
        canvas.drawText(text, start, end, x, y, paint);
    }

    public abstract void onTagClick(View view);

    public RectF getViewBounds() {
        TextView v = textView;
        RectF rc = new RectF(bounds);
        // Reverses the mapping in findSpan by adding the total padding and subtracting the scroll,
        // giving coordinates relative to the TextView.
        rc.offset(v.getTotalPaddingLeft() - v.getScrollX(),
                v.getTotalPaddingTop() - v.getScrollY());
        return rc;
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        // Text 40 wide with horizontal padding 8 gives a width of 56; with offsetX 4 the span
        // takes 64.
        width = (int) choosePaint(this.paint, paint).measureText(text, start, end) + horizontalPadding * 2;

        if (fm != null) {
            int textHeight = choosePaint(this.paint, paint).getFontMetricsInt().bottom - choosePaint(this.paint, paint).getFontMetricsInt
                    ().top;
            height = textHeight + verticalPadding * 2;
            // Puts three quarters of the reserved height above the baseline and one quarter below:
            // text height 32, vertical padding 4 and offsetY 0 give height 40, ascent -28 and
            // descent 12.
            fm.ascent = fm.top = -(textHeight * 3 / 4 + verticalPadding + offsetY);
            fm.bottom = fm.descent = textHeight / 4 + verticalPadding + offsetY;
        }
        return width + offsetX * 2;
    }

    public TextView getTextView() {
        return textView;
    }

    public void invalidateView() {
        textView.invalidate();
    }

    /**
     * These setters return this for chaining; the new offset, padding and paint take effect at the
     * next measure and draw.
     */
    public TagSpan setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return this;
    }

    public TagSpan setPadding(int horizontalPadding, int verticalPadding) {
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        return this;
    }

    public TagSpan setPaint(Paint p) {
        this.paint = p;
        return this;
    }

    private static class TagMovementMethod extends BaseMovementMethod {
        private final boolean selectable;
        /**
         * Shared by every TextView that uses this instance, so it tracks one gesture at a time.
         */
        private TagSpan pressedTag;

        private TagMovementMethod(boolean selectable) {
            this.selectable = selectable;
        }

        /**
         * ACTION_DOWN on a tag and every ACTION_UP or ACTION_CANCEL are consumed here, so
         * BaseMovementMethod only sees other events and downs that miss every tag; moving off a
         * tag leaves it pressed until the gesture ends.
         */
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    pressedTag = findSpan(widget, buffer, event);
                    if (pressedTag != null) {
                        pressedTag.setPressed(true);
                        if (selectable) {
                            Selection.setSelection(buffer, buffer.getSpanStart(pressedTag),
                                    buffer.getSpanEnd(pressedTag));
                        }
                        return true;
                    } else if (selectable) {
                        Selection.removeSelection(buffer);
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (selectable) {
                        Selection.removeSelection(buffer);
                    }
                    if (pressedTag != null) {
                        pressedTag.setPressed(false);
                    }
                    // A click needs the up to land on the same tag that took the down; the pressed
                    // state is cleared either way.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        TagSpan tagSpan = findSpan(widget, buffer, event);
                        if (tagSpan != null && tagSpan == pressedTag) {
                            tagSpan.onTagClick(widget);
                        }
                    }
                    pressedTag = null;
                    return true;
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }

    private static class LinkTagMovementMethod extends LinkMovementMethod {
        private final boolean selectable;
        private TagSpan pressedTag;

        private LinkTagMovementMethod(boolean selectable) {
            this.selectable = selectable;
        }

        /**
         * Handles events as TagMovementMethod does, except that an up or cancel with no pressed
         * tag is passed to LinkMovementMethod, so ClickableSpans in the text still get their
         * clicks.
         */
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressedTag = findSpan(widget, buffer, event);
                    if (pressedTag != null) {
                        pressedTag.setPressed(true);
                        if (selectable) {
                            Selection.setSelection(buffer, buffer.getSpanStart(pressedTag),

                                    buffer.getSpanEnd(pressedTag));
                        }
                        return true;
                    } else if (selectable) {
                        Selection.removeSelection(buffer);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (selectable) {
                        Selection.removeSelection(buffer);
                    }
                    if (pressedTag != null) {
                        pressedTag.setPressed(false);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        TagSpan tagSpan = findSpan(widget, buffer, event);
                        if (tagSpan != null && tagSpan == pressedTag) {
                            tagSpan.onTagClick(widget);
                        }
                    }
                    if (pressedTag == null) {
                        break;
                    }
                    pressedTag = null;
                    return true;
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}

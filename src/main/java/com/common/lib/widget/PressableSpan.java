/*
 * Makes clickable text spans change colour while a finger is down on them. The caller installs the
 * shared movement method from getMovementMethod on the TextView. That method finds the span under
 * the touch, sets its pressed flag and the selection, and then lets LinkMovementMethod deliver the
 * click. updateDrawState reads the pressed flag to choose the colour.
 */
package com.common.lib.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UpdateLayout;
import android.view.MotionEvent;
import android.widget.TextView;

public abstract class PressableSpan extends ClickableSpan implements UpdateLayout {
    private static int nextId = 0;
    /**
     * Each instance takes the next value of a static counter, so ids increase in the order spans
     * are created.
     */
    private final int instanceId = nextId++;
    private int normalColor;
    private int pressedColor;
    private boolean pressed;
    /**
     * Created once on first request and shared by every TextView that installs it, so its
     * pressedSpan tracks one touch at a time.
     */
    private static PressableLinkMovement movementMethod;

    public PressableSpan(int normalColor, int pressedColor) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
    }

    public static MovementMethod getMovementMethod() {
        if (movementMethod == null) {
            movementMethod = new PressableLinkMovement();
        }
        return movementMethod;
    }

    private void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public int getInstanceId() {
        return instanceId;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        // Overrides the link colour and underline that super applies, using the pressed or normal
        // colour and no underline.
        tp.setColor(pressed ? pressedColor : normalColor);
        tp.setUnderlineText(false);
    }

    private static class PressableLinkMovement extends LinkMovementMethod {

        private PressableSpan pressedSpan;

        private PressableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Turns view coordinates into layout coordinates: a touch at x=120 with 20px total
            // left padding and no scroll gives layout x=100, which is then mapped to a character
            // offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            PressableSpan[] link = buffer.getSpans(off, off, PressableSpan.class);
            PressableSpan touchedSpan = null;
            if (link != null && link.length > 0) {
                touchedSpan = link[0];
            }
            return touchedSpan;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressedSpan = findSpan(widget, buffer, event);
                if (pressedSpan != null) {
                    pressedSpan.setPressed(true);
                    Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                PressableSpan touchedSpan = findSpan(widget, buffer, event);
                // Moving off the pressed span releases it for the rest of the gesture; moving back
                // onto it does not press it again.
                if (pressedSpan != null && touchedSpan != pressedSpan) {
                    pressedSpan.setPressed(false);
                    pressedSpan = null;
                    Selection.removeSelection(buffer);
                }
            } else {
                if (pressedSpan != null) {
                    pressedSpan.setPressed(false);
                }
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
            // Delegation comes after the state update, so LinkMovementMethod still handles the
            // click on ACTION_UP along with its usual link handling.
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}

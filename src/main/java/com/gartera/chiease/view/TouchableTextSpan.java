/*
 * Draws its text with an optional smaller subtext above and an optional underline below, and turns
 * taps on it into onClick calls. getSize works out the line metrics and widths, draw uses them and
 * records in bounds where the span was painted, and the nested SpanMovementMethod hit-tests touch
 * events against those bounds or the layout's character offsets. A press highlights the span
 * found, and a release over that same span calls its onClick. The constructor installs one of two
 * shared SpanMovementMethod instances on the TextView, chosen by whether its text is selectable.
 */
package com.gartera.chiease.view;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.AppConstants;

/**
 * 可支持点击事件的Span
 */
public abstract class TouchableTextSpan extends ReplacementSpan {

    /**
     * Created lazily by getMovementMethod and shared by every TextView using these spans, so the
     * activeSpan field inside is shared across those views too.
     */
    private static SpanMovementMethod nonSelectableMovement;
    private static SpanMovementMethod selectableMovement;
    private final TextView textView;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint subTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Where draw last placed the span, in layout coordinates; it stays empty until the first draw,
     * so a bounds hit test cannot match before then.
     */
    private final RectF bounds = new RectF();
    /**
     * Cleared on every ACTION_DOWN, set true when a click is dispatched and reset 50 ms later.
     */
    public static boolean touchActive;
    private int horizontalPadding = DensityUtil.dpToPx(4);
    private final int underlineGap = DensityUtil.dpToPx(6);
    private final int underlineY = DensityUtil.dpToPx(5.25f);
    private boolean underlined;
    private int subTextWidth;
    private String sourceText, displayText;
    private int textWidth, subTextBaseline, totalWidth, textColor;
    private boolean highlighted;

    @SuppressLint("ClickableViewAccessibility")
    public TouchableTextSpan(TextView tv) {
        super();
        textView = tv;
        setTextStyle(tv.getTextSize(), tv.getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        setSubTextStyle(tv.getTextSize() * 0.78f, AppConstants.themeColorEight);
        subTextPaint.setTextAlign(Paint.Align.LEFT);
        // Replaced only when the current method is not a SpanMovementMethod, so further spans on
        // the same view keep the one already installed.
        if (tv.getMovementMethod() == null || !(tv.getMovementMethod() instanceof SpanMovementMethod)) {
            tv.setMovementMethod(getMovementMethod(tv.isTextSelectable()));
        }
    }

    public TouchableTextSpan(TextView tv, String text) {
        this(tv);
        setSourceText(text);
    }

    public static MovementMethod getMovementMethod(boolean selectable) {
        if (selectable) {
            if (selectableMovement == null) {
                selectableMovement = new SpanMovementMethod(true);
            }
            return selectableMovement;
        }
        if (nonSelectableMovement == null) {
            nonSelectableMovement = new SpanMovementMethod(false);
        }
        return nonSelectableMovement;
    }

    /**
     * The flag is stored and the redraw posted to the view's message queue rather than done
     * inline.
     */
    private void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        textView.post(this::invalidateView);
    }

    /**
     * 返回控件显示的区域，包括控件的内边距
     *
     * @return 相对于TextView的区域
     */
    public RectF getBounds() {
        final TextView textView = this.textView;
        final RectF ds = new RectF(bounds);
        // Moves from layout to view coordinates by adding the total padding and subtracting the
        // scroll, the reverse of the conversion in findSpanAt; the result is a new RectF, so
        // callers may change it freely.
        ds.offset(textView.getTotalPaddingLeft() - textView.getScrollX(), textView.getTotalPaddingTop() - textView.getScrollY());
        return ds;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int baseline, int bottom, Paint paint) {
        x += horizontalPadding;
        // bounds covers the whole line from top to bottom and totalWidth across, not the side
        // padding; it is recorded before the empty-text check, so an empty span can still be hit.
        bounds.left = x;
        bounds.top = top;
        bounds.right = x + totalWidth;
        bounds.bottom = bottom;
        // draw 副文本
        if (!TextUtils.isEmpty(displayText)) {
            // The subtext's baseline sits subTextBaseline above the main baseline, centred over
            // totalWidth.
            canvas.drawText(displayText, x + (totalWidth - subTextWidth) / 2f, baseline - subTextBaseline, subTextPaint);
        }

        // draw 下划线
        if (underlined) {
            // The underline spans exactly the main text's width, centred, 5.25dp below the
            // baseline; getSize extends the descent by underlineGap to make room for it.
            canvas.drawLine(x + (totalWidth - textWidth) / 2f, baseline + underlineY, x + (totalWidth + textWidth) / 2f, baseline + underlineY, underlinePaint);
        }
        if (text == null || text.length() == 0 || start == end) {
            return;
        }
        // draw 主文字
        x += (totalWidth - textWidth) / 2f;
        // Per-character drawing lets each character take the colour of the first
        // ForegroundColorSpan covering it, falling back to the colour from setTextStyle.
        if (text instanceof Spanned) {
            Spanned sp = (Spanned) text;
            for (int i = start; i < end; i++) {
                ForegroundColorSpan fcSpan[] = sp.getSpans(i, i + 1, ForegroundColorSpan.class);
                if (fcSpan != null && fcSpan.length > 0) {
                    textPaint.setColor(fcSpan[0].getForegroundColor());
                } else {
                    textPaint.setColor(textColor);
                }
                canvas.drawText(text, i, i + 1, x, baseline, textPaint);
                x += textPaint.measureText(text, i, i + 1);
            }
        } else {
            canvas.drawText(text, start, end, x, baseline, textPaint);
        }

    }

    public String getSourceText() {
        return sourceText;
    }

    public void invalidateView() {
        textView.invalidate();
    }


    /**
     * 点击事件处理
     */
    public abstract void onClick(View view);


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            final Paint.FontMetricsInt tfm = textPaint.getFontMetricsInt();
            final Paint.FontMetricsInt sfm = subTextPaint.getFontMetricsInt();
            final int textHeight = tfm.bottom - tfm.top, subHeight = sfm.bottom - sfm.top;
            final int h1 = textHeight + subHeight;
            int a0, a1, d0, d1;
            // Same two-row metrics as a label line: with textHeight 40 and subHeight 32, b = 5, a0
            // = 10, the ascent is -57 and subTextBaseline is 33.
            int b = (int) (h1 * 0.07f);
            a0 = textHeight / 4;
            d0 = a0;
            a1 = d0 - h1 + b;
            subTextBaseline = textHeight - a0 + subHeight / 4 - b;
            // When underlined the descent grows by underlineGap, e.g. 10 + 18 = 28 at a density of
            // 3, where 6dp is 18 pixels.
            if (underlined) {
                d1 = a0 + underlineGap;
            } else {
                d1 = a0;
            }
            fm.ascent = a1;
            fm.top = a1;
            fm.descent = d1;
            fm.bottom = d1;
        }
        // draw reads these widths, so it depends on getSize having run for the same text.
        textWidth = (int) textPaint.measureText(text, start, end);
        subTextWidth = TextUtils.isEmpty(displayText) ? 0 : (int) subTextPaint.measureText(displayText);
        totalWidth = Math.max(textWidth, subTextWidth);
        // Padding goes on both sides of the wider of text and subtext.
        return totalWidth + (horizontalPadding << 1);
    }

    /**
     * 设置文本样式
     */
    public TouchableTextSpan setTextStyle(float textFontSize, int textColor) {
        textPaint.setTextSize(textFontSize);
        textPaint.setColor(textColor);
        this.textColor = textColor;
        return this;
    }

    /**
     * 设置文本内容
     */
    public TouchableTextSpan setSourceText(String sourceText) {
        this.sourceText = sourceText;
        // Also resets the subtext to the same string, so setDisplayText has to come after this
        // call to show something different.
        displayText = sourceText;
        return this;
    }

    /**
     * 设置副标题内容
     */
    public TouchableTextSpan setDisplayText(String displayText) {
        this.displayText = displayText;
        return this;
    }

    /**
     * 设置副标题样式
     */
    public TouchableTextSpan setSubTextStyle(float subFontSize, int subColor) {
        subTextPaint.setTextSize(subFontSize);
        subTextPaint.setColor(subColor);
        return this;
    }

    /**
     * 设置下划线样式
     */
    public TouchableTextSpan setUnderline(int underlineColor) {
        // A colour of 0 turns the underline off. The taller descent only takes effect when the
        // layout next calls getSize.
        underlined = underlineColor != 0;
        if (underlined) {
            underlinePaint.setColor(underlineColor);
            underlinePaint.setStyle(Paint.Style.STROKE);
            underlinePaint.setStrokeWidth(DensityUtil.dpToPx(1.5f));
        }
        return this;
    }

    /**
     * Remembers the span pressed on ACTION_DOWN in activeSpan and, in the selectable variant,
     * mirrors it as a text selection while the finger is down.
     */
    private static class SpanMovementMethod extends LinkMovementMethod {

        private final boolean selectable;
        private TouchableTextSpan activeSpan;

        private SpanMovementMethod(boolean selectable) {
            this.selectable = selectable;
        }

        private TouchableTextSpan findSpanAt(TextView widget, Spannable spannable, MotionEvent event) {
            // The touch point is moved from view to layout coordinates (minus the total padding,
            // plus the scroll) so it can be compared with bounds.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            CharSequence charSequence = widget.getText();
            // When the text is a SpannableString holding touchable spans, the first span whose
            // last drawn bounds contain the point wins, and a miss returns null without trying the
            // offset lookup below.
            if (charSequence instanceof SpannableString) {
                SpannableString spannableString = (SpannableString) widget.getText();
                TouchableTextSpan spans[] = spannableString.getSpans(0, spannableString.length(), TouchableTextSpan.class);
                if (spans != null && spans.length > 0) {
                    for (TouchableTextSpan span : spans) {
                        if (span.bounds.contains(x, y)) {
                            return span;
                        }
                    }
                    return null;
                }
            }
            // Otherwise the character offset nearest the point on its line is looked up, and the
            // first touchable span covering that offset is returned.
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            TouchableTextSpan span[] = spannable.getSpans(off, off, TouchableTextSpan.class);
            return span.length > 0 ? span[0] : null;
        }


        @Override
        public boolean onTouchEvent(final TextView widget, Spannable buffer, final MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                touchActive = false;
                // A new press always starts with touchActive false and a fresh hit test.
                activeSpan = findSpanAt(widget, buffer, event);
                if (activeSpan != null) {
                    activeSpan.setHighlighted(true);
                    if (selectable) {
                        // show selection
                        Selection.setSelection(buffer, buffer.getSpanStart(activeSpan), buffer.getSpanEnd(activeSpan));
                    }
                    // A hit is reported as handled, and the span's text is selected first when
                    // selectable; a miss returns false after removing any selection.
                    return true;
                } else if (selectable) {
                    // remove selection
                    Selection.removeSelection(buffer);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (selectable) {
                    // remove selection
                    Selection.removeSelection(buffer);
                }
                if (activeSpan != null) {
                    activeSpan.setHighlighted(false);
                }
                // Only ACTION_UP can click, and only when the lift point resolves to the same span
                // as the press, so sliding off the span before lifting cancels the click.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final TouchableTextSpan span = findSpanAt(widget, buffer, event);
                    if (span != null && span == activeSpan) {
                        touchActive = true;
                        // touchActive stays true for 50 ms after the click is dispatched.
                        widget.postDelayed(() -> touchActive = false, 50);
                        activeSpan.onClick(widget);
                        return true;
                    }
                }
                // Reached on a cancel or on a release that does not click; a click returns
                // earlier.
                activeSpan = null;
            }
            return false;
        }

    }

}

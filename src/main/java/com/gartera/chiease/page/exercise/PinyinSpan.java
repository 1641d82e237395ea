/*
 * Draws a text range as a rounded box, with an optional prefix before the text and an optional
 * pinyin annotation above it, and makes the box tappable. getSize measures the text, prefix and
 * annotation and caches the box size, offsets and line metrics. draw uses those cached values to
 * paint the box and text, and records boxRect for hit testing. The nested movement method,
 * installed on the TextView by the constructor, tracks a press from down to up and calls the
 * subclass's onClick when the release lands on the same span.
 */
package com.gartera.chiease.page.exercise;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ReplacementSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.AppConstants;

public abstract class PinyinSpan extends ReplacementSpan {

    /**
     * These are created lazily and shared by every TextView, so the pressedSpan of one instance
     * tracks a single press at a time across all views that use it.
     */
    private static PinyinMovementMethod clickableMethod;
    private static PinyinMovementMethod plainMethod;
    private boolean pressed;
    private float prefixOffset;
    private float contentWidth;
    private float prefixWidth;
    private float annotationOffset;
    private int spanWidth;
    private int spanHeight;
    private final TextView textView;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinyinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF boxRect = new RectF();
    private final RectF borderRect = new RectF();
    private static class PinyinMovementMethod extends LinkMovementMethod{

        private final boolean selectable;
        private PinyinSpan pressedSpan;
        private PinyinMovementMethod(boolean selectable) {
            super();
            this.selectable = selectable;
        }
        /**
         * The touch point is moved into text-layout coordinates by removing padding and adding
         * scroll. For SpannableString text it is tested against each span's boxRect from the last
         * draw; other Spannables fall back to the character offset under the point.
         */
        private PinyinSpan  findSpan(TextView widget, Spannable buffer, MotionEvent event) {
            PinyinSpan result = null;
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            CharSequence charSequence = widget.getText();
            if(charSequence instanceof  SpannableString){
                SpannableString spStr = (SpannableString) charSequence;
                PinyinSpan[]  spans = spStr.getSpans(0,spStr.length(),PinyinSpan.class);

                if(null!=spans && spans.length>0){
                    for(PinyinSpan span:spans){
                        if(span.boxRect.contains(x,y)){
                            return span;
                        }
                    }
                    // Once spans exist, a miss returns null without trying the offset lookup.
                    return null;
                }
            }




            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // The fallback uses the first span covering the character under the touch.
            PinyinSpan[] spans = buffer.getSpans(off, off, PinyinSpan.class);
            if (spans.length > 0) {
                result = spans[0];
            }
            return result;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            PinyinSpan link = null;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    link = findSpan(widget, buffer, event);
                    pressedSpan = link;
                    if (pressedSpan != null) {
                        pressedSpan.setPressed(true);
                        if (selectable) {
                            // Selectable views highlight the pressed span's text range while the
                            // finger is down.
                            Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                        }
                        return true;
                    }else if (selectable) {
                        Selection.removeSelection(buffer);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (selectable) {
                        Selection.removeSelection(buffer);
                    }
                    if (pressedSpan != null) {
                        pressedSpan.setPressed(false);
                    }
                    // A click fires only on ACTION_UP, and only if the span under the finger is
                    // the one pressed on down. Pressing span A and releasing over span B clicks
                    // nothing.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        link = findSpan(widget, buffer, event);
                        if (link != null && link == pressedSpan) {
                            link.onClick(widget);
                        }
                    }
                            pressedSpan = null;
                    return true;
            }
            // Moves and other actions that are not consumed above go to LinkMovementMethod.
            return super.onTouchEvent(widget, buffer, event);
        }
    }



    public PinyinSpan setTextStyle(float textSize, int textColor) {
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        return this;
    }

    public PinyinSpan setAnnotationStyle(float textSize, int textColor) {
        pinyinPaint.setTextSize(textSize);
        pinyinPaint.setColor(textColor);
        return this;

    }

    private String prefix = "";
    private String annotation;
    /**
     * Style 1 is a grey fill with a border, drawn in the TextView's text color. Styles 2, 3 and 4
     * are distinct solid fills with white text. Any other value is a grey fill with light grey
     * text and no border.
     */
    private int boxStyle = 1;
    /**
     * These dimensions are converted from dp once per span.
     */
    private float cornerRadius = DensityUtil.dpToPx(6.0F);
    private float pinyinBaseline;
    private float boxOffset;
    private float strokeWidth = DensityUtil.dpToPx(1.0F);
    private int textPaddingX = DensityUtil.dpToPx(12.0F);
    private int paddingY = DensityUtil.dpToPx(8.0F);
    private int marginX = DensityUtil.dpToPx(8.0F);
    private int marginY = DensityUtil.dpToPx(8.0F);
    public PinyinSpan(TextView tv) {
        textView = tv;
        setTextStyle(tv.getTextSize(), tv.getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        // The annotation defaults to 78% of the TextView's text size.
        setAnnotationStyle(tv.getTextSize()*0.78F, AppConstants.themeColorNine);
        pinyinPaint.setTextAlign(Paint.Align.LEFT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(0xff666666);

        // The movement method is installed only if the view has none of this type. Whether it
        // selects text is fixed by the view's selectability at that moment.
        if(tv.getMovementMethod() ==null || !(tv.getMovementMethod() instanceof PinyinMovementMethod)){
            tv.setMovementMethod(obtainMovementMethod(tv.isTextSelectable()));
        }
    }
    public PinyinSpan(TextView tv, String prefix, String pinyin) {
        this(tv);
        // A null prefix becomes "" because getSize measures prefix.length() and draw draws the
        // prefix unconditionally.
        this.prefix = prefix==null?"" :prefix;
        this.annotation = pinyin;
    }


    public static MovementMethod obtainMovementMethod(boolean selectable){
        MovementMethod method = null;
        if(selectable){
            if(null ==clickableMethod){
                clickableMethod = new PinyinMovementMethod(true);
            }
            method = clickableMethod;
        }else{
            if(null ==plainMethod){
                plainMethod = new PinyinMovementMethod(false);
            }
            method = plainMethod;
        }

        return method;
    }

    private void setPressed(boolean value) {
        this.pressed = value;
        // The redraw is posted so it runs on the view's thread after the current touch handling.
        textView.post(this::invalidateSpan);
    }
    public void invalidateSpan(){
        textView.invalidate();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom,
                     Paint paint) {

        // x is the span's left edge from the layout, and the box starts marginX inside it. The box
        // top is the text baseline y minus boxOffset, so getSize must have run first, which the
        // text layout does before drawing.
        float drawX = x+marginX;
        float drawY = y;

        boxRect.left = drawX;
        boxRect.top = drawY - boxOffset;
        boxRect.right = drawX + spanWidth;
        boxRect.bottom = boxRect.top + spanHeight;

        int finalTextColor;
        if(boxStyle ==1){
             boxPaint.setColor(0xfff3f3f3);
            canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, boxPaint);

            borderRect.set(boxRect);
            // Insetting by half the stroke keeps the whole border stroke inside the filled box.
            borderRect.inset(strokeWidth/2, strokeWidth/2);
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
            textPaint.setColor(textView.getCurrentTextColor());
            finalTextColor = textView.getCurrentTextColor();
        }else if(boxStyle == 2|| boxStyle ==3 || boxStyle ==4){
            int fillColor;
            if (boxStyle ==3) {
                fillColor = 0xff5dc890;
            } else if (boxStyle ==4) {
                fillColor = 0xfff06262;
            } else {
                fillColor = 0xff54a6ff;
            }
            boxPaint.setColor(fillColor);
            canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, boxPaint);
            finalTextColor = 0xffffffff;
            textPaint.setColor(finalTextColor);
        }else{
            boxPaint.setColor(0xfff3f3f3);
            canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, boxPaint);
            finalTextColor = 0xffb9b9b9;
            textPaint.setColor(finalTextColor);
        }
        // The annotation always uses the same color as the main text.
        pinyinPaint.setColor(finalTextColor);

        // 绘制文本
        float textX = drawX + textPaddingX;
        if(!TextUtils.isEmpty(annotation)){
            // The annotation baseline sits pinyinBaseline above the text baseline, and
            // annotationOffset centres it over the text.
            canvas.drawText(annotation, textX+annotationOffset, drawY - pinyinBaseline, pinyinPaint);
        }

        // The prefix and text are drawn only for a non-empty range. The text starts prefixWidth
        // after the prefix.
        if(null !=text && text.length() !=0 && start !=end){
            textX +=prefixOffset;
            canvas.drawText(prefix, textX, drawY, textPaint);
            canvas.drawText(text, start, end, textX+prefixWidth, drawY, textPaint);
        }

    }

    public abstract void onClick(View view);


    /**
     * When fm is given, the line is grown to fit the annotation, the padding and the margins.
     * Example: textHeight 40 and annotationHeight 32 give spanHeight 72, spacing 5 and
     * halfTextHeight 10. pinyinBaseline is then 30+8-5=33, and boxOffset is paddingY+62.
     */
    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        if(fm !=null){
            Paint.FontMetricsInt textMetrics = textPaint.getFontMetricsInt();
            Paint.FontMetricsInt pinyinMetrics = pinyinPaint.getFontMetricsInt();

            int textHeight = textMetrics.bottom - textMetrics.top;
            int annotationHeight = pinyinMetrics.bottom - pinyinMetrics.top;
            int spanHeight = textHeight + annotationHeight ;

            int spacing =(int) (0.07F * spanHeight);
            int halfTextHeight = textHeight/4;

            pinyinBaseline = (textHeight-halfTextHeight) + annotationHeight/4.0F - spacing;
            boxOffset = paddingY + (textHeight -halfTextHeight)+annotationHeight;

            fm.top = fm.ascent = -(spanHeight) + halfTextHeight + spacing -paddingY-marginY;
            fm.bottom = fm.descent = paddingY + halfTextHeight + marginY;

            // The cached box height adds vertical padding on both sides; the local spanHeight
            // above excludes it.
            this.spanHeight = spanHeight + paddingY*2;
        }



        float textWidth = textPaint.measureText(text, start, end);
        float pinyinWidth ;
        if(TextUtils.isEmpty(annotation)){
            pinyinWidth = 0;
        }else{
            pinyinWidth = pinyinPaint.measureText(annotation);
        }
        prefixWidth = textPaint.measureText(prefix, 0, prefix.length());

        // Three width cases, each with prefix 10. Text 40 over pinyin 30 gives content 50 and
        // annotationOffset 15. Text 20 under pinyin 60 (20+20<=60) gives content 60 and
        // prefixOffset 10. Text 20 with pinyin 30 gives content 35 and annotationOffset 5.
        if(textWidth >=pinyinWidth){
            contentWidth = textWidth + prefixWidth;
            prefixOffset = 0;
            annotationOffset = prefixWidth + (textWidth -pinyinWidth)/2;
        }else if(prefixWidth*2+textWidth <=pinyinWidth){
            contentWidth = pinyinWidth;
            prefixOffset = (pinyinWidth -textWidth)/2 - prefixWidth;
            annotationOffset = 0;
        }else{
            contentWidth =prefixWidth + (textWidth +pinyinWidth)/2;
            prefixOffset = 0;
            annotationOffset = prefixWidth-(pinyinWidth-textWidth)/2;
        }

        spanWidth =(int) (contentWidth+textPaddingX*2);
        // The box itself excludes the margins; the reported advance adds marginX on both sides.
        return spanWidth+marginX*2;
    }

    public PinyinSpan setBoxStyle(int style) {
        this.boxStyle = style;
        // Changing the style posts a redraw so the new colors appear without a relayout.
        textView.post(this::invalidateSpan);
        return this;
    }

}

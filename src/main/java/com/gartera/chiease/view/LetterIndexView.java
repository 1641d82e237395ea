/*
 * Shows the index strings as a single column of text, one per line, and maps a vertical touch
 * position to an index. The touched line is coloured with highlightSpan and the index is passed to
 * touchConsumer. setIndexes must run first, because selection and highlighting read the list and
 * the text it builds in textBuilder.
 */
package com.gartera.chiease.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.callback.Action;

import com.gartera.chiease.AppConstants;

import java.util.List;

public class LetterIndexView extends AppCompatTextView {

    private final SpannableStringBuilder textBuilder = new SpannableStringBuilder();
    private final ForegroundColorSpan highlightSpan = new ForegroundColorSpan(AppConstants.themeColorThree);
    private List<String> indexes;
    private Action<Integer> touchConsumer;

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void selectAtY(float toY) {
        if (indexes == null || indexes.isEmpty()) return;
        int h = getHeight();
        // Splits the height evenly. With h = 520 and 26 entries, breadth is 20, so y = 45 gives
        // index 2. y is clamped to 0..h and the result to the last index, so y = 520 (520 / 20 =
        // 26) becomes 25.
        int breadth = h / indexes.size();
        int toIndex = (int) (Math.min(Math.max(toY, 0), h) / breadth);
        toIndex = Math.min(toIndex, indexes.size() - 1);
        setCurrentIndex(toIndex);
        if (touchConsumer != null) {
            touchConsumer.accept(toIndex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            // UP is handled too, so the lift position also selects and notifies.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                selectAtY(event.getY());
                break;
        }
        // Always consumes the event, so MOVE and UP events follow the DOWN.
        return true;
    }

    public void setCurrentIndex(int index) {
        // Only one highlight span is kept; clearing first removes the previous one.
        textBuilder.clearSpans();
        // each index is one character followed by a line break
        textBuilder.setSpan(highlightSpan, index * 2, index * 2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(textBuilder, TextView.BufferType.SPANNABLE);
    }

    public void setIndexes(List<String> indexes) {
        this.indexes = indexes;
        // A null or empty list shows empty text and leaves textBuilder's earlier content
        // untouched.
        String text = "";
        if (indexes != null && !indexes.isEmpty()) {
            textBuilder.clear();
            for (String index : indexes) {
                if (textBuilder.length() > 0) {
                    textBuilder.append('\n');
                }
                textBuilder.append(index);
            }
            text = textBuilder.toString();
        }
        // Sets plain text here; the spanned version is applied only when an index is highlighted.
        setText(text);
    }

    public void setTouchConsumer(Action<Integer> touchConsumer) {
        this.touchConsumer = touchConsumer;
    }

}

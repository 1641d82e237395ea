/*
 * Builds a scrollable vertical menu for the current part with up to three rows: word study,
 * grammar and Q&A. A row appears only when the part has items of that kind. Each row's tag (1, 2
 * or 3) chooses which activity its click opens. The menu is rebuilt on onActivityCreated and on
 * every setPart, and after each rebuild the container height is posted through postContentHeight.
 */
package com.gartera.chiease.page.specific.express;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.binding.ThreeTextItemBinding;
import com.gartera.chiease.page.specific.book.BookGrammarActivity;
import com.gartera.chiease.page.specific.book.BookOralActivity;

public class LessonMenuFragment extends ExpressPartFragment {

    private LayoutInflater inflater;
    private LinearLayout container;

    /**
     * Tags 1 and 3 both open BookOralActivity and differ only by the boolean flag. Tag 2 opens
     * BookGrammarActivity. Any other tag does nothing.
     */
    private void onLessonMenuClick(View v) {
        //1：单词学习 2：语法 3：问答对话
        int i = (int) v.getTag();
        if (i == 1) {//单词学习
            BookOralActivity.start(v.getContext(), part.getPartId(), true);

        } else if (i == 2) {//语法
            BookGrammarActivity.start(v.getContext(), part.getPartId());

        } else if (i == 3) {//问答对话
            BookOralActivity.start(v.getContext(), part.getPartId(), false);

        }
    }

    /**
     * Clearing first keeps repeated refreshes from stacking duplicate rows. The container is
     * created in onCreateView, so this must run after the view exists.
     */
    private void refreshMenu() {
        container.removeAllViews();

        {//顶部间隔
            View view = new View(getContext());
            // The -1 width is MATCH_PARENT. The 14 dp height is converted to pixels, so the spacer
            // keeps the same physical size on every screen density.
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtil.dpToPx(14.0f)));
            container.addView(view);
        }

        {//单词列表
            if (part.getLexiconNum() > 0) {
                ThreeTextItemBinding b = ThreeTextItemBinding.inflate(inflater, container, true);
                b.img.setImageResource(2131231668);
                b.text3.setText(2131886189);
                // The studyStatus index does not follow row order: words use index 0, Q&A uses 1
                // and grammar uses 2.
                setStatusText(b.text2, 0);
                // For 3 recorded out of 10 words, the text reads "3/10" with only the "3"
                // coloured.
                setProgressText(b.text1, part.getLexiconAudioNum(), part.getLexiconNum());
                b.getRoot().setTag(1);
                b.getRoot().setOnClickListener(this::onLessonMenuClick);
            }
        }

        {//语法
            if (part.getGrammarSize() > 0) {
                ThreeTextItemBinding b = ThreeTextItemBinding.inflate(inflater, container, true);
                b.img.setImageResource(2131231659);
                b.text3.setText(2131887735);
                setStatusText(b.text2, 2);
                b.getRoot().setTag(2);
                b.getRoot().setOnClickListener(this::onLessonMenuClick);
            }
        }

        {//问答
            if (part.getConverseNum() > 0) {
                ThreeTextItemBinding b = ThreeTextItemBinding.inflate(inflater, container, true);
                b.img.setImageResource(2131231661);
                b.text3.setText(2131886187);
                setStatusText(b.text2, 1);
                setProgressText(b.text1, part.getConverseAudioNum(), part.getConverseNum());
                b.getRoot().setTag(3);
                b.getRoot().setOnClickListener(this::onLessonMenuClick);
            }
        }

        // The container is passed explicitly because the fragment's root is the scroll view, whose
        // height would not match the content height.
        postContentHeight(container, 0);
    }

    /**
     * The row may be hidden in its layout, so it is made visible first. The span covers only the
     * digits of n, since '/' and the total are appended after the span is set.
     */
    private void setProgressText(TextView textView, int n, int total) {
        textView.setVisibility(View.VISIBLE);
        SpannableStringBuilder text = new SpannableStringBuilder(String.valueOf(n));
        text.setSpan(new ForegroundColorSpan(0xff5a6ffe), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append('/').append(String.valueOf(total));
        textView.setText(text);
    }

    private void setStatusText(TextView textView, int index) {
        // A null studyStatus array or an index past its end counts as mode 0. Mode 2 and mode 1
        // each get their own string, and every other value gets a third. Only mode 2 uses the
        // theme colour.
        int mode = part.getStudyStatus() == null || part.getStudyStatus().length <= index ? 0 : part.getStudyStatus()[index];
        textView.setText(mode == 2 ? 2131886339 : mode == 1 ? 2131886762 : 2131887978);
        textView.setTextColor(mode == 2 ? AppConstants.themeColorNine : 0xff788cfa);
    }

    @Override
    public void setPart(CoursePart part) {
        super.setPart(part);
        refreshMenu();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        refreshMenu();
    }

    /**
     * The LinearLayout spans the full width (-1) and wraps its content height (-2), so it can grow
     * taller than the NestedScrollView and scroll.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.inflater = inflater;
        NestedScrollView scrollView = new NestedScrollView(inflater.getContext());
        this.container = new LinearLayout(inflater.getContext());
        this.container.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(this.container, new ViewGroup.LayoutParams(-1, -2));
        return scrollView;
    }
}

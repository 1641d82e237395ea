/*
 * Shows the current part's quiz state inside a bare NestedScrollView. With no report it shows a
 * start card with the question count and an estimated time. With a report it shows the score, up
 * to three stars, the date, the wrong-answer count and action buttons. The content is rebuilt on
 * onActivityCreated and on each setPart, and the card's height is posted afterwards.
 */
package com.gartera.chiease.page.specific.express;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.common.lib.util.StringUtils;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.binding.ListItemBinding3;
import com.gartera.chiease.binding.ReportBinding2;
import com.gartera.chiease.page.specific.book.BookLessonActivity;
import com.gartera.chiease.page.specific.book.BookWrongQuestionPracticeActivity;
import com.gartera.chiease.view.IconMessageDialog;

import java.text.DateFormat;
import java.util.Date;

import org.simple.eventbus.EventBus;

public class ReportFragment extends ExpressPartFragment {

    private LayoutInflater inflater;

    private String getEstimatedMinutesText() {
        // Each question is allowed 20 seconds, rounded half up to whole minutes with a minimum of
        // 1. For 10 questions, 200/60 = 3.33, plus 0.5 gives 3.83, truncated to 3. For one
        // question the result would be 0, so the minimum raises it to 1.
        int minutes = Math.max((int) (part.getQuestionSize() * 20 / 60.0f + 0.5f), 1);
        return StringUtils.replacePlaceholders(getString(2131887903), minutes);
    }

    private void startLesson(View view) {
        BookLessonActivity.startFromData(view.getContext(), part);
    }

    private void openReport(View view) {
        ExpressReportActivity.start(view.getContext(), part.getReport().getId(), part.getQuestionSize());
    }

    private void reviewLesson(View view) {
        BookLessonActivity.startFromData(view.getContext(), part);
    }

    private void showResetDialog(View view) {
        showConfirmDialog();
    }

    private void openWrongQuestions(View view) {
        BookWrongQuestionPracticeActivity.start(view.getContext(), part);
    }

    /**
     * Only the current part ID is sent, and the receiver of "GO_TO_NEXT_PART" decides which part
     * comes next.
     */
    private void goToNextPart(View view) {
        EventBus.getDefault().post(part.getPartId(), "GO_TO_NEXT_PART");
    }

    private void refreshReport() {
        // The root is a NestedScrollView, which allows only one direct child, so it must be
        // emptied before each inflate.
        ViewGroup container = (ViewGroup) getView();
        container.removeAllViews();

        if (part.getReport() == null) {//报告不存在，显示开始测验
            ListItemBinding3 b = ListItemBinding3.inflate(inflater, container, true);
            b.titleText.setText(getString(2131887237) + ": " + part.getQuestionSize());
            b.valueText.setText(StringUtils.replacePlaceholders(getString(2131886207), getEstimatedMinutesText()));
            // On this card the subtitle text, not the whole row, is the tap target that starts the
            // quiz.
            b.subtitleText.setOnClickListener(this::startLesson);

        } else {
            int score = part.getReport().getScore();
            ReportBinding2 b = ReportBinding2.inflate(inflater, container, true);
            b.scoreText.setText(String.valueOf(score));

            // A score above 0 fills one star, 60 or more fills two and 80 or more fills three. For
            // example, 75 fills two stars, and 0 leaves all three as laid out.
            if (score > 0) {
                b.star1.setImageResource(2131231882);
                if (score >= 60) {
                    b.star2.setImageResource(2131231882);
                    if (score >= 80) {
                        b.star3.setImageResource(2131231882);
                    }
                }
            }

            // createTime is read as epoch milliseconds and formatted in the default locale with a
            // medium date and a short time.
            b.dateText.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(part.getReport().getCreateTime())));
            b.wrongCountText.setText(getString(2131888062) + ": " + part.getWrongSetSize());
            // Only one of these two buttons is shown. Any wrong answers show the practice button,
            // and none shows the next-part button.
            b.wrongQuestionsButton.setVisibility(part.getWrongSetSize() > 0 ? View.VISIBLE : View.GONE);
            b.nextPartButton.setVisibility(part.getWrongSetSize() > 0 ? View.GONE : View.VISIBLE);

            b.reportButton.setOnClickListener(this::openReport);
            b.reviewButton.setOnClickListener(this::reviewLesson);
            b.resetButton.setOnClickListener(this::showResetDialog);

            b.wrongQuestionsButton.setOnClickListener(this::openWrongQuestions);
            b.nextPartButton.setOnClickListener(this::goToNextPart);
        }

        // The single child is the card just inflated, so its height is what gets posted.
        postContentHeight(container.getChildAt(0), 0);
    }

    private void showConfirmDialog() {
        new IconMessageDialog(getContext())
                .setTitleRes(2131887879)
                .setMessageRes(2131887878)
                .setButtonRes(2131886758)
                .show();
    }

    @Override
    public void setPart(CoursePart part) {
        super.setPart(part);
        refreshReport();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        refreshReport();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.inflater = inflater;
        NestedScrollView scrollView = new NestedScrollView(inflater.getContext());
        // No inner container is made here, because refreshReport inflates each card directly into
        // the scroll view.
        return scrollView;
    }
}

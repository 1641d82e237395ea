/*
 * Shows a multiple-choice question whose options are shuffled and stacked vertically under letter
 * labels A to I, each with an image. A tap marks one option and enables the confirm control.
 * Confirm stores the chosen option code as the user's answer and asks the controller to finish
 * with 100 or 0 after 500 ms. The host's lock flag makes both selection and confirm do nothing
 * once the question is locked.
 */
package com.gartera.chiease.page.specific.evaluate;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.res.image.loader.ImageLoader2;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.ImageTitleBinding;
import com.gartera.chiease.course2.ExerciseQuestion;
import com.gartera.chiease.view.MaskOverlayHelper;

import java.util.ArrayList;
import java.util.List;

public class ChoiceModeQuestion extends BaseQuestionController {

    public ChoiceModeQuestion(EvaluateHost host) {
        super(host);
    }

    /**
     * spacing is the vertical gap between options in pixels; the first option gets three times
     * this from the top.
     */
    private static final int spacing = DensityUtil.dpToPx(12);

    private ImageTitleBinding selectedOption;
    private ImageTitleBinding correctOption;
    private ExerciseQuestion.MediaOption selectedCode;
    private final ArrayList<ImageTitleBinding> optionViews = new ArrayList<>();

    /**
     * A new selection clears the mark on the previous one, so at most one option shows the border.
     */
    private void selectOption(final ImageTitleBinding option, final ExerciseQuestion.MediaOption value) {
        if (host.locked) return;
        if (selectedOption != null) {
            hideMark(selectedOption);
        }
        selectedCode = value;
        selectedOption = option;
        showMark(selectedOption);
        host.binding.subtitleText.setEnabled(true);
    }

    private void onOptionClick(ImageTitleBinding option, ExerciseQuestion.MediaOption code, View v) {
        selectOption(option, code);
    }


    private void hideMark(ImageTitleBinding option) {
        option.divider.setVisibility(View.GONE);
    }

    private void showMark(ImageTitleBinding option) {
        option.divider.setVisibility(View.VISIBLE);
        option.divider.setBackgroundResource(R.drawable.evaluate_check_choice_border2);
    }


    @Override
    public void onConfirm(View view) {
        // Locking first makes a second confirm, or a later tap on an option, do nothing.
        if (selectedOption != null && !host.locked) {
            host.locked = true;
            host.binding.subtitleText.setEnabled(false);

            question.setUserAnswer(selectedCode.getOptionCode());
            // Correctness is decided by comparing binding identity with correctOption, found while
            // inflating; if no option matched the answer, correctOption is null and every confirm
            // scores 0.
            if (selectedOption == correctOption) {//回答正确
                host.presenter.finishWithResult(true, 500);
            } else {//回答错误
                host.presenter.finishWithResult(false, 500);
            }
        }
    }

    @Override
    public void inflateContent(LayoutInflater inflater, ConstraintLayout parent) {
        final List<ExerciseQuestion.MediaOption> options = question.getOptions();
        // Nothing is inflated when options are missing, empty or more than nine; nine is the
        // number of letters in the label string.
        if (options != null && !options.isEmpty() && options.size() <= 9) {
            final List<ExerciseQuestion.MediaOption> list = EvaluateHost.shuffle(options);
            int index = 0;
            for (ExerciseQuestion.MediaOption o : list) {
                final int id = MaskOverlayHelper.maskIds[index];

                final ImageTitleBinding binding = ImageTitleBinding.inflate(inflater, parent, true);
                binding.getRoot().setId(id);
                final ConstraintSet set = new ConstraintSet();
                set.clone(parent);

                // The first option hangs from the parent's top edge with a margin of three
                // spacings; each later one hangs from the bottom of the option before it with a
                // margin of one spacing.
                final int topId = index == 0 ? 0 : MaskOverlayHelper.maskIds[index - 1];
                final int topType = index == 0 ? ConstraintSet.TOP : ConstraintSet.BOTTOM;
                set.connect(id, ConstraintSet.TOP, topId, topType, index == 0 ? spacing * 3 : spacing);
                set.connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                set.connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                set.applyTo(parent);


                // substring(index, ++index) takes one letter and advances the counter, e.g. index
                // 2 yields "C." and leaves index at 3 for the next option's id.
                binding.title.setText(String.format("%s.", "ABCDEFGHI".substring(index, ++index)));

                ImageLoader2.load(o.getContext(), binding.cover);

                binding.getRoot().setOnClickListener(v -> onOptionClick(binding, o, v));
                optionViews.add(binding);

                // The correct option is the one whose code equals the question's answer.
                if (question.getAnswer().equals(o.getOptionCode())) {
                    correctOption = binding;
                }
            }
        }
    }
}

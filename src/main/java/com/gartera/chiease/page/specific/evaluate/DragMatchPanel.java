/*
 * Runs a matching question: each stem row gets an answer slot, and shuffled option chips sit below
 * the rows. Tapping a chip flies a copy of it into the first empty slot, and tapping a filled slot
 * flies its option back to the chip. Long-pressing a filled slot starts a drag, and dropping it on
 * another slot swaps the two. slotOptions, with null meaning empty, runs parallel to slotViews by
 * tag index, and the dragging flag blocks input while a copy is in flight. inflateContent must
 * build the views before any handler or onConfirm runs; confirming records the slot order and
 * scores it.
 */
package com.gartera.chiease.page.specific.evaluate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Point;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.TextOnlyBinding;
import com.gartera.chiease.binding.TwoLabelRowBinding;
import com.gartera.chiease.course2.ExerciseQuestion;
import com.gartera.chiease.view.TouchableTextSpan;

import java.util.ArrayList;

public class DragMatchPanel extends BaseQuestionController {
    /**
     * Slot i holds the option placed beside stem i, or null while empty; indexes match slotViews
     * and the integer tags on the slot views.
     */
    private final ArrayList<ExerciseQuestion.MediaOption> slotOptions = new ArrayList<>();
    private final ArrayList<TwoLabelRowBinding> slotViews = new ArrayList<>();
    /**
     * Chips in shuffledOptions order, so a chip's tag and its index in both lists agree.
     */
    private final ArrayList<TextOnlyBinding> optionViews = new ArrayList<>();
    /**
     * One listener instance shared by every slot view, so any slot can take a drop from any other.
     */
    private final View.OnDragListener dragListener = this::onDrag;
    private ArrayList<ExerciseQuestion.MediaOption> shuffledOptions;
    private ConstraintLayout container;
    /**
     * True from the start of a fly animation until its fade-out ends; taps and drag starts are
     * ignored meanwhile so only one copy is in flight.
     */
    private boolean dragging;

    public DragMatchPanel(EvaluateHost owner) {
        super(owner);
    }

    /**
     * The drag's local state is the source slot index set in onOptionLongClick, and the receiving
     * view's tag is the target index. A drop swaps both entries and redraws both slots, so
     * dropping a filled slot on an empty one moves it and leaves the source showing "( )".
     * Returning true for every action keeps the view receiving the rest of the drag events.
     */
    private boolean onDrag(View v, DragEvent e) {
        if (e.getAction() == DragEvent.ACTION_DROP) {
            int from = (int) e.getLocalState();
            int to = (int) v.getTag();
            if (from != to) {
                var val = slotOptions.get(from);
                var val2 = slotOptions.get(to);
                slotOptions.set(from, val2);
                var tv = slotViews.get(from).value;
                setSlotOption(tv, val2);
                slotOptions.set(to, val);
                tv = slotViews.get(to).value;
                setSlotOption(tv, val);
            }
        }
        return true;
    }

    /**
     * Attached to slot views, not to option chips. A long press on a filled slot starts a system
     * drag that carries the slot index as local state and no clip data. Empty slots, a locked host
     * or a running flight refuse it.
     */
    private boolean onOptionLongClick(View view) {
        int pos = (int) view.getTag();
        if (host.locked || dragging || slotOptions.get(pos) == null) return false;
        View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
        view.startDrag(null, shadow, pos, 0);
        return true;
    }

    /**
     * Sends a filled slot's option back to its chip. The slot is emptied at once, and the chip is
     * refilled only after the flying copy lands, via onOptionPlaced. indexOf relies on the option
     * being the same element kept in shuffledOptions.
     */
    private void onSlotClick(View view) {
        int pos = (int) view.getTag();
        if (host.locked || dragging || slotOptions.get(pos) == null || TouchableTextSpan.touchActive)
            return;
        var current = slotOptions.get(pos);
        int index = shuffledOptions.indexOf(current);
        if (index < 0) return;
        dragging = true;
        var row = slotViews.get(pos);
        var moving = TextOnlyBinding.inflate(host.inflater, container, false);
        // The flying copy takes the slot's current width so it matches the text it replaces.
        moving.text.getLayoutParams().width = row.value.getWidth();
        moving.text.setText(row.value.getText());
        slotOptions.set(pos, null);
        setSlotOption(row.value, null);
        var target = optionViews.get(index);
        animateFly(row.value, target.text, moving.text, () -> onOptionPlaced(target, current));
    }

    /**
     * Puts the tapped chip into the lowest-index empty slot; with every slot filled, findEmptySlot
     * gives -1 and the tap does nothing.
     */
    private void onOptionClick(View view) {
        int pos = findEmptySlot();
        if (host.locked || dragging || pos < 0 || TouchableTextSpan.touchActive) return;
        dragging = true;
        int index = (int) view.getTag();
        var option = optionViews.get(index);
        var moving = TextOnlyBinding.inflate(host.inflater, container, false);
        moving.text.getLayoutParams().width = option.text.getWidth();
        moving.text.setText(option.text.getText());
        // Blanking the chip also disables it, so it can't be tapped again while its option sits in
        // a slot.
        setOptionChip(option.text, null);
        var target = slotViews.get(pos);
        animateFly(option.text, target.value, moving.text, () -> returnOption(index, pos, target));
    }

    /**
     * Runs when the flight from chip to slot ends. It stores the option and enables the confirm
     * view only when this filled the last empty slot, e.g. placing the third of three options.
     */
    private void returnOption(int index, int pos, TwoLabelRowBinding target) {
        var current = shuffledOptions.get(index);
        slotOptions.set(pos, current);
        setSlotOption(target.value, current);
        host.binding.subtitleText.setEnabled(findEmptySlot() < 0);
    }

    /**
     * Adds each view's left and top to the point while walking up the parent chain to ancestor,
     * giving the view's position in the ancestor's coordinates; a chip at left 10 inside a row at
     * left 18 inside the container gives x 28.
     */
    private Point offsetToAncestor(Point point, View view, View ancestor) {
        if (view == ancestor) return point;
        point.offset(view.getLeft(), view.getTop());
        return offsetToAncestor(point, (View) view.getParent(), ancestor);
    }

    /**
     * Overlays movingView on the container at fromView's position and slides it linearly to toView
     * over 200 ms. It then runs cb, fades the copy out in 50 ms, removes it and clears dragging.
     * Both animators are registered with the host so release() can cancel them.
     */
    private void animateFly(View fromView, View toView, View movingView, Runnable cb) {
        if (fromView == null || toView == null) return;
        var fromLoc = offsetToAncestor(new Point(), fromView, container);
        var toLoc = offsetToAncestor(new Point(), toView, container);
        final float diffX = toLoc.x - fromLoc.x;
        final float diffY = toLoc.y - fromLoc.y;
        container.addView(movingView);
        movingView.setId(R.id.moving0);
        var ca = new ConstraintSet();
        ca.clone(container);
        // Constants 1 and 3 are LEFT and TOP and 0 is the parent, so these margins put the copy's
        // top-left at fromView's location before it is translated.
        ca.connect(R.id.moving0, 1, 0, 1, fromLoc.x);
        ca.connect(R.id.moving0, 3, 0, 3, fromLoc.y);
        ca.applyTo(container);
        var goneAni = ObjectAnimator
                .ofFloat(movingView, "alpha", 1, 0)
                .setDuration(50);
        goneAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(movingView);
                dragging = false;
                host.untrackAnimator(goneAni);
            }
        });
        var flyAni = ValueAnimator.ofFloat(0, 1)
                .setDuration(200);
        flyAni.setInterpolator(new LinearInterpolator());
        // Translation grows with the fraction, so at 0.5 a 100 px gap in X has been covered by 50
        // px.
        flyAni.addUpdateListener(animation -> {
            float ratio = (float) animation.getAnimatedValue();
            movingView.setTranslationX(diffX * ratio);
            movingView.setTranslationY(diffY * ratio);
        });
        flyAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cb updates the real target view before the fade, so the target already shows the
                // option while the copy disappears over it.
                cb.run();
                goneAni.start();
                host.untrackAnimator(flyAni);
                host.trackAnimator(goneAni);
            }
        });
        flyAni.start();
        host.trackAnimator(flyAni);
    }

    /**
     * Lowest index whose slot is null, or -1 when every slot is filled.
     */
    private int findEmptySlot() {
        for (int i = 0; i < slotOptions.size(); i++) {
            if (slotOptions.get(i) == null) return i;
        }
        return -1;
    }

    /**
     * A slot has just been emptied, so confirming stays disabled until all slots are filled again.
     */
    private void onOptionPlaced(TextOnlyBinding row, ExerciseQuestion.MediaOption value) {
        setOptionChip(row.text, value);
        host.binding.subtitleText.setEnabled(false);
    }

    /**
     * An empty slot shows "( )" and loses its selected state, and a background resource of 0
     * clears its background.
     */
    private void setSlotOption(TextView tv, ExerciseQuestion.MediaOption opt) {
        int bg;
        if (opt == null) {
            bg = 0;
            tv.setSelected(false);
            tv.setText("( )");
        } else {
            tv.setSelected(true);
            bindText(tv, opt);
            bg = R.drawable.p_evaluate_match_slot_2;
        }
        tv.setBackgroundResource(bg);
    }

    /**
     * A null option leaves an empty, disabled placeholder chip; an option restores its text, chip
     * background and clickability.
     */
    private void setOptionChip(TextView view, ExerciseQuestion.MediaOption option) {
        boolean enabled;
        if (option == null) {
            view.setText("");
            view.setBackgroundResource(R.drawable.p_evaluate_match_slot_1);
            enabled = false;
        } else {
            bindText(view, option);
            view.setBackgroundResource(R.drawable.t_evaluate_match_option);
            enabled = true;
        }
        view.setEnabled(enabled);
    }

    private void bindText(TextView tv, ExerciseQuestion.MediaOption opt) {
        EvaluateHost.bindOptionText(tv, opt, null);
    }

    /**
     * Ignored while any slot is empty. It locks the host so no further moves happen, then records
     * the slot order as comma-joined option codes. The answer counts as correct only when the
     * codes' first characters never decrease from slot to slot: slots holding A, C, B give "A,C,B"
     * and fail because C > B. Any exception is printed and no result is reported.
     */
    @Override
    protected void onConfirm(View view) {
        int index = findEmptySlot();
        if (index >= 0) return;
        host.locked = true;
        host.binding.subtitleText.setEnabled(false);
        try {
            var builder = new StringBuilder(slotOptions.get(0).getOptionCode());
            boolean accurate = true;
            for (int i = 0; i < slotOptions.size() - 1; i++) {
                if (slotOptions.get(i).getOptionCode().charAt(0) > slotOptions.get(i + 1).getOptionCode().charAt(0)) {
                    accurate = false;
                }
                builder.append(",").append(slotOptions.get(i + 1).getOptionCode());
            }
            question.setUserAnswer(builder.toString());
            callback.finishWithResult(accurate, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void inflateContent(LayoutInflater inflater, ConstraintLayout container) {
        this.container = container;
        // Nothing is built without options, or when the matchup stem count differs from the option
        // count; equal counts give every option exactly one slot. container is still stored.
        if (question.getOptions() == null || question.getOptions().isEmpty() || question.getStem().getMatchup() == null || question.getStem().getMatchup().size() != question.getOptions().size())
            return;
        int index = 0;
        shuffledOptions = EvaluateHost.shuffle(question.getOptions());
        var rowGroup = new LinearLayout(inflater.getContext());
        rowGroup.setId(R.id.recyclerView0);
        rowGroup.setOrientation(LinearLayout.VERTICAL);
        // A vertical column pinned to the container top holds the stem rows and then the option
        // chips, padded 18 dp at the sides and 32 dp on top.
        rowGroup.setPadding(DensityUtil.dpToPx(18), DensityUtil.dpToPx(32), DensityUtil.dpToPx(18), 0);
        var params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topToTop = ConstraintSet.PARENT_ID;
        container.addView(rowGroup, params);
        for (var stem : question.getStem().getMatchup()) {
            var row = TwoLabelRowBinding.inflate(inflater, rowGroup, true);
            // The tag is the slot index used by every slot click, long-press and drop handler.
            row.value.setTag(index++);
            EvaluateHost.bindRubyText(row.label, stem.getText(), null, stem.getPinyin(), null);
            row.value.setText("( )");
            row.value.setOnClickListener(this::onSlotClick);
            row.value.setOnLongClickListener(this::onOptionLongClick);
            row.value.setOnDragListener(dragListener);
            slotViews.add(row);
            // Every slot starts empty.
            slotOptions.add(null);
        }
        index = 0;
        for (var opt : shuffledOptions) {
            var row = TextOnlyBinding.inflate(inflater, rowGroup, true);
            bindText(row.text, opt);
            // The tag is the index into shuffledOptions and optionViews.
            row.text.setTag(index++);
            row.text.setOnClickListener(this::onOptionClick);
            optionViews.add(row);
        }
    }
}

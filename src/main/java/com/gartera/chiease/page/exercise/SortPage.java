/*
 * Runs a sentence-ordering exercise: shuffled word chips in the option list are tapped to move
 * them to the end of the answer list, tapped there to send them back, and dragged within the
 * answer list to reorder them. Each move flies a floating copy of the chip between the two lists,
 * and the animating flag refuses further taps until that copy has faded. answerChips mirrors the
 * answer list and is compared slot by slot with correctWords on submit. After a wrong submit, the
 * wrong chips are shaken and reordered into the correct sentence, and then both lists fade out as
 * the full sentence fades in.
 */
package com.gartera.chiease.page.exercise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.ViewUtils;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.SingleTextBinding3;
import com.gartera.chiease.binding.SingleTextBinding5;
import com.gartera.chiease.binding.TextItemBinding3;
import com.gartera.chiease.binding.RecyclerPageBinding2;
import com.gartera.chiease.course2.QuestionChoice;
import com.gartera.chiease.view.LabelSpan;
import com.gartera.chiease.view.TouchableTextSpan;

import java.util.ArrayList;
import java.util.List;

public class SortPage extends BaseQuestionPage {
    private RecyclerPageBinding2 views;
    private AnswerChipAdapter answerAdapter;
    private OptionChipAdapter optionAdapter;
    private ChipsLayoutManager answerLayout;
    private ChipsLayoutManager optionLayout;
    /**
     * Set when a chip move starts and cleared when its floating copy is gone, so only one
     * tap-driven move runs at a time.
     */
    private boolean animating;
    private boolean compactMode;

    /**
     * Answer list model in on-screen order; drag steps, submit and the wrong-answer steps all read
     * or reorder it.
     */
    private final ArrayList<ChipItem> answerChips = new ArrayList<>();
    /**
     * Option list model; entries never change position, so an entry's index field always equals
     * its list position.
     */
    private final ArrayList<ChipItem> optionChips = new ArrayList<>();
    /**
     * Words in the order question.getOptions gives them, used as the expected word for each answer
     * slot.
     */
    private final ArrayList<String> correctWords = new ArrayList<>();

    /**
     * Refused after submit (stopped), while another chip is moving, or while a text span touch is
     * active. The real chip becomes a hidden state-10 gap while a visible state-11 copy flies
     * back, and finishReturn then removes the gap and re-enables the option.
     */
    private void returnToOptions(int position) {
        if (stopped || animating || TouchableTextSpan.touchActive) return;
        animating = true;

        ChipItem answerChip = answerChips.get(position);
        answerChip.state = 10;
        answerAdapter.notifyItemChanged(position);

        // For an answer chip, index is the position of the option it came from, which is also that
        // option's child position in optionLayout.
        int sourceIndex = answerChip.index;

        View sourceView = answerLayout.getChildAt(position);
        View targetView = optionLayout.getChildAt(sourceIndex);

        // Built outside the adapter with no click listener; it only supplies the view that flies.
        AnswerChipHolder holder = new AnswerChipHolder(LayoutInflater.from(root.getContext()), binding.contentLayout, null);
        holder.bindItem(root.getContext(), position, new ChipItem(answerChips.get(position).text, answerChips.get(position).pinyin, sourceIndex, 11));

        animateChipFlight(sourceView, targetView, holder.itemView, () -> finishReturn(position, sourceIndex));
    }

    private void moveToAnswer(int position) {
        ChipItem optionChip = optionChips.get(position);
        // A taken option (state 20) is ignored, so the same word cannot be placed twice.
        if (stopped || animating || optionChip.state == 20 || TouchableTextSpan.touchActive) return;
        animating = true;

        optionChip.state = 20;
        optionAdapter.notifyItemChanged(position);

        // A hidden state-10 placeholder reserves the last answer slot before the copy flies in,
        // giving the flight a target view.
        ChipItem placeholder = new ChipItem(optionChip.text, optionChip.pinyin, optionChip.index, 10);
        answerChips.add(placeholder);
        answerAdapter.notifyItemInserted(answerChips.size() - 1);

        // The flight starts 100 ms later, so the list can lay out the inserted placeholder before
        // animateOptionToAnswer looks up its view.
        handler.postDelayed(() -> this.moveOptionLater(position), 100);
    }

    // state: 10 hidden placeholder, 11 placed answer, 12 correct, 13 wrong, 20 option taken, 21 option available
    public static class ChipItem {
        public String text;
        public String pinyin;
        public int index;
        public int state;

        public ChipItem(String text, String pinyin, int index, int state) {
            this.text = text;
            this.pinyin = pinyin;
            this.index = index;
            this.state = state;
        }
    }

    public static class AnswerChipAdapter extends ItemListAdapter<ChipItem> {
        public AnswerChipAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AnswerChipHolder(inflater, parent, itemClickListener);
        }
    }

    public static class OptionChipAdapter extends ItemListAdapter<ChipItem> {
        public OptionChipAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OptionChipHolder(inflater, parent, itemClickListener);
        }
    }

    public static class AnswerChipHolder extends ItemListAdapter.BindingViewHolder<ChipItem> {
        private SingleTextBinding3 itemBinding;
        private final TextView chipView;

        public AnswerChipHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener listener) {
            super(SingleTextBinding3.inflate(inflater, parent, false), listener);
            itemBinding = getBinding();
            chipView = itemBinding.getRoot();
        }

        private LabelSpan tintText(LabelSpan span) {
            return span.setLabelColor(chipView.getCurrentTextColor());
        }

        @Override
        public void bindItem(Context context, int position, ChipItem item) {
            // INVISIBLE keeps the chip's space in the flow layout, which is how placeholders and
            // chips being sent back leave a gap.
            chipView.setVisibility(item.state == 10 ? View.INVISIBLE : View.VISIBLE);

            chipView.setBackgroundResource(item.state == 12 ? R.drawable.bg_chip_item_green : item.state == 13 ? R.drawable.bg_chip_item_red : R.drawable.bg_chip_item_gray);

            // Pinyin labels take the chip's current text colour.
            highlightText(chipView, item.text, null, item.pinyin, span -> tintText(span));
        }
    }

    public static class OptionChipHolder extends ItemListAdapter.BindingViewHolder<ChipItem> {
        private TextItemBinding3 itemBinding;
        private final TextView chipView;

        public OptionChipHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener listener) {
            super(TextItemBinding3.inflate(inflater, parent, false), listener);
            itemBinding = getBinding();
            chipView = itemBinding.getRoot();
        }

        private LabelSpan tintText(LabelSpan span) {
            return span.setLabelColor(chipView.getCurrentTextColor());
        }

        @Override
        public void bindItem(Context context, int position, ChipItem item) {
            // Only available options (21) are tappable; taken ones get a light text colour and the
            // plain orange background.
            chipView.setEnabled(item.state == 21);
            chipView.setTextColor(item.state == 21 ? AppConstants.themeColorSeven : 0xFFF3F3F3);
            chipView.setBackgroundResource(item.state == 21 ? R.drawable.bg_chip_item_orange_press : R.drawable.bg_chip_item_orange);

            highlightText(chipView, item.text, null, item.pinyin, span -> tintText(span));
        }
    }

    private void setupDragSort() {
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // 15 combines ItemTouchHelper's UP, DOWN, LEFT and RIGHT flags, so answer chips
                // can be dragged in any direction through the wrapped rows; swiping is off.
                int dragFlags = ItemTouchHelper.Callback.makeMovementFlags(15, 0);
                return dragFlags;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                if (source.getItemViewType() != target.getItemViewType()) return false;
                int sourcePosition = source.getAdapterPosition();
                int targetPosition = target.getAdapterPosition();
                // Each drag step moves the model entry too, so the order submitted matches the
                // order shown.
                ChipItem item = answerChips.remove(sourcePosition);
                answerChips.add(targetPosition, item);
                answerAdapter.notifyItemMoved(sourcePosition, targetPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }
        };
        // Attached to primaryList, the answer list; options cannot be dragged.
        new ItemTouchHelper(callback).attachToRecyclerView(views.primaryList);
    }

    private void finishReturn(int answerPosition, int optionIndex) {
        answerChips.remove(answerPosition);
        answerAdapter.notifyItemRemoved(answerPosition);

        optionChips.get(optionIndex).state = 21;
        optionAdapter.notifyItemChanged(optionIndex);

        // Removing a chip leaves fewer answer chips than options, so submit is disabled here.
        binding.submitButton.setEnabled(false);
    }

    private void moveOptionLater(int optionIndex) {
        animateOptionToAnswer(optionIndex);
    }

    private void resetAnswerChip(int position) {
        ChipItem answerChip = answerChips.get(position);
        answerChip.state = 11;
        answerAdapter.notifyItemChanged(position);
        // Submit is enabled only when every option has been placed, e.g. 5 answer chips for 5
        // options.
        binding.submitButton.setEnabled(answerChips.size() == optionChips.size());
    }

    private void onAnswerItemClick(View view, int position, int viewType, Object[] objects) {
        returnToOptions(position);
    }

    private void onOptionItemClick(View view, int position, int viewType, Object[] objects) {
        moveToAnswer(position);
    }

    /**
     * The animated value runs from 1 to 0, so the lists fade out while the title fades in; at 0.25
     * the lists have alpha 0.25 and the title 0.75.
     */
    private void onFadeUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        views.contentFrame.setAlpha(value);
        views.primaryList.setAlpha(value);
        views.secondaryList.setAlpha(value);
        views.titleText.setAlpha(1f - value);
    }

    private void animateChipFlight(View sourceView, View targetView, View flyingView, Runnable onComplete) {
        // If either end has no laid-out view, the move completes at once with no animation and the
        // tap lock is released.
        if (sourceView == null || targetView == null) {
            onComplete.run();
            animating = false;
            return;
        }
        View sourceParent = (View) sourceView.getParent();
        View targetParent = (View) targetView.getParent();
        // Each corner is the chip's offset within its list plus that list's offset within its
        // parent.
        int startLeft = sourceView.getLeft() + sourceParent.getLeft();
        int startTop = sourceView.getTop() + sourceParent.getTop();
        int endLeft = targetView.getLeft() + targetParent.getLeft();
        int endTop = targetView.getTop() + targetParent.getTop();
        // For example, a start of (40, 300) and an end of (120, 80) give dx = 80 and dy = -220, so
        // halfway through the flight the copy is shifted by (40, -110).
        float dx = endLeft - startLeft;
        float dy = endTop - startTop;

        binding.contentLayout.addView(flyingView);
        flyingView.setId(R.id.moving_chip);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.contentLayout);
        // The copy is pinned by its left and top edges to the parent's left and top at the start
        // offsets (ConstraintSet.LEFT = 1, TOP = 3, PARENT_ID = 0); after that, only translation
        // moves it.
        constraintSet.connect(R.id.moving_chip, 1, 0, 1, startLeft);
        constraintSet.connect(R.id.moving_chip, 3, 0, 3, startTop);
        constraintSet.applyTo(binding.contentLayout);

        // After the 200 ms flight, onComplete updates the real chips and the copy fades over 100
        // ms before it is removed; animating is cleared only then, so taps stay blocked for about
        // 300 ms per move.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(flyingView, "alpha", 1f, 0f).setDuration(100);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.contentLayout.removeView(flyingView);
                animating = false;
            }
        });

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float progress = (Float) animation.getAnimatedValue();
            flyingView.setTranslationX(dx * progress);
            flyingView.setTranslationY(dy * progress);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onComplete.run();
                fadeOut.start();
                trackAnimator(fadeOut);
            }
        });
        animator.start();
        trackAnimator(animator);
    }

    private void animateOptionToAnswer(int optionIndex) {
        // The target is the placeholder that moveToAnswer appended last; because animating is set,
        // no other tap can append after it in between.
        int answerPosition = answerChips.size() - 1;
        View sourceView = optionLayout.getChildAt(optionIndex);
        View targetView = answerLayout.getChildAt(answerPosition);
        OptionChipHolder holder = new OptionChipHolder(LayoutInflater.from(root.getContext()), binding.contentLayout, null);
        // The copy is bound as state 21, so it keeps the available-option look while the real
        // option already shows as taken.
        holder.bindItem(root.getContext(), optionIndex, new ChipItem(optionChips.get(optionIndex).text, optionChips.get(optionIndex).pinyin, optionIndex, 21));
        animateChipFlight(sourceView, targetView, holder.itemView, () -> resetAnswerChip(answerPosition));
    }

    private void setupChips() {
        compactMode = binding.bodyScroll.getHeight() < DensityUtil.dpToPx(322) && correctWords.size() > 4;
        int chipMargin = DensityUtil.dpToPx(10);
        // Vertical spacing is 12 dp in compact mode, otherwise twice the 10 dp chip margin.
        int verticalMargin = compactMode ? DensityUtil.dpToPx(12) : chipMargin * 2;
        Context context = inflater.getContext();
        views = RecyclerPageBinding2.inflate(inflater, binding.contentLayout);
        if (compactMode) {
            ((ViewGroup.MarginLayoutParams) views.primaryList.getLayoutParams()).topMargin = DensityUtil.dpToPx(8);
            views.contentFrame.setPadding(chipMargin, verticalMargin, chipMargin, verticalMargin);
            views.primaryList.setPadding(chipMargin, verticalMargin, chipMargin, verticalMargin);
            views.secondaryList.setPadding(chipMargin, verticalMargin, chipMargin, verticalMargin);
        }

        answerLayout = ChipsLayoutManager.newBuilder(context).setScrollingEnabled(false).build();
        views.primaryList.setLayoutManager(answerLayout);
        answerAdapter = new AnswerChipAdapter(context);
        views.primaryList.setAdapter(answerAdapter);
        views.primaryList.addItemDecoration(new SpacingItemDecoration(chipMargin, verticalMargin));
        answerAdapter.setItems(answerChips);
        answerAdapter.setOnItemClickListener((view, position, viewType, objects) -> onAnswerItemClick(view, position, viewType, objects));

        optionLayout = ChipsLayoutManager.newBuilder(context).setScrollingEnabled(false).build();
        views.secondaryList.setLayoutManager(optionLayout);
        optionAdapter = new OptionChipAdapter(context);
        views.secondaryList.setAdapter(optionAdapter);
        views.secondaryList.addItemDecoration(new SpacingItemDecoration(chipMargin, verticalMargin));
        optionAdapter.setOnItemClickListener((view, position, viewType, objects) -> onOptionItemClick(view, position, viewType, objects));

        // Pinyin is kept in a list parallel to the words, so both can be removed at the same
        // index.
        ArrayList<String> shuffledPinyins = new ArrayList<>();

        for (QuestionChoice option : question.getOptions()) {
            correctWords.add(option.getContent());
            shuffledPinyins.add(option.getPinyin());
        }

        List<String> shuffleOrder = new ArrayList<>(correctWords);
        // Each pass draws a random remaining word, and removing the same index from both lists
        // keeps each word with its pinyin. For words A, B, C, drawing 2, then 0, then 0 yields
        // options C, A, B with index 0, 1, 2. The min clamp keeps the drawn index within range.
        while (shuffleOrder.size() > 0) {
            int size = shuffleOrder.size();
            int index = (int) (Math.random() * size);
            index = Math.min(index, size - 1);
            optionChips.add(new ChipItem(shuffleOrder.remove(index), shuffledPinyins.remove(index), optionChips.size(), 21));
        }
        optionAdapter.setItems(optionChips);
        setupDragSort();
        // The divider lines wait for a later layout, since they need the option list's measured
        // height.
        ViewUtils.attachLayoutListener(binding.contentLayout, new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View contentView) {
                if (contentView.getHeight() > 0) {
                    addDividerLines();
                    return true;
                }
                return false;
            }
        });
    }

    // Draws horizontal guide lines behind the answer area
    private void addDividerLines() {
        int contentHeight = views.secondaryList.getHeight();
        int dividerGap = DensityUtil.dpToPx(compactMode ? 50 : 58.0f);
        int dividerOffset = DensityUtil.dpToPx(compactMode ? 47 : 53.0f);
        int lineHeight = DensityUtil.dpToPx(1);
        // The answer list is given at least the option list's height. Lines go at the offset plus
        // multiples of the gap while they stay under that height. At 2 px per dp in non-compact
        // mode with a height of 400 px, the offset is 106, the gap is 116, and the lines fall at
        // 106, 222 and 338.
        views.primaryList.setMinimumHeight(contentHeight);
        for (int y = dividerOffset; y < contentHeight; y += dividerGap) {
            View divider = new View(root.getContext());
            divider.setBackgroundColor(0xFFDCDCDC);
            FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(-1, lineHeight);
            lineParams.topMargin = y;
            views.contentFrame.addView(divider, lineParams);
        }
    }

    private void showAnswerFeedback() {
        // Replaces the submit button with the whole sentence, built from the content, participle
        // and pinyin with white 13 sp labels, which cross-fades in over 1500 ms.
        binding.submitButton.setVisibility(View.GONE);
        highlightText(views.titleText, question.getContent(), question.getParticiple(), question.getPinyin(), span -> span.setLabelStyle(DensityUtil.spToPx(13), 0xFFFFFFFF));
        views.titleText.setAlpha(0f);
        views.titleText.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f).setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> onFadeUpdate(animation));
        animator.start();
        trackAnimator(animator);
    }

    private void markWrongChips() {
        ArrayList<View> wrongViews = new ArrayList<>();
        int i = 0;
        for (ChipItem item : answerChips) {
            // This runs before reorderToCorrect, so the views picked by position are still the
            // misplaced chips.
            if (!item.text.equals(correctWords.get(i))) wrongViews.add(answerLayout.getChildAt(i));
            i++;
        }
        shakeViews(wrongViews, DensityUtil.dpToPx(8), 500, true);
    }

    private void reorderToCorrect() {
        // Brings a later chip carrying the word that belongs at the first misplaced slot into that
        // slot, then rescans from the start until every slot matches.
        struct:
        while (true) {
            for (int i = 0; i < answerChips.size(); i++) {
                String word = answerChips.get(i).text;
                if (!word.equals(correctWords.get(i))) {
                    int sourcePosition = i + 1;
                    while (!answerChips.get(sourcePosition).text.equals(correctWords.get(i))) sourcePosition++;
                    // For an expected order A, B, C and an answer of C, A, B, slot 0 pulls A from
                    // 1, giving A, C, B; the rescan pulls B from 2 into slot 1, giving A, B, C;
                    // the final pass finds no mismatch and returns. Duplicate words match by text,
                    // so either copy may be moved.
                    answerChips.add(i, answerChips.remove(sourcePosition));
                    answerAdapter.notifyItemMoved(sourcePosition, i);
                    continue struct;
                }
            }
            return;
        }
    }

    @Override
    protected void clickSubmit() {
        // stopped is set first, so taps that move or return chips are refused from here on.
        stopped = true;
        binding.submitButton.setEnabled(false);

        StringBuilder userAnswer = new StringBuilder();
        boolean wrongAnswerFound = false;
        int position = 0;
        // The answer is the chip words joined by single spaces, e.g. 我 and 是 give "我 是"; each chip
        // becomes 12 or 13 by comparing it with the word expected at its position.
        for (ChipItem item : answerChips) {
            if (position > 0) userAnswer.append(" ");
            userAnswer.append(item.text);
            if (item.text.equals(correctWords.get(position))) {
                item.state = 12;
            } else {
                wrongAnswerFound = true;
                item.state = 13;
            }
            position++;
        }
        answerAdapter.notifyItemRangeChanged(0, answerChips.size());

        question.setUserAnswer(userAnswer.toString());

        // A wrong answer runs a timed sequence: wrong chips shake at 200 ms, the order is
        // corrected at 1700 ms, and the sentence appears at 3000 ms, with 6500 passed to
        // scheduleScore. A correct answer shows the sentence at 1500 ms and passes 5000.
        if (wrongAnswerFound) {
            controller.releaseResources();
            handler.postDelayed(this::markWrongChips, 200);
            handler.postDelayed(this::reorderToCorrect, 1700);
            handler.postDelayed(this::showAnswerFeedback, 3000);
            controller.scheduleScore(false, 6500);
        } else {
            controller.stopRecordingIfNeeded();
            handler.postDelayed(this::showAnswerFeedback, 1500);
            controller.scheduleScore(true, 5000);
        }
    }

    @Override
    public String getPhonetic() {
        return question.getPinyin();
    }

    @Override
    protected void initViews() {
        super.initViews();
        binding.subtitleText.setText(R.string.choose_complement_sentence);
        SingleTextBinding5 titleViews = SingleTextBinding5.inflate(inflater, binding.leftPanel);
        titleViews.text.setVisibility(View.GONE);
        // Chips are built only once contentLayout reports a positive height, since setupChips
        // reads bodyScroll's height.
        ViewUtils.attachLayoutListener(binding.contentLayout, new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View contentView) {
                if (contentView.getHeight() > 0) {
                    setupChips();
                    return true;
                }
                return false;
            }
        });
    }

}

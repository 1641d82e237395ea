/*
 * Runs a sentence-ordering question with two chip lists: the options are shuffled into the lower
 * list, a tapped option is appended to the upper answer list, and a tapped answer chip is sent
 * back, making its option selectable again. Each move sets busy, flies a temporary chip view
 * across rootLayout with animateChipMove and then updates the lists, so only one move runs at a
 * time. Answer chips can also be dragged to reorder them. inflateContent fills optionTexts in the
 * correct order and waits for the scroll area's height before setupLayout builds the lists;
 * onConfirm compares the answer order with optionTexts and reports through callback.
 */
package com.gartera.chiease.page.specific.evaluate;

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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.RecyclerPageBinding2;
import com.gartera.chiease.course2.ExerciseQuestion;
import com.gartera.chiease.page.exercise.SortPage;
import com.gartera.chiease.view.TouchableTextSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序题交互控制器
 * <p>
 * 核心交互：
 * 上半区（primaryList / 答案区）展示用户已排好的词块，点击可撤回到下半区，也可拖拽调整顺序
 * 下半区（secondaryList / 选项区）展示打乱顺序的词块，点击可放入上半区末尾
 * <p>
 * 动画原理：
 * 1. 计算源 View 和目标 View 在父容器中的坐标
 * 2. 把一个临时词块 View 加入根布局（浮动层）并定位到源位置
 * 3. 平移动画驱动浮动层从源位置飞到目标位置，结束后执行数据转移
 * 4. 随后浮动层淡出并被移除
 * <p>
 * 词块状态：答案区 10 = 动画中，11 = 已到位；选项区 20 = 已放入答案区，21 = 可选。
 * <p>
 * 用户点击"确定"按钮 onConfirm，与选项原始顺序比对，通过 callback.finishWithResult 汇报结果。
 */
public class ChipSortController extends BaseQuestionController {

    // ======================  词块数据 ======================

    private final ArrayList<String> optionTexts = new ArrayList<>();
    /**
     * Chips currently in the answer list, in the order the user arranged them; each keeps in index
     * the slot of its source chip in optionChips.
     */
    private final ArrayList<SortPage.ChipItem> selectedChips = new ArrayList<>();
    /**
     * Shuffled option chips; their order is fixed after inflateContent and only their state flips
     * between 20 and 21.
     */
    private final ArrayList<SortPage.ChipItem> optionChips = new ArrayList<>();
    
    // ======================  RecyclerView 管理器 & 适配器 ======================

    private SortPage.AnswerChipAdapter selectedAdapter;
    private ChipsLayoutManager selectedLayoutManager;
    private SortPage.OptionChipAdapter optionAdapter;
    private ChipsLayoutManager optionLayoutManager;
    
    // ======================  视图引用 ======================
    
    private RecyclerPageBinding2 binding;
    /**
     * The question's root layout, used as the floating layer that flying chips are added to and
     * removed from.
     */
    private ConstraintLayout rootLayout;
    /**
     * 动画进行中，期间忽略词块点击
     */
    private boolean busy;
    // ======================  布局参数 ======================

    private boolean compact;

    public ChipSortController(EvaluateHost host) {
        super(host);
    }

    /**
     * 将答案区指定位置的词块标记为已到位，
     * 答案区填满时启用确定按钮
     */
    private void restoreChip(int index) {
        // Marks the chip as in place; the confirm button turns on only when every option has been
        // moved into the answer list.
        selectedChips.get(index).state = 11;
        selectedAdapter.notifyItemChanged(index);
        host.binding.subtitleText.setEnabled(selectedChips.size() == optionChips.size());
    }


    /**
     * 答案区词块点击：撤回该词块到选项区
     */
    private void onSelectedChipClick(View view, int position, int holderType, Object[] extra) {
        moveToSelected(position);
    }

    /**
     * 选项区词块点击：将该词块放入答案区末尾
     */
    private void onOptionChipClick(View view, int position, int holderType, Object[] extra) {
        moveToOption(position);
    }

    /**
     * 核心动画方法：把 chipView 作为浮动层加入 rootLayout 并定位到源 View 处，
     * 通过 translation 平移到目标 View 处。
     * <p>
     * 流程：
     * 1. 计算源 View 和目标 View 在 rootLayout 中的坐标（自身 left/top 加上父 View 的 left/top）
     * 2. 浮动层通过 ConstraintSet 定位到源位置
     * 3. 播放线性平移动画：从源坐标飞到目标坐标
     * 4. 平移结束后执行 onEnd 回调，然后浮动层淡出并被移除，解除 busy
     * 源 View 或目标 View 为空时不播放动画，直接执行 onEnd 并解除 busy。
     *
     * @param sourceView  源 View
     * @param targetView  目标 View（飞到此位置）
     * @param chipView 作为浮动层移动的词块 View
     * @param onEnd       平移结束后的回调（通常执行数据转移）
     */
    private void animateChipMove(View sourceView, View targetView, View chipView, Runnable onEnd) {
        // Without both views the data change is applied at once with no animation; getChildAt
        // yields null when there is no child at that index.
        if (sourceView == null || targetView == null) {
            onEnd.run();
            busy = false;
            return;
        }

        // 计算源 View 和目标 View 在 rootLayout 中的坐标
        View sourceViewParent = (View) sourceView.getParent();
        // Positions add the view's offset to its parent's offset, e.g. a chip at (20, 30) inside a
        // list at (0, 400) gives (20, 430); with a target at (140, 60) the chip travels deltaX 120
        // and deltaY -370.
        int sourcePosX = sourceView.getLeft() + sourceViewParent.getLeft();
        int sourcePosY = sourceView.getTop() + sourceViewParent.getTop();
        View targetViewParent = (View) targetView.getParent();
        int targetPosX = targetView.getLeft() + targetViewParent.getLeft();
        int targetPosY = targetView.getTop() + targetViewParent.getTop();

        float deltaX = targetPosX - sourcePosX;
        float deltaY = targetPosY - sourcePosY;

        // 将浮动层加入 rootLayout 并定位到源位置
        rootLayout.addView(chipView);
        chipView.setId(R.id.mask_star);
        ConstraintSet set2 = new ConstraintSet();
        set2.clone(rootLayout);
        // Pins the floating chip's left and top edges to the parent's left and top (1 = LEFT, 3 =
        // TOP, 0 = parent) with the source coordinates as margins, so translation starts from the
        // source position.
        set2.connect(chipView.getId(), 1, 0, 1, sourcePosX);
        set2.connect(chipView.getId(), 3, 0, 3, sourcePosY);
        set2.applyTo(rootLayout);

        // This 50 ms fade starts only after the flight ends; its end removes the floating view and
        // clears busy, so taps stay ignored until the whole sequence is over.
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(chipView, "alpha", 1f, 0f).setDuration(50);
        animatorAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rootLayout.removeView(chipView);
                // 解除忙碌标记（之前由 moveToOption/moveToSelected 设置 busy=true）
                busy = false;
                host.untrackAnimator(animatorAlpha);
            }
        });
        // 线性平移动画
        ValueAnimator moveAnim = ValueAnimator.ofFloat(0f, 1f).setDuration(100);
        moveAnim.setInterpolator(new LinearInterpolator());

        // 每帧更新浮动层的 translation
        //    translationX/Y = 总偏移量 * 动画进度
        moveAnim.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            chipView.setTranslationX(deltaX * progress);
            chipView.setTranslationY(deltaY * progress);
        });

        // 平移结束：执行回调，开始淡出
        moveAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 执行外部回调（数据转移）
                onEnd.run();
                // The data change runs before the fade starts, and tracking passes from the flight
                // animator to the fade animator so the host always holds the running one.
                animatorAlpha.start();
                host.untrackAnimator(moveAnim);
                host.trackAnimator(animatorAlpha);
            }
        });

        moveAnim.start();
        host.trackAnimator(moveAnim);
    }

    /**
     * 选项区的词块飞到答案区最后一个位置，到位后恢复该位置词块的显示
     * <p>
     * 本方法职责：
     * 1. 获取选项区对应位置的 View 和答案区最后一个词块的 View
     * 2. 创建一个 OptionChipHolder 作为浮动层 View
     * 3. 调用 animateChipMove 执行动画，动画结束后调用 restoreChip
     *
     * @param from 词块在选项区中的下标
     */
    private void returnChipToOption(int from) {
        // The target is the last answer slot, the one moveToOption has just appended.
        int destination = selectedChips.size() - 1;

        // 获取源 View（选项区当前位置）
        View sourceView = optionLayoutManager.getChildAt(from);

        // 获取目标 View（答案区最后一个 View）
        View targetView = selectedLayoutManager.getChildAt(destination);

        // 创建浮动层 View（用选项区的样式创建一个新 holder）
        LayoutInflater inflater = LayoutInflater.from(callback.activity);
        SortPage.OptionChipHolder chipHolder = new SortPage.OptionChipHolder(inflater, rootLayout, null);
        // The floating copy is drawn in option style with state 21 so it looks like a selectable
        // option while it flies.
        chipHolder.bindItem(callback.activity, from, new SortPage.ChipItem(optionChips.get(from).text, optionChips.get(from).pinyin , from, 21));

        // 动画完成后：将放入目标下标的词块状态恢复
        animateChipMove(sourceView, targetView, chipHolder.itemView, () -> {
            restoreChip(destination);
        });
    }

    /**
     * 加载页面布局并初始化答案区和选项区两个词块列表
     */
    private void setupLayout(LayoutInflater inflater, ConstraintLayout rootLayout) {
        // Compact mode applies when the scroll area is shorter than 322 dp and there are more than
        // four options; it tightens margins, padding and row heights.
        compact = host.binding.topScroll.getHeight() < DensityUtil.dpToPx(322) && optionTexts.size() > 4;
        int decoration = DensityUtil.dpToPx(10);
        // Spacing is 12 dp in compact mode, otherwise twice the 10 dp decoration, i.e. 20 dp.
        int offset = compact ? DensityUtil.dpToPx(12) : decoration << 1;

        Context context = inflater.getContext();

        //页面布局加载
        binding = RecyclerPageBinding2.inflate(inflater, rootLayout);
        if (compact) {
            // 紧凑模式：缩小上边距和内边距
            ((ViewGroup.MarginLayoutParams) binding.primaryList.getLayoutParams()).topMargin = DensityUtil.dpToPx(8);
            binding.contentFrame.setPadding(decoration, offset, decoration, offset);
            binding.primaryList.setPadding(decoration, offset, decoration, offset);
            binding.secondaryList.setPadding(decoration, offset, decoration, offset);
        }

        // 使用词块布局管理器（ChipsLayoutManager）
        selectedLayoutManager = ChipsLayoutManager.newBuilder(context).setScrollingEnabled(false).build();
        binding.primaryList.setLayoutManager(selectedLayoutManager);
        binding.primaryList.setAdapter(selectedAdapter = new SortPage.AnswerChipAdapter(context));
        binding.primaryList.addItemDecoration(new SpacingItemDecoration(decoration, offset));
        //点击事件
        selectedAdapter.setOnItemClickListener(this::onSelectedChipClick);
        // Both adapters are given the controller's own lists, so the views refresh only through
        // the notify calls made after each change to selectedChips or optionChips.
        selectedAdapter.setItems(selectedChips);

        optionLayoutManager = ChipsLayoutManager.newBuilder(context).setScrollingEnabled(false).build();
        binding.secondaryList.setLayoutManager(optionLayoutManager);
        binding.secondaryList.setAdapter(optionAdapter = new SortPage.OptionChipAdapter(context));
        binding.secondaryList.addItemDecoration(new SpacingItemDecoration(decoration, offset));
        optionAdapter.setOnItemClickListener(this::onOptionChipClick);
        optionAdapter.setItems(optionChips);

        // Dragging is attached only to the answer list.
        setupDragHelper();

        // 选项区高度就绪后绘制分隔线
        ViewUtils.attachLayoutListener(binding.secondaryList, new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View v) {
                // The divider lines depend on the option list's measured height, so they are added
                // only once that height is non-zero.
                if (v.getHeight() > 0) {
                    addDividerLines();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 添加横向分隔线，并让答案区最小高度与选项区一致
     */
    private void addDividerLines() {
        int totalHeight = binding.secondaryList.getHeight();
        int rowHeight = compact ? DensityUtil.dpToPx(50) : DensityUtil.dpToPx(58);
        int lineHeight = compact ? DensityUtil.dpToPx(47) : DensityUtil.dpToPx(53);
        int dependSize = DensityUtil.dpToPx(1);

        // The answer list is kept at least as tall as the option list.
        binding.primaryList.setMinimumHeight(totalHeight);
        // 按行高从上到下添加分隔线
        int lineTop = lineHeight;
        // The first line sits at lineHeight and each next one a row lower; e.g. non-compact with a
        // 200 dp list height, lines fall at 53, 111 and 169 dp, and 227 ends the loop.
        while (lineTop < totalHeight) {
            View line = new View(callback.activity);
            line.setBackgroundColor(0xFFDCDCDC);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dependSize);
            params.topMargin = lineTop;
            binding.contentFrame.addView(line, params);
            lineTop += rowHeight;
        }
    }


    /**
     * 将答案区（上半区）的一个词块撤回到选项区（下半区）原来的位置
     * <p>
     * 完整流程：
     * 1. 答案区该词块标记为动画中
     * 2. 用 AnswerChipHolder 样式创建浮动层 View 及其数据
     * 3. animateChipMove 执行动画：从答案区当前位置平移到选项区对应位置
     * 4. 动画结束后调用 removeSelectedChip() 执行数据转移
     * 页面锁定、已有动画进行中或文字正被触摸时不响应。
     *
     * @param position 词块在答案区中的下标
     */
    private void moveToSelected(int position) {
        // Taps are ignored while the page is locked, during another move, or while a text span is
        // being touched.
        if (host.locked || busy || TouchableTextSpan.touchActive) {
            return;
        }
        busy = true;
        SortPage.ChipItem chip = selectedChips.get(position);
        // State 10 marks the chip as in flight while its floating copy moves.
        chip.state = 10;
        selectedAdapter.notifyItemChanged(position);

        // The chip's index points at its option slot, which is both the flight target and the slot
        // made selectable afterwards.
        int optionIndex = chip.index;

        // 获取源 View（答案区当前位置）
        View sourceView = selectedLayoutManager.getChildAt(position);

        // 获取目标 View（选项区目标位置）
        View targetView = optionLayoutManager.getChildAt(optionIndex);

        // 创建浮动层 View
        LayoutInflater inflater = LayoutInflater.from(callback.activity);
        SortPage.AnswerChipHolder chipHolder = new SortPage.AnswerChipHolder(inflater, rootLayout, null);
        chipHolder.bindItem(callback.activity, position, new SortPage.ChipItem(selectedChips.get(position).text, selectedChips.get(position).pinyin , optionIndex, 11));

        // 执行动画：完成后调用 removeSelectedChip 执行数据转移
        animateChipMove(sourceView, targetView, chipHolder.itemView, () -> {
            // position and optionIndex are captured at tap time; busy keeps other moves from
            // shifting the list before this runs.
            removeSelectedChip(position, optionIndex);
        });
    }

    /**
     * 将选项区（下半区）的一个词块放入答案区（上半区）末尾
     * <p>
     * 完整流程：
     * 1. 选项区该词块标记为已放入答案区
     * 2. 在答案区末尾插入一个动画中状态的词块
     * 3. 50ms 后调用 returnChip 执行飞入动画
     * 页面锁定、已有动画进行中、词块已被放入或文字正被触摸时不响应。
     *
     * @param from 词块在选项区中的下标
     */
    private void moveToOption(int from) {

        SortPage.ChipItem chip = optionChips.get(from);
        // State 20 means this option is already in the answer list, so a second tap on it does
        // nothing.
        if (host.locked || busy || chip.state == 20 || TouchableTextSpan.touchActive) {
            return;
        }
        busy = true;
        chip.state = 20;
        optionAdapter.notifyItemChanged(from);

        // The new answer chip starts in state 10 and keeps the option's index so it can later be
        // sent back to the same slot.
        SortPage.ChipItem chipItem = new SortPage.ChipItem(chip.text, chip.pinyin ,chip.index, 10);
        selectedChips.add(chipItem);
        selectedAdapter.notifyItemInserted(selectedChips.size() - 1);

        // The 50 ms delay lets the answer list lay out the inserted chip before returnChipToOption
        // looks up its view as the flight target.
        uiHandler.postDelayed(() -> returnChip(from), 50);
    }

    /**
     * 初始化 ItemTouchHelper 以支持答案区拖拽排序
     * 拖拽过程：先交换数据，再刷新视图
     */
    private void setupDragHelper() {
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                             RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder sourceHolder,
                             RecyclerView.ViewHolder targetHolder) {
                // Only chips of the same view type can swap places.
                if (sourceHolder.getItemViewType() != targetHolder.getItemViewType()) {
                    return false;
                }
                int sourceIndex = sourceHolder.getAdapterPosition();
                int targetIndex = targetHolder.getAdapterPosition();
                // Removing and then inserting shifts the chips in between; e.g. moving index 0 to
                // 2 in [A, B, C] gives [B, C, A].
                SortPage.ChipItem item = selectedChips.remove(sourceIndex);
                selectedChips.add(targetIndex, item);
                selectedAdapter.notifyItemMoved(sourceIndex, targetIndex);
                return true;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
                // 上下左右四个方向均可拖动（15），不支持滑动（0）
                return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(binding.primaryList);
    }

    /**
     * 从答案区移除词块
     * 数据转移 + UI 状态更新：
     * - 从答案区中移除该词块
     * - 将选项区对应词块标记为可选
     *
     * @param position 答案区中要移除的下标
     * @param optionIndex 选项区中对应词块的下标
     */
    private void removeSelectedChip(int position, int optionIndex) {

        // Removal shifts later answer chips one place left; their index fields still point at
        // their own option slots.
        selectedChips.remove(position);
        selectedAdapter.notifyItemRemoved(position);
        // 将选项区对应位置标记为可选状态
        optionChips.get(optionIndex).state = 21;
        optionAdapter.notifyItemChanged(optionIndex);
        // 答案区未填满，禁用确定按钮
        host.binding.subtitleText.setEnabled(false);


    }

    private void returnChip(int index) {
        returnChipToOption(index);
    }

    /**
     * 确认答案按钮的回调
     * <p>
     * 逻辑：将答案区词块顺序与选项原始顺序（optionTexts）逐项比对，
     * 全部一致则判定正确。最终调用 callback.finishWithResult 汇报结果。
     */
    @Override
    protected void onConfirm(View view) {
        // Locking blocks further chip taps, and the button is disabled so the answer is submitted
        // once.
        host.locked = true;
        host.binding.subtitleText.setEnabled(false);
        // 遍历答案区所有词块，与原始顺序逐项比较
        // 同时拼接用户答案字符串（以空格分隔）
        StringBuilder response = new StringBuilder();
        boolean mismatch = false;
        int i = 0;
        for (SortPage.ChipItem data : selectedChips) {
            if (i > 0) {
                response.append(" ");
            }
            response.append(data.text);
            // Chips are compared by text, so chips with identical text are interchangeable; e.g.
            // answer [B, A] against correct [A, B] stores "B A" and counts as a mismatch.
            String correctAnswer = optionTexts.get(i);
            if (!data.text.equals(correctAnswer)) {
                mismatch = true;
            }
            i++;
        }

        // 提交用户答案到 question
        question.setUserAnswer(response.toString());

        // 汇报测评结果
        if (mismatch) {
            // Both outcomes are reported with the same delay argument of 500.
            callback.finishWithResult(false, 500);
        } else {
            callback.finishWithResult(true, 500);
        }
    }

    @Override
    public void inflateContent(LayoutInflater inflater, ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
        // optionTexts 按原始顺序保存选项文本，即正确顺序
        ArrayList<String> pinyins = new ArrayList<>();
        // optionTexts keeps the options in the order the question supplies them, which is the
        // correct answer order.
        for (ExerciseQuestion.MediaOption option : question.getOptions()) {
            optionTexts.add(option.getContext());
            pinyins.add(option.getPinyin());
        }

        // 随机抽取，生成打乱顺序的选项区词块
        List<String> shuffledAnswers = new ArrayList<>(optionTexts);
        while (shuffledAnswers.size() > 0) {
            // Math.random() is below 1, so random is in range and the min call only caps it at
            // size - 1. Removing the same index from both lists keeps each text paired with its
            // pinyin, and each chip's index is its own slot in optionChips.
            int random = (int) (Math.random() * shuffledAnswers.size());
            int index = Math.min(random, shuffledAnswers.size() - 1);
            optionChips.add(new SortPage.ChipItem(shuffledAnswers.remove(index), pinyins.remove(index) ,optionChips.size(), 21));
        }

        // 等待内容区容器加载完成后初始化布局
        ViewUtils.attachLayoutListener(host.binding.topScroll, new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View v) {
                if (v.getHeight() > 0) {
                    setupLayout(inflater, rootLayout);
                    return true;
                }
                return false;
            }
        });
    }
}

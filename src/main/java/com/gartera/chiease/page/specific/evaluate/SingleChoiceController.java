/*
 * Lays out a shuffled single-choice question as stacked rows in the root ConstraintLayout, each
 * with a letter label and a tappable option text whose tag holds its MediaOption. Tapping a row
 * clears the previous highlight, highlights the new one and enables the confirm button; onConfirm
 * locks the page, stops audio, stores the chosen option code and reports whether the chosen row is
 * the one whose code equals question.getAnswer(). Rows are compared by identity, so correctHolder
 * has to be set while inflateContent builds them.
 */
package com.gartera.chiease.page.specific.evaluate;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.TextPairBinding2;
import com.gartera.chiease.course2.ExerciseQuestion;
import com.gartera.chiease.view.MaskOverlayHelper;
import com.gartera.chiease.view.TouchableTextSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选题交互控制器。
 * <p>
 * 核心交互：
 * - 选项按 "A. B. C. …" 依次排列（最多 9 个），顺序随机
 * - 用户点击选项 → 选中并启用【确定】按钮
 * - 点击【确定】提交所选选项编码，选中正确选项则 finishWithResult(true, delay)，否则 finishWithResult(false, delay)
 * <p>
 * 布局结构：每个选项一行 TextPairBinding2，titleText 显示选项字母，点击 subtitleText 即选中
 */
public class SingleChoiceController extends BaseQuestionController {

    /**
     * 选项之间的间隔
     */
    private static final int OPTION_SPACING = DensityUtil.dpToPx(12);
    /**
     * Rows in display order, after shuffling.
     */
    private final ArrayList<TextPairBinding2> optionHolders = new ArrayList<>();

    /**
     * 当前选中的绑定
     */
    private TextPairBinding2 selectedHolder;

    /**
     * 正确答案对应的选项绑定
     */
    private TextPairBinding2 correctHolder;
    /**
     * Option of the tapped row; onConfirm stores its code as the user answer.
     */
    private ExerciseQuestion.MediaOption selectedOption;

    public SingleChoiceController(EvaluateHost host) {
        super(host);
    }

    // ========================================================================
    // 选择交互
    // ========================================================================

    /**
     * 处理选项选中交互：
     * 1. 取消前一个选中项的高亮
     * 2. 为当前选中项设置 选中态效果
     * 3. 启用确定按钮
     */
    private void selectOption(TextPairBinding2 holder, ExerciseQuestion.MediaOption option) {
        // Taps are ignored once the page is locked or while a text span is being touched.
        if (host.locked || TouchableTextSpan.touchActive) {
            return;
        }
        host.active = true;
        // 取消之前选中项的高亮
        if (selectedHolder != null) {
            deselect(selectedHolder);
        }
        selectedOption = option;
        // 设置当前选中项的高亮
        selectedHolder = holder;
        highlight(holder);
        // 启用确定按钮（用户已做出选择，可以提交）
        host.binding.subtitleText.setEnabled(true);

    }

    /**
     * 选项点击入口
     */
    private void onOptionClick(TextPairBinding2 holder, ExerciseQuestion.MediaOption option, View view) {
        selectOption(holder, option);
    }

    /**
     * 取消选项选中高亮：恢复为普通背景
     */
    private void deselect(TextPairBinding2 holder) {
        holder.subtitleText.setBackgroundResource(R.drawable.ps_evaluate_shape2);
        holder.subtitleText.setSelected(false);
        // The option is read back from the view's tag, which inflateContent sets on each row.
        applyOptionStyle(holder, (ExerciseQuestion.MediaOption) holder.subtitleText.getTag());
    }

    /**
     * 高亮选项：设置选中状态的背景
     */
    private void highlight(TextPairBinding2 holder) {
        holder.subtitleText.setBackgroundResource(R.drawable.ps_evaluate_shape4);
        holder.subtitleText.setSelected(true);
        applyOptionStyle(holder, (ExerciseQuestion.MediaOption) holder.subtitleText.getTag());

    }

    private void applyOptionStyle(TextPairBinding2 holder, ExerciseQuestion.MediaOption option) {
        EvaluateHost.bindOptionText(holder.subtitleText, option, null);
    }


    // ========================================================================
    // 确认提交
    // ========================================================================

    /**
     * 确认答案按钮回调
     * <p>
     * 判定逻辑：用户选中的选项是否为正确答案对应的选项。
     */
    @Override
    public void onConfirm(View view) {
        // Nothing happens until an option has been chosen, and a locked page ignores repeat
        // confirms.
        if (selectedHolder == null || host.locked) {
            return;
        }

        host.locked = true; // 锁定，防止重复点击确认

        callback.stopAudio();
        // 禁用确定按钮
        host.binding.subtitleText.setEnabled(false);

        question.setUserAnswer(selectedOption.getOptionCode());

        // 比对用户选项与正确答案选项
        if (selectedHolder == correctHolder) {
            callback.finishWithResult(true, 500);
        } else {
            callback.finishWithResult(false, 500);
        }
    }

    // ========================================================================
    // 初始化选项列表
    // 遍历选项数据列表，每项创建一行选项视图
    // ========================================================================
    @Override
    public void inflateContent(LayoutInflater inflater, ConstraintLayout rootView) {
        List<ExerciseQuestion.MediaOption> rawOptions = question.getOptions();
        // 校验选项数量（非空，最多支持到9个选项）
        if (rawOptions == null || rawOptions.isEmpty() || rawOptions.size() > 9) {
            return;
        }
        // 随机排列选项
        List<ExerciseQuestion.MediaOption> options = EvaluateHost.shuffle(rawOptions);

        int anchorId;
        int anchorSide;
        int offset;
        int index = 0;
        for (ExerciseQuestion.MediaOption data : options) {
            // Row ids are taken from a shared id array by index, so each row can anchor to the
            // previous row's id.
            int viewId = MaskOverlayHelper.maskIds[index];

            TextPairBinding2 holder = TextPairBinding2.inflate(inflater, rootView, true);
            holder.getRoot().setId(viewId);
            ConstraintSet set1 = new ConstraintSet();
            set1.clone(rootView);
            // 第一行锚定到顶部；后续行锚定到前一行底部
            anchorId = index == 0 ? 0 : MaskOverlayHelper.maskIds[index - 1];
            anchorSide = index == 0 ? 3 : 4;
            // 与前一个选项（或列表顶部）锚定
            offset = index == 0 ? OPTION_SPACING * 3 : OPTION_SPACING;
            set1.connect(viewId, 3, anchorId, anchorSide, offset);
            // 左右填满父容器
            set1.connect(viewId, 1, 0, 1);
            set1.connect(viewId, 2, 0, 2);
            set1.applyTo(rootView);

            // 设置选项字母标签：A. B. C. D.
            holder.titleText.setText(String.format("%s.", "ABCDEFGHI".substring(index, ++index)));
            applyOptionStyle(holder, data);
            holder.subtitleText.setTag(data);
            // 绑定点击事件，单选
            holder.subtitleText.setOnClickListener(v -> onOptionClick(holder, data, v));

            optionHolders.add(holder);

            // 找到正确答案对应的 holder，后续用于判定用户是否选对
            if (question.getAnswer().equals(data.getOptionCode())) {
                correctHolder = holder;
            }
        }
    }
}

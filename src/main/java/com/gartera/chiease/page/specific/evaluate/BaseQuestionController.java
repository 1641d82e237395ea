package com.gartera.chiease.page.specific.evaluate;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gartera.chiease.course2.ExerciseQuestion;
import com.iflytek.ise.result.Result;

/**
 * 测评题型控制器基类，负责题目答案部分的内容视图与交互
 * <p>
 * 每个子类负责：
 * - 答案部分的显示和交互
 * - 确认答案按钮的处理逻辑
 * - 通过 callback 汇报答题结果
 */
public abstract class BaseQuestionController {
    /**
     * Copied from host in the constructor. refreshFields reads it again.
     */
    protected Handler uiHandler;


    /**
     * 宿主，提供全局状态（locked/active）。
     * 子类通过 {@code host.binding} 访问页面 UI 控件（如确认按钮）。
     */
    protected EvaluateHost host;

    /**
     * 测评结果回调，用于汇报答题结果。
     * 见 {@link #onConfirm} 中调用 {@code callback.finishWithResult(success, delay)}
     */
    protected AnswerSessionController callback;

    /**
     * 当前题目的完整数据，子类的 onConfirm 读取它进行判定
     */
    protected ExerciseQuestion question;


    /**
     * Caches presenter, question and handler from host. If host replaces them later, refreshFields
     * must be called to pick up the new values.
     */
    public BaseQuestionController(EvaluateHost host) {
        this.host = host;
        this.callback = host.presenter;
        this.question = host.question;
        this.uiHandler = host.handler;
    }

    /**
     * This and the other hooks below default to no-ops, so subclasses override only what they use.
     */
    public void onResume() {

    }

    public void onReplay() {

    }

    public void onScored(Result result, boolean correct) {

    }

    public void onDelay(long pausedTime) {
    }

    public void onPause() {

    }

    protected void onViewAttached(View view) {

    }



    /**
     * 绘制题目的答案部分的内容区域
     */
    public abstract void inflateContent(LayoutInflater inflater, ConstraintLayout rootView);

    /**
     * 确认答案按钮点击回调
     * <p>
     * 子类实现此方法以处理：
     * 1. 收集/拼接用户的答案
     * 2. 与标准答案比对
     * 3. 调用 callback.finishWithResult(success, delay) 汇报结果
     *
     * @param view 确认按钮
     */
    protected abstract void onConfirm(View view);









    public void onFocusChanged(boolean hasFocus) {

    }

    public void onProgress(int progress) {

    }

    public void onReset() {

    }

    /**
     * 从 host 重新同步 callback、question 和 uiHandler。
     */
    public final void refreshFields() {
        this.callback = host.presenter;
        this.question = host.question;
        this.uiHandler = host.handler;


    }
}

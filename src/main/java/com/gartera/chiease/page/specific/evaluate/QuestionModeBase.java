/*
 * Base class for one kind of question shown inside an EvaluateHost. The host is given at
 * construction, and bindFields copies its presenter, question and handler into protected fields.
 * It must be called after the host holds them and before a subclass reads controller, question or
 * handler. Subclasses must supply inflateView; the timeout, show, hide and release hooks do
 * nothing unless overridden.
 */
package com.gartera.chiease.page.specific.evaluate;

import android.os.Handler;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gartera.chiease.course2.ExerciseQuestion;

public abstract class QuestionModeBase {


    protected ExerciseQuestion question;
    protected EvaluateHost host;


    public QuestionModeBase(EvaluateHost host) {
        this.host = host;
    }

    protected AnswerSessionController controller;
    protected Handler handler;

    /**
     * 绑定常用字段
     */
    public final void bindFields() {
        // The fields are snapshots of the host's values at call time, so a later change on the
        // host is not seen until bindFields runs again.
        this.controller = host.presenter;
        this.question = host.question;
        this.handler = host.handler;
    }

    /**
     * 填充视图
     *
     * @param inflater 视图装饰器
     * @param parent   容器
     */
    public abstract void inflateView(LayoutInflater inflater, ConstraintLayout parent);

    /**
     * 定时处理
     *
     * @param milliSecond 毫秒
     */
    public void onTimeout(long milliSecond) {

    }

    /**
     * 显示问题
     */
    public void onShow() {

    }

    /**
     * 隐藏问题
     */
    public void onHide() {

    }

    public void onRelease() {

    }

}

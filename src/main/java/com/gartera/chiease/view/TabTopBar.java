/*
 * Top bar that replaces the parent bar's centre view with two selectable tabs and a sliding
 * background. A click on a tab first animates the background's start and end constraints onto that
 * tab over 200 ms, then calls that tab's listener. The selected state moves only after a 100 ms
 * delay, so the selection change follows the slide. onFinishInflate removes the inherited centre
 * view and clears the inherited references.
 */
package com.gartera.chiease.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.common.lib.bind.BindView;
import com.gartera.chiease.R;

/**
 * 顶部导航栏，中间为两个可切换的标签
 */
public class TabTopBar extends TopBar
        implements View.OnClickListener {

    @BindView(value = R.id.tab1, click = true)
    private TextView tab1;
    @BindView(value = R.id.tab2, click = true)
    private TextView tab2;
    @BindView(R.id.tabBg)
    private View tabBg;

    private View.OnClickListener tab1ClickListener;
    private View.OnClickListener tab2ClickListener;

    public TabTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflates the tab layout into this bar after the parent's own view setup has run.
        LayoutInflater.from(getContext()).inflate(2131559062, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 将标题栏中间的 View 移除
        removeView(defaultCenterView);
        defaultCenterView = null;
        extraView = null;
    }


    public TextView getTab1() {
        return tab1;
    }

    public TextView getTab2() {
        return tab2;
    }

    private void updateSelection(View view) {
        // A tab is marked selected only if it is the given view, so passing any other view clears
        // both.
        tab1.setSelected(tab1 == view);
        tab2.setSelected(tab2 == view);
    }


    private void animateTabBackground(int tabId) {
        // 将标签背景的起止约束连接到被点击的标签 (6 = start, 7 = end)
        constraintSet.clone(this);
        constraintSet.clear(R.id.tabBg, 6);
        constraintSet.clear(R.id.tabBg, 7);
        constraintSet.connect(R.id.tabBg, 6, tabId, 6);
        constraintSet.connect(R.id.tabBg, 7, tabId, 7);
        TransitionSet transitionSet = new AutoTransition();
        transitionSet.setDuration(200);
        // beginDelayedTransition has to come before applyTo so that the constraint change is
        // captured and animated.
        TransitionManager.beginDelayedTransition(this, transitionSet);
        constraintSet.applyTo(this);
    }

    public TabTopBar setOnTab1ClickListener(OnClickListener tab1ClickListener) {
        this.tab1ClickListener = tab1ClickListener;
        return this;
    }

    public TabTopBar setOnTab2ClickListener(OnClickListener tab2ClickListener) {
        this.tab2ClickListener = tab2ClickListener;
        return this;
    }

    public TabTopBar setTab1Text(int title) {
        tab1.setText(title);
        return this;
    }

    public TabTopBar setTab2Text(int title) {
        tab2.setText(title);
        return this;
    }

    @Override
    public void onClick(View v) {
        animateTabBackground(v.getId());
        if (v == tab1 && tab1ClickListener != null)
            tab1ClickListener.onClick(v);
        if (v == tab2 && tab2ClickListener != null)
            tab2ClickListener.onClick(v);
        v.postDelayed(() -> {
            updateSelection(v);
        }, 100);
    }
}

/*
 * Fallback question whose content is only a plain TextView showing a fixed label and the question
 * title; no views are bound.
 */
package com.gartera.chiease.page.specific.question;

import android.widget.TextView;

/**
 * 不可用问题,因未知问题类型而无法展示
 */
public class UnknownQuestion extends BaseQuestion {

    @Override
    protected void createContentView() {
        TextView textView = new TextView(inflater.getContext());
        textView.setText("Unknown question type:" + question.getTitle());
        rootView = textView;
    }

}

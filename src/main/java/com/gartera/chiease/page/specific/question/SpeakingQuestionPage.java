package com.gartera.chiease.page.specific.question;

import android.view.View;
import android.widget.TextView;

import com.gartera.chiease.R;

/**
 * 基础学习: the sentence to say shows from the start; the learner listens, then says it and is
 * scored as on the speech answer page.
 */
public class SpeakingQuestionPage extends SpeechAnswerPage {

    @Override
    protected void createContentView() {
        super.createContentView();
        TextView textView = rootView.findViewById(R.id.course2_speech_answer_text);
        textView.setVisibility(View.VISIBLE);
        textView.setText(question.getAnswer());
    }
}

/*
 * Runs one practice session. onCreate parses a JSON list of Question from the app assets with
 * Gson, hands it to a QuestionPresenter bound to the layout's question container, and shows the
 * first question. The presenter reports back through PracticeListener, and both an answer and the
 * finished signal call showNextQuestion; when that returns false the session ends. If reading the
 * asset throws, setQuestions is skipped but showNextQuestion still runs.
 */
package com.gartera.chiease.page.specific.question2;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.common.lib.bind.OnClick;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.PracticeBinding;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.page.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class TestPracticeActivity extends BaseActivity implements QuestionPresenter.PracticeListener {
  private PracticeBinding binding;
  private QuestionPresenter presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = PracticeBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    presenter = new QuestionPresenter(this, this, 1);
    presenter.setContainer(binding.questionContainer);
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(MyApplication.getInstance().getAssets().open("question.json")));
      // The anonymous TypeToken subclass keeps the generic List<Question> type that erasure would
      // otherwise lose.
      Type listType = new TypeToken<List<Question>>() {
      }.getType();
      List<Question> list = new Gson().fromJson(reader, listType);
      reader.close();
      presenter.setQuestions(list);
    } catch (IOException e) {
      e.printStackTrace();
    }
    presenter.showNextQuestion();
  }

  @OnClick(R.id.iv_close)
  private void clickClose() {
    onBackPressed();
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void showProgress(int nOAnswerQ, int nQuestion) {
    // Multiplying before dividing keeps integer division from dropping to zero: with max 100, 3
    // answered of 10 gives 300 / 10 = 30.
    binding.progressBar.setProgress(binding.progressBar.getMax() * nOAnswerQ / nQuestion);
    // The label counts from one, so after 3 answers it reads "4/10".
    binding.tvProgress.setText((nOAnswerQ + 1) + "/" + nQuestion);
  }

  @Override
  public void onQuestionAnswered(Question question, int index, double errorRate) {
    // Every answer advances at once, whatever its errorRate.
    onQuestionsFinished();
  }

  @Override
  public void onQuestionsFinished() {
    checkPracticeFinished();
  }

  // Moves on to the next question; when none is left the practice is over.
  private void checkPracticeFinished() {
    if (!presenter.showNextQuestion()) {
      onPracticeFinished();
    }
  }

  private void onPracticeFinished() {
  }
}

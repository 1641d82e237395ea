/*
 * Shows the result of a study-plan test from a ScoredLesson passed as the serializable
 * "param_data" extra. It displays stars and score, pass or fail texts, up to two weak and one
 * strong oral sentence with playback, and the main weak ability. Sentence rows are built by hand
 * from SentenceListAdapter view holders and added to LinearLayouts. Tapping a row plays the user's
 * or the reference audio through an ExoAudioPlayer set up in onCreate. Back presses are ignored,
 * so the next button is the way out.
 */
package com.gartera.chiease.page.zero;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.course2.ScoredLesson;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.specific.lesson.LessonReportActivity;
import com.gartera.chiease.page.specific.lesson.SentenceListAdapter;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.util.ShareController;
import com.gartera.chiease.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StudyPlanTestReportActivity extends BaseActivity {

    @BindView(R.id.ly_star1)
    private ImageView star1View;
    @BindView(R.id.ly_star2)
    private ImageView star2View;
    @BindView(R.id.ly_star3)
    private ImageView star3View;
    @BindView(R.id.tv_score)
    private TextView scoreView;
    @BindView(R.id.tv_tip)
    private TextView tipView;
    @BindView(R.id.tv_tip2)
    private TextView tip2View;
    @BindView(R.id.tv_tip3)
    private TextView tip3View;
    @BindView(R.id.ly_sentence_bad)
    private LinearLayout badSentenceContainer;
    @BindView(R.id.ly_sentence_good)
    private LinearLayout goodSentenceContainer;
    @BindView(R.id.tv_point1)
    private TextView point1View;
    @BindView(R.id.tv_point2)
    private TextView point2View;
    @BindView(R.id.iv_icon)
    private ImageView iv_icon;
    @BindView(R.id.tv_weak_point)
    private TextView weakPointView;
    @BindView(R.id.tv_next)
    private TextView tv_next;

    private ScoredLesson result;
    private ExoAudioPlayer audioPlayer;
    private ShareController shareDialog;

    public static void launch(Context context, ScoredLesson result) {
        Intent intent = new Intent(context, StudyPlanTestReportActivity.class);
        intent.putExtra("param_data", result);
        context.startActivity(intent);
    }

    /**
     * Only oral questions are ranked, in ascending score. Among the two lowest, those under 70
     * count as weak, and the highest counts as strong if it is 70 or more. Scores 40, 65, 72 and
     * 90 give weak 40 and 65 and strong 90. A single 68 gives weak 68 and no strong entry. No oral
     * questions hides both sections.
     */
    private void populateSentenceLists() {
        List<Question> sorted = new ArrayList<>();
        for (Question question : result.getQuestions()) {
            if (question.getQuestionTypeEnum().isOral()) {
                sorted.add(question);
            }
        }
        Collections.sort(sorted, (t0, t1) -> Float.compare(t0.getScore(), t1.getScore()));
        List<Question> badSentences = new ArrayList<>();
        for (int i = 0; i < 2 && i < sorted.size(); i++) {
            if (sorted.get(i).getScore() < 70) {
                badSentences.add(sorted.get(i));
            }
        }
        List<Question> goodSentences = new ArrayList<>();
        if (!sorted.isEmpty()) {
            Question max = sorted.get(sorted.size() - 1);
            if (max.getScore() >= 70) {
                goodSentences.add(max);
            }
        }
        addSentenceItems(badSentenceContainer, badSentences);
        addSentenceItems(goodSentenceContainer, goodSentences);
    }

    /**
     * An empty list hides the container's parent section. Each row after the first gets a 0.5 dp
     * divider above it with an 18 dp top margin, and every divider shares one LayoutParams object.
     * Rows are made by calling the adapter's onCreateViewHolder and bindItem directly, passing the
     * index as the view type.
     */
    private void addSentenceItems(LinearLayout container, List<Question> list) {
        if (list.isEmpty()) {
            View view = (View) container.getParent();
            view.setVisibility(View.GONE);
            return;
        }
        SentenceListAdapter adapter = new SentenceListAdapter(this);
        adapter.setOnItemClickListener((itemView, position, itemType, extra) -> onSentencePlay(list, itemView, position, itemType, extra));
        adapter.setItems(list);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, DensityUtil.dpToPx(0.5f));
        lp.topMargin = DensityUtil.dpToPx(18);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (i > 0) {
                View line = new View(this);
                line.setBackgroundColor(getResources().getColor(R.color.bg_line));
                container.addView(line, lp);
            }
            SentenceListAdapter.SentenceViewHolder holder = adapter.onCreateViewHolder(container, i);
            container.addView(holder.itemView);
            holder.bindItem(this, i, adapter.getItem(i));
        }
    }

    private void initAudioPlayer() {
        audioPlayer = new ExoAudioPlayer(this, new ExoAudioPlayer.PlayerCallback() {
            @Override
            public void onPlayingChanged(boolean b) {
            }

            @Override
            public void onPrepared(long l) {

            }

            @Override
            public void onError(int i, int i1) {
                onPlayingChanged(true);
            }

            @Override
            public void onSeekProcessed() {
                PlayerCallbackHelper.attachCallback(this);
            }
        });
    }

    private void onSentencePlay(List<Question> list, View view, int position, int itemType, Object[] extra) {
        // Item type 1 plays the user's own recording and type 2 the question's reference audio;
        // other types do nothing.
        if (itemType == 1) {
            playAudio(list.get(position).getUserSound());
        } else if (itemType == 2) {
            playAudio(list.get(position).getAudio());
        }
    }

    private void shareResult(MiscServerApi serverApi, JsonResultParser callback) {
        serverApi.shareZeroStudyPlan(result.getScore(), result.getStar(), callback);
    }

    private void playAudio(String url) {
        audioPlayer.play(url);
    }

    private void bindResult() {
        // Stars are only switched to the filled image, so a count of 0 leaves all three as they
        // are in the layout.
        int star = result.getUserStar();
        if (star >= 1) {
            star1View.setImageResource(R.drawable.icon_star);
        }
        if (star >= 2) {
            star2View.setImageResource(R.drawable.icon_star);
        }
        if (star >= 3) {
            star3View.setImageResource(R.drawable.icon_star);
        }
        scoreView.setText(String.valueOf(result.getScore()));
        // A result that is not good swaps in the fail icon, texts and retake label. In Russian the
        // third tip also gets a text size of 17.
        if (!result.isGood()) {
            iv_icon.setImageResource(R.drawable.icon_fail);
            tipView.setText(R.string.text_fail);
            tip2View.setText(R.string.text_fail_tip);
            tip3View.setText(R.string.text_keep_practice);
            if (AppLanguage.current() == AppLanguage.RU) {
                tip3View.setTextSize(17);
            }
            tv_next.setText(R.string.text_re_exam);
        }
        populateSentenceLists();
        bindWeakPoints();
    }

    /**
     * Only the first weak point is shown, and its value is 1-based. Each ability has two point
     * texts at 2 * type and 2 * type + 1, so point 3 gives type 2, ABILITIES[2], and point texts 4
     * and 5. With no weak points, the section is hidden.
     */
    private void bindWeakPoints() {
        List<Integer> points = result.getWeakPoints(100);
        if (points.isEmpty()) {
            ((View) weakPointView.getParent()).setVisibility(View.GONE);
            return;
        }
        int type = points.get(0) - 1;
        weakPointView.setText(ScoredLesson.ABILITIES[type]);
        weakPointView.setCompoundDrawablesWithIntrinsicBounds(LessonReportActivity.abilityIconIds[type], 0, 0, 0);
        point1View.setText(LessonReportActivity.pointTextIds[type * 2]);
        point2View.setText(LessonReportActivity.pointTextIds[type * 2 + 1]);
    }

    @OnViewClick(R.id.tv_next)
    private void clickNext() {
        finish();
    }

    @OnViewClick(R.id.iv_share)
    private void clickShare() {
        // Built once on first tap and reused. Its callback sends the score and star count to the
        // server's share call.
        if (shareDialog == null) {
            shareDialog = new ShareController(this, (api, callback) -> {
                shareResult(api, callback);
            });
        }
        shareDialog.startShare();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result must be read before bindResult, since every binding step uses it.
        result = (ScoredLesson) getIntent().getSerializableExtra("param_data");
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        setContentView(R.layout.activity_exercise_report);
        bindResult();
        initAudioPlayer();
    }
}

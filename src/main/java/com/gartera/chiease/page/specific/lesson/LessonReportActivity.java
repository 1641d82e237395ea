/*
 * Shows the study report for a finished lesson. A Lesson2 read from the "param_data" extra
 * supplies the stars, score, pass tip, weakest ability and oral sentences, and the "param_value"
 * and "param_id" extras supply the coin lines. onCreate reads the report, inflates the layout and
 * runs bindReport, and only then creates the audio player. The lowest and highest scored oral
 * sentences become rows built from SentenceListAdapter holders. A tap on a row's play areas comes
 * back through onSentenceAction, which plays either the user's recording or the reference audio.
 */
package com.gartera.chiease.page.specific.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.course2.Lesson2;
import com.gartera.chiease.course2.Question;
import com.gartera.chiease.course2.ScoredLesson;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 学习报告
 */
public class LessonReportActivity extends BaseActivity {

    @BindView(R.id.coin_1) // 总共获得金币数
    private TextView coin1View;
    /**
     * Shows the "param_value" extra alone, while coin_1 shows it added to "param_id".
     */
    @BindView(R.id.coin_3) // getString(R.string.coin_addition)
    private TextView coin3View;
    /**
     * Shows the "param_id" extra alone.
     */
    @BindView(R.id.coin_5) // getString(R.string.coin_addition)
    private TextView coin5View;
    @BindView(R.id.poor_list) // 不好的句子列表容器
    private LinearLayout badSentenceContainer;
    @BindView(R.id.good_list) // 好的句子列表容器
    private LinearLayout goodSentenceContainer;
    @BindView(R.id.point_1) // 最弱项
    private TextView point1View;
    @BindView(R.id.point_2)  // 提升方法
    private TextView point2View;
    @BindView(R.id.score) // 分数
    private TextView scoreView;
    @BindView(R.id.star1) // 星星1
    private ImageView star1View;
    @BindView(R.id.star2) // 星星2
    private ImageView star2View;
    @BindView(R.id.star3) // 星星3
    private ImageView star3View;
    @BindView(R.id.tip) // 提示文字
    private TextView tipView;
    @BindView(R.id.weak_point) // 最弱能力文字
    private TextView weakPointView;
    /**
     * Set in initAudioPlayer, after bindReport has built the sentence rows; playAudio relies on it
     * being set by the time a row is tapped.
     */
    private ExoAudioPlayer audioPlayer;

    /**
     * Taken from the "param_data" extra in onCreate; bindReport and every helper it calls read it,
     * so it must be set before them.
     */
    private Lesson2 report;

    /**
     * Indexed by the weakest ability number minus one, the same index bindWeakPoints uses into
     * ScoredLesson.ABILITIES, so the two orders must stay paired.
     */
    public static final int[] abilityIconIds = new int[]{
            R.drawable.icon3_voice,
            R.drawable.icon3_word,
            R.drawable.icon3_listening,
            R.drawable.icon3_speed,
            R.drawable.icon3_accuracy,
    };

    /**
     * Two entries per ability, weak point then fix: ability index i uses entries 2i and 2i+1, so
     * index 2 reads info3_lpoint1 and info3_lfixes1.
     */
    public static final int[] pointTextIds = new int[]{
            R.string.info3_vpoint1, R.string.info3_vfixes1,
            R.string.info3_wpoint1, R.string.info3_wfixes1,
            R.string.info3_lpoint1, R.string.info3_lfixes1,
            R.string.info3_spoint1, R.string.info3_sfixes1,
            R.string.info3_apoint1, R.string.info3_afixes1,
    };

    /** 载入口语句子列表，找出最好的和最差的 */
    private void loadOralSentences() {
        List<Question> oralQuestions = new ArrayList<Question>();
        for (Question q : report.getQuestions()) {
            // 只向用户展示口语句子分数
            if (q.getQuestionTypeEnum().isOral()) {
                oralQuestions.add(q);
            }
        }
        // 根据分数从低到高排序
        Collections.sort(oralQuestions, (o1, o2) -> Float.compare(o1.getScore(), o2.getScore()));

        // Only the two lowest oral scores are candidates, and each must be under 70: scores 50,
        // 65, 80, 90 give bad 50 and 65, while 65, 72, 90 give just 65.
        List<Question> badQuestions = new ArrayList<Question>();
        // 小于70认为是坏的
        for (int i = 0; i < 2 && i < oralQuestions.size(); i++) {
            if (oralQuestions.get(i).getScore() < 70) {
                badQuestions.add(oralQuestions.get(i));
            }
        }
        // 取最后一个
        List<Question> goodQuestions = new ArrayList<Question>();
        // Only the highest oral score can be the good sentence, and only at 70 or more: with 50,
        // 65, 80, 90 it is 90, and a lone oral question at 60 goes to the bad list and leaves this
        // one empty.
        if (!oralQuestions.isEmpty()) {
            Question lastQuestion = oralQuestions.get(oralQuestions.size() - 1);
            if (lastQuestion.getScore() >= 70) {
                goodQuestions.add(lastQuestion);
            }
        }

        // An empty list hides its whole section, so a lesson with no oral questions shows neither
        // section.
        showSentences(badSentenceContainer, badQuestions);
        showSentences(goodSentenceContainer, goodQuestions);
    }

    /**
     * Builds rows straight into the LinearLayout instead of a RecyclerView: the adapter only
     * creates and binds holders, each holder's view is added in order, and a 0.5dp divider with an
     * 18dp top margin goes between rows. The click lambda captures this sentence list, so the
     * position a row reports indexes this list, not the whole question list.
     */
    private void showSentences(LinearLayout listView, final List<Question> sentences) {
        if (sentences.isEmpty()) {
            ((View) listView.getParent()).setVisibility(View.GONE);
        } else {
            SentenceListAdapter adapter = new SentenceListAdapter(this);
            adapter.setOnItemClickListener((view, position, action, info) -> onSentenceAction(sentences, view, position, action, info));
            adapter.setItems(sentences);
            // One LayoutParams object is reused for every divider view in this list.
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dpToPx(0.5f)
            );
            dividerParams.topMargin = DensityUtil.dpToPx(18f);
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // A divider goes before every row but the first, so three rows get two dividers.
                if (i > 0) {
                    View dividerView = new View(this);
                    dividerView.setBackgroundColor(getResources().getColor(R.color.colorDivider1));
                    listView.addView(dividerView, dividerParams);
                }
                // The row index is passed as the view type; onCreateViewHolder ignores it and
                // inflates the same row layout each time.
                SentenceListAdapter.SentenceViewHolder sentenceViewHolder = adapter.onCreateViewHolder(listView, i);
                listView.addView(sentenceViewHolder.itemView);
                // Binding stores i in the holder, which reports it as the position when the row is
                // tapped.
                sentenceViewHolder.bindItem(this, i, adapter.getItem(i));
            }
        }
    }

    /**
     * Creates the player that playAudio uses; prepare and playing-state events are ignored.
     */
    private void initAudioPlayer() {
        audioPlayer = new ExoAudioPlayer(this, new ExoAudioPlayer.PlayerCallback() {
            @Override
            public void onPrepared(long duration) {
            }

            @Override
            public void onPlayingChanged(boolean playing) {
            }

            @Override
            public void onError(int type, int errorCode) {
                onPlayingChanged(true);
            }

            @Override
            public void onSeekProcessed() {
                PlayerCallbackHelper.attachCallback(this);
            }
        });
    }

    /**
     * Action 1 comes from a row's play_mine_container and 2 from its control_container, as set in
     * SentenceListAdapter; any other action does nothing.
     */
    private void onSentenceAction(List sentences, View itemView, int position, int action, Object[] info) {
        // 1: 播放用户录音，2: 播放原音
        switch (action) {
            case 1:
                playAudio(((Question) sentences.get(position)).getUserSound());
                break;
            case 2:
                playAudio(((Question) sentences.get(position)).getAudio());
                break;
        }
    }

    private void playAudio(String audio) {
        audioPlayer.play(audio);
    }

    /**
     * Each star from the left is filled when the user earned at least that many, so two stars fill
     * star1 and star2 and leave star3 as laid out. The tip is replaced only for a lesson that is
     * not good.
     */
    private void bindReport() {
        int userStar = report.getUserStar();
        if (userStar >= 1) {
            star1View.setImageResource(R.drawable.icon_star);
        }
        if (userStar >= 2) {
            star2View.setImageResource(R.drawable.icon_star);
        }
        if (userStar >= 3) {
            star3View.setImageResource(R.drawable.icon_star);
        }
        // Both extras default to 0 when missing; with 10 and 5, coin_1 gets 15, and the two
        // coin_addition lines get 10 and 5.
        int value = getIntent().getIntExtra("param_value", 0);
        int id = getIntent().getIntExtra("param_id", 0);

        scoreView.setText(String.valueOf(report.getScore()));
        if (!report.isGood()) {
            tipView.setText(R.string.info3_low1);
        }
        coin1View.setText(StringUtils.replacePlaceholders(
                getString(R.string.coin_1),
                value + id
        ));
        coin3View.setText(StringUtils.replacePlaceholders(
                getString(R.string.coin_addition),
                value
        ));
        coin5View.setText(StringUtils.replacePlaceholders(
                getString(R.string.coin_addition),
                id
        ));

        // load bad and good sentences
        loadOralSentences();

        // load bad point
        bindWeakPoints();
    }

    /** 绑定弱项 */
    private void bindWeakPoints() {
        // Only the first weak point is shown. It is a 1-based ability number, so 3 gives index 2,
        // which selects ABILITIES[2], the icon3_listening icon and pointTextIds entries 4 and 5.
        // An empty list hides the whole weak-point section.
        List<Integer> weakPoints = report.getWeakPoints(100);
        if (weakPoints.isEmpty()) {
            ((View) weakPointView.getParent()).setVisibility(View.GONE);
        } else {
            int index = weakPoints.get(0) - 1;
            weakPointView.setText(ScoredLesson.ABILITIES[index]);
            weakPointView.setCompoundDrawablesWithIntrinsicBounds(abilityIconIds[index], 0, 0, 0);
            point1View.setText(pointTextIds[index * 2]);
            point2View.setText(pointTextIds[index * 2 + 1]);
        }
    }

    /**
     * Copies every extra from the given intent, so when LessonResultActivity passes its own intent
     * this screen gets the same param_data, param_value and param_id.
     */
    public static void start(Context context, Intent intent) {
        Intent startIntent = new Intent(context, LessonReportActivity.class);
        startIntent.putExtras(intent);
        context.startActivity(startIntent);
    }

    @OnViewClick(R.id.next)
    private void clickNext() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The report must be read before bindReport, and bindReport fills views, so it runs after
        // setContentView.
        report = (Lesson2) getIntent().getSerializableExtra("param_data");
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        setContentView(R.layout.activity_sentence_report);
        bindReport();
        initAudioPlayer();
    }
}

/*
 * Shows the results of a finished composite lesson from a Lesson passed in the intent: stars,
 * score, question counts, oral results, the weakest ability, correct and wrong word lists with a
 * letter grade, and focus contents. Much of the layout work goes through static helpers on
 * BookReportActivity. The share button sends the counts, grade and word lists collected during
 * binding to the server through ShareController, so binding must run before sharing.
 */
package com.gartera.chiease.page.specific.trial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.ReportBinding;
import com.gartera.chiease.course2.Lesson;
import com.gartera.chiease.course2.ScoredLesson;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.specific.book.BookReportActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.util.ShareController;
import com.gartera.chiease.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class CompositeReportActivity extends BaseActivity {

    private ReportBinding binding;
    private Lesson lessonData;
    private int correctCount;
    private int wrongCount;
    /**
     * Plays text tapped in the oral results; created after bindReport in onCreate.
     */
    private ExoAudioPlayer audioPlayer;
    /**
     * Set only by bindWordLists; stays null when no words were classified.
     */
    private String grade;
    private ShareController shareDialog;

    /**
     * Filled by classifyLexicons during binding and later sent with the share.
     */
    private final List<String> itemsCorrect = new ArrayList<>();
    private final List<String> itemsWrong = new ArrayList<>();

    private void initAudioPlayer(){
        audioPlayer = new ExoAudioPlayer(this, new ExoAudioPlayer.PlayerCallback() {

            @Override
            public void onPlayingChanged(boolean isPlaying) {

            }

            @Override
            public void onSeekProcessed() {
                PlayerCallbackHelper.attachCallback(this);
            }

            @Override
            public void onPrepared(long duration) {

            }

            @Override
            public void onError(int errorType, int errorCode) {
                onPlayingChanged(true);
            }
        });
    }

    /**
     * Callback given to ShareController; sends the fields bound earlier.
     */
    private void submitReport(MiscServerApi api, JsonResultParser callback){
        api.shareSimpleCourse(lessonData, correctCount, wrongCount, grade, itemsCorrect, itemsWrong, lessonData.getFocusContents(), callback);
    }

    private void speakText(String text){
        audioPlayer.play(text);
    }

    private void bindReport(){
        // Stars fill cumulatively, so 2 stars set the first two images.
        int star = lessonData.getUserStar();
        if(star>=1){
            binding.ivStar1.setImageResource(R.drawable.ic_star);
        }
        if(star>=2){
            binding.ivStar2.setImageResource(R.drawable.ic_star);
        }
        if(star>=3){
            binding.ivStar3.setImageResource(R.drawable.ic_star);
        }

        // Keys match those written by start: param_value holds the first count and param_id the
        // second.
        correctCount = getIntent().getIntExtra("param_value", 0);
        wrongCount = getIntent().getIntExtra("param_id", 0);

        binding.tvScore.setText(String.valueOf(lessonData.getScore()));
        // Only a poor score changes the comment; a good score keeps the layout's text.
        if(!lessonData.isGood()){
            binding.tvScoreComment.setText(R.string.message_bad_score);
        }

        binding.tvTotalCount.setText(StringUtils.replacePlaceholders(this.getString(R.string.message_total_question), correctCount + wrongCount));
        binding.tvCorrectCount.setText(StringUtils.replacePlaceholders(this.getString(R.string.message_correct_question), correctCount));

        BookReportActivity.showOralResults(lessonData,binding.oralLayout ,binding.oralTitle,text -> speakText(text));
        bindWeakPoints();
        bindWordLists();
        BookReportActivity.showFocusContents(lessonData, binding.focusLayout, binding.focusTitle);
    }

    private void bindWeakPoints(){
        List<Integer> weakIds = lessonData.getWeakPoints(100);
        // With no weak points, the row holding the ability text is hidden.
        if(weakIds.isEmpty()){
            ((View) binding.tvWeakAbility.getParent()).setVisibility(View.GONE);
            return;
        }

        // Ability ids are 1-based, and labelResIds holds a label and advice pair per ability: id 3
        // gives index 2 and entries 4 and 5.
        int id = weakIds.get(0)-1;

        binding.tvWeakAbility.setText(ScoredLesson.ABILITIES[id]);
        binding.tvWeakAbility.setCompoundDrawablesWithIntrinsicBounds(BookReportActivity.ratingIcons[id], 0, 0, 0);

        binding.tvWeakLabel.setText(BookReportActivity.labelResIds[id*2]);
        binding.tvWeakAdvice.setText(BookReportActivity.labelResIds[id*2+1]);
    }

    private void bindWordLists(){
        int allCount = BookReportActivity.classifyLexicons(lessonData, itemsCorrect, itemsWrong);

        // Zero words hides the section; this check also guards the division below.
        if(allCount == 0){
            binding.wordLayout.setVisibility(View.GONE);
            return;
        }

        // Each list hides its own title and text when empty.
        if(itemsCorrect.isEmpty()){
            ViewUtils.getPreviousSibling(binding.tvCorrectWords).setVisibility(View.GONE);
            binding.tvCorrectWords.setVisibility(View.GONE);
        }else {
            binding.tvCorrectWords.setText(BookReportActivity.buildSpannedIds(itemsCorrect, 0xFFE9F7FF), TextView.BufferType.SPANNABLE);
        }

        if(itemsWrong.isEmpty()){
            binding.wrongWordsTitle.setVisibility(View.GONE);
            ViewUtils.getNextSibling(binding.wrongWordsTitle).setVisibility(View.GONE);
            binding.tvWrongWords.setVisibility(View.GONE);
        }else {
            binding.tvWrongWords.setText(BookReportActivity.buildSpannedIds(itemsWrong, 0xFFEBEBEB), TextView.BufferType.SPANNABLE);
        }

        // Integer percentage: 7 of 9 gives 77, grade B; 80 and up is A, 60 and up B, lower C.
        int correctRatio = itemsCorrect.size()*100/allCount;
        grade = correctRatio >= 80 ? "A" : correctRatio >= 60 ? "B" : "C";
        binding.ivGrade.setImageResource(correctRatio >= 80 ? R.drawable.ic_grade_a : correctRatio >= 60 ? R.drawable.ic_grade_b : R.drawable.ic_grade_c);
    }

    /**
     * The lesson goes in as a Serializable extra and is read back in onCreate.
     */
    public static void start(Context context, Lesson lesson, int correctCount, int wrongCount){
        Intent intent = new Intent(context, CompositeReportActivity.class);
        intent.putExtra("param_data", lesson);
        intent.putExtra("param_value", correctCount);
        intent.putExtra("param_id", wrongCount);
        context.startActivity(intent);
    }

    @OnViewClick(R.id.ac_report_btn_finish)
    private void clickNext(){
        finish();
    }

    @OnViewClick(R.id.ac_report_btn_share)
    private void clickShare(){
        if(shareDialog == null){
            // Created on the first share and reused; the analytics event is logged on every tap.
            shareDialog = new ShareController(this, this::submitReport);
        }
        shareDialog.startShare();
        AnalyticsUtil.logEvent("trial_test_share");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before bindReport, which uses lessonData throughout.
        lessonData = (Lesson)getIntent().getSerializableExtra("param_data");
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        binding = ReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindReport();
        initAudioPlayer();
    }
}

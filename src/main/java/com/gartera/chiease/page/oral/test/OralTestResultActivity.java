/*
 * Shows the score screen for a finished oral test. onCreate reads the lesson and decides the
 * high-score flag at 70 or above. showResult then fills in and styles the views and plays a short
 * animation. loadHints asks the server for hint texts, and pickHint shows the one matching the
 * score band. The buttons close this screen and then either open the analysis screen or post a
 * "next" event on EventBus. onDestroy always posts an update event.
 */
package com.gartera.chiease.page.oral.test;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.GifProfileBinding;
import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.course.model.Lesson;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.ShareController;
import com.gartera.chiease.util.StatusBarHelper;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Result screen for an oral test. It reads the Lesson from the "param_data" extra and a title flag
 * from "param_value", both set by start.
 */
public class OralTestResultActivity extends BaseActivity {

    private GifProfileBinding binding;

    private LocalizedText selectedHint;
    private Lesson result;
    private boolean highScore;

    /**
     * Runs 1260 ms after showResult starts the movie: it freezes the current frame and fades the
     * left panel out over 500 ms.
     */
    private void fadeOutMovie() {
        binding.gifView.setPaused(true);
        ObjectAnimator.ofFloat(binding.panelLeft, "alpha", 1, 0).setDuration(500).start();
    }

    private void loadHints() {
        // The reply arrives later through onHintsLoaded. Until then selectedHint stays null, and
        // it also stays null if the request fails.
        new MiscServerApi(this, true).getMultiData("score_result_hint", this::onHintsLoaded);
    }

    private void onHintsLoaded(Boolean success, List<LocalizedText> texts) {
        if (success && texts != null) {
            pickHint(texts);
        }
    }

    // Hints are ordered by score band: below 60, 60-69, 70-79, 80 and above.
    private void pickHint(List<LocalizedText> texts) {
        int index = 0;
        int score = result.getScore();
        if (score >= 80) {
            index = 3;
        } else if (score >= 70) {
            index = 2;
        } else if (score >= 60) {
            index = 1;
        }
        // For example, a score of 75 gives index 2, and the third text is used only if the list
        // has at least three entries. Otherwise the hint views keep their layout defaults.
        if (texts.size() > index) {
            selectedHint = texts.get(index);
            binding.textFive.setText(selectedHint.getZh());
            String suggestion = selectedHint.getValue();
            // The second line is shown only when it adds something beyond the Chinese text.
            if (!TextUtils.isEmpty(suggestion) && !suggestion.equals(selectedHint.getZh())) {
                binding.textSix.setText(suggestion);
            }
        }
    }

    private void showResult() {
        int score = result.getScore();
        binding.textFour.setText(String.valueOf(score));
        binding.panelRight.setBackgroundColor(0);
        int scoreTagResId = R.drawable.ic_score_tag_s;
        if (highScore) {
            // The placeholder gets one less than the score, floored at 0, so 85 becomes "84%" and
            // 0 stays "0%".
            binding.textSeven.setText(StringUtils.replacePlaceholders(getString(R.string.space_score_detail), Math.max(score - 1, 0) + "%"));
            scoreTagResId = R.drawable.ic_score_tag_f;
        } else {
            // Scores below 70 recolor the screen and use a different badge, separator and tip
            // text.
            binding.getRoot().setBackgroundColor(0xFF46B2F9);
            binding.imageBadge.setImageResource(R.drawable.ic_score_badge_new);
            binding.textFour.setTextColor(0xFF3AC148);
            binding.textFive.setTextColor(0xFF3AC148);
            binding.textSix.setTextColor(0xFF64C7CF);
            binding.textSeven.setText(R.string.label_oral_score_bad_tips);
            binding.separator.setBackgroundResource(R.drawable.white_dot_30);
            binding.avatarImage.setBorderColor(0xFF94EEF5);
        }
        // When logged out, the avatar and name views keep their layout defaults.
        if (MyApplication.isLoggedIn()) {
            UserProfile userProfile = MyApplication.getUser();
            if (!TextUtils.isEmpty(userProfile.getAvatar())) {
                ImageLoader2.load(userProfile.getAvatar(), binding.avatarImage);
            }
            binding.textEight.setText(StringUtils.ellipsize(userProfile.getName(), 16));
        }
        // Prefix the tip with the score tag icon
        ImageSpan imageSpan = new ImageSpan(this, scoreTagResId, ImageSpan.ALIGN_BASELINE);
        // Both branches above have set textSeven, so this reads the final tip text. The two
        // leading spaces let the icon replace the first one while the second keeps a gap before
        // the text.
        SpannableStringBuilder spanString = new SpannableStringBuilder(binding.textSeven.getText().toString());
        spanString.insert(0, "  ");
        spanString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.textSeven.setText(spanString, TextView.BufferType.SPANNABLE);

        binding.textTwo.setText(DateFormat.getDateInstance(DateFormat.MEDIUM, AppLanguage.current().getLocale()).format(new Date()));

        boolean showTitle = getIntent().getBooleanExtra("param_value", false);
        if (!showTitle) {
            binding.titleText.setVisibility(View.GONE);
        }
        binding.panelLeft.setVisibility(View.VISIBLE);
        // The delay is measured from this call, so the movie set on the next line plays for about
        // 1.26 s before fadeOutMovie pauses it.
        binding.panelLeft.postDelayed(() -> fadeOutMovie(), 1260);
        binding.gifView.setMovieResource(R.raw.oral_score);
    }

    public static void start(Context context, Lesson lesson, boolean showTitle) {
        Intent intent = new Intent(context, OralTestResultActivity.class);
        intent.putExtra("param_data", lesson);
        intent.putExtra("param_value", showTitle);
        context.startActivity(intent);
    }

    @OnViewClick(R.id.buttonOne)
    private void clickAnalyse() {
        // finish only marks the activity to close, so the analysis screen still starts. It
        // receives selectedHint, which is null if the hints have not loaded.
        finish();
        OralTestAnalyseActivity.startWithTarget(this, result, selectedHint);
    }

    @OnViewClick(R.id.titleBackButton)
    private void clickBack() {
        onBackPressed();
    }

    @OnViewClick(R.id.buttonNext)
    private void clickNext() {
        finish();
        EventBus.getDefault().post("event_oral_course_next");
    }

    private ShareController shareHelper;

    @OnViewClick(R.id.buttonShare)
    private void clickShare() {
        if (shareHelper == null) {
            // Created on the first tap and reused afterwards. The controller calls uploadResult
            // with its own api and parser when it needs the result sent.
            shareHelper = new ShareController(this, this::uploadResult);
        }
        shareHelper.startShare();
    }

    private void uploadResult(MiscServerApi api, JsonResultParser jsonResultParser) {
        api.shareOralChallenge(result.getChallengeId(), result.getResult(), jsonResultParser);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        result = (Lesson) getIntent().getSerializableExtra("param_data");
        // result and highScore must be set before showResult runs, because both the styling and
        // the hint band depend on them.
        highScore = result.getScore() >= 70;
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, true);
        setContentView((binding = GifProfileBinding.inflate(getLayoutInflater())).getRoot());
        showResult();
        loadHints();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post("event_oral_course_update");
    }
}

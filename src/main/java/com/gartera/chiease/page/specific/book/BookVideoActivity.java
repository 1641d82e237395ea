/*
 * Plays one part of a course as either its lesson video or its guide video, and records study
 * progress. loadContent reads the part id, ordinal and mode from the intent. Each onResume then
 * reloads the part details behind a cancelable progress dialog, and bindPart fills the panels and
 * creates the player once. Watching past 81% of the duration, or leaving with some time watched,
 * submits one study record; on success the part is marked finished, a coin animation plays and
 * update events are posted. Moving to the previous, next or same part finishes this screen and
 * starts a new one through start.
 */
package com.gartera.chiease.page.specific.book;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.api.CourseApi2;
import com.gartera.chiease.binding.ContentScreenBinding;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.page.misc.CoinTipDialog;
import com.gartera.chiease.page.pay.VipExpiringDialog;
import com.gartera.chiease.page.videocourse.BaseVideoPlayerActivity;
import com.gartera.chiease.page.videocourse.SuggestionActivity;
import com.gartera.chiease.view.ActivityProgressDialog;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@SuppressLint("SetTextI18n")
public class BookVideoActivity extends BaseVideoPlayerActivity {

    private ContentScreenBinding pageBinding;

    private CourseApi courseApi;

    private CourseApi2 studyApi;

    private VideoLesson part;

    private String partId;

    private int partOrdinal;

    private boolean guideMode;

    /**
     * Any of these events closes the screen. start posts the first one, so opening another video
     * replaces this screen, and a login or purchase closes it too.
     */
    @Subscriber
    private void onEvent(String event) {
        if ("event_new_video_open".equals(event)
                || "event_user_login".equals(event)
                || "event_purchase_success".equals(event)) {
            finish();
        }
    }

    @Override
    protected void loadContent() {
        partId = getIntent().getStringExtra("param_id");
        // The ordinal defaults to 1 and guide mode to off when the extras are absent.
        partOrdinal = getIntent().getIntExtra("param_value", 1);
        guideMode = getIntent().getBooleanExtra("param_mode", false);

        pageBinding = ContentScreenBinding.inflate(getLayoutInflater());
        setContentView(pageBinding.getRoot());
        binding = pageBinding.nestedBinding;
        pageBinding.topBar.setSettingsIcon();
    }

    @Override
    @OnViewClick({R.id.text009, R.id.imageView031})
    protected void clickNext() {
        // The button needs both the id and the part object, and does nothing without either. For
        // users who are not VIP, a VIP-only next part stops at a renewal dialog.
        if (!TextUtils.isEmpty(part.getNextPartId()) && part.getNextPart() != null) {
            if (part.getNextPart().isForVip() && !MyApplication.isVip2()) {
                VipExpiringDialog.showVipRenew(this, "video");
                return;
            }
            finish();
            // The next part opens in its own mode, as a guide when its guide flag is set and
            // otherwise as the lesson video, with the ordinal one higher.
            start(this, part.getNextPartId(), partOrdinal + 1, part.getNextPart().isGuideFlag());
        }
    }

    @OnViewClick(R.id.text010)
    protected void clickPrev() {
        if (TextUtils.isEmpty(part.getPrevPartId()))
            return;
        finish();
        // Opens the previous part one ordinal lower, in guide mode when the current part says the
        // previous one is a guide.
        start(this, part.getPrevPartId(), partOrdinal - 1, part.isPrevGuide());
    }

    @OnViewClick({R.id.textView026, R.id.imageView096})
    private void clickPractice() {
        finish();
        BookPartActivity.start(this, partId);
    }

    @OnViewClick({R.id.textView025, R.id.imageView098})
    private void clickLesson() {
        finish();
        // Reopens the same part as its lesson video; clickGuide below does the same for its guide.
        // Finishing first keeps a single screen for the part.
        start(this, partId, partOrdinal, false);
    }

    @OnViewClick({R.id.text051, R.id.imageView106})
    private void clickGuide() {
        finish();
        start(this, partId, partOrdinal, true);
    }

    @OnViewClick(R.id.text011)
    private void clickLike() {
        // The like state is updated locally before the request, and the request's result is
        // ignored (null callback). Liking at 10 likes shows 11, and unliking then shows 10 again.
        boolean like = !part.isLiked();
        part.setLiked(like);
        part.setLikeNum(part.getLikeNum() + (like ? 1 : -1));
        refreshLikeState();
        studyApi.likeVideoCourse(part.getCourseId(), like, null);
    }

    @OnViewClick(R.id.text025)
    private void clickSuggest() {
        SuggestionActivity.start(this, "videocourse", part.getCourseId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        courseApi = new CourseApi(this);
        studyApi = new CourseApi2(this);
        CoinTipDialog.showOnce(this);
    }

    @Override
    protected void onProgressTick() {
        // Called repeatedly during playback. Once an unfinished part reaches 81%, e.g. 81 seconds
        // of a 100-second video, a record is submitted, and punchState turns later ticks into
        // no-ops.
        if (!part.isFinished() && watchedMillis >= duration * 0.81D)
            submitStudyRecord();
    }

    private int punchState; // 0 initial; 1 requesting; 2 done

    private void submitStudyRecord() {
        // Any state other than 0 returns at once, so at most one record is sent per screen
        // instance, even when both the progress tick and onStop trigger it.
        if (punchState != 0)
            return;
        punchState = 1;
        studyApi.submitVideoResult(part.getCourseId(), watchedMillis, this::onPunchResult);
    }

    private void onPunchResult(Boolean succeed, Integer result) {
        punchState = 2;
        // Only a positive result counts as completion. The animation is skipped if the screen is
        // already closing, but the part state and the events still update.
        if (succeed && result > 0) {
            part.setFinished();
            if (!isFinishing())
                playCoinAnimation();
            EventBus.getDefault().post("event_punch_update");
            EventBus.getDefault().post("event_spec_course_update");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a progress dialog that is still showing, e.g. when the screen closes during a
        // load.
        if (loadingDialog.isShowing())
            loadingDialog.cancel();
    }

    @Override
    protected boolean supportsCaptions() {
        // Captions are enabled under the same condition as the next button: a next part id and a
        // next part object.
        return !TextUtils.isEmpty(part.getNextPartId()) && part.getNextPart() != null;
    }

    @Override
    protected void onFullscreenChanged(boolean fullscreen) {
        // In fullscreen the top bar, panels and divider are hidden, and they are shown again when
        // leaving it.
        pageBinding.topBar.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        pageBinding.panelLayout.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        pageBinding.dividerLine.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The part is reloaded on every return to the foreground, so like counts and study status
        // are refreshed; the loading flag drops overlapping calls.
        loadPart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Submits only when the screen is really closing and something was watched, so leaving
        // before 81% still records the time watched.
        if (isFinishing() && watchedMillis > 0L)
            submitStudyRecord();
    }

    private boolean loading;

    private void loadPart() {
        // Blocks a second request while one is pending; onPartLoaded clears the flag.
        if (loading)
            return;
        loading = true;
        loadingDialog = new ActivityProgressDialog(this);
        // Cancelling the dialog closes the screen rather than leaving it without a part.
        loadingDialog.setOnCancelListener(this::onDialogCancel);
        loadingDialog.show();
        courseApi.getGuideOrVideoDetail(partId, guideMode, this::onPartLoaded);
    }

    private void onDialogCancel(DialogInterface dialog) {
        finish();
    }

    private void onPartLoaded(Boolean succeed, VideoLesson course) {
        loading = false;
        loadingDialog.dismiss();
        // A failure or a null part closes the screen, because everything below needs a part.
        if (succeed && course != null) {
            part = course;
            bindPart();
        } else {
            finish();
        }
    }

    private void updateStudyStatus(int index, TextView textView) {
        // A missing array or an index past its end counts as not done, and only the value 2 marks
        // a step done. For example, status {2, 0, 1} shows DONE for index 0 and GO for 1 and 2.
        boolean completed = part.getStudyStatus() != null
                && part.getStudyStatus().length > index
                && part.getStudyStatus()[index] == 2;
        textView.setText(completed ? "DONE" : "GO");
        textView.setTextColor(getResources().getColor(completed ? R.color.white_2 : R.color.text_blue_2));
        textView.setBackgroundResource(completed ? R.drawable.enc_fill_green_solid : R.drawable.enc_fill_blue_2);
    }

    private void bindPart() {
        // The title uses the ordinal from the intent, not one from the loaded part.
        pageBinding.topBar.setCenterText(StringUtils.replacePlaceholders(getString(R.string.label_part), partOrdinal));
        pageBinding.tagText.setText(part.getNameMulti().getValue());
        if (!guideMode) {
            pageBinding.footerText.setText(R.string.label_passed_filled);
            pageBinding.footerText.setTextColor(0xFFFF8A35);
            pageBinding.footerText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_trophy, 0, 0, 0);
        }

        pageBinding.hintText.setText(String.valueOf(part.getStudyNum()));
        pageBinding.countText.setText(String.valueOf(part.getLikeNum()));
        setPointText(part.getPointMulti().getValue(), pageBinding.nameText);
        refreshLikeState();

        // Guide mode hides the left panel and shows step 1 on the right. Lesson mode hides the
        // right panel and shows step 0 only when the part has a guide; otherwise it also hides the
        // left panel and the status text. Step 2 is shown in both modes.
        if (guideMode) {
            pageBinding.leftPanel.setVisibility(View.GONE);
            updateStudyStatus(1, pageBinding.dateText);
        } else {
            pageBinding.rightPanel.setVisibility(View.GONE);
            if (part.isGuideFlag()) {
                updateStudyStatus(0, pageBinding.subtitleText);
            } else {
                pageBinding.leftPanel.setVisibility(View.GONE);
                pageBinding.statusText.setVisibility(View.GONE);
            }
        }

        updateStudyStatus(2, pageBinding.actionText);

        // Without a previous id the previous button is disabled and greyed.
        if (TextUtils.isEmpty(part.getPrevPartId())) {
            pageBinding.buttonText.setEnabled(false);
            pageBinding.buttonText.setTextColor(0xFFA3A3A3);
        } else {
            pageBinding.buttonText.setEnabled(true);
            pageBinding.buttonText.setTextColor(0xFF3A65F0);
        }
        // Without a next part the next button is disabled and the preview is hidden. Otherwise a
        // preview row built with BookDetailActivity's holder and numbered ordinal + 1 replaces any
        // earlier one, so reloads from onResume do not stack rows.
        if (TextUtils.isEmpty(part.getNextPartId()) || part.getNextPart() == null) {
            pageBinding.infoText.setEnabled(false);
            pageBinding.infoText.setTextColor(0xFFA3A3A3);
            pageBinding.noteText.setVisibility(View.GONE);
            pageBinding.bottomLayout.setVisibility(View.GONE);
        } else {
            pageBinding.infoText.setEnabled(true);
            pageBinding.infoText.setTextColor(0xFF3A65F0);
            pageBinding.noteText.setVisibility(View.VISIBLE);
            pageBinding.bottomLayout.setVisibility(View.VISIBLE);
            BookDetailActivity.PartViewHolder itemView = new BookDetailActivity.PartViewHolder(getLayoutInflater(), pageBinding.bottomLayout,
                    this::onPartItemClick);
            itemView.bindItem(this, partOrdinal + 1, part.getNextPart());
            pageBinding.bottomLayout.removeAllViews();
            pageBinding.bottomLayout.addView(itemView.itemView);
        }

        // The player is created only on the first successful load, and later reloads leave
        // playback alone.
        if (player == null)
            setupPlayer(part.getVideoPath(), part.getCaptionMulti());
    }

    private void onPartItemClick(View v, int position, int action, Object[] extras) {
        openNextPart(action);
    }

    // 1 opens the guide, 2 the lesson video, 3 the practice of the next part
    private void openNextPart(int modeIndex) {
        // The preview row only reaches the next part, and a VIP-only part stops at the renewal
        // dialog before the screen closes. An action other than 1, 2 or 3 just closes the screen.
        CoursePart part = this.part.getNextPart();
        if (part.isForVip() && !MyApplication.isVip2()) {
            VipExpiringDialog.showVipRenew(this, "spec_detail");
            return;
        }

        finish();
        if (modeIndex == 1) {
            start(this, part.getPartId(), part.getOrdinal(), true);
        } else if (modeIndex == 2) {
            start(this, part.getPartId(), part.getOrdinal(), false);
        } else if (modeIndex == 3) {
            BookPartActivity.start(this, part.getPartId());
        }
    }

    private void setPointText(String pointText, TextView textView) {
        // An empty point text hides both this view and the sibling just before it.
        if (TextUtils.isEmpty(pointText)) {
            textView.setVisibility(View.GONE);
            ViewUtils.getPreviousSibling(textView).setVisibility(View.GONE);
        } else {
            textView.setText(pointText);
        }
    }

    private void refreshLikeState() {
        pageBinding.countText.setText(String.valueOf(part.getLikeNum()));
        pageBinding.countText.setTextColor(
                part.isLiked() ? 0xFFF66262 : 0xFF999999);
        pageBinding.countText.setCompoundDrawablesWithIntrinsicBounds(0,
                part.isLiked() ? R.drawable.ic_thumbs_up_filled : R.drawable.ic_thumbs_up,
                0, 0);
    }

    private void playCoinAnimation() {
        // The part's user coin is set to its coin value before the badge shows the amount.
        part.setUserCoin(part.getCoin());
        pageBinding.listLayout.setVisibility(View.VISIBLE);
        pageBinding.titleText.setText("+ " + part.getCoin());

        // Over one second the badge rises 100 dp and fades out. The accelerating interpolator
        // keeps it near the start early on and speeds it up toward the end.
        int distance = -DensityUtil.dpToPx(100f);
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(1000L);
        anim.setInterpolator(new AccelerateInterpolator(3f));
        anim.addUpdateListener(a -> onCoinAnimate(distance, a));
        anim.start();
    }

    private void onCoinAnimate(int distance, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // Alpha falls with the square of progress: at 0.5 the badge is 50 dp up and still 75%
        // opaque, and at 1 it is 100 dp up and invisible.
        pageBinding.listLayout.setTranslationY(value * distance);
        pageBinding.listLayout.setAlpha(1f - value * value);
    }

    public static void start(Context context, String partId, int partOrdinal, boolean guide) {
        // The event is posted before launching so that an open video screen closes, and CLEAR_TOP
        // also removes activities above an existing instance in the task.
        EventBus.getDefault().post("event_new_video_open");
        Intent intent = new Intent(context, BookVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("param_id", partId);
        intent.putExtra("param_value", partOrdinal);
        intent.putExtra("param_mode", guide);
        context.startActivity(intent);
    }

}

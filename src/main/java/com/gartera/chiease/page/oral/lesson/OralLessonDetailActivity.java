/*
 * Shows an oral-practice lesson as a vertical list of section views and lets the user play each
 * conversation section's reference audio, record their own reading for speech evaluation, and
 * replay that recording. The lesson arrives either serialized in the intent or by id; an id is
 * fetched and, on failure, looked up inside its course, and the sections are then fetched and
 * rendered once. Selecting an item moves one shared voice panel into it and starts playback. Final
 * evaluation results update the section, the progress counter and an upload queue, and each
 * successful upload can grant coins with a floating "+N" animation. Listening and speaking time is
 * kept as study records and, with any coin or lesson change, reported over EventBus when the
 * screen is destroyed.
 */
package com.gartera.chiease.page.oral.lesson;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;

import app.net.NetResponse;

import app.res.image.loader.ImageLoader2;

import com.common.lib.app.ActivityListener;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.UploadQueue;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.OralCourseApi;
import com.gartera.chiease.api.UserApi;
import com.gartera.chiease.binding.ScrollDetailBinding2;
import com.gartera.chiease.binding.VoiceCallBinding;
import com.gartera.chiease.course.model.Course;
import com.gartera.chiease.course.model.Lesson;
import com.gartera.chiease.course.model.Section;
import com.gartera.chiease.model.StudyRecord;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.dict.ExplainDialog;
import com.gartera.chiease.page.misc.CoinTipDialog;
import com.gartera.chiease.page.oral.lesson.OralLessonAdapter.ConversationViewHolder;
import com.gartera.chiease.page.oral.lesson.OralLessonAdapter.ItemViewHolder;
import com.gartera.chiease.page.oral.test.OralCountDownActivity;
import com.gartera.chiease.util.BackgroundTasks;
import com.gartera.chiease.util.CoinTask;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.util.SpeechEvalManager;
import com.gartera.chiease.util.TtsSpeaker;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechError;
import com.iflytek.ise.result.Result;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Registered as the CoinTask listener in initAudio, so upload status changes for recordings arrive
 * in onTaskUpdated.
 */
public class OralLessonDetailActivity extends BaseActivity implements UploadQueue.TaskListener {
    private Lesson lesson;
    private ScrollDetailBinding2 scrollBinding;
    private VoiceCallBinding voiceBinding;
    private AnimationDrawable playAnimation;
    private ExoAudioPlayer audioPlayer;
    private SpeechEvalManager evalManager;
    private CoinTask coinTask;
    private TextView progressText;
    /**
     * Set false when a new recording begins and true on the first evaluation result; while false,
     * onVolume shows a toast whenever speech is detected.
     */
    private boolean resultReceived;

    /**
     * Becomes true after any upload succeeds, and decides in onDestroy which update events are
     * posted.
     */
    private boolean lessonChanged;
    private ValueAnimator coinAnimator;
    private int coinValue; //当前用户金币数
    private int initialCoin; //本页面打开时用户金币数
    /**
     * One holder per section, added in section order, so index i here and index i of
     * lesson.getSections() refer to the same item; awardCoins and the evaluation callbacks depend
     * on this pairing.
     */
    private List<ItemViewHolder> itemHolders = new ArrayList<>();
    /**
     * -1 means nothing is selected yet; the first selection comes from the delayed tap in
     * scrollToFirstItem.
     */
    private int currentIndex = -1;
    /**
     * Tells the player callbacks whether the reference audio or the user's recording is playing,
     * and lets clickPlay and clickReplay decide between stopping and switching.
     */
    private boolean playingOriginal = true;
    private List<StudyRecord> studyRecords = new ArrayList<>();
    /**
     * Accumulates milliseconds of both playback time and speaking time.
     */
    private long listenDuration = 0L;
    private float speedFactor;

    private void onSettingsClick(View view) {
        openSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lesson = (Lesson) getIntent().getSerializableExtra("param_data");
        scrollBinding = ScrollDetailBinding2.inflate(getLayoutInflater());
        setContentView(scrollBinding.getRoot());

        // Views, player and evaluator are built before any loading starts, so renderSections can
        // rely on the voice panel and progress text existing.
        initViews();
        initAudio();
        // Without a serialized lesson, only an id is known and the whole lesson must be fetched;
        // otherwise only its sections are fetched.
        if (lesson == null) {
            String lessonId = getIntent().getStringExtra("param_id");
            loadLessonById(lessonId);
        } else {
            loadSections();
        }

        CoinTipDialog.showOnce(this);
    }

    private void scheduleScrollToCurrent() {
        // Posting with a delay lets the pending layout pass run first, so the item's top is
        // measured after the voice panel has been moved into it.
        scrollBinding.scrollView.postDelayed(() -> scrollToCurrentItem(), 50);
    }

    private void updateSpeedFactor() {
        int speedSetting = PrefsUtil.getOralSpeed(this);
        // Setting 0 gives 0.6, 1 gives 1.0, and any other value, such as 2, gives 1.4.
        speedFactor = speedSetting == 0 ? 0.6F : (speedSetting == 1) ? 1.0F : 1.4F;
    }

    public static void startWithLesson(Context context, Lesson lesson) {
        // Passing the lesson itself lets onCreate skip the lesson fetch and go straight to loading
        // sections.
        Intent intent = new Intent(context, OralLessonDetailActivity.class);
        intent.putExtra("param_data", lesson);
        context.startActivity(intent);
    }

    public static void startWithId(Context context, String lessonId, String courseId) {
        Intent intent = new Intent(context, OralLessonDetailActivity.class);
        intent.putExtra("param_id", lessonId);
        // The course id is read only in onLessonLoaded, as a fallback for finding the lesson
        // inside its course when the direct fetch fails.
        intent.putExtra("param_value", courseId);
        context.startActivity(intent);
    }

    private void updateSectionUi() {
        // Skipped while audio plays, so the icon set in onPrepared for a replay stays until
        // onPlayingChanged calls this again.
        if (!audioPlayer.isPlaying()) {
            Section section = lesson.getSections().get(currentIndex);
            // One icon when the section lacks either an evaluation result or a recording, the
            // other only when both exist; a recorded but unevaluated attempt still gets the first
            // icon.
            int icon = section.getResult() == null || TextUtils.isEmpty(section.getUserSound()) ? 2131231312 : 2131231309;
            voiceBinding.speakerIcon.setImageResource(icon);
            // Alpha 0 hides the two texts while keeping their layout space, until the section has
            // a recording.
            float alpha = TextUtils.isEmpty(section.getUserSound()) ? 0.0F : 1.0F;
            voiceBinding.titleText.setAlpha(alpha);
            voiceBinding.subtitleText.setAlpha(alpha);
        }
    }

    private void clickMic() {
        // Acts as a toggle: a tap while listening ends the recording and lets evaluation finish;
        // otherwise a new evaluation starts. Playback is stopped in both cases.
        voiceBinding.waveView.postReset();

        audioPlayer.stopPlayback();
        if (evalManager.isListening()) {
            evalManager.stopListening();
        } else {
            Section section = lesson.getSections().get(currentIndex);
            // The recording path depends only on the section id, so each new attempt for a section
            // writes to the same file in the cache directory.
            String audioPath = getCacheDir() + "/rec/" + section.getSectionId() + ".wav";

            evalManager.startEvaluationWithPath(section.getOriginalText(), section.getOriginalSoundPath(), audioPath);
        }
    }

    private void clickPlay() {
        voiceBinding.waveView.postReset();

        // Tapping while the reference audio plays stops it; otherwise any playback (including a
        // replay) and any recording are ended and the reference audio starts.
        if (playingOriginal && audioPlayer.isPlaying()) {
            audioPlayer.stopPlayback();
        } else {
            audioPlayer.stopPlayback();
            evalManager.cancelListening();

            // Set before play so the player callbacks drive the play animation instead of the
            // replay icon.
            playingOriginal = true;

            Section section = lesson.getSections().get(currentIndex);
            // Reference audio uses the speed chosen in settings.
            audioPlayer.playWithSpeed(section.getOriginalSoundPath(), speedFactor);
        }
    }

    private void clickReplay() {
        Section section = lesson.getSections().get(currentIndex);
        String path = section.getUserSound();

        // Nothing happens when the section has no recording yet.
        if (!TextUtils.isEmpty(path)) {
            if (!playingOriginal && audioPlayer.isPlaying()) {
                audioPlayer.stopPlayback();
            } else {
                audioPlayer.stopPlayback();
                evalManager.cancelListening();

                playingOriginal = false;

                // The user's recording plays at normal speed, unlike the reference audio.
                audioPlayer.play(path);
            }
        }
    }

    @OnViewClick(R.id.testButton)
    private void clickTest() {
        // The countdown test opens only when the lesson has at least one conversation section.
        List<Section> sections = lesson.getConversationSections();
        if (!sections.isEmpty()) {
            OralCountDownActivity.start(this, lesson);
        }
    }

    private void clickWave() {
        //打断录音
        evalManager.stopListening();
        voiceBinding.waveView.postStop();
    }

    @Override
    public void onTaskUpdated(UploadQueue.UploadTask task) {
        // On success the course is marked changed, the finished task is cancelled on the queue,
        // coins are applied and a punch update is broadcast.
        if (task.getStatus2() == UploadQueue.TaskStatus.SUCCEEDED) {
            lessonChanged = true;
            coinTask.cancel(task);
            awardCoins(task);

            EventBus.getDefault().post("event_punch_update");
        } else if (task.getStatus2() == UploadQueue.TaskStatus.FAILED) {
            // The task's progress field is used as a failure counter. Failures seen at 0, 1 and 2
            // bump it and retry, so a recording gets at most 4 attempts before it is dropped.
            if (task.getProgress() < 3) {
                task.setProgress(task.getProgress() + 1);
                coinTask.retry(task);
            } else {
                coinTask.cancel(task);
            }
        }
    }

    private void awardCoins(UploadQueue.UploadTask task) {
        // 在课堂中查找task对应的section
        List<Section> sections = lesson.getSections();
                // The tag is the section clone set in syncUploadTask, so the matching section is
                // found by section id rather than by identity.
                Section taskSection = (Section) task.getTag();
        int sectionIndex = 0;
        while (sectionIndex < sections.size() && !sections.get(sectionIndex).getSectionId().equals(taskSection.getSectionId())) {
            sectionIndex++;
        }
        // If no section has that id, no coin change is applied.
        if (sectionIndex >= sections.size()) {
            return;
        }

        CoinTask.CoinInfo info = (CoinTask.CoinInfo) task.getResult();
        // The lesson's coin count only grows: with 3 stored and 5 reported, it becomes 5 and the
        // section is marked as having earned its full coin value.
        if (info.chapterUserCoin > lesson.getUserCoin()) {
            lesson.setUserCoin(info.chapterUserCoin);

            sections.get(sectionIndex).setUserCoin(sections.get(sectionIndex).getCoin());
            ConversationViewHolder holder = (ConversationViewHolder) itemHolders.get(sectionIndex);
            holder.showCoin(sections.get(sectionIndex));
        }

        // The floating animation runs only when the server's total exceeds the locally known
        // total.
        if (info.currentCoin > coinValue) {
            coinValue = info.currentCoin;
            if (MyApplication.isLoggedIn() && MyApplication.getUser().getStudyStatus() != null) {
                MyApplication.getUser().getStudyStatus().setCoin(coinValue);
            }

            // 用户获得了金币奖励
            ConversationViewHolder holder = (ConversationViewHolder) itemHolders.get(sectionIndex);
            Point garnerPoint = holder.getCoinPosition();
            // Converts the coin position to screen coordinates of the title view: with scroll view
            // top 120, item top 900 and scrollY 600, the y grows by 420.
            garnerPoint.y += scrollBinding.scrollView.getTop() + itemHolders.get(sectionIndex).itemView.getTop() - scrollBinding.scrollView.getScrollY();

            scrollBinding.titleText.setTranslationX(garnerPoint.x);
            scrollBinding.titleText.setTranslationY(garnerPoint.y);
            scrollBinding.titleText.setVisibility(View.VISIBLE);
            // Shows the coin value carried by the section clone attached to the task.
            scrollBinding.titleText.setText("+" + taskSection.getCoin());

            // Distance in pixels the "+N" text rises over the animation.
            int offset = DensityUtil.dpToPx(80);
            // Runs from 1 to 0 in 500 ms; the accelerating interpolator makes the rise and fade
            // speed up towards the end.
            coinAnimator = ValueAnimator.ofFloat(1, 0).setDuration(500);
            coinAnimator.setInterpolator(new AccelerateInterpolator(3));
            coinAnimator.addUpdateListener(animator -> updateCoinAnimation(garnerPoint, offset, animator));
            coinAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding and restoring full alpha leaves the view ready for the next award.
                    scrollBinding.titleText.setVisibility(View.GONE);
                    scrollBinding.titleText.setAlpha(1);
                }
            });
            coinAnimator.start();
        }
    }

    private void renderSections() {
        // Items are created through the adapter but added straight into a LinearLayout container,
        // so every section keeps a permanent holder instead of being recycled.
        scrollBinding.topBar.setCenterText(lesson.getNameMulti().getValue());

        OralLessonAdapter adapter = new OralLessonAdapter(this);
        adapter.setItems(new ArrayList<>(lesson.getSections()));
        adapter.setOnItemClickListener((view, position, type, extra) -> onItemEvent(view, position, type, extra));

        List<String> paths = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        List<String> names = new ArrayList<>();
        int language = PrefsUtil.getOralLanguage(this);
        LinearLayout.LayoutParams divideLayout = new LinearLayout.LayoutParams(-1, DensityUtil.dpToPx(0.5F));

        for (int i = 0; i < lesson.getSections().size(); i++) {
            Section section = lesson.getSections().get(i);
            section.setLessonId(null);
            // The view type per position decides which holder subclass is created, such as
            // ConversationViewHolder.
            ItemViewHolder holder = (ItemViewHolder) adapter.onCreateViewHolder(scrollBinding.container, adapter.getItemViewType(i));
            scrollBinding.container.addView(holder.itemView);
            holder.bindItem(this, i, section);
            holder.updateLabels(language);

            // A 0.5 dp divider follows each item, so container children alternate item, divider.
            View divider = new View(this);
            divider.setBackgroundColor(getResources().getColor(2131099765));
            scrollBinding.container.addView(divider, divideLayout);

            itemHolders.add(holder);

            // Conversation sections without reference audio are given a cache path for speech
            // synthesis; the path is assigned before synthesis runs, and the three lists stay
            // index-aligned.
            if (section.isConversation() && TextUtils.isEmpty(section.getOriginalSound())) {
                section.setOriginalSound(getCacheDir() + "/tts/" + section.getSectionId() + ".mp3");
                paths.add(section.getOriginalSound());
                texts.add(section.getChinese());
                names.add(section.getRole());
            }
        }

        if (lesson.getSections().size() > 0) {
            // Selects the first item after 100 ms by simulating a tap on it.
            scrollBinding.scrollView.postDelayed(() -> scrollToFirstItem(), 100);
        }

        TtsSpeaker.synthesizeBatch(this, paths, texts, names);//合成生成音频

        // Updates the progress counter from any scores already on the sections.
        updateScoreText();
    }

    private void scrollToFirstItem() {
        itemHolders.get(0).itemView.performClick();
    }

    private void scrollToCurrentItem() {
        // Scrolls so the selected item's top sits at the top of the scroll view.
        scrollBinding.scrollView.smoothScrollTo(0, itemHolders.get(currentIndex).itemView.getTop());
    }

    private void onItemEvent(View view, int position, int type, Object[] extra) {
        // Type 1 carries a word key in extra[0] and opens its explanation; any other type selects
        // the item, and tapping the item that is already selected does nothing.
        if (type == 1) {
            String key = extra[0].toString();
            ExplainDialog.show2(this, key);
        } else if (position != currentIndex) {
            // Playback and recording of the previous item end before the index moves.
            audioPlayer.stopPlayback();
            evalManager.cancelListening();

            if (currentIndex >= 0) {
                itemHolders.get(currentIndex).deselect();
            }
            currentIndex = position;
            // The single voice panel is moved into the newly selected item.
            itemHolders.get(currentIndex).select(voiceBinding.getRoot());
            // Only conversation items refresh the voice panel and start their reference audio
            // automatically.
            if (itemHolders.get(currentIndex) instanceof ConversationViewHolder) {
                updateSectionUi();

                clickPlay();
            }

            scheduleScrollToCurrent();
        }
    }

    private void updateCoinAnimation(Point garnerPoint, int offset, ValueAnimator animator) {
        // The factor falls from 1 to 0, setting opacity and lifting the text: with an 80 dp offset
        // of 240 px and factor 0.25, y becomes the start y minus 180.
        float factor = (float) animator.getAnimatedValue();
        scrollBinding.titleText.setAlpha(factor);
        scrollBinding.titleText.setTranslationY(garnerPoint.y - offset * (1 - factor));
    }

    private void openSettings() {
        // On return from settings, speed, pinyin visibility and label language are re-read and
        // applied to every holder, and the selected conversation item replays at the new speed.
        OralLessonSettingActivity.start(this, lesson, new ActivityListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                updateSpeedFactor();

                if (!itemHolders.isEmpty()) {
                    boolean visible = PrefsUtil.isOralPinyin(OralLessonDetailActivity.this);
                    int language = PrefsUtil.getOralLanguage(OralLessonDetailActivity.this);
                    for (ItemViewHolder holder : itemHolders) {
                        holder.setPinyinVisible(visible);
                        holder.updateLabels(language);
                    }
                    scheduleScrollToCurrent();

                    if (itemHolders.get(currentIndex) instanceof ConversationViewHolder) {
                        clickPlay();
                    }
                }
            }
        });
    }

    /**
     * Counts conversation sections as total and those with a positive score or a stored result as
     * done; 5 conversations with 2 done shows "2/5".
     */
    private void updateScoreText() {
        int total = 0;
        int done = 0;
        for (Section section : lesson.getSections()) {
            if (!section.isConversation()) {
                continue;
            }

            total++;
            if (section.getScore() > 0 || section.getResult() != null) {
                done++;
            }
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(String.valueOf(done));
        // The colour span covers only the done count, before the slash is appended.
        builder.setSpan(new ForegroundColorSpan(0xFF5A6FFE), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("/").append(String.valueOf(total));
        progressText.setText(builder, TextView.BufferType.SPANNABLE);
    }

    private void initAudio() {
        audioPlayer = new ExoAudioPlayer(this, new ExoAudioPlayer.PlayerCallback() {
            // Start time of the current playback; 0 means no playback is being timed.
            private long listenStart;

            @Override
            public void onPlayingChanged(boolean completed) {
                // Each time playback stops or a new one is prepared, the elapsed time since
                // onPrepared becomes a listen record for the current section and is added to
                // listenDuration.
                if (listenStart > 0L) {
                    long listenWaste = System.currentTimeMillis() - listenStart;
                    Section section = lesson.getSections().get(currentIndex);
                    studyRecords.add(StudyRecord.ofOralListen(section.getSectionId(), listenWaste));
                    listenDuration += listenWaste;
                    listenStart = 0L;
                }
                // Reference playback resets the animation to its first frame; a replay ending
                // restores the section's icon through updateSectionUi.
                if (playingOriginal) {
                    playAnimation.stop();
                    playAnimation.selectDrawable(0);
                } else {
                    updateSectionUi();
                }
            }

            @Override
            public void onSeekProcessed() {
                PlayerCallbackHelper.attachCallback(this);
            }

            @Override
            public void onPrepared(long duration) {
                // Closes any timing and visuals from a previous playback before starting new
                // timing.
                onPlayingChanged(false);

                listenStart = System.currentTimeMillis();
                if (playingOriginal) {
                    playAnimation.start();
                } else {
                    voiceBinding.speakerIcon.setImageResource(2131231313);
                }
            }

            @Override
            public void onError(int what, int extra) {
                // Errors end timing and reset visuals as a normal stop does.
                onPlayingChanged(false);
            }
        });
        // Evaluation runs in local mode.
        evalManager = new SpeechEvalManager(this, new SpeechEvalManager.EvalCallback() {
            private long speakStart;
            // Captured in onSpeechBegin; later callbacks store results, duration and recording
            // path on this section instead of re-reading currentIndex.
            private Section section;

            private void syncUploadTask() {
                // Called both after the final result and after the file is ready; it enqueues only
                // once both exist, so whichever arrives second starts the upload.
                if (!TextUtils.isEmpty(section.getUserSound()) && section.getResult() != null) {
                    UploadQueue.UploadTask task = coinTask.addFile(section.getUserSound());
                    if (task != null) {
                        // The queue may return no task, in which case no tag is attached.
                        task.setTag(section.clone());
                    }
                }
            }

            @Override
            public void onSpeechBegin(String text) {
                speakStart = System.currentTimeMillis();
                // The mic ring is re-enabled at full opacity for the new recording.
                voiceBinding.avatarRing.setEnabled(true);
                voiceBinding.avatarRing.setImageAlpha(255);
                voiceBinding.statusText.setText(2131886244);

                // The wave view replaces the panel content while recording.
                voiceBinding.contentGroup.setVisibility(View.GONE);
                voiceBinding.waveView.setVisibility(View.VISIBLE);
                voiceBinding.waveView.postStart();

                section = lesson.getSections().get(currentIndex);
                // The old result and recording are cleared at the start of a new attempt, so the
                // upload check and the UI don't treat them as belonging to this recording.
                section.setResult(null);
                section.setUserSound(null);
                resultReceived = false;
            }

            @Override
            public void onRecording(boolean completed) {
                // Speaking time is recorded only once per attempt; resetting speakStart to 0 keeps
                // repeat calls from onResult and onError from counting it again.
                if (completed && speakStart > 0) {
                    long speakLength = System.currentTimeMillis() - speakStart;
                    section.setUserDuration(speakLength);
                    listenDuration += speakLength;

                    speakStart = 0;
                }

                // The wave stops and the panel content returns, whether the recording finished or
                // failed.
                voiceBinding.waveView.postStop();

                voiceBinding.waveView.setVisibility(View.GONE);
                voiceBinding.contentGroup.setVisibility(View.VISIBLE);
                voiceBinding.statusText.setText(2131886241);
            }

            @Override
            public void onEvalStart(String data) {
                // The mic ring is disabled and dimmed to 64 of 255 while evaluation runs.
                voiceBinding.avatarRing.setEnabled(false);
                voiceBinding.avatarRing.setImageAlpha(64);
            }

            @Override
            public void onVolume(int volume, boolean speaking) {
                // Speech detected before any result arrives triggers a toast.
                if (speaking && !resultReceived) {
                    showToastRes(2131888059);
                }
                // Volume is scaled by 1/30 for the wave amplitude; 15 gives 0.5.
                voiceBinding.waveView.postAmplitude(volume / 30.0F);
            }

            @Override
            public void onResult(boolean isFinal, String path, Result result) {
                resultReceived = true;

                ConversationViewHolder holder = (ConversationViewHolder) itemHolders.get(currentIndex);
                // When the section's texts match, detailed evaluation is shown for each result;
                // otherwise only the final total score is shown.
                if (section.isOriginalTextSame()) {
                    holder.showEvaluation(result, isFinal);
                } else {
                    if (isFinal) {
                        holder.showScore((int) result.total_score, true);
                    }
                }

                // A final result is stored on the section, refreshes the voice panel and progress
                // counter, may start an upload, and restores the recording UI.
                if (isFinal) {
                    section.setResult(result);
                    section.setScore((int) result.total_score);
                    updateSectionUi();
                    updateScoreText();

                    syncUploadTask();

                    onRecording(true);
                } else {
                    // An intermediate score above 70 ends listening early, which leads to the
                    // final result; 70 itself does not.
                    if (result.total_score > 70) {
                        evalManager.stopListening();
                    }
                }
            }

            @Override
            public void onError(SpeechError error) {
                // Errors restore the recording UI and close speaking time as a finished recording
                // does.
                onRecording(true);
            }

            @Override
            public void onFileReady(boolean success, String path) {
                // The replay button is usable only after the recording was transcoded.
                voiceBinding.speakerIcon.setEnabled(success);
                if (success) {
                    section.setUserSound(path);
                    updateSectionUi();
                    syncUploadTask();
                } else {
                    showToast("音频转码失败");
                }
            }
        }, SpeechEvalManager.MODE_LOCAL);

        // Upload results come back to this activity through onTaskUpdated.
        coinTask = new CoinTask(this, this);
    }

    private void initViews() {
        // The right icon opens settings.
        scrollBinding.topBar.setRightIcon(2131231828, view -> this.onSettingsClick(view));

        // The progress text is created in code, added to the top bar and constrained 40 dp from
        // its start, vertically centred, with the title placed 8 dp after it.
        progressText = new TextView(this);
        progressText.setId(R.id.progress_text);
        progressText.setTextSize(12);
        progressText.setTextColor(AppConstants.themeColorSeven);
        progressText.setCompoundDrawablePadding(DensityUtil.dpToPx(4));
        progressText.setCompoundDrawablesWithIntrinsicBounds(2131232563, 0, 0, 0);
        scrollBinding.topBar.addView(progressText);

        ConstraintSet set = new ConstraintSet();
        // Cloning first keeps the constraints of the top bar's existing children.
        set.clone(scrollBinding.topBar);
        set.connect(R.id.progress_text, ConstraintSet.START, 0, ConstraintSet.START, DensityUtil.dpToPx(40));
        set.connect(R.id.progress_text, ConstraintSet.TOP, 0, ConstraintSet.TOP);
        set.connect(R.id.progress_text, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
        set.connect(R.id.titleText, ConstraintSet.START, R.id.progress_text, ConstraintSet.END, DensityUtil.dpToPx(8));
        set.applyTo(scrollBinding.topBar);

        updateSpeedFactor();

        initVoiceView();

        // Both counters start at the user's current coins; when not logged in both stay 0, so
        // onDestroy sees a change only if an award raises coinValue.
        if (MyApplication.isLoggedIn() && MyApplication.getUser().getStudyStatus() != null) {
            coinValue = initialCoin = MyApplication.getUser().getStudyStatus().getCoin();
        }
    }

    private void initVoiceView() {
        // One panel is inflated and moved between items by select.
        voiceBinding = VoiceCallBinding.inflate(getLayoutInflater());
        voiceBinding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        voiceBinding.muteIcon.setOnClickListener(view -> onPlayClick(view));
        voiceBinding.avatarRing.setOnClickListener( view -> onMicClick(view));
        voiceBinding.speakerIcon.setOnClickListener( view -> onReplayClick(view));
        voiceBinding.waveView.setOnClickListener( view -> onWaveClick(view));
        if (MyApplication.isLoggedIn() && !TextUtils.isEmpty(MyApplication.getUser().getAvatar())) {
            ImageLoader2.load(MyApplication.getUser().getAvatar(), voiceBinding.avatarImage);
        }
        // The play animation comes from the play icon's drawable and is started and stopped by the
        // player callbacks.
        playAnimation = (AnimationDrawable) voiceBinding.muteIcon.getDrawable();
        OralGuideDialog.showGuide(this, scrollBinding.scrollView, voiceBinding.avatarRing);
    }

    private void onPlayClick(View view) {
        clickPlay();
    }

    private void onMicClick(View view) {
        clickMic();
    }

    private void onReplayClick(View view) {
        clickReplay();
    }

    private void onWaveClick(View view) {
        clickWave();
    }

    @Subscriber
    private void onEvent(String event) {
        // Closes this screen when the course is updated or the next lesson is requested.
        if ("event_oral_course_update".equals(event) || "event_oral_course_next".equals(event)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (coinAnimator != null) {
            // Cancelling also triggers onAnimationEnd, which hides the floating text.
            coinAnimator.cancel();
        }

        // Collected listen records are sent as JSON in a background punch task.
        if (!studyRecords.isEmpty()) {
            BackgroundTasks.runTask(this, new BackgroundTasks.PunchTask(new Gson().toJson(studyRecords)));
        }

        if (lessonChanged) {
            EventBus.getDefault().post("event_oral_course_update");
        }

        // Any coin change tells user pages to refresh; if no course update was posted yet, one is
        // posted so the coin change also reaches the course.
        if (coinValue != initialCoin) {
            // 告知用户页面，金币有变
            EventBus.getDefault().post("event_user_update");

            if (!lessonChanged) {
                // 课程未发出更新时，需要往上游传递金币变化
                EventBus.getDefault().post("event_oral_course_update");
            }
        }
    }

    private void onLoadCancelled(DialogInterface dialogInterface) {
        finish();
    }

    private void loadLessonById(final String lessonId) {
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        // Cancelling the loading dialog closes the screen.
        dialog.setOnCancelListener( dialogInterface -> onLoadCancelled(dialogInterface));
        dialog.show();
        new UserApi(this, true).getOralDetail(lessonId, (success, result) -> onLessonLoaded(dialog, lessonId, success, result));
    }

    private void onLessonLoaded(ActivityProgressDialog dialog, String lessonId, Boolean success, Lesson result) {
        // On success the fetched lesson already includes its sections and is rendered directly;
        // otherwise the course id from the intent is used to search the course's lessons.
        if (success && result != null) {
            dialog.dismiss();
            lesson = result;
            renderSections();
        } else {
            String exhibitonId = getIntent().getStringExtra("param_value");
            if (!TextUtils.isEmpty(exhibitonId)) {
                // One-element array so the anonymous callback can set the flag.
                boolean[] found = {false};
                new OralCourseApi(this, true)
                        .getOralCourseDetail(exhibitonId, "oral", new JsonResultParser<Course>() {
                            @Override
                            public void onSuccess(NetResponse<Course> response) {
                                dialog.dismiss();
                                if (!response.hasError() && response.getData() != null) {
                                    List<Lesson> lessons = response.getData().getLessons();
                                    if (lessons != null) {
                                        for (Lesson item : lessons) {
                                            if (item.getLessonId().equals(lessonId)) {
                                                found[0] = true;
                                                lesson = item;
                                                loadSections();
                                            }
                                        }
                                    }
                                }
                                // Without a match, or with an error response, the screen closes.
                                if (!found[0]) {
                                    finish();
                                }
                            }
                        });
                // Returning leaves the dialog to the course callback; without a course id the
                // dialog closes and the screen finishes.
                return;
            }

            dialog.dismiss();
            finish();
        }
    }

    private void onSectionsCancelled(DialogInterface dialogInterface) {
        finish();
    }

    private void loadSections() {
        // Cancelling this dialog also closes the screen.
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.setOnCancelListener(dialogInterface -> onSectionsCancelled(dialogInterface));
        dialog.show();

        new OralCourseApi(this, true)
                .getParagraphs(lesson.getLessonId(), new JsonResultParser<List<Section>>() {
                    @Override
                    public void onSuccess(NetResponse<List<Section>> response) {
                        // The dialog is dismissed only while it still shows and the activity is
                        // not finishing.
                        if (dialog.isShowing() && !isFinishing()) {
                            dialog.dismiss();
                        }

                        // Sections are stored and rendered only for a response without error while
                        // the activity is still open.
                        if (!response.hasError() && !isFinishing()) {//get data
                            lesson.setSections(response.getData());
                            renderSections();
                        }
                    }
                });
    }
}

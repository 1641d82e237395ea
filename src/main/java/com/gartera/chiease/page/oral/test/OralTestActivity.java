/*
 * Runs an oral dialogue test in which lines are revealed one by one: left-side lines play their
 * recorded sound and right-side lines are spoken by the learner and scored by a speech evaluator.
 * showItem adds a line and, after short Handler delays, onItemReady plays the sound or shows a
 * hint and starts recording; the player and evaluator callbacks then call playNext. After the last
 * line, mode 2 shows a role dialog and restarts in mode 3. Other modes average the scores, wait up
 * to ten seconds for uploads and score submission, and open the result screen.
 */
package com.gartera.chiease.page.oral.test;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import app.net.NetResponse;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.util.UploadQueue;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.OralCourseApi;
import com.gartera.chiease.binding.VoiceWaveBinding2;
import com.gartera.chiease.course.model.Lesson;
import com.gartera.chiease.course.model.Section;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.CoinTask;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.util.SpeechEvalManager;
import com.gartera.chiease.view.ActionDialog;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.iflytek.cloud.SpeechError;
import com.iflytek.ise.result.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OralTestActivity extends BaseActivity implements UploadQueue.TaskListener {

    private VoiceWaveBinding2 binding;
    private CoinTask uploader;

    private ExoAudioPlayer audioPlayer;
    private Lesson testData;
    /**
     * One holder per conversation section, in the same order as sections, so currentIndex indexes
     * both lists.
     */
    private List<DialogAdapter.DialogViewHolder> itemHolders = new ArrayList<>();
    /**
     * Stays -1 until the first item is shown; showItem dims the previous item only when this is 0
     * or more.
     */
    private int currentIndex = -1;
    private final Handler handler = new Handler();
    private AnimationDrawable normalFrames;
    private AnimationDrawable highFrames;
    private long requestStartTime;
    /**
     * Random id set on the lesson and on each section; uploadResult sets it to null once the score
     * submission succeeds, or at once when no upload succeeded, and the finish poll treats null as
     * submitted.
     */
    private String challengeId = StringUtils.md5LowerCase(UUID.randomUUID().toString());
    private long totalUserDuration = 0;
    /**
     * Set once any recording upload reports SUCCEEDED; it decides whether a score is submitted and
     * is passed to the result screen.
     */
    private boolean uploaded;
    private long userStartTime;
    private SpeechEvalManager recorder;

    /**
     * True once an evaluation result arrived or enough loud volume samples were seen; clickWave
     * stops recording only then.
     */
    private boolean recorded;
    private AnimationDrawable currentFrames;
    /**
     * 1 or 2 as chosen on the count-down screen, defaulting to 1, and set to 3 by onRetry; mode 2
     * ends with the role dialog instead of scoring.
     */
    private int startMode;
    /**
     * 是否已暂停
     */
    private boolean paused;
    private DialogAdapter adapter;

    /**
     * 初始化监听
     */
    private void initHelpers() {
        audioPlayer = new ExoAudioPlayer(this, new ExoAudioPlayer.PlayerCallback() {
            @Override
            public void onPlayingChanged(boolean isPlaying) {
                // Each report that playback started advances to the next item, and onError routes
                // here too, so a sound that fails to play does not stall the test.
                if (isPlaying) {
                    playNext();
                }
            }

            @Override
            public void onPrepared(long duration) {

            }

            @Override
            public void onError(int what, int extra) {
                onPlayingChanged(true);
            }

            @Override
            public void onSeekProcessed() {
                PlayerCallbackHelper.attachCallback(this);
            }
        });


        recorder = new SpeechEvalManager(this, new SpeechEvalManager.EvalCallback() {
            // Keyed by recording id, the hash of the output path; a value of 1 lets onRecording
            // advance, 2 makes it wait for the result, and advancing resets it to 0 so a second
            // stop call does nothing.
            private SparseIntArray states = new SparseIntArray(); // 0未知，1完成，2录音中
            private int currentId;
            private int silenceCount;
            private Runnable showHintRunnable = this::showHint;
            private Runnable timeoutRunnable = this::onRecordingTimeout;
            private Section section;

            private void showHint() {
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            // 提交超时 提交7秒没返回结果 直接通过
            private void onRecordingTimeout() {
                // Marking the id finished and re-entering onRecording advances without a score,
                // leaving the section's result as cleared in onSpeechBegin.
                states.put(currentId, 1);
                onRecording(true);
            }

            @Override
            public void onRecording(boolean isStop) {

                // userStartTime is zeroed after use, so the several stop calls from onResult,
                // onFileReady and the timeout add the speaking time only once.
                if (isStop && userStartTime > 0) {
                    long currentDuration = System.currentTimeMillis() - userStartTime;
                    section.setUserDuration(currentDuration);
                    totalUserDuration += currentDuration;
                    userStartTime = 0;
                }

                int value = states.get(currentId);
                // Example: if the file is ready first the state is still 2, so a 7-second timeout
                // is armed; when the result then arrives it sets 1, cancels the timeout and
                // advances once.
                if (isStop && value > 0) {
                    handler.removeCallbacks(timeoutRunnable);
                    if (value == 1) {
                        binding.progressBar.setVisibility(View.GONE);
                        states.put(currentId, 0);
                        playNext();
                    } else {
                        binding.progressBar.setVisibility(View.VISIBLE);
                        handler.postDelayed(timeoutRunnable, 7000);
                    }
                }
                binding.voiceWave.postStop();

                binding.groupView.setVisibility(View.GONE);
            }

            private void queueUserSound() {
                // Needs both the file and the result; onResult and onFileReady each call this
                // after setting their part, so whichever comes second queues the upload.
                if (!TextUtils.isEmpty(section.getUserSound()) && section.getResult() != null) {
                    UploadQueue.UploadTask task = uploader.addFile(section.getUserSound());
                    if (task != null) {
                        task.setTag(section.clone());
                    }
                }
            }

            @Override
            public void onResult(boolean isSuccess, String err, Result result) {
                recorded = true;
                if (isSuccess) {
                    section.setResult(result);
                    section.setScore((int) result.total_score);
                    queueUserSound();
                    // Scores of 80 and up show the big burst, 70 up to 80 the soft one, and below
                    // 70 none.
                    if (result.total_score >= 80) {
                        showScoreFeedback(true);
                    } else if (result.total_score >= 70) {
                        showScoreFeedback(false);
                    }
                    states.put(currentId, 1);
                    handler.removeCallbacks(timeoutRunnable);
                    onRecording(true);
                } else {
                    // On failure nothing is stored on the section; listening is stopped only when
                    // the reported score is above 70.
                    if (result.total_score > 70) {
                        recorder.stopListening();
                    }
                }
            }

            @Override
            public void onFileReady(boolean isSuccess, String filename) {
                if (isSuccess) {
                    section.setUserSound(filename);
                    queueUserSound();
                }
                onRecording(true);
            }

            @Override
            public void onVolume(int volume, boolean speeched) {
                // Counts samples with volume 5 or more; the sixth such sample marks the attempt as
                // recorded, so a tap on the wave can then stop it.
                if (volume >= 5 && !recorded) {
                    if (++silenceCount > 5) {
                        recorded = true;
                    }
                }
                if (speeched && !recorded) {
                    showToastRes(R.string.speak_some_words);
                }

                // Volume is divided by 30 to give the wave amplitude; e.g. 15 gives 0.5.
                binding.voiceWave.postAmplitude(volume / 30f);
            }

            @Override
            public void onSpeechBegin(String filename) {
                handler.removeCallbacks(showHintRunnable);
                binding.progressBar.setVisibility(View.GONE);
                userStartTime = System.currentTimeMillis();
                // The output path is built from the section id, so a retake of the same line
                // hashes to the same state slot.
                int id = currentId = filename.hashCode();
                states.put(id, 2);
                binding.groupView.setVisibility(View.VISIBLE);
                binding.voiceWave.postStart();
                // The section being answered is fixed here, so later callbacks store results on it
                // even after currentIndex moves on.
                section = sections.get(currentIndex);
                section.setResult(null); // clear old result
                section.setUserSound(null);
                recorded = false;
                silenceCount = 0;
            }

            @Override
            public void onEvalStart(String filename) {
                // The progress bar shows only if speech has not begun within 500 ms; onSpeechBegin
                // and onError cancel it.
                handler.postDelayed(showHintRunnable, 500);
            }

            @Override
            public void onError(SpeechError error) {
                handler.removeCallbacks(showHintRunnable);
                binding.progressBar.setVisibility(View.GONE);
                onRecording(true);
                if (error.getErrorCode() == 20001) {
                    showToast("网络错误,请重试");
                }
            }
        }, SpeechEvalManager.MODE_LOCAL);

        uploader = new CoinTask(this, this);
    }

    /**
     * 播放原声
     */
    private void playOriginalSound() {
        recorder.cancelListening();
        binding.voiceWave.postReset();
        audioPlayer.play(sections.get(currentIndex).getOriginalSoundPath());
    }


    private void startRecording() {
        // Recording is skipped while paused; onResume calls onItemReady again to restart the item.
        if (paused) {
            return;
        }
        binding.voiceWave.postReset();
        audioPlayer.stopPlayback();
        Section section = sections.get(currentIndex);
        // Each section records to cacheDir/rec/<sectionId>.wav, so retakes of a line use the same
        // path.
        String filename = getCacheDir() + "/rec/" + section.getSectionId() + ".wav";
        recorder.startEvaluationWithPath(section.getOriginalText(), section.getOriginalSoundPath(), filename);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        binding.topBar.setRightIcon(R.drawable.pinch_barrier, this::onHelpClick);
        binding.topBar.setCenterText(testData.getNameMulti().getValue());

        // Consuming every touch blocks manual scrolling; only scrollToNext moves the view.
        binding.scrollView.setOnTouchListener((v, event) -> true);
        this.sections = testData.getConversationSections();
        adapter = new DialogAdapter(this);
        adapter.setItems(sections);
        setupItems();
    }

    /**
     * 淡出提示并开始录音
     */
    private void fadeOutHint() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.contentLayout, "alpha", 1, 0)
                .setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.contentLayout.setVisibility(View.GONE);
            }
        });
        animator.start();
        startRecording();
    }

    public static void start(Context context, Lesson data, int id) {
        Intent starter = new Intent(context, OralTestActivity.class);
        starter.putExtra("param_data", data);
        starter.putExtra("param_id", id);
        context.startActivity(starter);
    }

    private void onItemReady() {
        DialogAdapter.DialogViewHolder holder = itemHolders.get(currentIndex);
        // Left-side lines play their original sound; right-side lines show the hint for one
        // second, then fade it and start recording.
        if (holder.isLeft) {
            playOriginalSound();
        } else {
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.contentLayout.setAlpha(1);
            handler.postDelayed(this::fadeOutHint, 1000);
        }
    }

    /**
     * 显示一个item
     */
    private void showItem(final int index) {
        // onRetry resets currentIndex to -1 so this does not read from the cleared holder list.
        if (currentIndex >= 0) {
            DialogAdapter.DialogViewHolder oldHolder = itemHolders.get(currentIndex);
            oldHolder.setChineseAlpha(0.3f);
        }
        currentIndex = index;
        DialogAdapter.DialogViewHolder holder = itemHolders.get(currentIndex);
        holder.setChineseAlpha(1);
        holder.setTagResource(0);
        // Lines are added to the layout only when reached, so the transcript grows downward as the
        // test proceeds.
        binding.bottomLayout.addView(holder.itemView);

        // The 50 ms delay puts the scroll after the added view has been laid out, so the bottom
        // includes it.
        handler.postDelayed(this::scrollToNext, 50);
        // 动画结束后播放原声或开始录音
        handler.postDelayed(this::onItemReady, 300);
    }

    private List<Section> sections;

    @OnViewClick(2131363354)
    private void clickWave() {
        // Stopping is allowed only after a result or enough loud samples; otherwise the learner is
        // asked to speak.
        if (recorded) {
            recorder.stopListening();
            binding.voiceWave.postStop();
        } else {
            showToastRes(R.string.speak_some_words);
        }
    }

    private void setupItems() {
        // Also called by onRetry after itemHolders is cleared, so holders are rebuilt for the new
        // mode.
        testData.setChallengeId(challengeId);
        adapter.setMode(startMode);
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            section.setLessonId(challengeId);
            // Holders come from the adapter but are attached to bottomLayout one at a time by
            // showItem.
            DialogAdapter.DialogViewHolder holder = adapter.onCreateViewHolder(binding.bottomLayout, adapter.getItemViewType(i));
            holder.bindItem(this, i, section);
            itemHolders.add(holder);
        }
    }

    private void showScoreFeedback(boolean highScore) {

        DialogAdapter.DialogViewHolder holder = itemHolders.get(currentIndex);

        currentFrames = highScore ? highFrames : normalFrames;

        Point point = holder.getChinesePoint();
        // Moves the Chinese text point into scroll-view coordinates and 40 dp higher; e.g. y 20 in
        // an item whose top is 900, with scroll 600 and 40 dp as 120 px, gives 20 + 900 - 600 -
        // 120 = 200.
        point.y += holder.itemView.getTop() - binding.scrollView.getScrollY() - DensityUtil.dpToPx(40);

        binding.imageView.setVisibility(View.VISIBLE);
        binding.imageView.setImageDrawable(currentFrames);
        binding.imageView.setTranslationY(point.y);

        currentFrames.start();
        // The wait is the first frame's duration times the frame count, e.g. 12 frames of 50 ms
        // give 600 ms; meanwhile playNext keeps polling until the drawable stops running.
        handler.postDelayed(() -> onFeedbackDone(holder, highScore), currentFrames.getDuration(0) * currentFrames.getNumberOfFrames());

    }

    private void onFeedbackDone(DialogAdapter.DialogViewHolder holder, boolean highScore) {
        binding.imageView.setVisibility(View.GONE);
        holder.setTagResource(highScore ? R.drawable.practice_leve_1 : R.drawable.practice_leve_0);

    }


    private void computeResult() {
        // 计算总结果
        List<Result> results = new ArrayList<>();
        // A section's result can be null when the timeout advanced without a score.
        for (Section section : sections) {
            results.add(section.getResult());
        }
        Result result = Result.average(results);
        testData.setResult(result);
        testData.setScore((int) result.total_score);
        uploadResult();
    }


    private void showExitDialog() {
        audioPlayer.stopPlayback();
        recorder.cancelListening();
        ActionDialog dialog = new ActionDialog(this, this::onExitChoice);
        // Button indices reach onExitChoice: 0 resumes, 1 restarts from the count-down, any other
        // finishes.
        dialog.setButtonTexts(2131886361, 2131887280, 2131886516).show();
    }

    private void onExitChoice(DialogInterface dialog, int index) {
        if (index == 0) {
            // Re-running the current item replays its sound or re-shows the hint, since
            // showExitDialog stopped playback and recording.
            onItemReady();
        } else {
            finish();
            if (index == 1) {
                OralCountDownActivity.start(this, testData);
            }
        }
    }

    /**
     * 上传服务器
     */
    private void uploadResult() {
        if (isFinishing()) {
            return;
        }
        ActivityProgressDialog progressDialog = new ActivityProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        requestStartTime = System.currentTimeMillis();
        // A score is submitted only when at least one recording uploaded; otherwise challengeId is
        // cleared at once so the poll waits only on the uploads.
        if (uploaded) {
            OralCourseApi courseApi = new OralCourseApi(this, true);
            courseApi.submitChallengeResult(challengeId, testData.getScore(), new JsonResultParser<Void>() {
                @Override
                public void onSuccess(NetResponse<Void> response) {
                    if (!response.hasError()) {
                        challengeId = null;
                    }
                }
            });
        } else {
            challengeId = null;
        }

        // Runs once right away, then every 50 ms until the uploads and the submission both
        // succeeded or 10 s passed; e.g. a submission that never succeeds still finishes at 10 s.
        // If the activity is finishing, it only dismisses the dialog.
        new Runnable() {

            @Override
            public void run() {

                // 如果文件上传完成且结果已提交，或者超过10秒，跳结果页
                if ((uploader.allSucceeded() && challengeId == null)|| ((System.currentTimeMillis() - requestStartTime) > 10000)) {
                    progressDialog.dismiss();
                    finishWithResult();
                } else if (!isFinishing()) {
                    handler.postDelayed(this,50);
                } else {
                    progressDialog.dismiss();
                }
            }
        }.run();
    }

    private void finishWithResult() {
        finish();
        OralTestResultActivity.start(this, testData, uploaded);
    }

    private void onHelpClick(View view) {
        showExitDialog();
    }

    private void scrollToNext() {
        binding.scrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void showResultDialog() {
        if (isFinishing()) {
            return;
        }
        RoleIntroDialog dialog = new RoleIntroDialog(this, adapter.getLeftRole(), adapter.getRightRole());
        // Dismissing the role dialog, by any means, starts the retry in mode 3.
        dialog.setOnDismissListener(this::onRetry);
        dialog.show();
    }

    /**
     * 角色对话框关闭后，以模式3重新开始
     */
    private void onRetry(DialogInterface dialog) {
        binding.bottomLayout.removeAllViews();
        itemHolders.clear();
        // Mode 3 is set before setupItems so the adapter builds the new holders in it.
        startMode = 3;
        setupItems();
        currentIndex = -1;
        binding.scrollView.scrollTo(0, 0);
        showItem(0);
    }

    // 进入下一个item
    private void playNext() {
        if (currentFrames != null && currentFrames.isRunning()) {
            // Waits while the score burst is running, so the next line is not added under it.
            handler.postDelayed(this::playNext, 50); // 检查每50毫秒
            return;
        }
        if ((currentIndex + 1) < sections.size()) {
            showItem(currentIndex + 1);
        } else {
            if (startMode == 2) {
                showResultDialog();
            } else {
                computeResult();
            }
        }
    }

    @Override
    public void onTaskUpdated(UploadQueue.UploadTask task) {

        if (task.getStatus2() == UploadQueue.TaskStatus.FAILED) {
            // Progress serves as a retry counter: failures at 0, 1 and 2 retry, so a file gets
            // three retries before it is cancelled.
            if (task.getProgress() < 3) {
                task.setProgress(task.getProgress() + 1);
                uploader.retry(task);
            } else {
                uploader.cancel(task);
            }
        }
        if (task.getStatus2() == UploadQueue.TaskStatus.SUCCEEDED) {
            // A single successful upload is enough for uploadResult to submit the score.
            uploaded = true;
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        testData = (Lesson) getIntent().getSerializableExtra("param_data");
        // The mode defaults to 1 when the caller passes none.
        startMode = getIntent().getIntExtra("param_id", 1);
        binding = VoiceWaveBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initViews must run before showItem since it builds the holders; the frames below are
        // assigned before any posted callback can show feedback.
        initViews();
        initHelpers();
        showItem(0);
        normalFrames = (AnimationDrawable) getResources().getDrawable(R.drawable.soft_explosion);
        highFrames = (AnimationDrawable) getResources().getDrawable(R.drawable.big_explosion);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping all callbacks stops the upload poll, playNext polling and the evaluation
        // timeout once the screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (currentFrames != null && currentFrames.isRunning()) {
            currentFrames.stop();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs the current item after returning, since recording was skipped while paused.
        if (paused && currentIndex >= 0) {
            onItemReady();
        }
        paused = false;
    }
}

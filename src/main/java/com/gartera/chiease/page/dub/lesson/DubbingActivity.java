/*
 * Runs a video dubbing exercise for one lesson: each lesson section becomes a fixed-width card in
 * a horizontal scroller, and the user steps through the cards, watching that section's span of the
 * video, recording their own reading for evaluation and replaying it. onCreate reads the lesson
 * from the intent and then calls initViews, buildSectionViews (which may restore a saved draft)
 * and setupPlayers in that order, because later steps use the sections, holders and pageWidth
 * built earlier. currentIndex is the shared cursor. scrollToSection moves it, and video playback,
 * the recorder callbacks and upload handling read it. pendingAnimations blocks navigation while
 * card scale animations run. Evaluated recordings are queued for upload, and the upload results
 * update the coin counts. Finishing waits for the uploads before opening the result screen, and on
 * back press the user can save a draft as JSON under a key built from the lesson id.
 */
package com.gartera.chiease.page.dub.lesson;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.util.UploadQueue;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.course.Lesson;
import com.gartera.chiease.course.Section;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.dict.ExplainDialog;
import com.gartera.chiease.page.misc.CoinTipDialog;
import com.gartera.chiease.util.CoinTask;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.util.SpeechEvalManager;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.TopBar;
import com.gartera.chiease.view.VoiceWaveView;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechError;
import com.iflytek.ise.result.Result;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.simple.eventbus.EventBus;

/**
 * 视频配音。
 */
public class DubbingActivity extends BaseActivity implements UploadQueue.TaskListener{
    /**
     * Pager holding a header spacer, one card per section, the finish card and a footer spacer. It
     * is only scrolled by code, in steps of pageWidth, because the touch listener set in initViews
     * consumes every event.
     */
    @BindView(R.id.scrollView)
    private HorizontalScrollView scrollView;
    @BindView(R.id.video)
    private VideoView videoView;

    @BindView(R.id.preView)
    private ImageView preView;
    @BindView(R.id.playView)
    private ImageView playView;
    @BindView(R.id.pausedView)
    private ImageView pausedView;
    @BindView(R.id.nextView)
    private ImageView nextView;
    @BindView(R.id.previewView)
    private TextView previewView;

    @BindView(R.id.seekBar)
    private SeekBar seekBar;
    @BindView(R.id.currentTimeView)
    private TextView currentTimeView;
    @BindView(R.id.durationView)
    private TextView durationView;
    @BindView(R.id.progressBar)
    private ProgressBar progressBar;
    @BindView(R.id.coinView)
    private TextView coinView;
    @BindView(R.id.container)
    private LinearLayout containerView;

    @BindView(R.id.recorderView)
    private View recorderView;

    @BindView(R.id.voiceView)
    private View micGroup;
    @BindView(R.id.tipView)
    private TextView tipView;
    @BindView(R.id.vwView)
    private VoiceWaveView waveView;
    @BindView(R.id.floatCoinView)
    private TextView floatCoinView;
    @BindView(R.id.topBar)
    private TopBar topBar;

    /**
     * Upload queue for evaluated recordings, created at the end of setupPlayers with this activity
     * as listener, so each task change arrives in onTaskUpdated.
     */
    private CoinTask uploadManager;
    private List<Section> sections;
    /**
     * One holder per section in section order, followed by the finish holder at index
     * sections.size(). Indexes therefore match currentIndex, and the last element is the
     * FooterHolder that refreshPreviewState casts.
     */
    private List<LessonAdapter.IndexedHolder> sectionHolders = new ArrayList<>();//缓存的view
    private boolean videoPrepared; //视频播放器 是否已准备好
    /**
     * While true, progressUpdater leaves the seek bar and time label alone so the thumb does not
     * jump under the user's finger.
     */
    private boolean userSeeking; //是否正在拖动seekBar
    /**
     * Decides in clickWave whether tapping the wave stops or cancels listening. onEvalStart clears
     * it, and it is set by a result or by enough loud volume samples.
     */
    private boolean speechResultReady; //语音识别是否准备好
    private int coinCount;
    private int initialCoinCount; //初始金币数。 退出页面时，金币数有变化则告知上级更新
    /**
     * Stays -1 until the first section is shown. A value of sections.size() means the finish card
     * is current, which is why several methods check it against the section count.
     */
    private int currentIndex = -1;
    /**
     * Recomputed by refreshPreviewState. It is -1 once every section has a user sound and a
     * positive score, and then clickPreview computes the final result instead of jumping.
     */
    private int previewIndex = -1; //读第1个未打分的段落
    /**
     * Horizontal distance between the starts of neighbouring cards: card width plus 28dp.
     */
    private int pageWidth; //一页的宽度
    private int videoDuration; //视频总时长
    /**
     * Incremented when a card scale animation starts and decremented when it ends.
     * goToNextSection, goToPreviousSection and selectSection only move while it is zero.
     */
    private int pendingAnimations; //尚未播放完的动画数量

    /**
     * Zero means no recording is being timed. onSpeechBegin sets it, and onRecording(true) turns
     * the elapsed time into the section's user duration and resets it.
     */
    private long recordStartTime = 0L; //开始录音的毫秒
    private ExoAudioPlayer audioPlayer;
    private SpeechEvalManager recorder;
    private Lesson lesson;
    //动画
    private ValueAnimator coinFloatAnimator;
    private ValueAnimator sectionAnimator; //播放进度动画

    /**
     * Main-thread handler for all polling and delayed work; onDestroy removes everything posted to
     * it.
     */
    private Handler handler = new Handler();
    /**
     * Polls every 50 ms once started. It pauses the video when the current section's end is
     * reached and otherwise mirrors the position on the seek bar. Example: position 30000 ms with
     * max 100 and duration 120000 gives progress 25.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            //播放结束
            if (videoView.isPlaying()) {
                // Guards against the finish card, whose index equals the section count and has no
                // section to read an end from.
                if (currentIndex < sections.size()) {
                    if (videoView.getCurrentPosition() >= sections.get(currentIndex).getEnd()) {
                        pausePlayback();
                        return;
                    }
                }
                if (!userSeeking) {
                    int currentPosition = videoView.getCurrentPosition();
                    currentTimeView.setText(formatTime(currentPosition));
                    seekBar.setProgress(currentPosition * seekBar.getMax() / videoDuration);
                }
            }
            // Reposts even when the video is not playing, so polling continues until
            // stopProgressUpdates removes it.
            handler.postDelayed(this, 50);
        }
    };
    /**
     * Minutes and seconds only, so a value of an hour or more wraps around in the label.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat ("mm:ss", Locale.getDefault());

    /**
     * 格式化毫秒数
     * @param millisecond 毫秒数
     * @return 格式化后的时间字符串，如 "05:30"
     */
    private String formatTime(int millisecond) {
        // UTC keeps the millisecond count from being shifted by the local zone offset. Example:
        // 330000 ms formats as "05:30".
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return timeFormat.format(new Date(millisecond));
    }

    /**
     * Checks for a draft JSON under the same "dub_" plus lesson id key that saveDub writes and
     * clearSavedDub removes.
     */
    public static boolean hasSavedDub(Context context, Lesson lesson){
        return !TextUtils.isEmpty(PrefsUtil.getString(context, "dub_" + lesson.getLessonId()));
    }

    /**
     * Creates and binds the cards straight into the LinearLayout, using the adapter only for
     * holder creation, binding and item types, so every card stays in memory and in
     * sectionHolders.
     */
    private void buildSectionViews() {
        LessonAdapter adapter = new LessonAdapter(this);
        adapter.setItems(sections);
        adapter.setOnItemClickListener((v, p, t, objArr) -> {
            onAdapterAction(v, p, t, objArr);
        });
        // Example with a 1080 px wide screen where 1dp is 3 px: the card is 1080 - 228 = 852 px
        // wide and pageWidth is 852 + 84 = 936 px.
        int videoWidth = getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(76);
        int sectionGap = DensityUtil.dpToPx(23);
        pageWidth = videoWidth + DensityUtil.dpToPx(28);
        View header = new View(this);
        containerView.addView(header, new LinearLayout.LayoutParams(sectionGap, 0));
        String lessonId;
        // A restored draft keeps its challenge id. Otherwise a fresh id is made from a random UUID
        // and stored on the lesson, and every section is then tagged with the same id.
        if(restoreSavedDub()){
            lessonId = lesson.getChallengeId();
        }else {
            lessonId = StringUtils.md5LowerCase(UUID.randomUUID().toString());
            lesson.setChallengeId(lessonId);
        }
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            section.setLessonId(lessonId);
            // The item type comes from the position, so section cards use indexes below the count
            // and the finish card uses sections.size().
            LessonAdapter.IndexedHolder itemHolder = adapter.onCreateViewHolder(containerView, adapter.getItemViewType(i));
            itemHolder.itemView.getLayoutParams().width = videoWidth;
            containerView.addView(itemHolder.itemView);
            itemHolder.bindItem(this, i, section);
            sectionHolders.add(itemHolder);
            //缓存这个item
        }
        //最后添加快结束的view
        LessonAdapter.IndexedHolder finishHolder = adapter.onCreateViewHolder(containerView, adapter.getItemViewType(sections.size()));
        finishHolder.itemView.getLayoutParams().width = videoWidth;
        containerView.addView(finishHolder.itemView);
        // The finish card is bound with a null section and sits last in sectionHolders.
        finishHolder.bindItem(this, sections.size(), null);
        sectionHolders.add(finishHolder);

        View footer = new View(this);
        containerView.addView(footer, new LinearLayout.LayoutParams(sectionGap, 0));
        // Must run after the finish holder is added, since it casts the last element of
        // sectionHolders.
        refreshPreviewState();
    }


    /**
     * 初始化视频和音频播放器
     */
    private void setupPlayers() {
        // The video starts loading here. onVideoPrepared then pauses it and shows the first
        // section.
        videoView.setOnPreparedListener(v -> {
            onVideoPrepared(v);
        });
        videoView.setVideoPath(lesson.getVideo());
        videoView.start();
         // The callback drives the countdown ring on the current card while the user's recording
         // plays.
         audioPlayer = new ExoAudioPlayer(this, new ExoAudioPlayer.PlayerCallback() {

             private LessonAdapter.ItemHolder itemHolder;
            @Override
            public void onPlayingChanged(boolean playing) {
                // Ending the animator jumps the ring to its final value and stops it.
                if(sectionAnimator != null){
                    sectionAnimator.end();
                }
            }

            @Override
            public void onSeekProcessed() {
                PlayerCallbackHelper.attachCallback(this);
            }

             @Override
             public void onPrepared(long duration) {
                 // Ends any earlier ring animation before starting the new one.
                 this.onPlayingChanged(false);
                 itemHolder = (LessonAdapter.ItemHolder) sectionHolders.get(currentIndex);
                 itemHolder.setProgressAngle(1);
                 // The ring runs from full (1) to empty (0) over the clip length minus 10 ms, with
                 // a floor of 10 ms. Example: a 3000 ms clip animates over 2990 ms, and a 15 ms
                 // clip over 10 ms.
                 sectionAnimator = ValueAnimator.ofFloat(1, 0).setDuration(Math.max(10, duration - 10));
                 sectionAnimator.setInterpolator(new LinearInterpolator());
                 sectionAnimator.addUpdateListener(anim-> updateProgressAngle(anim));
                 sectionAnimator.start();
             }


             private void updateProgressAngle(ValueAnimator anim){
                float angle = (float) anim.getAnimatedValue();
                itemHolder.setProgressAngle(angle);
             }

             @Override
            public void onError(int type, int errorCode) {
                this.onPlayingChanged(false);
            }
        });
        //评分工具
        recorder = new SpeechEvalManager(this, new SpeechEvalManager.EvalCallback() {
            private int volumeCount;
            // Per-recording state, keyed by the hash of the recording uuid. onSpeechBegin stores
            // 2, a successful result or markRetry stores 1, and showing the mic hint resets it to
            // 0. SparseIntArray returns 0 for unknown keys, so those do nothing in onRecording.
            private SparseIntArray stateByKey = new SparseIntArray();
            private int sectionKey;
            private Section currentSection;

            private Runnable delayedRestart = () -> {
                markRetry();
            };

            private void markRetry() {
                stateByKey.put(sectionKey, 1);
                onRecording(true);
            }

            private Runnable showMicHint = () -> {
                showMicTip();
            };

            private void showMicTip() {
                waveView.setVisibility(View.GONE);
                micGroup.setVisibility(View.VISIBLE);
                tipView.setText(2131886241);
            }

            // Counts the bar down every 20 ms and stops listening once the section duration has
            // elapsed. Example: max 100, duration 4000 ms and 1000 ms elapsed gives 100 - 25 = 75.
            private Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    if (recordStartTime <= 0) {
                        return;
                    }
                    long duration = System.currentTimeMillis() - recordStartTime;
                    if (duration >= currentSection.getDuration() && recorder.isListening()) {
                        recorder.stopListening();
                        return;
                    }
                    progressBar.setProgress(progressBar.getMax() - (int) (duration * progressBar.getMax() / currentSection.getDuration()));
                    handler.postDelayed(this, 20);
                }
            };


            // Queues an upload only when both the sound path and the result are set. onSpeechBegin
            // clears both, so within one recording only the later of onResult and onFileReady
            // passes. The task tag lets handleUploadResult find the section by id.
            private void saveUserRecording() {
                if (!TextUtils.isEmpty(currentSection.getUserSound()) && currentSection.getResult() != null) {
                    UploadQueue.UploadTask uploadTask = uploadManager.addFile(currentSection.getUserSound());
                    if (uploadTask != null) {
                        uploadTask.setTag(currentSection.clone());
                    }
                }
            }

            @Override
            public void onRecording(boolean recording) {
                waveView.postStop();
                handler.removeCallbacks(progressRunnable);
                progressBar.setVisibility(View.GONE);
                if (recording) {
                    if (recordStartTime > 0) {
                        long duration = System.currentTimeMillis() - recordStartTime;
                        currentSection.setUserDuration(duration);
                        recordStartTime = 0;
                    }
                    int state = stateByKey.get(sectionKey);
                    // State 1 shows the mic hint once and resets to 0. State 2 schedules
                    // delayedRestart in 3 s, which sets 1 and runs this method again.
                    if (state > 0) {
                        handler.removeCallbacks(delayedRestart);
                        if (state == 1) {
                            stateByKey.put(sectionKey, 0);
                            showMicHint.run();
                        } else {
                            handler.postDelayed(delayedRestart, 3000);
                        }
                    }
                    String wav = recorder.getWavPath();
                    if (!TextUtils.isEmpty(wav)) {
                        currentSection.setUserWav(wav);
                    }
                } else {
                    showMicHint.run();
                }
            }

            @Override
            public void onResult(boolean succeeded, String audioPath, Result result) {
                speechResultReady = true;
                if (succeeded) {
                    currentSection.setDubbed(true);
                    currentSection.setResult(result);
                    // The total score is truncated to an int; for example 86.7 becomes 86.
                    currentSection.setScore((int)result.total_score);
                    saveUserRecording();
                    refreshPreviewState();
                    stateByKey.put(sectionKey, 1);
                    handler.removeCallbacks(delayedRestart);
                    onRecording(true);
                } else {
                    if(result.total_score > 70){
                        recorder.stopListening();
                    }
                }
                LessonAdapter.ItemHolder holder = (LessonAdapter.ItemHolder) sectionHolders.get(currentIndex);
                holder.showResult(result, succeeded);
            }

            @Override
            public void onFileReady(boolean succeeded, String path) {
                if (succeeded) {
                    currentSection.setUserSound(path);
                    LessonAdapter.ItemHolder holder = (LessonAdapter.ItemHolder) sectionHolders.get(currentIndex);
                    View itemView = holder.showUserRecording(path);
                    showRecordGuide(itemView);
                    saveUserRecording();
                    refreshPreviewState();
                }
                onRecording(true);
            }

            @Override
            public void onVolume(int volume, boolean overflow) {
                if (volume >= 5) {
                    if (!speechResultReady) {
                        volumeCount++;
                        if (volumeCount > 5) {
                            speechResultReady = true;
                        }
                    }
                }
                if (overflow && !speechResultReady) {
                    showToastRes(2131888059);
                }
                waveView.postAmplitude(volume / 30f);
            }

            @Override
            public void onSpeechBegin(String uuid) {
                // Clears the section's previous result and sound so it counts as unrecorded until
                // new ones arrive, and starts the countdown from full.
                recordStartTime = System.currentTimeMillis();
                sectionKey = uuid.hashCode();
                stateByKey.put(sectionKey, 2);
                currentSection = sections.get(currentIndex);
                currentSection.setResult(null);
                currentSection.setUserSound(null);
                volumeCount = 0;
                waveView.postStart();
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progressBar.getMax());
                handler.post(progressRunnable);//显示进度
            }

            @Override
            public void onEvalStart(String uuid) {
                micGroup.setVisibility(View.GONE);
                waveView.setVisibility(View.VISIBLE);
                waveView.postReset();
                tipView.setText(2131886244);
                speechResultReady = false;
            }

            @Override
            public void onError(SpeechError error) {
                if (error.getErrorCode() == 10118) {
                    showToastRes(2131888059);
                }
            }
        }, SpeechEvalManager.MODE_LOCAL);

        recorder.setSpeechEnabled(false);
        uploadManager = new CoinTask(this, this, 1);
    }

    /**
     * Keeps the MediaPlayer for precise seeking. A duration of zero or less disables the seek bar
     * and returns early, so no listeners are set, progress polling never starts and the first
     * section is not shown automatically.
     */
    private void onVideoPrepared(MediaPlayer mp) {
        this.videoPrepared = true;
        this.mediaPlayer = mp;
        videoDuration = mp.getDuration();
        lesson.setDuration(videoDuration);
        if (videoDuration <= 0) {
            seekBar.setEnabled(false);
            return;
        }
        mp.setScreenOnWhilePlaying(true);
        mp.setOnCompletionListener(mdp -> onVideoCompleted(mdp));
        // Playback resumes when a seek completes. playCurrentSection relies on this: it only seeks
        // and then lets this listener start the video.
        mp.setOnSeekCompleteListener(mdp -> mp.start());
        DubbingActivity activity = this;
        DubLessonDetailActivity.fitVideoSize(mp, videoView, () -> {
            activity.showFirstGuide();
        });
        durationView.setText(formatTime(videoDuration));
        //设置进度控件
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            private int lastProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && videoPrepared && videoDuration > 0) {
                    // Example: progress 50 of max 100 with a 120000 ms video gives 60000 ms, shown
                    // as "01:00".
                    int time = progress * videoDuration / seekBar.getMax();
                    currentTimeView.setText(formatTime(time));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                userSeeking = true;
                lastProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                userSeeking = false;
                if (recorder.isListening() || audioPlayer.isPlaying()) {
                    //录音或播放中，恢复原进度
                    seekBar.setProgress(lastProgress);
                } else {
                    // Maps the thumb to a time and lets seekToTime pick the nearest section, which
                    // then plays from its own beginning.
                    seekToTime(videoDuration * seekBar.getProgress() / seekBar.getMax());
                }
            }
        };
        seekBar.setOnSeekBarChangeListener(listener);
        // Shows the first section only on the first prepare, posted so it runs after this callback
        // returns.
        pausePlayback();
        if (currentIndex < 0) {
            handler.post(() -> showFirstSection());//显示第1句
        }
    }

    /**
     * Sets the close icon and coin label, reads the starting coin counts and installs the swipe
     * gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        topBar.getDefaultLeftView().setImageResource(2131231650);
        updateCoinView();
        // Both counts stay 0 unless a logged-in user with a study status exists, so onDestroy
        // compares like with like.
        if (MyApplication.isLoggedIn() && MyApplication.getUser().getStudyStatus() != null) {
            coinCount = MyApplication.getUser().getStudyStatus().getCoin();
            initialCoinCount = coinCount;
        }
        // Swipe state: 0 idle, 1 tracking from the first MOVE position, 2 swipe already handled.
        // Resetting to 0 on up or cancel means one gesture moves at most one section. A swipe
        // needs more than 50 px of horizontal travel, and more horizontal than vertical.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private int state;
            private float downY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        if(state == 0){
                            state = 1;
                            downX = event.getX();
                            downY = event.getY();
                        }else if(state == 1){
                            float absX = Math.abs(event.getX() - downX);
                            float absY = Math.abs(event.getY() - downY);
                            if (absX > 50 && absX > absY) {
                                state = 2;
                                //左右划
                                if (event.getX() < downX) {
                                    goToNextSection();
                                } else {
                                    goToPreviousSection();
                                }
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_UP://手指离开
                    case MotionEvent.ACTION_CANCEL://手势被拦截
                        state = 0;
                        return true;
                }
                return true;
            }


        });
    }

    /**
     * The animated value runs from 1 to 0, so the label fades while rising by offset times (1 -
     * value). Example: offset 240 at value 0.25 puts it 180 px above the start.
     */
    private void updateFloatCoin(Point startPoint, int offset, ValueAnimator anim){
        float value = (float) anim.getAnimatedValue();
        floatCoinView.setAlpha(value);
        floatCoinView.setTranslationY(startPoint.y - offset * (1 - value));
    }

    /**
     * Code 1 opens the explanation dialog with the text in objArr[0]; code 2 plays the user's
     * recording for the current section.
     */
    private void onAdapterAction(View v, int p, int code, Object[] objArr) {
        switch (code) {
            case 1:
                String explain = objArr[0].toString();
                ExplainDialog.show2(this, explain);
                break;
            case 2://播放用户录音
                playUserRecording();
                break;
        }
    }

    /**
     * 点击了全屏按钮
     */
    @OnViewClick(R.id.fullscreenView)
    private void clickFullscreen() {
        FullScreenVideoActivity.start(this, lesson.getVideo(), 0);
    }

    /**
     * 点击麦克风按钮
     */
    @OnViewClick(R.id.startRecordView)
    private void clickMic() {
        // Ignored before the first section is shown. Otherwise video and audio are stopped and any
        // recording is cancelled before evaluating the section text, limited to the section
        // duration and written under the cache dir's rec folder as the section id plus .wav.
        if (currentIndex < 0) {
            return;
        }
        pausePlayback();
        audioPlayer.stopPlayback();

        Section section = lesson.getSections().get(currentIndex);
        recorder.cancelListening();
        recorder.startEvaluation(section.getChinese(), section.getDuration(), getCacheDir() + "/rec/" + section.getSectionId() + ".wav");
    }

    /**
     * 点击了下一个按钮
     */
    @OnViewClick(R.id.nextView)
    private void clickNext() {
        goToNextSection();
    }

    /**
     * 点击了播放按钮 或 暂停区域
     */
    @OnViewClick({R.id.playView, R.id.pausedView})
    private void clickPlay() {
        // Plays the current section from its beginning rather than resuming from the paused
        // position.
        if (videoView.isPlaying()) {
            pausePlayback();
        } else if (videoPrepared) {
            playCurrentSection();
        }
    }

    @OnViewClick(R.id.previewView)
    private void clickPreview() {
        // When every section is finished, this builds the final result and leaves; otherwise it
        // jumps to the first unfinished section.
        if (previewIndex < 0) {
            computeAverageResult();
        } else {
            showToastRes(2131886441);
            selectSection(previewIndex);
        }
    }

    /**
     * 点击了上一个按钮
     */
    @OnViewClick(R.id.preView)
    private void clickPrevious() {
        goToPreviousSection();
    }

    @OnViewClick(R.id.vwView)
    private void clickWave() {
        // Once speech has been detected, stops listening; otherwise cancels.
        if (speechResultReady) {
            recorder.stopListening();
        } else {
            recorder.cancelListening();
        }
    }

    private void pausePlayback() {
        videoView.pause();
        playView.setImageResource(2131231291);
        pausedView.setVisibility(View.VISIBLE);
        stopProgressUpdates();
    }

    /**
     * Does nothing when the current section has no user sound. Otherwise it stops video, audio and
     * recording first so only one source is heard.
     */
    private void playUserRecording() {
        String sound = sections.get(currentIndex).getUserSound();
        if (!TextUtils.isEmpty(sound)) {
            pausePlayback();
            audioPlayer.stopPlayback();
            recorder.cancelListening();
            audioPlayer.play(sound);
            UserSoundPlayHelper.onPlay(this);
        }
    }

    /**
     * Set in onVideoPrepared and null before that; playCurrentSection then falls back to the
     * VideoView seek.
     */
    private MediaPlayer mediaPlayer;

    private void playCurrentSection() {
        if (currentIndex < 0 || currentIndex >= sections.size()) {
            return;
        }
        // Pauses first; the seek-complete listener set in onVideoPrepared restarts playback at the
        // new position.
        videoView.pause();
        audioPlayer.stopPlayback();
        recorder.cancelListening();

        Section section = sections.get(currentIndex);
        int begin = section.getBegin();
        // On API 26 and later, SEEK_CLOSEST seeks to the exact frame at the section start. If that
        // throws, or on older versions, the VideoView seek is used instead.
        if (mediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                mediaPlayer.seekTo(begin, MediaPlayer.SEEK_CLOSEST);
            } catch (Exception e) {
                videoView.seekTo(begin);
            }
        } else {
            videoView.seekTo(begin);
        }
        playView.setImageResource(2131231285);
        pausedView.setVisibility(View.GONE);
        startProgressUpdates();
    }

    /**
     * 视频播放完成
     */
    private void onVideoCompleted(MediaPlayer mp) {
        playView.setImageResource(2131231291);
        pausedView.setVisibility(View.VISIBLE);
    }

    private void showFirstSection() {
        scrollToSection(0);
    }

    /**
     * Which 1 saves a draft and which 2 discards it. Any other value returns without leaving, so
     * the user stays on the page.
     */
    private void onExitChoice(DialogInterface dialog, int which) {
        switch (which) {
            case 1://暂时保存
                saveDub();
                break;
            case 2://不保存
                clearSavedDub();
                break;
            default:
                return;
        }
        super.onBackPressed();
    }

    private void selectSectionDelayed(int index) {
        selectSection(index);
    }

    /**
     * Start time of waitUploadsThenFinish, used for its 10 s limit.
     */
    private long waitStartTime;

    private void showPracticeGuide() {
        // Places the guide using pausedView's top, which is why showFirstGuide posts this until
        // after layout.
        new GuideDialog(this, pausedView.getTop()).show();
    }


    /**
     * Returns true whenever a parsable draft with the same section count exists, even if no
     * section qualifies for copying. A section is copied only when the ids match, a result exists
     * and both the sound and wav files still exist on disk. It runs before the cards are bound, so
     * restored scores appear on them.
     */
    private boolean restoreSavedDub() {
        String jsonText = PrefsUtil.getString(this, "dub_" + lesson.getLessonId());
        if (TextUtils.isEmpty(jsonText)) {
            return false;
        }
        Lesson lesson2;
        try {
            lesson2 = new Gson().fromJson(jsonText, Lesson.class);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (lesson2 == null || lesson2.getSections() == null || lesson.getSections().size() != lesson2.getSections().size()) {
            return false;
        }
        lesson.setChallengeId(lesson2.getChallengeId());
        for (int i = 0; i < lesson2.getSections().size(); i++) {
            Section sec1 = lesson.getSections().get(i);
            Section sec2 = lesson2.getSections().get(i);
            if (sec1.getSectionId().equals(sec2.getSectionId()) && sec2.getResult() != null &&
                    !TextUtils.isEmpty(sec2.getUserSound()) && !TextUtils.isEmpty(sec2.getUserWav()) && new File(sec2.getUserSound()).exists() && new File(sec2.getUserWav()).exists()) {
                sec1.setResult(sec2.getResult());
                sec1.setScore(sec2.getScore());
                sec1.setUserSound(sec2.getUserSound());
                sec1.setUserWav(sec2.getUserWav());
                sec1.setUserDuration(sec2.getUserDuration());
            }
        }
        showToastRes(2131886434);
        return true;
    }


    /**
     * Example: index 2 with pageWidth 936 scrolls to x 1872. The finish card, index
     * sections.size(), swaps the record controls for the preview button.
     */
    private void scrollToSection(int index) {
        scrollView.smoothScrollTo(pageWidth * index, 0);
        if (index == sections.size()) {
            //显示评分
            recorderView.setVisibility(View.GONE);
            previewView.setVisibility(View.VISIBLE);
        } else {
            recorderView.setVisibility(View.VISIBLE);
            previewView.setVisibility(View.GONE);
        }
        // Shrinks the old card before currentIndex changes, since animateSectionScale reads
        // currentIndex. A move then raises pendingAnimations to 2 until both animations end.
        if (this.currentIndex >= 0) {
            animateSectionScale(1.1f, 1.f);
        }
        this.currentIndex = index;
        animateSectionScale(1.f, 1.1f);
        preView.setEnabled(this.currentIndex > 0);
        // A section card plays its clip. The finish card pauses the video and disables Next.
        if (this.currentIndex < sections.size()) {
            playCurrentSection();
            nextView.setEnabled(true);
        } else {
            pausePlayback();
            //最后一个 不能点下一个
            nextView.setEnabled(false);
        }
    }

    private void goToNextSection() {
        if (pendingAnimations == 0) {
            // Bounded by sectionHolders.size(), so it can reach the finish card. It is blocked
            // while recording, while a recording plays back or while cards animate.
            if (currentIndex + 1 < sectionHolders.size() && !recorder.isListening() && !audioPlayer.isPlaying()) {
                scrollToSection(currentIndex + 1);
            }
        }
    }

    private void goToPreviousSection() {
        if (pendingAnimations == 0) {
            if (currentIndex > 0 && !recorder.isListening() && !audioPlayer.isPlaying()) {
                scrollToSection(currentIndex - 1);
            }
        }
    }

    /**
     * Stores the whole lesson, including the challenge id and per-section results and file paths,
     * which restoreSavedDub reads back.
     */
    private void saveDub() {
        Gson gson = new Gson();
        String jsonText = gson.toJson(lesson);
        PrefsUtil.putString(this, "dub_" + lesson.getLessonId(), jsonText);
    }

    /**
     * Picks the first section that ends at or after the time. A time in the gap before that
     * section goes to the earlier section if it lies before the gap's midpoint. Example: previous
     * end 5000, begin 7000, time 5500, midpoint 6000, so the previous section is chosen. A time
     * after the last end selects the last section.
     */
    private void seekToTime(int time) {
        int index = -1;
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            if (time <= section.getEnd()) {
                index = i;
                if (time < section.getBegin() && i != 0 && time < (sections.get(i - 1).getEnd() + section.getBegin()) / 2) {
                    index = i - 1;
                }
                break;
            }
        }
        if (index == -1) {
            index = sections.size() - 1;
        }
        selectSection(index);
    }

    /**
     * While animations are running, it retries every 50 ms until pendingAnimations reaches zero.
     */
    private void selectSection(int index) {
        if (pendingAnimations == 0) {
            scrollToSection(index);
        } else {
            handler.postDelayed(() -> selectSectionDelayed(index), 50);
        }
    }


    /**
     * Shows earned coins in black, then "/" and the lesson's total coins, for example "3/10".
     */
    private void updateCoinView() {
        SpannableStringBuilder sb = new SpannableStringBuilder(String.valueOf(lesson.getUserCoin()));
        sb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append("/").append(String.valueOf(lesson.getCoin()));
        coinView.setText(sb);
    }

    private void showFirstGuide() {
        // The flag is set before the guide is shown, so it appears only on the first prepare after
        // the flag was absent.
        boolean shown = PrefsUtil.getBoolean(this, "KEY_DUB_GUIDE2_SHOWN");
        if (!shown) {
            PrefsUtil.putBoolean(this, "KEY_DUB_GUIDE2_SHOWN", true);
            pausePlayback();
            pausedView.post(() -> showPracticeGuide());
        }
    }

    private void showRecordGuide(View view) {
        // Uses the same once-only flag pattern as showFirstGuide, anchored to the card's recording
        // view.
        boolean shown = PrefsUtil.getBoolean(this, "KEY_DUB_GUIDE3_SHOWN");
        if (!shown) {
            PrefsUtil.putBoolean(this, "KEY_DUB_GUIDE3_SHOWN", true);
            TipPopup tipView = new TipPopup(this);
            tipView.showAnchoredTo(view);
        }
    }

    private void finishWithResult() {
        finish();
        DubResultActivity.start(this, lesson);
    }

    /**
     * The lesson travels as a serializable extra under "param_data", which onCreate reads back.
     */
    public static void start(Context context, Lesson lesson) {
        Intent intent = new Intent(context, DubbingActivity.class);
        intent.putExtra("param_data", lesson);
        context.startActivity(intent);
    }

    /**
     * Averages all section results, stores the truncated total as the lesson score and then waits
     * for uploads before finishing.
     */
    private void computeAverageResult() {
        List<Result> list = new ArrayList<>();
        for (Section section : sections) {
            list.add(section.getResult());
        }
        Result value = Result.average(list);
        lesson.setResult(value);
        lesson.setScore((int)value.total_score);
        waitUploadsThenFinish();
    }

    private void clearSavedDub(){
        PrefsUtil.remove(this, "dub_" + lesson.getLessonId());
    }

    /**
     * Clears the draft first. If uploads are still pending, it shows a non-cancelable dialog and
     * polls every 50 ms until all uploads succeed or 10 s pass, then opens the result screen. The
     * first check runs inline.
     */
    private void waitUploadsThenFinish() {
        clearSavedDub();
        if (isFinishing()) {
            return;
        }
        //上传完成，再打开结果
        if (uploadManager.allSucceeded()) {
            finishWithResult();
        } else {
            ActivityProgressDialog progress = new ActivityProgressDialog(this);
            progress.setCancelable(false);
            progress.show();
            waitStartTime = System.currentTimeMillis();
            new Runnable() {
                public void run() {
                    if (uploadManager.allSucceeded() || System.currentTimeMillis() - waitStartTime > 10000) {
                        //完成了.或者超过10秒
                        progress.dismiss();
                        finishWithResult();
                    } else if (!isFinishing()) {
                        handler.postDelayed(this, 50);
                    } else {
                        progress.dismiss();
                    }
                }
            }.run();
        }
    }

    /**
     * Removes any queued updater first so only one 50 ms chain runs. It does nothing while the
     * duration is unknown or zero.
     */
    private void startProgressUpdates() {
        if (videoDuration > 0) {
            stopProgressUpdates();
            handler.post(progressUpdater);
        }
    }

    private void stopProgressUpdates() {
        handler.removeCallbacks(progressUpdater);
    }


    /**
     * A section counts as finished when it has a user sound and a score above 0. Example: three
     * sections where only the second lacks a sound give previewIndex 1 and finished 2.
     */
    private void refreshPreviewState() {
        int finished = 0;
        previewIndex = -1;
        for (int i = 0; i < sections.size(); i++) {
            if (TextUtils.isEmpty(sections.get(i).getUserSound()) || sections.get(i).getScore() <= 0) {
                if (previewIndex < 0) {
                    previewIndex = i;
                }
            } else {
                finished++;
            }
        }
        previewView.setBackgroundResource(previewIndex < 0 ? 2131230850 : 2131230854);
        LessonAdapter.FooterHolder finishHolder = (LessonAdapter.FooterHolder)sectionHolders.get(sectionHolders.size() - 1);
        finishHolder.updateRemaining(finished, sections.size());
    }

    @Override
    public void onTaskUpdated(UploadQueue.UploadTask task) {
        // On success the task leaves the queue, its coins are applied and a punch update event is
        // posted.
        if (task.getStatus2() == UploadQueue.TaskStatus.SUCCEEDED) {
            uploadManager.cancel(task);
            handleUploadResult(task);
            EventBus.getDefault().post("event_punch_update");//完成了1个音频
        } else if (task.getStatus2() == UploadQueue.TaskStatus.FAILED) {
            // The task's progress field serves as a retry counter: values 0, 1 and 2 retry, so a
            // task gets at most three retries before it is cancelled.
            if (task.getProgress() < 3) {
                task.setProgress(task.getProgress() + 1);
                uploadManager.retry(task);
            } else {
                uploadManager.cancel(task);
            }
        }
    }

    /**
     * Finds the section by id from the task tag and does nothing if no section matches. A higher
     * chapter coin total marks the section's coins as awarded on its card. A higher user coin
     * total updates the global count and floats a "+coins" label from the card.
     */
    private void handleUploadResult(UploadQueue.UploadTask task) {
        Section sectionCopy = (Section) task.getTag();
        int index = 0;
        for (index = 0; index < sections.size(); index++) {
            if (sections.get(index).getSectionId().equals(sectionCopy.getSectionId())) {
                break;
            }
        }
        if (index < sections.size()) {
            CoinTask.CoinInfo info = (CoinTask.CoinInfo) task.getResult();
            if (info.chapterUserCoin > lesson.getUserCoin()) {
                lesson.setUserCoin(info.chapterUserCoin);
                updateCoinView();
                sections.get(index).setUserCoin(sections.get(index).getCoin());
                ((LessonAdapter.ItemHolder)sectionHolders.get(index)).showCoin(sections.get(index));
            }
            if (info.currentCoin > coinCount) {
                //金币强制刷新
                coinCount = info.currentCoin;
                if (MyApplication.isLoggedIn() && MyApplication.getUser().getStudyStatus() != null) {
                    MyApplication.getUser().getStudyStatus().setCoin(coinCount);
                }
                LessonAdapter.ItemHolder itemHolder = (LessonAdapter.ItemHolder)sectionHolders.get(index);
                Point pt = itemHolder.getCoinLocation();
                // Moves the card's coin y into the activity's coordinates by adding the scroll
                // view's top and the card's top.
                pt.y += scrollView.getTop() + sectionHolders.get(index).itemView.getTop();
                floatCoinView.setTranslationX(pt.x);
                floatCoinView.setTranslationY(pt.y);
                floatCoinView.setVisibility(View.VISIBLE);
                floatCoinView.setText("+" + sectionCopy.getCoin());
                int distance = DensityUtil.dpToPx(80);
                Point startPoint = pt;
                // The label fades and rises 80dp over 500 ms, accelerating, then hides and has its
                // alpha reset for the next reward.
                coinFloatAnimator = ValueAnimator.ofFloat(1, 0).setDuration(500);
                coinFloatAnimator.setInterpolator(new AccelerateInterpolator(3));
                coinFloatAnimator.addUpdateListener(anim-> updateFloatCoin(startPoint, distance, anim));
                coinFloatAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        floatCoinView.setVisibility(View.GONE);
                        floatCoinView.setAlpha(1);
                    }
                });
                coinFloatAnimator.start();
            }
        }
    }

    /**
     * Scales the current card over 200 ms, raising pendingAnimations at the start and lowering it
     * when the animation ends.
     */
    private void animateSectionScale(float start, float end) {
        View itemView = sectionHolders.get(currentIndex).itemView;

        ValueAnimator animator = ValueAnimator.ofFloat(start, end).setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(anim -> {
            float p = (float) anim.getAnimatedValue();
            itemView.setScaleX(p);
            itemView.setScaleY(p);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                pendingAnimations--;
            }
        });
        pendingAnimations++;
        animator.start();
    }

    @Override
    public void onBackPressed() {
        // Asks whether to save only when some section has a result, sound and wav; otherwise it
        // leaves directly.
        boolean resultExist = false;
        for (Section section : sections) {
            if (section.getResult() != null && !TextUtils.isEmpty(section.getUserSound()) && !TextUtils.isEmpty(section.getUserWav())) {
                resultExist = true;
                break;
            }
        }
        if(resultExist){
            new OptionDialog(this).setClickListener((dialog, which) -> {
                onExitChoice(dialog, which);
            }).show();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, false);
        lesson = (Lesson) getIntent().getSerializableExtra("param_data");
        lesson.init();
        sections = lesson.getSections();
        // Finishes before setContentView when there are no sections, so none of the setup runs.
        if (sections == null || sections.isEmpty()) {
            finish();
            return;
        }
        setContentView(2131558463);
        initViews();
        buildSectionViews();
        setupPlayers();
        CoinTipDialog.showOnce(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the polling, countdown, restart and upload-wait callbacks so none run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (coinFloatAnimator != null){
            coinFloatAnimator.cancel();
        }
        if(sectionAnimator != null){
            sectionAnimator.cancel();
        }
        // When the coin count changed during the visit, posts user and dub course update events.
        if (coinCount != initialCoinCount) {
            EventBus.getDefault().post("event_user_update");
            EventBus.getDefault().post("event_dub_course_update");//有新完成的课程
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs the same steps as pausePlayback so the video stops and polling ends while the
        // activity is in the background.
        videoView.pause();
        playView.setImageResource(2131231291);
        pausedView.setVisibility(View.VISIBLE);
        stopProgressUpdates();
    }
}

/*
 * Shows a lesson's sentences as a column of cards and lets the learner play each sentence's
 * reference audio, record and score their own reading, and replay that recording, while it tracks
 * listening time and coin rewards. onCreate reads the Lesson from the intent, builds the top bar
 * and shared controls, creates the player, recorder and uploader, and then fetches the sections;
 * renderSections builds one card per section and selects the first one shortly afterwards. A
 * single controls view moves into whichever card is selected, and currentIndex is the shared
 * cursor that every play, record, replay and scroll action reads. A scored recording that has its
 * audio file is queued for upload, and the upload callbacks update the coin counts and run the
 * floating-coin animation. The report button appears once every conversation sentence has a result
 * and a recording, and onDestroy sends the collected listen records and posts update events if
 * coins changed.
 */
package com.gartera.chiease.page.zero;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.net.NetResponse;
import app.res.image.loader.ImageLoader2;

import com.common.lib.app.ActivityListener;
import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.UploadQueue;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.OralCourseApi;
import com.gartera.chiease.course.model.Lesson;
import com.gartera.chiease.course.model.Section;
import com.gartera.chiease.model.StudyRecord;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.dict.ExplainDialog;
import com.gartera.chiease.page.oral.lesson.OralGuideDialog;
import com.gartera.chiease.page.oral.lesson.OralLessonAdapter;
import com.gartera.chiease.page.oral.lesson.OralLessonSettingActivity;
import com.gartera.chiease.page.oral.test.OralTestAnalyseActivity;
import com.gartera.chiease.util.BackgroundTasks;
import com.gartera.chiease.util.CoinTask;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.util.SpeechEvalManager;
import com.gartera.chiease.util.TtsSpeaker;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.RingProgressView;
import com.gartera.chiease.view.RippleBackgroundDrawable;
import com.gartera.chiease.view.TopBar;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechError;
import com.iflytek.ise.result.Result;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements UploadQueue.TaskListener so the CoinTask uploader can report each recording's upload
 * status back through onTaskUpdated.
 */
public class ConversationDetailActivity
        extends BaseActivity
        implements UploadQueue.TaskListener {

    /**
     * The lesson passed in through the intent; loadSections fills its section list, and that list
     * is indexed by currentIndex in step with sectionViews.
     */
    private Lesson course;
    private View controlsView;
    /**
     * Card holders in the same order as course.getSections(), so index i in both lists refers to
     * the same sentence; several methods cast entries to ConversationViewHolder.
     */
    private List<OralLessonAdapter.ItemViewHolder> sectionViews = new ArrayList<>();
    /**
     * -1 means no card has been selected yet; onSectionClick sets it on the first selection.
     */
    private int currentIndex = -1;
    /**
     * Records which audio the single player is playing: true for the reference sound, which drives
     * playBtn and the ring, and false for the user's recording, which drives replayBtn.
     */
    private boolean playingOriginal = true;

    /* 录音 */
    private ExoAudioPlayer audioPlayer;
    private SpeechEvalManager recorder;
    /**
     * Shared by the player and recorder callbacks: the time a playback or a speech input started,
     * with 0 meaning no interval is open; closing an interval resets it to 0.
     */
    private long listenStartTime;

    /* ui */
    private RippleBackgroundDrawable micAnimator;
    private ValueAnimator rotateAnimator;
    /**
     * Upload queue for scored recordings; each finished task carries a CoinTask.CoinInfo result
     * that applyUploadResult reads.
     */
    private CoinTask uploadManager;
    /**
     * Start time of the wait for pending uploads in clickReport, used for its 10-second limit.
     */
    private long reportStartTime;
    private ValueAnimator coinAnimator;
    /**
     * Reset at speech begin and set when a result arrives; while it is false, onVolume shows a
     * prompt during evaluation.
     */
    private boolean scoreShown;
    private int initialCoin;// 刚进入的金币数
    /**
     * Only applyUploadResult raises this value; if it differs from initialCoin when the page is
     * destroyed, the user and course update events are posted.
     */
    private int bestCoin;// 当前最好的金币数

    /**
     * 启动 会话详情
     */
    public static void launch(Context context, Lesson course) {
        // The Lesson travels as a serializable extra under "param_data", which is the same key
        // onCreate reads back.
        Intent intent = new Intent(context, ConversationDetailActivity.class);
        intent.putExtra("param_data", course);
        context.startActivity(intent);
    }

    /**
     * These controls live inside controlsView rather than the activity layout, so initControls
     * finds them on that view.
     */
    private ImageView playBtn, micBtn, replayBtn;
    private RingProgressView progressView;

    @BindView(R.id.reportView)
    private View reportView;// 测评报告按钮
    @BindView(R.id.container)
    private LinearLayout container;

    /* 页面属性 */
    @BindView(R.id.topBar)
    private TopBar topBar;
    @BindView(R.id.scrollView)
    private NestedScrollView scrollView;
    @BindView(R.id.tipView)
    private View tipView;
    /**
     * updateSpeedFactor sets it to 0.6, 1 or 1.4; it also shortens or lengthens the playback ring
     * animation.
     */
    private float speedFactor;// 播放速度因子

    @BindView(R.id.floatCoinView)
    private TextView floatCoinView;// 飘浮的金钱view

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first because loadSections needs the lesson id.
        course = (Lesson) getIntent().getSerializableExtra("param_data");
        // The layout is set before initUi, which works on the bound topBar and scrollView.
        setContentView(2131558455);
        initUi();
        // Created before the sections load, because selecting the first card stops the player and
        // recorder and their callbacks use the buttons made in initUi.
        initPlayerAndRecorder();
        loadSections();
    }

    /**
     * 加载句子
     */
    private void loadSections() {
        // 显示加载框，取消时关闭界面
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        // Cancelling the loading dialog closes the page instead of leaving it empty.
        dialog.setOnCancelListener(dialog1 -> onDialogCancel(dialog1));
        dialog.show();
        // noinspection unchecked
        new OralCourseApi(this, true)
                .getParagraphs(course.getLessonId(), new JsonResultParser<List<Section>>() {
                    @Override
                    public void onSuccess(NetResponse<List<Section>> response) {
                        // 关闭加载框
                        if (dialog.isShowing() && !isFinishing()) {
                            dialog.dismiss();
                        }
                        if (isFinishing()) {
                            return;
                        }
                        // 检查错误
                        if (response.hasError()) {
                            return;
                        }
                        // Stored before rendering, because renderSections and every later index
                        // lookup read course.getSections().
                        course.setSections(response.getData());
                        renderSections();
                    }
                });
    }

    /**
     * 加载框取消时关闭界面
     * @param dialogInterface 加载框对象
     */
    private void onDialogCancel(DialogInterface dialogInterface){
        finish();
    }

    /** 显示句子列表 */
    private void renderSections() {
        // Fills the title with the lesson's earned coins over its total.
        refreshCoinDisplay();
        // 创建适配器，提供试图列表内容
        OralLessonAdapter adapter = new OralLessonAdapter(this);
        // The adapter serves here as a source of view types and holders; every card is added
        // directly to container, so all cards exist at once and sectionViews can index them.
        adapter.setItems(new ArrayList<>(course.getSections()));
        adapter.setOnItemClickListener((r, pos, action, data) -> onSectionClick(r, pos, action, data));
        // 逐句加载句子界面
        List<String> paths = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        List<String> roles = new ArrayList<>();
        int language = PrefsUtil.getOralLanguage(this);
        // One 0.5 dp divider follows each card, including the last one.
        final LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(0.5f)
        );
        for (int i = 0; i < course.getSections().size(); i++) {
            Section section = course.getSections().get(i);
            section.setLessonId(null);
            // 创建句子试图并且绑定数据
            int viewType = adapter.getItemViewType(i);
            OralLessonAdapter.ItemViewHolder holder =
                    (OralLessonAdapter.ItemViewHolder) adapter.onCreateViewHolder(container, viewType);
            container.addView(holder.itemView);
            holder.bindItem(this, i, section);
            // Applies the stored language preference to each card's labels as it is built.
            holder.updateLabels(language);
            // 显示分隔栏
            View divider = new View(this);
            divider.setBackgroundColor(getResources().getColor(2131099765));
            container.addView(divider, dividerParams);
            // 缓存显示的视图
            sectionViews.add(holder);
            // 如果是对话，则加入音频合成
            if (section.isConversation() && TextUtils.isEmpty(section.getOriginalSound())) {
                // noinspection ConstantConditions
                section.setOriginalSound(getCacheDir() + "/tts/" + section.getSectionId() + ".mp3");
                paths.add(section.getOriginalSound());
                texts.add(section.getChinese());
                roles.add(section.getRole());
            }
        }
        // 如果有数据，则在100ms之后点击第一个视图
        if (course.getSections().size() > 0) {
            // Guarded because clickFirstSection reads index 0; the click runs from the scroll
            // view's queue after this method has added every card.
            scrollView.postDelayed(() -> clickFirstSection(), 100);
        }
        // 执行语音合成
        TtsSpeaker.synthesizeBatch(this, paths, texts, roles);
    }

    /** 点击第一个试图 */
    private void clickFirstSection() {
        sectionViews.get(0).itemView.performClick();
    }

    /**
     * The page closes when this event arrives; onDestroy posts the same event itself when the coin
     * total changed.
     */
    @Subscriber
    private void onEvent(String event) {
        if ("event_oral_course_update".equals(event)) {
            finish();
        }
    }

    /** 初始化UI界面 */
    private void initUi() {
        // The right icon opens the lesson settings page.
        topBar.setRightIcon(2131231828, view -> onSettingsClick(view));
        // 设置标题样式
        topBar.getDefaultCenterView().setCompoundDrawablesWithIntrinsicBounds(2131232488, 0, 0, 0);
        topBar.getDefaultCenterView().setCompoundDrawablePadding(DensityUtil.dpToPx(2));
        topBar.getDefaultCenterView().setGravity(Gravity.CENTER);
        topBar.setLineVisible(true);
        // 更新速度因子
        updateSpeedFactor();
        // 初始化控制按钮
        initControls();
        // 保存初始的金币
        if (MyApplication.isLoggedIn() && MyApplication.getUser().getStudyStatus() != null) {
            initialCoin = MyApplication.getUser().getStudyStatus().getCoin();
            bestCoin = initialCoin;
        }
    }

    private void onSettingsClick(View view) {
        openLessonSetting();
    }

    /** 打开课程设置 */
    private void openLessonSetting() {
        // When settings return, the speed, pinyin and language preferences are read again and
        // applied to every card, the view scrolls back to the current card, and the reference
        // audio replays for a conversation card.
        OralLessonSettingActivity.start(this, course, new ActivityListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                updateSpeedFactor();
                // Settings can be opened before the sections load, and then there are no cards to
                // refresh.
                if (sectionViews.isEmpty()) {
                    return;
                }
                // 刷新拼音和语言设置
                boolean pinyin = PrefsUtil.isOralPinyin(ConversationDetailActivity.this);
                int language = PrefsUtil.getOralLanguage(ConversationDetailActivity.this);
                for (OralLessonAdapter.ItemViewHolder holder : sectionViews) {
                    holder.setPinyinVisible(pinyin);
                    holder.updateLabels(language);
                }
                scrollToCurrentDelayed();
                // 如果当前选中的是对话，执行自动播放
                if (sectionViews.get(currentIndex) instanceof OralLessonAdapter.ConversationViewHolder) {
                    clickPlay();
                }
            }
        });
    }

    /** 延迟滚动 */
    private void scrollToCurrentDelayed() {
        // The 50 ms delay lets the layout settle after selection or setting changes before
        // scrollToCurrent reads the card's top.
        scrollView.postDelayed(() -> scrollToCurrent(), 50);
    }

    /** 初始化播放器、录音评测和上传管理 */
    private void initPlayerAndRecorder() {
        // 构建语音播放对象
        audioPlayer = new ExoAudioPlayer(this, new ExoAudioPlayer.PlayerCallback() {
            @Override
            public void onPrepared(long duration) {
                // Calling onPlayingChanged(false) first closes any open listen interval and resets
                // the icons, and then a new interval starts.
                onPlayingChanged(false);
                listenStartTime = System.currentTimeMillis();
                if (playingOriginal) {
                    playBtn.setImageResource(2131231318);
                    progressView.setAngle(360);
                    // The ring counts down from 360 to 0 over the playback time scaled by speed,
                    // minus 10 ms, with at least 10 ms; for example, a 3000 ms clip at factor 0.6
                    // lasts 3000 / 0.6 - 10 = 4990 ms, and at 1.4 it lasts 2132 ms.
                    rotateAnimator = ValueAnimator.ofFloat(360f, 0f);
                    rotateAnimator.setDuration((long) Math.max(10, duration / speedFactor - 10));
                    rotateAnimator.setInterpolator(new LinearInterpolator());
                    rotateAnimator.addUpdateListener(animator -> updateAngle(animator));
                    rotateAnimator.start();
                } else {
                    // Playback of the user's own recording only switches the replay icon and draws
                    // no ring.
                    replayBtn.setImageResource(2131231313);
                }
            }

            @Override
            public void onPlayingChanged(boolean playing) {
                // 记录试听时长
                if (listenStartTime > 0) {
                    long duration = System.currentTimeMillis() - listenStartTime;
                    listenRecords.add(StudyRecord.ofOralListen(
                            course.getSections().get(currentIndex).getSectionId(),
                            duration));
                    listenStartTime = 0;
                }
                // When the reference audio stops, its icon is restored and the ring is cancelled
                // and reset to 0.
                if (playingOriginal) {
                    playBtn.setImageResource(2131231286);
                    if (rotateAnimator != null) {
                        rotateAnimator.cancel();
                    }
                    progressView.setAngle(0);
                } else {
                    updateReplayIcon();
                }
            }

            @Override
            public void onError(int what, int extra) {
                onPlayingChanged(false);
            }

            @Override
            public void onSeekProcessed() {
                PlayerCallbackHelper.attachCallback(this);
            }


            private void updateAngle(ValueAnimator animator) {
                // noinspection ConstantConditions
                float angle = (float) animator.getAnimatedValue();
                progressView.setAngle(angle);
            }
        });
        // 构建语音识别对象
        recorder = new SpeechEvalManager(this, new SpeechEvalManager.EvalCallback() {
            private Section section;
            @Override
            public void onEvalStart(String text) {
                // The mic is disabled and dimmed until speech input actually begins.
                micBtn.setEnabled(false);
                micBtn.setImageAlpha(64);
            }

            @Override
            public void onSpeechBegin(String path) {
                // Opens a timing interval that onRecording turns into the section's user duration.
                listenStartTime = System.currentTimeMillis();
                micBtn.setEnabled(true);
                micBtn.setImageAlpha(0xFF);
                micBtn.setImageResource(2131231308);
                micAnimator.start();
                // The previous result and recording are cleared so the replay icon and the report
                // check treat this sentence as unscored until the new results arrive.
                section = course.getSections().get(currentIndex);
                section.setResult(null);
                section.setUserSound(null);
                scoreShown = false;
            }

            @Override
            public void onVolume(int volume, boolean evaling) {
                if (evaling && !scoreShown) {
                    showToastRes(2131888059);
                }
                // The ripple factor grows with volume: 1 + volume / 10, so volume 5 gives 1.5 and
                // volume 20 gives 3.
                micAnimator.decelerate(1 + (float) volume / 10);
            }

            @Override
            public void onRecording(boolean show) {
                // 记录录音时长
                if (show && listenStartTime > 0) {
                    long duration = System.currentTimeMillis() - listenStartTime;
                    section.setUserDuration(duration);
                    listenStartTime = 0;
                }
                // 不管是否正在录音，只要重置状态即可
                micBtn.setImageResource(2131231306);
                micAnimator.stop();
            }

            @Override
            public void onResult(boolean success, String text, Result result) {
                scoreShown = true;
                OralLessonAdapter.ConversationViewHolder holder =
                        (OralLessonAdapter.ConversationViewHolder) sectionViews.get(currentIndex);
                // When isOriginalTextSame is true, the full evaluation is shown; otherwise only
                // the score appears, and only on success.
                if(section.isOriginalTextSame()){
                    holder.showEvaluation(result, success);
                } else {
                    if(success){
                        holder.showScore((int) result.total_score, true);
                    }
                }
                // On success the result and score are stored and an upload is attempted;
                // uploadSection needs both the result and the audio file, so whichever of onResult
                // and onFileReady arrives second queues the upload.
                if (success) {
                    section.setResult(result);
                    section.setScore((int) result.total_score);
                    updateReplayIcon();
                    uploadSection();
                    // 标记录音结束
                    onRecording(true);
                } else {
                    // A failed evaluation whose total score is above 70 still stops the listening.
                    if (result.total_score > 70) {
                        recorder.stopListening();
                    }
                }
            }

            @Override
            public void onFileReady(boolean success, String path) {
                // Replay is enabled only when the recorded file was produced.
                replayBtn.setEnabled(success);
                if (success) {
                    section.setUserSound(path);
                    updateReplayIcon();
                    uploadSection();
                } else {
                    showToast("音频转码失败");
                }
            }

            @Override
            public void onError(SpeechError error) {
                // Restores the mic button and runs the end-of-recording reset through
                // onRecording(true).
                micBtn.setEnabled(true);
                micBtn.setImageAlpha(0xFF);
                onRecording(true);
            }

            private void uploadSection() {
                // Both the recording path and the result must be present; addFile may return null,
                // and then no tag is set.
                if (!TextUtils.isEmpty(section.getUserSound()) && section.getResult() != null) {
                    UploadQueue.UploadTask task = uploadManager.addFile(section.getUserSound());
                    if (task != null) {
                        // The tag is what applyUploadResult later matches by section id to find
                        // the card.
                        task.setTag(section.clone());
                    }
                    // Each queued upload may complete the set of scored conversations, so the
                    // report button is checked again.
                    updateReportVisibility();
                }
            }
        }, SpeechEvalManager.MODE_LOCAL);
        // 构建上传管理
        uploadManager = new CoinTask(this, this);
    }

    /** 获得播放和录音按钮 */
    private void initControls() {
        // This single controls view is moved into whichever card is selected. (2131559025 is the
        // voice panel of the oral lessons, whose views have other ids than the ones read here.)
        controlsView = LayoutInflater.from(this).inflate(R.layout.conversation_controls, null);
        // Layout params are set up front because this view is attached to whichever card gets
        // selected.
        controlsView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        playBtn = controlsView.findViewById(R.id.playBtn);
        playBtn.setOnClickListener(v -> onPlayClick(v));
        micBtn = controlsView.findViewById(R.id.micBtn);
        micBtn.setOnClickListener(v -> onMicClick(v));
        micAnimator = new RippleBackgroundDrawable(controlsView.findViewById(R.id.micWrapper), 0xffffffff, 67092746);

        replayBtn = controlsView.findViewById(R.id.replayBtn);
        replayBtn.setOnClickListener(v -> onReplayClick(v));
        ImageView avatarImg = controlsView.findViewById(R.id.avatarImg);
        progressView = controlsView.findViewById(R.id.progressView);
        // The avatar loads only for a logged-in user with a non-empty avatar URL.
        if (MyApplication.isLoggedIn() && !TextUtils.isEmpty(MyApplication.getUser().getAvatar())) {
            ImageLoader2.load(MyApplication.getUser().getAvatar(), avatarImg);
        }
        // 显示引导动画
        OralGuideDialog.showGuide(this, scrollView, micBtn);
    }

    /** 卡片被点击时，显示状态 */
    private void onSectionClick(View v, int pos, int action, Object[] data) {
        // Action 1 opens an explanation dialog for data[0]; any other action selects the card.
        if (action == 1) {
            //noinspection ConstantConditions
            ExplainDialog.show2(this, data[0].toString());
        } else {
            // 如果是选中当前项，则什么也不做
            if (pos == currentIndex) {
                return;
            }
            // 停止试听和录音动画
            audioPlayer.stopPlayback();
            recorder.cancelListening();
            micAnimator.reset();
            // 如果之前有选中的卡片，则取消显示状态
            if (currentIndex >= 0) {
                sectionViews.get(currentIndex).deselect();
            }
            // 更新当前选中的卡片
            currentIndex = pos;
            sectionViews.get(currentIndex).select(controlsView);
            // 如果选中的当前卡片是会话句子，则显示为播放状态
            if (sectionViews.get(currentIndex) instanceof OralLessonAdapter.ConversationViewHolder) {
                updateReplayIcon();
                clickPlay();
            }
            // 延迟滚动到当前位置
            scrollToCurrentDelayed();
        }
    }

    /** 更新因子 */
    private void updateSpeedFactor() {
        int speed = PrefsUtil.getOralSpeed(this);
        // Maps the saved speed: 0 gives 0.6, 1 gives 1, and any other value gives 1.4.
        speedFactor = speed == 0 ? 0.6f : (speed == 1 ? 1f : 1.4f);
    }

    /** 播放button被点击 */
    private void onPlayClick(View view) {
        clickPlay();
    }

    /** 麦克风被点击 */
    private void onMicClick(View view) {
        clickMic();
    }

    /** 回放按钮被点击 */
    private void onReplayClick(View view) {
        clickReplay();
    }

    /** 根据录音结果，更新回放按钮 */
    private void updateReplayIcon() {
        // 正在播放时不更新
        if (audioPlayer.isPlaying()) {
            return;
        }
        Section section = course.getSections().get(currentIndex);
        int resId;
        // Three states: no result or no recording, a result flagged bad, or a good result, each
        // with its own icon.
        if (section.getResult() == null
                || TextUtils.isEmpty(section.getUserSound())) {
            resId = 2131231312;
        } else {
            resId = section.getResult().isBad()
                    ? 2131231311
                    : 2131231309;
        }
        replayBtn.setImageResource(resId);
    }

    /** 滚动到当前句子 */
    private void scrollToCurrent() {
        OralLessonAdapter.ItemViewHolder viewHolder = sectionViews.get(currentIndex);
        // Scrolls so the card's top, measured within container, reaches the top of the scroll
        // view.
        scrollView.smoothScrollTo(0, viewHolder.itemView.getTop());
    }

    /** 点击麦克风，执行录音 */
    private void clickMic() {
        // 停止播放
        audioPlayer.stopPlayback();
        // 如果当前正在录音，则停止
        if (recorder.isListening()) {
            recorder.stopListening();
        } else {
            // 当前没有录音，则开始录音
            // 准备输出文件路径
            Section section = course.getSections().get(currentIndex);
            // The recording is written to rec/<sectionId>.wav in the cache, and the text and
            // reference audio path are passed for evaluation.
            recorder.startEvaluationWithPath(section.getOriginalText(), section.getOriginalSoundPath(), getCacheDir() + "/rec/" + section.getSectionId() + ".wav");
        }
    }

    /** 播放当前句子的官方语音 */
    private void clickPlay() {
        // 如果当前正在播放，则停止
        if (playingOriginal && audioPlayer.isPlaying()) {
            audioPlayer.stopPlayback();
        } else {
            audioPlayer.stopPlayback();
            recorder.cancelListening();
            playingOriginal = true;
            audioPlayer.playWithSpeed(
                    course.getSections().get(currentIndex).getOriginalSoundPath(),
                    speedFactor
            );
        }
    }

    /** 播放当前句子的用户录音语音 */
    private void clickReplay() {
        Section section = course.getSections().get(currentIndex);
        // With no recording there is nothing to replay.
        if (TextUtils.isEmpty(section.getUserSound())) {
            return;
        }
        // Same toggle as clickPlay, but for the user's own recording.
        if (!playingOriginal && audioPlayer.isPlaying()) {
            audioPlayer.stopPlayback();
        } else {
            audioPlayer.stopPlayback();
            recorder.cancelListening();
            playingOriginal = false;
            audioPlayer.play(section.getUserSound());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending report checks so they don't run after the page is gone.
        uiHandler.removeCallbacksAndMessages(null);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (coinAnimator != null) {
            coinAnimator.cancel();
        }
        // Collected listen records are sent as one JSON array in a background task.
        if(!listenRecords.isEmpty()){
            BackgroundTasks.runTask(this, new BackgroundTasks.PunchTask(
                    new Gson().toJson(listenRecords)));
        }
        // A changed coin total is announced so other pages can refresh.
        if (bestCoin != initialCoin) {
            EventBus.getDefault().post("event_user_update");
            EventBus.getDefault().post("event_oral_course_update");
        }
    }

    @OnViewClick(R.id.reportView)
    private void clickReport() {
        // Averages the results of the conversation sentences; the report button only appears once
        // each of them has a result.
        List<Section> conversations = course.getConversationSections();
        List<Result> results = new ArrayList<>();
        for (Section conversation : conversations) {
            results.add(conversation.getResult());
        }
        Result result = Result.average(results);
        course.setResult(result);
        course.setScore((int) result.total_score);
        // 如果当前正在上传，则等待全部上传完成再查看评测出结果
        if (uploadManager.allSucceeded()) {
            openAnalyseAndFinish();
        } else {
            // 显示加载框，设置不可取消
            ActivityProgressDialog dialog = new ActivityProgressDialog(this);
            dialog.setCancelable(false);
            dialog.show();
            reportStartTime = System.currentTimeMillis();
            // 每隔50ms，检查正在上传的会话是否完成
            new Runnable() {
                @Override
                public void run() {
                    // 如果所有任务完成，或者时间超过10秒，则打开界面
                    if (uploadManager.allSucceeded() || System.currentTimeMillis() - reportStartTime > 10000) {
                        // 关闭加载框
                        dialog.dismiss();
                        openAnalyseAndFinish();
                        return;
                    }
                    // 如果当前接口没有销毁，则继续等待检查
                    if (!isFinishing()) {
                        uiHandler.postDelayed(this, 50);
                    } else {
                        // 关闭加载框
                        dialog.dismiss();
                    }
                }
            }.run();
        }
    }

    /** 打开评测分析并关闭当前页面 */
    private void openAnalyseAndFinish() {
        // The analysis page is started with the lesson, which now holds the averaged result and
        // score.
        finish();
        OralTestAnalyseActivity.startWithFlag(this, course, true);
    }

    /** 更新飘浮金币的透明度和纵坐标 */
    private void updateFloatCoin(Point point, int w, ValueAnimator animator) {
        // The value falls from 1 to 0, so the coin fades as it rises; with w = 240 px and value
        // 0.25, y = point.y - 180.
        float value = (float) animator.getAnimatedValue();
        floatCoinView.setAlpha(value);
        floatCoinView.setTranslationY(point.y - w * (1 - value));
    }

    @Override
    public void onTaskUpdated(UploadQueue.UploadTask task) {
        // A succeeded task is removed from the queue and its coins are applied; a failed task uses
        // its progress as a retry count, so it is retried while that count is below 3 and dropped
        // after that.
        if (task.getStatus2() == UploadQueue.TaskStatus.SUCCEEDED) {
            uploadManager.cancel(task);
            applyUploadResult(task);
        } else if (task.getStatus2() == UploadQueue.TaskStatus.FAILED) {
            if (task.getProgress() < 3) {
                task.setProgress(task.getProgress() + 1);
                uploadManager.retry(task);
            } else {
                uploadManager.cancel(task);
            }
        }
    }

    /** 更新用户最新的金币值，如果有则执行动画 */
    private void applyUploadResult(UploadQueue.UploadTask task) {
        List<Section> sections = course.getSections();
        Section section = (Section) task.getTag();
        // Finds the card by comparing section ids with the tagged section; if none matches,
        // nothing is updated.
        int index = 0;
        while (index < sections.size() && !sections.get(index).getSectionId().equals(section.getSectionId())) {
            index++;
        }
        if (index >= sections.size()) {
            return;
        }
        CoinTask.CoinInfo coinInfo = (CoinTask.CoinInfo) task.getResult();
        // 如果课程的用户金币数增加，则更新用户的金币数
        if (coinInfo.chapterUserCoin > course.getUserCoin()) {
            course.setUserCoin(coinInfo.chapterUserCoin);
            refreshCoinDisplay();
            sections.get(index).setUserCoin(sections.get(index).getCoin());
            OralLessonAdapter.ConversationViewHolder holder =
                    (OralLessonAdapter.ConversationViewHolder) sectionViews.get(index);
            holder.showCoin(sections.get(index));
        }
        // 金币数增加时，显示飘浮的金币
        int coin = coinInfo.currentCoin;
        // bestCoin keeps the highest coin count reported so far, and the float animation runs only
        // when it increases.
        if (coin > bestCoin) {
            bestCoin = coin;
            // 更新用户最新的金币值
            if (MyApplication.isLoggedIn() && MyApplication.getUser().getStudyStatus() != null) {
                MyApplication.getUser().getStudyStatus().setCoin(bestCoin);
            }
            // 执行飘浮的金币动画
            OralLessonAdapter.ConversationViewHolder holder =
                    (OralLessonAdapter.ConversationViewHolder) sectionViews.get(index);
            Point point = holder.getCoinPosition();
            // 换算为相对滚动视图可见区域的纵坐标
            point.y += scrollView.getTop() + sectionViews.get(index).itemView.getTop() - scrollView.getScrollY();
            // 设置金币的位置
            floatCoinView.setTranslationX(point.x);
            floatCoinView.setTranslationY(point.y);
            floatCoinView.setVisibility(View.VISIBLE);
            // The reward shown is the coin value of the tagged section.
            floatCoinView.setText("+" + section.getCoin());
            // 金币飘浮的距离
            int h = DensityUtil.dpToPx(80);
            // Runs from 1 to 0 over 500 ms, and the accelerating curve makes the rise speed up.
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f).setDuration(500);
            animator.setInterpolator(new AccelerateInterpolator(3));
            animator.addUpdateListener(animation -> updateFloatCoin(point, h, animation));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view is hidden and its alpha reset so the next animation starts fully
                    // opaque.
                    floatCoinView.setVisibility(View.GONE);
                    floatCoinView.setAlpha(1f);
                }
            });
            // Kept so onDestroy can cancel a running animation.
            coinAnimator = animator;
            animator.start();
        }
    }

    /** 更新用户总金币数 */
    private void refreshCoinDisplay() {
        // Builds a title such as "12/30": the earned number at 1.2× size followed by "/total" in a
        // separate color.
        SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(course.getUserCoin()));
        builder.setSpan(new RelativeSizeSpan(1.2f), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder totalBuilder = new SpannableStringBuilder("/" + course.getCoin());
        totalBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(2131099758)), 0, totalBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(totalBuilder);
        topBar.setCenterText(builder);
    }

    /*
     *  刷新测评报告显示
     * 当用户所有的会话打分完成时，显示报告按钮，隐藏提示文本
     */
    private void updateReportVisibility() {
        // Once shown, the button stays visible, so the check is skipped.
        if (reportView.getVisibility() == View.VISIBLE) {
            return;
        }
        List<Section> sections = course.getConversationSections();
        // A lesson with no conversation sentences never shows the report button.
        if (sections.isEmpty()) {
            return;
        }
        for (Section section : sections) {
            if (section.getResult() == null || section.getUserSound() == null) {
                return;
            }
        }
        tipView.setVisibility(View.GONE);
        reportView.setVisibility(View.VISIBLE);
    }
    /**
     * Filled by the player's onPlayingChanged and sent in onDestroy.
     */
    private List<StudyRecord> listenRecords = new ArrayList<>();
    /**
     * Tied to the looper of the thread that constructs the activity; it runs the report polling,
     * and onDestroy clears it.
     */
    private Handler uiHandler = new Handler();
}

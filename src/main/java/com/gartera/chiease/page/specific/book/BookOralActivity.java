/*
 * A spoken-practice screen that loads a course's chapters, as either text paragraphs or lexicon
 * words depending on an intent flag, and lays them out as titles and section rows inside a scroll
 * container. The user picks a row, then plays the original audio at a preferred speed, records and
 * has their speech evaluated, or replays the recording; one player and one recorder serve every
 * row. The lists paragraphs, items and holders share indexes, and currentIndex selects the active
 * row in all three. A recording that has both a sound file and a result goes into an upload queue,
 * and a successful upload may award coins, shown by a floating animation. Timed playback is
 * gathered into study records, which are sent as a punch task when the screen is destroyed.
 */
package com.gartera.chiease.page.specific.book;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;

import app.callback.PairAction;
import app.res.image.loader.ImageLoader2;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.UploadQueue;
import com.common.lib.util.ViewUtils;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.binding.ScrollDetailBinding2;
import com.gartera.chiease.binding.VoiceCallBinding;
import com.gartera.chiease.course2.Chapter;
import com.gartera.chiease.course2.Course;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.course.model.Section;
import com.gartera.chiease.model.StudyRecord;
import com.gartera.chiease.model.Word2;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.dict.ExplainDialog;
import com.gartera.chiease.page.misc.CoinTipDialog;
import com.gartera.chiease.page.oral.lesson.OralGuideDialog;
import com.gartera.chiease.page.oral.lesson.OralLessonAdapter;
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

/**
 * 口语对话练习
 */
public class BookOralActivity extends BaseActivity implements UploadQueue.TaskListener {

    private ScrollDetailBinding2 binding;
    private VoiceCallBinding bottomBinding;
    private TextView scoreView;
    /**
     * Shares indexes with items and holders. It holds null at each chapter-title position and the
     * shown Section everywhere else, and initContent fills it.
     */
    private ArrayList<Section> paragraphs;
    private CourseApi api;
    /**
     * Stays -1 until a row is selected. The click handlers and callbacks read
     * paragraphs.get(currentIndex), so they assume a row has been chosen first.
     */
    private int currentIndex = -1;
    /**
     * Cleared when speech begins and set on any evaluation result. onVolume reads it to decide
     * whether to show the no-result toast.
     */
    private boolean hasResult;
    /**
     * Tells which audio the single player is playing: true for the section's original sound, false
     * for the user's recording. The player callbacks use it to pick which button to update.
     */
    private boolean isOriginalPlaying = true;

    private ExoAudioPlayer audioPlayer;
    private SpeechEvalManager recorder;

    private List<StudyRecord> records = new ArrayList<>();
    /**
     * Running total in milliseconds of timed playback and manually ended recording.
     */
    private long studyDuration = 0;

    private CoinTask uploadManager;
    private boolean lexiconMode;
    private ArrayList<OralLessonAdapter.ItemViewHolder> holders;
    private ArrayList<Object> items;
    /**
     * initialCoin is the balance when the screen opened and lastCoin the latest known. If they
     * differ in onDestroy, update events are posted.
     */
    private int lastCoin, initialCoin;
    private AnimationDrawable playAnimation;
    private float speedScale;
    private ValueAnimator coinAnimator;
    private List<Chapter> lessons;

    private void initUi() {
        binding.bodyText.setVisibility(View.GONE);
        CoursePart part = AppConstants.currentPart;
        if (part != null) binding.topBar.setCenterText(part.getNameMulti().getValue());

        // Score view added to the top bar at runtime. updateScoreText fills it with a done/total
        // count.
        scoreView = new TextView(this);
        scoreView.setId(R.id.bookOral_score);
        scoreView.setTextSize(12);
        scoreView.setTextColor(AppConstants.themeColorSeven);
        scoreView.setCompoundDrawablePadding(DensityUtil.dpToPx(4));
        scoreView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_score_blob, 0, 0, 0);
        binding.topBar.addView(scoreView);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.topBar);
        // The parent is given as id 0, which is ConstraintSet.PARENT_ID. The score view sits 40dp
        // from the parent's start, centred vertically, and the title is moved to start 8dp after
        // it.
        constraintSet.connect(R.id.bookOral_score, ConstraintSet.START, 0, ConstraintSet.START, DensityUtil.dpToPx(40));
        constraintSet.connect(R.id.bookOral_score, ConstraintSet.TOP, 0, ConstraintSet.TOP);
        constraintSet.connect(R.id.bookOral_score, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.title_text, ConstraintSet.START, R.id.bookOral_score, ConstraintSet.END, DensityUtil.dpToPx(8));
        constraintSet.applyTo(binding.topBar);
        initSpeedScale();
        initViews();
        // Both coin values stay 0 when no user or study status is available.
        if (MyApplication.isLoggedIn() && MyApplication.getUser().getStudyStatus() != null) {
            initialCoin = MyApplication.getUser().getStudyStatus().getCoin();
            lastCoin = initialCoin;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flag that picks lexicon words rather than article paragraphs, both for loading and for
        // the type of study record.
        lexiconMode = getIntent().getBooleanExtra("param_mode", false);
        binding = ScrollDetailBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initUi();
        // Players and the upload queue must exist before content loads, because the first row may
        // be auto-played soon after initContent runs.
        initPlayers();
        // api has to be set before loadLessons, which calls it at once.
        api = new CourseApi(this);
        loadLessons();
        CoinTipDialog.showOnce(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (coinAnimator != null) coinAnimator.cancel();
        // Collected study records are serialized to JSON and passed to a background punch task,
        // but only when there is at least one.
        if (!records.isEmpty()) BackgroundTasks.runTask(this, new BackgroundTasks.PunchTask(new Gson().toJson(records)));
        if (lastCoin != initialCoin) {
            EventBus.getDefault().post("event_user_update");
            EventBus.getDefault().post("event_oral_course_update");
        }
    }

    /**
     * Both extras are read later: param_mode in onCreate and param_id in loadLessons.
     */
    public static void start(Context context, String courseId, boolean lexiconMode) {
        Intent intent = new Intent(context, BookOralActivity.class);
        intent.putExtra("param_id", courseId);
        intent.putExtra("param_mode", lexiconMode);
        context.startActivity(intent);
    }

    private void initSpeedScale() {
        int speed = PrefsUtil.getOralSpeed(this);
        // Stored preference 0 maps to 0.6x, 1 maps to 1.0x, and any other value to 1.4x, so for
        // example 2 gives 1.4.
        if (speed == 0) speedScale = 0.6f;
        else if (speed == 1) speedScale = 1.0f;
        else speedScale = 1.4f;
    }

    private void initViews() {
        bottomBinding = VoiceCallBinding.inflate(getLayoutInflater());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        bottomBinding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        bottomBinding.muteIcon.setOnClickListener(this::onPlayClick);
        bottomBinding.avatarRing.setOnClickListener(this::onMicClick);
        bottomBinding.speakerIcon.setOnClickListener(this::onReplayClick);
        bottomBinding.waveView.setOnClickListener(this::onWaveClick);
        if (MyApplication.isLoggedIn() && !TextUtils.isEmpty(MyApplication.getUser().getAvatar())) {
            ImageLoader2.load(MyApplication.getUser().getAvatar(), bottomBinding.avatarImage);
        }
        // Assumes the mute icon's drawable is an AnimationDrawable. It animates while the original
        // audio plays.
        playAnimation = (AnimationDrawable) bottomBinding.muteIcon.getDrawable();
        OralGuideDialog.showGuide(this, binding.scrollView, bottomBinding.avatarRing);
    }

    private void initPlayers() {
        audioPlayer = new ExoAudioPlayer(this, new ExoAudioPlayer.PlayerCallback() {

            // 0 means no playback is being timed. onPrepared sets it and onPlayingChanged closes
            // it.
            private long startTime;

            @Override
            public void onSeekProcessed() {
                PlayerCallbackHelper.attachCallback(this);
            }

            @Override
            public void onPrepared(long duration) {
                // Closes any timing still open from an earlier clip before the new clip's start
                // time is taken.
                onPlayingChanged(false);
                startTime = System.currentTimeMillis();
                if (isOriginalPlaying) {
                    playAnimation.start();
                } else {
                    bottomBinding.speakerIcon.setImageResource(R.drawable.ic_play_speaker);
                }
            }

            @Override
            public void onPlayingChanged(boolean isPlaying) {
                // Books one study record for the current section. For example, a clip prepared and
                // stopped 3200 ms later adds a 3200 ms record of the lexicon or listen kind and
                // adds 3200 to studyDuration.
                if (startTime > 0) {
                    String sectionId = paragraphs.get(currentIndex).getSectionId();
                    long ms = System.currentTimeMillis() - startTime;
                    records.add(lexiconMode ? StudyRecord.ofOralLexicon(sectionId, ms) : StudyRecord.ofOralListen(sectionId, ms));
                    studyDuration += ms;
                    startTime = 0;
                }
                if (isOriginalPlaying) {
                    // Stopping alone does not reset the frame, so frame 0 is selected to restore
                    // the idle icon.
                    playAnimation.stop();
                    playAnimation.selectDrawable(0);
                } else {
                    refreshPlayButton();
                }
            }

            @Override
            public void onError(int what, int extra) {
                onPlayingChanged(false);
            }
        });
        recorder = new SpeechEvalManager(this, new SpeechEvalManager.EvalCallback() {

            // startTime times the current recording. section is captured when speech begins, and
            // later callbacks write into it.
            private long startTime;
            private Section section;

            @Override
            public void onFileReady(boolean success, String dstPath) {
                // The replay button is enabled only when the recorded file was produced.
                bottomBinding.speakerIcon.setEnabled(success);
                if (success) {
                    section.setUserSound(dstPath);
                    refreshPlayButton();
                    saveResultToTask();
                } else {
                    showToast("音频转码失败");
                }
            }

            @Override
            public void onVolume(int volume, boolean seaSound) {
                if (seaSound && !hasResult) showToastRes(R.string.course_oral_no_result);
                // Volume is scaled down by 30 for the wave view, so 15 becomes an amplitude of
                // 0.5.
                bottomBinding.waveView.postAmplitude(volume / 30f);
            }

            @Override
            public void onSpeechBegin(String wavePath) {
                startTime = System.currentTimeMillis();
                bottomBinding.avatarRing.setEnabled(true);
                bottomBinding.avatarRing.setImageAlpha(255);
                bottomBinding.statusText.setText(R.string.course_oral_listening);
                bottomBinding.contentGroup.setVisibility(View.GONE);
                bottomBinding.waveView.setVisibility(View.VISIBLE);
                bottomBinding.waveView.postStart();
                section = paragraphs.get(currentIndex);
                // Clears the previous attempt so that its result and sound cannot be paired with
                // the new recording.
                section.setResult(null);
                section.setUserSound(null);
                hasResult = false;
            }

            @Override
            public void onRecording(boolean manual) {
                // Only a manual end with an open timer books duration, and the timer is then
                // zeroed so the same recording is never counted twice.
                if (manual && startTime > 0) {
                    long ms = System.currentTimeMillis() - startTime;
                    section.setUserDuration(ms);
                    studyDuration += ms;
                    startTime = 0;
                }
                bottomBinding.waveView.postStop();
                bottomBinding.waveView.setVisibility(View.GONE);
                bottomBinding.contentGroup.setVisibility(View.VISIBLE);
                bottomBinding.statusText.setText(R.string.course_oral_click_frog);
            }

            @Override
            public void onEvalStart(String wavePath) {
                bottomBinding.avatarRing.setEnabled(false);
                bottomBinding.avatarRing.setImageAlpha(64);
            }

            @Override
            public void onResult(boolean success, String message, Result result) {
                hasResult = true;
                // Assumes the selected row is a conversation row.
                OralLessonAdapter.ConversationViewHolder holder = (OralLessonAdapter.ConversationViewHolder) holders.get(currentIndex);
                // When the section's original text is the same, the full evaluation is shown.
                // Otherwise only the score is shown, and only on success.
                if (section.isOriginalTextSame()) holder.showEvaluation(result, success);
                else if (success) holder.showScore((int) result.total_score, true);
                // A failed evaluation stores nothing. If its total score is still above 70,
                // listening is stopped.
                if (!success) {
                    if (result.total_score > 70) recorder.stopListening();
                    return;
                }
                section.setResult(result);
                section.setScore((int) result.total_score);
                refreshPlayButton();
                updateScoreText();
                saveResultToTask();
                // Ends the recording UI and books the recording's duration as a manual stop.
                onRecording(true);
            }

            // Needs both the sound path and the result, which arrive in separate callbacks, so the
            // second of onFileReady and onResult is the one that queues the upload.
            private void saveResultToTask() {
                if (TextUtils.isEmpty(section.getUserSound()) || section.getResult() == null) return;
                UploadQueue.UploadTask task = uploadManager.addFile(section.getUserSound());
                // The tag carries section.clone(), and showCoinReward later reads the section id
                // back from it.
                if (task != null) task.setTag(section.clone());
            }

            @Override
            public void onError(SpeechError error) {
                onRecording(true);
            }
        }, SpeechEvalManager.MODE_LOCAL);
        // The constructor's third argument is 4 in lexicon mode and 2 otherwise.
        uploadManager = new CoinTask(this, this, lexiconMode ? 4 : 2);
    }

    private void onPlayClick(View view) { // 点击喇叭
        clickPlay();
    }

    private void onMicClick(View v) { // 点击录音
        clickMic();
    }

    private void onReplayClick(View v) { // 重播录音
        clickReplay();
    }

    private void onWaveClick(View view) { // 停止录音
        clickWave();
    }

    /**
     * Counts only conversation sections and skips title nulls. A section is done when it has a
     * positive score or a recorded sound, so 2 recorded out of 5 shows "2/5" with the "2"
     * coloured.
     */
    private void updateScoreText() {
        int total = 0, done = 0;
        for (Section s : paragraphs) {
            if (s == null || !s.isConversation()) continue;
            total++;
            if (s.getScore() > 0 || !TextUtils.isEmpty(s.getUserSound())) done++;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(String.valueOf(done));
        ssb.setSpan(new ForegroundColorSpan(0xFF5A6FFE), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("/").append(String.valueOf(total));
        scoreView.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    private void initContent() {
        Course course = AppConstants.defaultCategory;
        String courseId = course == null ? null : course.getCourseId();

        if (lexiconMode) { // 使用词库
            // Iterates backwards so that removing a chapter does not shift the chapters still to
            // be visited.
            for (int i = lessons.size(); --i >= 0; ) {
                List<Word2> list = lessons.get(i).getLexiconList();
                if (list != null && !list.isEmpty()) {
                    ArrayList<Section> sections = new ArrayList<>();
                    for (Word2 word : list) {
                        sections.add(new Section(word));
                    }
                    // Each lexicon word is wrapped as a Section and becomes the chapter's
                    // paragraph list. Chapters without words are dropped.
                    lessons.get(i).setParagraphList(sections);
                } else {
                    lessons.remove(i);
                }
            }
        } else { // 使用文章
            for (int i = lessons.size(); --i >= 0; ) {
                List<Section> list = lessons.get(i).getParagraphList();
                if (list == null || list.isEmpty()) lessons.remove(i);
            }
        }
        // Finishes the screen when no chapter is left after filtering.
        if (lessons.isEmpty()) {
            finish();
            return;
        }
        OralLessonAdapter adapter = new OralLessonAdapter(this);
        adapter.setOnItemClickListener(this::onItemClick);
        items = new ArrayList<>();
        holders = new ArrayList<>();
        paragraphs = new ArrayList<>();
        binding.container.removeAllViews();
        java.util.List<String> sounds = new java.util.ArrayList<>();
        java.util.List<String> texts = new java.util.ArrayList<>();
        java.util.List<String> speakers = new java.util.ArrayList<>();
        int oralLanguage = PrefsUtil.getOralLanguage(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, DensityUtil.dpToPx(0.5f));
        for (Chapter lesson : lessons) {
            String title = lesson.getNameMulti().getValue();
            items.add(title);
            paragraphs.add(null);
            List<Section> list = lesson.getParagraphList();
            for (int i = 0; i < list.size(); i++) {
                Section s = list.get(i);
                s.setCourseId(courseId);
                // Packs the chapter's section count above the low 8 bits and the 1-based position
                // in them. For example, the third of 12 sections gets 12<<8|3 = 3075.
                s.setStatus(list.size() << 8 | (i + 1));
                s.setLessonId(null);
                // A conversation section without original audio gets a cache path named by its
                // section id and is queued for speech synthesis with its Chinese text and role.
                if (s.isConversation() && TextUtils.isEmpty(s.getOriginalSound())) {
                    s.setOriginalSound(getCacheDir() + "/tts/" + s.getSectionId() + ".mp3");
                    sounds.add(s.getOriginalSound());
                    texts.add(s.getChinese());
                    speakers.add(s.getRole());
                }
                items.add(s);
                paragraphs.add(s);
            }
        }
        TtsSpeaker.synthesizeBatch(this, sounds, texts, speakers); // 初始合成
        adapter.setItems(items);
        // View holders are created and bound by hand into the linear container. Each
        // ItemViewHolder is followed by a 0.5dp divider, and holders gets null for every other
        // kind of holder, keeping indexes aligned with items.
        for (int i = 0; i < items.size(); i++) {
            ItemListAdapter.BindingViewHolder vh = adapter.onCreateViewHolder(binding.container, adapter.getItemViewType(i));
            binding.container.addView(vh.itemView);
            vh.bindItem(this, i, items.get(i));
            if (vh instanceof OralLessonAdapter.ItemViewHolder) {
                OralLessonAdapter.ItemViewHolder h = (OralLessonAdapter.ItemViewHolder) vh;
                holders.add(h);
                h.updateLabels(oralLanguage);
                View line = new View(this);
                line.setBackgroundColor(getResources().getColor(R.color._debug_line));
                binding.container.addView(line, lp);
                Section s = (Section) items.get(i);
                if (s.isConversation() && TextUtils.isEmpty(s.getOriginalSound())) {
                    s.setOriginalSound(getCacheDir() + "/tts/" + s.getSectionId() + ".mp3");
                    sounds.add(s.getOriginalSound());
                    texts.add(s.getChinese());
                    speakers.add(s.getRole());
                }
            } else {
                holders.add(null);
            }
        }
        // With more than one child, autoPlayFirst clicks child 1, the view right after the first
        // chapter title, 100 ms later.
        if (binding.container.getChildCount() > 1) binding.container.postDelayed(this::autoPlayFirst, 100);
        updateScoreText();
    }

    private void onItemClick(View v, int idx, int code, Object[] args) {
        // Code 1 opens an explanation dialog for args[0] and does not change the selection.
        if (code == 1) {
            ExplainDialog.show2(this, args[0].toString());
            return;
        }
        if (idx == currentIndex) return;
        // Stops playback and recording before switching rows, so no callback touches the new row
        // with old audio.
        audioPlayer.stopPlayback();
        recorder.cancelListening();
        if (currentIndex >= 0) holders.get(currentIndex).deselect();
        currentIndex = idx;
        holders.get(idx).select(bottomBinding.getRoot());
        // Only conversation rows refresh the buttons and start playing the original at once.
        if (holders.get(currentIndex) instanceof OralLessonAdapter.ConversationViewHolder) {
            refreshPlayButton();
            clickPlay();
        }
        scheduleScroll();
    }

    private void refreshPlayButton() {
        // Returns while audio plays so that the playing icon set by the player callback is not
        // overwritten.
        if (audioPlayer.isPlaying()) return;
        Section s = paragraphs.get(currentIndex);
        // This local value shadows the field. The coin icon is shown only when both a result and a
        // recorded sound exist.
        boolean hasResult = s.getResult() != null && !TextUtils.isEmpty(s.getUserSound());
        bottomBinding.speakerIcon.setImageResource(hasResult ? R.drawable.ic_can_get_coin : R.drawable.ic_play_speaker_none);
        bottomBinding.titleText.setAlpha(TextUtils.isEmpty(s.getUserSound()) ? 0 : 1);
        bottomBinding.subtitleText.setAlpha(TextUtils.isEmpty(s.getUserSound()) ? 0 : 1);
    }

    private void scheduleScroll() {
        binding.scrollView.postDelayed(this::scrollToCurrent, 50);
    }

    private void scrollToCurrent() {
        // When the row above has a null holder, it scrolls to the row's previous sibling view so
        // that view stays visible. Otherwise it scrolls to the row itself.
        View header = holders.get(currentIndex - 1) == null ? ViewUtils.getPreviousSibling(holders.get(currentIndex).itemView) : holders.get(currentIndex).itemView;
        int y = header.getTop();
        binding.scrollView.smoothScrollTo(0, y);
    }

    // 加载内容
    private void loadLessons() {
        ActivityProgressDialog loading = new ActivityProgressDialog(this);
        loading.show();
        String courseId = getIntent().getStringExtra("param_id");
        // The screen is closed on failure, a null list or an empty list. Otherwise the chapters
        // are stored and the content is built.
        PairAction<Boolean, List<Chapter>> action = (ok, list) -> {
            loading.dismiss();
            if (!ok || list == null || list.isEmpty()) {
                finish();
                return;
            }
            lessons = list;
            initContent();
        };
        if (lexiconMode) api.getCoursePartLexicon(courseId, action);
        else api.getPartText(courseId, action);
    }

    private void clickWave() {
        recorder.stopListening();
        bottomBinding.waveView.postStop();
    }

    /**
     * Toggles recording: stops if listening, otherwise starts evaluation against the original text
     * and sound. The recording goes to cache/rec/<sectionId>.wav.
     */
    private void clickMic() {
        bottomBinding.waveView.postReset();
        audioPlayer.stopPlayback();
        if (recorder.isListening()) {
            recorder.stopListening();
        } else {
            Section s = paragraphs.get(currentIndex);
            String src = s.getOriginalSoundPath();
            String pcm = getCacheDir() + "/rec/" + s.getSectionId() + ".wav";
            recorder.startEvaluationWithPath(s.getOriginalText(), src, pcm);
        }
    }

    private void clickReplay() {
        String soundPath = paragraphs.get(currentIndex).getUserSound();
        if (TextUtils.isEmpty(soundPath)) return;
        // Toggles the user's recording. A second tap while it plays stops it; otherwise any audio
        // and recording stop and the recording plays.
        if (!isOriginalPlaying && audioPlayer.isPlaying()) {
            audioPlayer.stopPlayback();
        } else {
            audioPlayer.stopPlayback();
            recorder.cancelListening();
            isOriginalPlaying = false;
            audioPlayer.play(soundPath);
        }
    }

    private void clickPlay() {
        bottomBinding.waveView.postReset();
        // Same toggle for the original audio, which plays at the preferred speed.
        if (isOriginalPlaying && audioPlayer.isPlaying()) {
            audioPlayer.stopPlayback();
        } else {
            audioPlayer.stopPlayback();
            recorder.cancelListening();
            isOriginalPlaying = true;
            audioPlayer.playWithSpeed(paragraphs.get(currentIndex).getOriginalSoundPath(), speedScale);
        }
    }

    private void autoPlayFirst() {
        binding.container.getChildAt(1).performClick();
    }

    private void showCoinReward(UploadQueue.UploadTask task) {
        String sectionId = ((Section) task.getTag()).getSectionId();
        // Looks up the uploaded section by id, skipping title nulls. An unknown id returns without
        // posting any event.
        int index = 0;
        for (; index < paragraphs.size(); index++) {
            if (paragraphs.get(index) != null && paragraphs.get(index).getSectionId().equals(sectionId))
                break;
        }
        if (index >= paragraphs.size()) return;

        Section s = paragraphs.get(index);
        CoinTask.CoinInfo coin = (CoinTask.CoinInfo) task.getResult();
        // Coins are shown only when the queue reports a balance above the last known one, so a
        // repeated upload that earns nothing is not animated.
        if (coin.currentCoin > lastCoin) {
            s.setUserCoin(s.getCoin());
            ((OralLessonAdapter.ConversationViewHolder) holders.get(index)).showCoin(s);

            lastCoin = coin.currentCoin;
            if (MyApplication.isLoggedIn() && MyApplication.getUser().getStudyStatus() != null)
                MyApplication.getUser().getStudyStatus().setCoin(lastCoin);
            // 获得了积分
            Point pos = ((OralLessonAdapter.ConversationViewHolder) holders.get(index)).getCoinPosition();
            // Converts the coin position from row coordinates to screen-area coordinates. It adds
            // the scroll view's top and the row's top and subtracts the scroll offset.
            pos.y += binding.scrollView.getTop() + holders.get(index).itemView.getTop() - binding.scrollView.getScrollY();
            binding.titleText.setTranslationX(pos.x);
            binding.titleText.setTranslationY(pos.y);
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText("+" + s.getCoin());
            int paddingV = DensityUtil.dpToPx(80);
            // Animates from 1 to 0 over 500 ms. The end listener hides the label and restores its
            // alpha for the next reward.
            coinAnimator = ValueAnimator.ofFloat(1, 0).setDuration(500);
            coinAnimator.setInterpolator(new AccelerateInterpolator(3f));
            coinAnimator.addUpdateListener(animator -> updateCoinAnimation(pos, paddingV, animator));
            coinAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    binding.titleText.setVisibility(View.GONE);
                    binding.titleText.setAlpha(1);
                }
            });
            coinAnimator.start();
        }
        EventBus.getDefault().post("event_spec_course_update");
    }

    private void updateCoinAnimation(Point pos, int paddingV, ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        binding.titleText.setAlpha(value);
        // The label fades with the value and rises by up to paddingV. At 0.5 it has alpha 0.5 and
        // sits 40dp above its start.
        binding.titleText.setTranslationY(pos.y - paddingV * (1 - value));
    }

    @Override
    public void onTaskUpdated(UploadQueue.UploadTask task) {
        if (task.getStatus2() == UploadQueue.TaskStatus.SUCCEEDED) {
            uploadManager.cancel(task); // 自己删除
            showCoinReward(task);
            EventBus.getDefault().post("event_punch_update");
        } else if (task.getStatus2() == UploadQueue.TaskStatus.FAILED) {
            // The task's progress field serves as a retry counter. Failures at 0, 1 and 2 retry
            // and bump it, and the fourth failure cancels the task.
            if (task.getProgress() < 3) { // 最多重试三次
                task.setProgress(task.getProgress() + 1);
                uploadManager.retry(task);
            } else {
                uploadManager.cancel(task); // 自己删除
            }
        }
    }
}

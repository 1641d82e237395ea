/*
 * Shows one dictionary word in a detail panel: its headword, pinyin, definition, a collect toggle
 * and a list of example sentences from the server, each with a follow-along speaking practice
 * panel. When the activity is created, the arguments are read, then the views are built, then the
 * players and speech evaluator are made, and then the examples are requested; the example list is
 * inflated into wordBinding, so setupViews must run first. One VoiceCallBinding panel is shared by
 * all examples and moved under whichever follow button is selected, and practiceItem holds that
 * example's Section. A single audioPlayer plays both the original clip and the user's recording,
 * with playingOriginal saying which one. Failed upload tasks are retried, with the retry count
 * kept in the task's progress.
 */
package com.gartera.chiease.page.dict;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.image.loader.ImageLoader2;

import com.common.lib.app.BaseActivity;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.UploadQueue;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.DetailPanelBinding2;
import com.gartera.chiease.binding.ExampleItemBinding;
import com.gartera.chiease.binding.PanelWithIncludeBinding;
import com.gartera.chiease.binding.VoiceCallBinding;
import com.gartera.chiease.course.model.Section;
import com.gartera.chiease.model.Word2;
import com.gartera.chiease.page.base.BaseFragment;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.CoinTask;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.util.SpeechEvalManager;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.CircleBulletSpan;
import com.iflytek.cloud.SpeechError;
import com.iflytek.ise.result.Result;

import java.util.List;

import org.simple.eventbus.EventBus;

public class WordDetailFragment extends BaseFragment implements UploadQueue.TaskListener {
    private PanelWithIncludeBinding rootBinding;
    private DetailPanelBinding2 wordBinding;


    /**
     * Receives its task updates through onTaskUpdated, because this fragment is passed to it as
     * the listener.
     */
    private CoinTask scoreTaskManager;
    private Word2 word;
    private TextView selectedTag;
    private VoiceCallBinding panelBinding;
    /**
     * Plays only the headword's voice. It is either handed in by newInstance or created in
     * initHelpers when it is null.
     */
    private ExoAudioPlayer external;
    private ExoAudioPlayer audioPlayer;
    /**
     * True while audioPlayer's current clip is the example's original audio and false while it is
     * the user's recording. The player callback uses it to choose between the speaker animation
     * and the score label alpha.
     */
    private boolean playingOriginal = true;
    private SpeechEvalManager recorder;
    /**
     * Null until a follow button is clicked. The recorder callbacks and the play methods assume an
     * example has already been selected.
     */
    private Section practiceItem;
    /**
     * Cleared when speech begins and set on any result. Until it is set, the loud-volume toast can
     * show.
     */
    private boolean hasScored;
    private boolean showHeader;
    private AnimationDrawable speakerAnimation;

    /**
     * The word and showHeader go in the arguments bundle, so a fragment the system restores has
     * them too. The external player can't be kept there, so a restored fragment makes its own in
     * initHelpers. The external player plays only the headword's voice.
     */
    public static WordDetailFragment newInstance(Word2 word, boolean showHeader, ExoAudioPlayer external) {
        Bundle args = new Bundle();
        args.putSerializable("param_data", word);
        args.putBoolean("param_header", showHeader);
        WordDetailFragment fragment = new WordDetailFragment();
        fragment.setArguments(args);
        fragment.external = external;
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here, so the fragment must have been created with newInstance;
        // without arguments, getArguments() returns null.
        word = (Word2) getArguments().getSerializable("param_data");
        showHeader = getArguments().getBoolean("param_header");
        setupViews();
        initHelpers();
        loadExamples();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootBinding = PanelWithIncludeBinding.inflate(inflater, container, false);
        return rootBinding.getRoot();
    }

    private void setupViews() {
        if (showHeader) {
            rootBinding.includedBar.getRoot().setVisibility(View.VISIBLE);
            rootBinding.includedBar.getRoot().setSelected(true);
            rootBinding.includedBar.img.setText(word.getWord());
            rootBinding.includedBar.img.setTextSize(20f);
            rootBinding.includedBar.img.setPadding(DensityUtil.dpToPx(24), 0, DensityUtil.dpToPx(24), 0);
        } else {
            rootBinding.includedBar.getRoot().setVisibility(View.GONE);
        }

        // Inflated straight into contentLayout with attachToRoot true, so the detail views become
        // children of the panel right away.
        wordBinding = DetailPanelBinding2.inflate(getLayoutInflater(), rootBinding.contentLayout, true);
        wordBinding.statusView.setText(word.getWord());
        String definition = word.getDefinition();
        // A word passed in without a definition gets one from the server. dateView stays blank if
        // that request fails or returns nothing.
        if (TextUtils.isEmpty(definition)) {
            loadDefinition();
        } else {
            wordBinding.dateView.setText(definition);
        }
        wordBinding.priceView.setText(word.getPinyin());
        // With no voice path, the pinyin's speaker drawable is removed and no click listener is
        // set, so the pinyin can't be tapped.
        if (TextUtils.isEmpty(word.getVoicePath())) {
            wordBinding.priceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            wordBinding.priceView.setOnClickListener(this::onVoiceClick);
        }
        // The collect toggle is hidden for hanzi entries. For other entries its icon shows the
        // current collected state.
        if (word.isHanzi()) {
            wordBinding.nameView.setVisibility(View.GONE);
        } else {
            wordBinding.nameView.setCompoundDrawablesWithIntrinsicBounds(word.isCollected() ? 2131231774 : 2131231769, 0, 0, 0);
            wordBinding.nameView.setOnClickListener(this::onCollectClick);
        }
    }

    private void loadDefinition() {
        new MiscServerApi(getContext(), true).getLexiconList(word.getWord(), this::onDefinitionLoaded);
    }

    private void loadExamples() {
        new MiscServerApi(getContext(), true).findParagraph(word.getWord(), this::onExamplesLoaded);
    }

    /**
     * The examples panel is only shown when the request succeeds with at least one section. On
     * failure or an empty list nothing changes.
     */
    private void onExamplesLoaded(Boolean b, List<Section> list) {
        if (b && list != null && !list.isEmpty()) {
            showExamples(list);
        }
    }

    private void onDefinitionLoaded(Boolean b, List<Word2> list) {
        if (b && list != null && !list.isEmpty()) {
            // Only the first returned entry's definition is used.
            wordBinding.dateView.setText(list.get(0).getDefinition());
        }
    }


    private void onVoiceClick(View view) {
        playVoice(word);
    }

    private void onCollectClick(View view) {
        toggleCollect(word);
    }

    private void onOriginalClick(View view) {
        playOriginal();
    }

    private void onRecordClick(View view) {
        toggleRecord();
    }

    private void onResetClick(View view) {
        resetRecording();
    }

    private void onUserPlayClick(View view) {
        playUserSound();
    }

    /**
     * Adds one example row to leftPanel per section. Each follow button is tagged with its Section
     * so clickAction can get it back. The practice panel is inflated without a parent; clickAction
     * attaches it later.
     */
    private void showExamples(List<Section> list) {
        wordBinding.rightPanel.setVisibility(View.VISIBLE);
        int w = DensityUtil.dpToPx(7.5f);
        int h = DensityUtil.dpToPx(4.5f);
        for (Section s : list) {
            ExampleItemBinding binding = ExampleItemBinding.inflate(getLayoutInflater(), wordBinding.leftPanel, true);
            SpannableStringBuilder ssb = new SpannableStringBuilder(s.getContentMulti().getZh());
            // The bullet span covers only the first character (0 to 1), so each example's Chinese
            // text must have at least one character.
            ssb.setSpan(new CircleBulletSpan(0, w, h, 0xFFF2B579), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.contentText.setText(ssb, TextView.BufferType.SPANNABLE);
            binding.followButton.setOnClickListener(this::clickAction);
            binding.followButton.setTag(s);
        }
        panelBinding = VoiceCallBinding.inflate(getLayoutInflater());
        panelBinding.muteIcon.setOnClickListener(this::onOriginalClick);
        panelBinding.avatarRing.setOnClickListener(this::onRecordClick);
        panelBinding.waveView.setOnClickListener(this::onResetClick);
        panelBinding.timeText.setOnClickListener(this::onUserPlayClick);
        // The avatar is loaded only for a logged-in user with a non-empty avatar URL. Otherwise
        // the layout's own image stays.
        if (MyApplication.isLoggedIn() && !TextUtils.isEmpty(MyApplication.getUser().getAvatar()))
            ImageLoader2.load(MyApplication.getUser().getAvatar(), panelBinding.avatarImage);
        // The cast requires muteIcon's drawable to be an AnimationDrawable. Both player callbacks
        // use this field.
        speakerAnimation = (AnimationDrawable) panelBinding.muteIcon.getDrawable();
    }

    private void initHelpers() {
        audioPlayer = new ExoAudioPlayer((BaseActivity) getActivity(), new ExoAudioPlayer.PlayerCallback() {
            private long startTime;

            @Override
            public void onPrepared(long duration) {
                // Resets the animation or labels left over from the last clip before the new clip
                // starts. The speaker animation then runs only for the original audio.
                onPlayingChanged(false);
                startTime = System.currentTimeMillis();
                if (playingOriginal) {
                    speakerAnimation.start();
                }
            }

            @Override
            public void onPlayingChanged(boolean isPlaying) {
                if (startTime > 0L) {
                    startTime = 0L;
                }
                // When playback stops, the original clip resets the speaker animation to its first
                // frame. The user clip instead refreshes the score label alpha.
                if (playingOriginal) {
                    speakerAnimation.stop();
                    speakerAnimation.selectDrawable(0);
                } else {
                    updateScoreAlpha();
                }
            }

            @Override
            public void onSeekProcessed() {
                PlayerCallbackHelper.attachCallback(this);
            }

            @Override
            public void onError(int what, int extra) {
                onPlayingChanged(false);
            }
        });
        // Drives the practice panel through one attempt. onSpeechBegin shows the wave view and
        // clears the old result. onEvalStart dims and disables the record button while scoring
        // runs. onRecording brings back the idle panel. onResult and onFileReady each store their
        // part of the attempt.
        recorder = new SpeechEvalManager((BaseActivity) getActivity(), new SpeechEvalManager.EvalCallback() {
            private long startTime;

            @Override
            public void onSpeechBegin(String text) {
                startTime = System.currentTimeMillis();
                panelBinding.avatarRing.setEnabled(true);
                panelBinding.avatarRing.setImageAlpha(255);

                panelBinding.statusText.setText(2131886244);
                panelBinding.contentGroup.setVisibility(View.GONE);
                panelBinding.timeText.setVisibility(View.GONE);
                panelBinding.waveView.setVisibility(View.VISIBLE);
                panelBinding.waveView.postStart();
                // Clears the previous attempt's result so saveUserSound won't pair the old score
                // with a new recording.
                practiceItem.setResult(null);
                hasScored = false;
            }

            @Override
            public void onError(SpeechError error) {
                // Errors reuse the stop path, so the panel goes back to idle and the duration is
                // stored if a start time was recorded.
                onRecording(true);
            }

            @Override
            public void onEvalStart(String text) {
                panelBinding.avatarRing.setEnabled(false);
                panelBinding.avatarRing.setImageAlpha(64);
            }

            @Override
            public void onRecording(boolean isLose) {
                // 切换面板状态
                if (isLose && startTime > 0) {
                    long time = System.currentTimeMillis() - startTime;
                    practiceItem.setUserDuration(time);
                    startTime = 0L;
                }
                panelBinding.waveView.postStop();
                panelBinding.waveView.setVisibility(View.GONE);
                panelBinding.contentGroup.setVisibility(View.VISIBLE);
                // The score button comes back only if it already holds a score.
                panelBinding.timeText.setVisibility(!TextUtils.isEmpty(panelBinding.timeText.getText().toString()) ? View.VISIBLE : View.GONE);
                panelBinding.statusText.setText(2131886241);
            }

            @Override
            public void onVolume(int volume, boolean isHigh) {
                if (isHigh && !hasScored) {
                    showToastRes(2131888059);
                }
                // Volume is scaled by 1/30 before it reaches the wave view, so a volume of 15
                // gives an amplitude of 0.5.
                panelBinding.waveView.postAmplitude(volume / 30f);
            }

            @Override
            public void onResult(boolean isLast, String wrapPath, Result result) {
                hasScored = true;
                // A final result truncates the score to an int (87.6 becomes 87), then shows and
                // stores it. A partial score strictly above 70 only stops listening early.
                if (isLast) {
                    panelBinding.timeText.setVisibility(View.VISIBLE);
                    panelBinding.timeText.setText(String.valueOf((int) result.total_score));
                    practiceItem.setResult(result);
                    practiceItem.setScore((int) result.total_score);
                    updateScoreAlpha();
                    saveUserSound();
                    onRecording(true);

                } else if (result.total_score > 70) {
                    recorder.stopListening();
                }
            }

            @Override
            public void onFileReady(boolean success, String wrapPath) {
                // The user-playback button is enabled only when the recording file was produced.
                panelBinding.timeText.setEnabled(success);
                if (success) {
                    practiceItem.setUserSound(wrapPath);
                    updateScoreAlpha();
                    saveUserSound();
                } else {
                    showToast("音频转码失败");
                }
            }

            // Called from both onResult and onFileReady, because either may arrive second. It acts
            // only once both the recording path and the result are set, and then tags the upload
            // task found by that path with practiceItem.clone().
            private void saveUserSound() {
                if (!TextUtils.isEmpty(practiceItem.getUserSound()) && practiceItem.getResult() != null) {
                    UploadQueue.UploadTask task = scoreTaskManager.findTask(practiceItem.getUserSound());
                    if (task != null) {
                        task.setTag(practiceItem.clone());
                    }
                }
            }
        }, SpeechEvalManager.MODE_LOCAL);
        scoreTaskManager = new CoinTask(getContext(), this, 3);
        // Created here only when newInstance got no external player or the fragment was restored.
        // Its callbacks do nothing except the seek hook.
        if (external == null) {
            external = new ExoAudioPlayer((BaseActivity) getActivity(), new ExoAudioPlayer.PlayerCallback() {
                @Override
                public void onPrepared(long duration) {
                }

                @Override
                public void onPlayingChanged(boolean isPlaying) {
                }

                @Override
                public void onError(int what, int extra) {
                }

                @Override
                public void onSeekProcessed() {
                    PlayerCallbackHelper.attachCallback(this);
                }
            });
        }
    }

    /**
     * Asks the server for the opposite of the current collected state, with a progress dialog
     * shown meanwhile. Only on success does it flip the local flag, update the icon and post the
     * word on the event bus under "event_lexicon_collect". On failure the dialog closes and
     * nothing else changes.
     */
    private void toggleCollect(final Word2 w) {
        final ActivityProgressDialog dialog = new ActivityProgressDialog(getContext());
        dialog.show();
        new MiscServerApi(getContext(), true).setLexiconCollection(w.getId(), !w.isCollected(), success -> {
            dialog.dismiss();
            if (success) {
                w.setCollected(!w.isCollected());
                wordBinding.nameView.setCompoundDrawablesWithIntrinsicBounds(w.isCollected() ? 2131231774 : 2131231769, 0, 0, 0);
                EventBus.getDefault().post(w, "event_lexicon_collect");
            }
        });
    }

    private void toggleRecord() {
        // Any playing clip is stopped before either starting or stopping the recorder.
        audioPlayer.stopPlayback();
        if (recorder.isListening()) {
            recorder.stopListening();
        } else {
            // The recording goes to the cache dir as rec/<sectionId>.wav, for example rec/42.wav.
            // Each new attempt on the same example reuses that path.
            recorder.startEvaluationWithPath(practiceItem.getOriginalText(), practiceItem.getOriginalSoundPath(),
                getContext().getCacheDir() + "/rec/" + practiceItem.getSectionId() + ".wav");
            AnalyticsUtil.logEvent("lexicon_record");
        }
    }

    private void playVoice(Word2 word2) {
        external.play(word2.getVoicePath());
    }

    /**
     * Acts as a toggle. If the original is playing, it stops. Otherwise it stops the user clip,
     * cancels any evaluation in progress and plays the original.
     */
    private void playOriginal() {
        if (playingOriginal && audioPlayer.isPlaying()) {
            audioPlayer.stopPlayback();
        } else {
            audioPlayer.stopPlayback();
            recorder.cancelListening();
            playingOriginal = true;
            audioPlayer.play(practiceItem.getOriginalSoundPath());
        }
    }

    /**
     * Mirrors playOriginal for the user's recording and does nothing when no recording path is
     * stored.
     */
    private void playUserSound() {
        String path = practiceItem.getUserSound();
        if (!TextUtils.isEmpty(path)) {
            if (!playingOriginal && audioPlayer.isPlaying()) {
                audioPlayer.stopPlayback();
            } else {
                audioPlayer.stopPlayback();
                recorder.cancelListening();
                playingOriginal = false;
                audioPlayer.play(path);
            }
        }
    }

    /**
     * Tapping the selected follow button deselects it, which also detaches the panel. Tapping
     * another one selects it and deselects the old one, moves the shared panel under its barrier
     * with a 16dp top margin, shows a stored score only when there is both a non-zero score and a
     * recording, and then plays the original.
     */
    private void clickAction(View view) {
        TextView tag = (TextView) view;
        if (view.isSelected()) {
            setTagSelected(tag, false);
        } else {
            setTagSelected(tag, true);
            if (tag != selectedTag && selectedTag != null) {
                // Deselecting the old button removes the panel from its old parent. This must
                // happen before addView, because a view that still has a parent can't be added
                // again.
                setTagSelected(selectedTag, false);
            }
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.topToBottom = R.id.barrier;
            lp.topMargin = DensityUtil.dpToPx(16);
            ((ViewGroup)tag.getParent()).addView(panelBinding.getRoot(), lp);
            practiceItem = (Section) view.getTag();

            selectedTag = tag;
            if (practiceItem.getScore() == 0 || TextUtils.isEmpty(practiceItem.getUserSound())) {
                panelBinding.timeText.setVisibility(View.GONE);
                panelBinding.timeText.setText("");
                panelBinding.titleText.setAlpha(0);
                panelBinding.subtitleText.setAlpha(0);
            } else {
                panelBinding.timeText.setVisibility(View.VISIBLE);
                panelBinding.timeText.setText(String.valueOf(practiceItem.getScore()));
                panelBinding.titleText.setAlpha(1);
                panelBinding.subtitleText.setAlpha(1);
            }
            playOriginal();
            AnalyticsUtil.logEvent("lexicon_follow");
        }
    }

    private void resetRecording() {
        recorder.stopListening();
        panelBinding.waveView.postStop();
    }


    @Override
    public void onTaskUpdated(UploadQueue.UploadTask t) {
        // Progress serves as a retry counter: from 0, failures at 0, 1 and 2 raise it and retry,
        // and a failure at 3 cancels. So a task gets at most three retries; a success cancels it
        // at once.
        if (t.getStatus2() == UploadQueue.TaskStatus.SUCCEEDED || (t.getStatus2() == UploadQueue.TaskStatus.FAILED && t.getProgress() >= 3)) {
            scoreTaskManager.cancel(t);
        } else if (t.getStatus2() == UploadQueue.TaskStatus.FAILED) {
            t.setProgress(t.getProgress() + 1);
            scoreTaskManager.retry(t);
        }
    }

    /**
     * Switches the button's text and icon. Deselecting also stops playback, cancels any evaluation
     * and takes the shared panel off whichever parent it is on.
     */
    private void setTagSelected(TextView tag, boolean isSel) {
        tag.setSelected(isSel);
        tag.setText(isSel ? 2131886389 : 2131886388);
        tag.setCompoundDrawablesWithIntrinsicBounds(isSel ? 2131232661 : 2131232660, 0, 0, 0);
        if (!isSel) {
            audioPlayer.stopPlayback();
            recorder.cancelListening();
            if (panelBinding.getRoot().getParent() != null) {
                ((ViewGroup) panelBinding.getRoot().getParent()).removeView(panelBinding.getRoot());
            }
        }
    }

    private void updateScoreAlpha() {
        // The score labels are fully visible only when the selected example has a recording;
        // otherwise they are hidden.
        float a = practiceItem != null && !TextUtils.isEmpty(practiceItem.getUserSound()) ? 1f : 0f;
        panelBinding.titleText.setAlpha(a);
        panelBinding.subtitleText.setAlpha(a);
    }
}

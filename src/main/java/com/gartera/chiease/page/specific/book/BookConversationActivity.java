/*
 * Runs sentence-by-sentence speaking practice for a chapter passed as the "param_data" extra.
 * After the sections are fetched, a ViewPager shows one page per section. Selecting a page stops
 * audio and recording, stores the position in index, updates the counter and posts playback of the
 * original audio. The player callback drives the play icon and a countdown ring. The evaluator
 * callback drives the wave view and the scoring for each sentence, and queues finished recordings
 * on a CoinTask upload queue, whose updates come back through onTaskUpdated. The play, mic and
 * replay handlers read sections.get(index), so they depend on the sections having loaded.
 */
package com.gartera.chiease.page.specific.book;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.UploadQueue;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.binding.HomeFragmentBinding;
import com.gartera.chiease.binding.ProfileBinding8;
import com.gartera.chiease.course.model.Section;
import com.gartera.chiease.course2.Chapter;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.util.CoinTask;
import com.gartera.chiease.util.SpeechEvalManager;
import com.gartera.chiease.view.ActivityProgressDialog;
import com.gartera.chiease.view.LabelSpan;
import com.google.android.material.appbar.AppBarLayout;
import com.iflytek.cloud.SpeechError;
import com.iflytek.ise.result.Result;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class BookConversationActivity extends BaseActivity implements UploadQueue.TaskListener {

    private HomeFragmentBinding binding;

    private ExoAudioPlayer player;

    private SpeechEvalManager recorder;

    private Chapter chapter;

    private List<Section> sections;

    /**
     * One holder per page position, filled by the adapter's instantiateItem. Evaluation results
     * reach the page through holders[index].
     */
    private SentenceHolder[] holders;

    /**
     * Set when any evaluation result arrives and cleared at speech begin. While it is false, a
     * loud volume shows the noise toast.
     */
    private boolean scored;

    /**
     * True while the original audio is the active playback and false while the user's recording
     * is. It decides which icon a playback change updates and whether a repeated tap stops
     * playback.
     */
    private boolean playingOriginal = true;

    /**
     * Current page position. It stays -1 until updatePageIndicator first runs.
     */
    private int index = -1;

    /**
     * Time in ms, set when playback is prepared or speech begins. onRecording uses it to compute
     * the user's speaking duration.
     */
    private long startTime;

    private CoinTask uploadManager;

    private ValueAnimator rotateAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initViews, which titles the screen from the chapter name, and before
        // loadSections, which uses its id.
        chapter = (Chapter) getIntent().getSerializableExtra("param_data");
        binding = HomeFragmentBinding.inflateStandalone(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        initAudio();
        loadSections();
    }

    @OnViewClick(R.id.down_button)
    private void clickDown() {
        binding.coverLayout.setExpanded(true, true);
    }

    @OnViewClick(R.id.previous_button)
    private void clickPrevious() {
        binding.vp2.setCurrentItem(index - 1, true);
    }

    @OnViewClick(R.id.next_button)
    private void clickNext() {
        binding.vp2.setCurrentItem(index + 1, true);
    }

    @OnViewClick(R.id.play_button)
    private void clickPlay() {
        // A tap while the original is playing stops it. Otherwise any playback and recording is
        // stopped first, and the current section's original audio starts at normal speed.
        if (playingOriginal && player.isPlaying()) {
            player.stopPlayback();
            return;
        }
        player.stopPlayback();
        recorder.cancelListening();
        playingOriginal = true;
        Section sentence = sections.get(index);
        player.playWithSpeed(sentence.getOriginalSoundPath(), 1.0f);
    }

    @OnViewClick(R.id.mic_button)
    private void clickMic() {
        binding.voiceWaveView.postReset();
        player.stopPlayback();
        // A tap during recording ends it so evaluation can finish. Otherwise evaluation starts for
        // the section's text against its original audio, recording to
        // cacheDir/rec/<sectionId>.wav.
        if (recorder.isListening()) {
            recorder.stopListening();
        } else {
            Section sentence = sections.get(index);
            recorder.startEvaluationWithPath(sentence.getOriginalText(), sentence.getOriginalSoundPath(), getCacheDir() + "/rec/" + sentence.getSectionId() + ".wav");
        }
    }

    @OnViewClick(R.id.sound_button)
    private void clickReplay() {
        Section sentence = sections.get(index);
        String userSound = sentence.getUserSound();
        // Does nothing until onFileReady has stored a recording for the section. A tap while that
        // recording plays stops it.
        if (TextUtils.isEmpty(userSound)) {
            return;
        }
        if (!playingOriginal && player.isPlaying()) {
            player.stopPlayback();
            return;
        }
        player.stopPlayback();
        recorder.cancelListening();
        playingOriginal = false;
        player.play(userSound);
    }

    @OnViewClick(R.id.test_button)
    private void clickTest() {
        finish();
    }

    @OnViewClick(R.id.waveView)
    private void clickWave() {
        recorder.stopListening();
        binding.voiceWaveView.postStop();
    }

    private void initViews() {
        binding.vp2.setPadding(0, 0, 0, 0);
        ViewUtils.attachLayoutListener(findViewById(R.id.top_group), new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View view) {
                // Until the top group is laid out with a non-zero height, isReady reports false.
                // After that the pager takes the same height.
                if (view.getHeight() > 0) {
                    ViewGroup.LayoutParams lp = binding.vp2.getLayoutParams();
                    lp.height = view.getHeight();
                    binding.vp2.setLayoutParams(lp);
                    return true;
                }
                return false;
            }
        });
        binding.topBar.setCenterText(chapter.getNameMulti().getValue());
        binding.coverLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> onAppBarOffset(appBarLayout, verticalOffset));
        binding.vp2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Playback is posted so it runs after updatePageIndicator has stopped the old
                // audio and moved index to the new page.
                binding.vp2.post(()->clickPlay());
                updatePageIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if(MyApplication.isLoggedIn()&&!TextUtils.isEmpty(MyApplication.getUser().getAvatar())){
            ImageLoader2.load(MyApplication.getUser().getAvatar(), binding.avatar);
        }
    }

    private void onAppBarOffset(AppBarLayout appBarLayout, int verticalOffset) {
        // The background appears only once the app bar has scrolled up more than 20 dp.
        binding.background.setVisibility(verticalOffset < -DensityUtil.dpToPx(20.0F) ? View.VISIBLE : View.GONE);
    }

    private void loadSections() {
        ActivityProgressDialog progressDialog = new ActivityProgressDialog(this);
        progressDialog.show();
        CourseApi sentenceRepository = new CourseApi(this, true);
        sentenceRepository.getChapterText(chapter.getChapterId(), (httpStatus, data) -> onSectionsLoaded(progressDialog, httpStatus, data));
    }

    private void onSectionsLoaded(ActivityProgressDialog progressDialog, Boolean httpStatus, List<Section> data) {
        progressDialog.dismiss();
        if (httpStatus && data != null && !data.isEmpty()) {
            sections = data;
            showSections();
        } else {
            finish();
        }
    }

    private void showSections() {
        // Building the adapter also allocates holders. An offscreen limit equal to the page count
        // creates and keeps every page, so each holders slot gets filled.
        binding.vp2.setAdapter(new SentencePagerAdapter(sections.size()));
        binding.vp2.setOffscreenPageLimit(sections.size());
        // The initial page gets no onPageSelected call, so its playback is posted here. It runs
        // after updatePageIndicator sets index to 0.
        binding.vp2.post(()->clickPlay());
        updatePageIndicator();

        if(!TextUtils.isEmpty(chapter.getImagePath()))
            ImageLoader2.load(chapter.getImagePath(), binding.cover, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String bimapUrl, View view, Bitmap loadedBitmap) {
                // Zero widths are skipped to avoid dividing by zero. The cover height follows the
                // bitmap's aspect ratio at the view's width, capped at a third of the screen
                // height. For example, width 1080 with an 800x600 bitmap gives 1080*600/800 = 810,
                // which a 2400 px screen caps at 800.
                if(binding.cover.getWidth()==0 || loadedBitmap.getWidth()==0) {
                    return;
                }
                int originHeight = binding.cover.getWidth() * loadedBitmap.getHeight() / loadedBitmap.getWidth();
                binding.cover.getLayoutParams().height = Math.min(originHeight, getResources().getDisplayMetrics().heightPixels/3);
                binding.cover.requestLayout();
            }
        });
    }

    private void updatePageIndicator() {
        // Stops the previous page's audio and recording before index moves to the new page.
        player.stopPlayback();
        recorder.cancelListening();

        index = binding.vp2.getCurrentItem();
        int current = index + 1;
        int count = binding.vp2.getAdapter().getCount();
        // The like button is hidden on the first page and the next button on the last.
        binding.likeButton.setVisibility(current == 1 ? View.GONE : View.VISIBLE);
        binding.nextButton.setVisibility(current == count ? View.GONE : View.VISIBLE);

        // Builds a counter such as "3/10". The spans are set before "/10" is appended, so only the
        // current number gets the theme color and the 16 dp size.
        SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(current));
        builder.setSpan(new ForegroundColorSpan(AppConstants.themeColorTwo), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(16, true), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append('/').append(String.valueOf(count));
        binding.textArtist.setText(builder, TextView.BufferType.SPANNABLE);
    }

    private void initAudio() {
        player = new ExoAudioPlayer(this, new ExoAudioPlayer.PlayerCallback() {
            @Override
            public void onPlayingChanged(boolean isPlaying) {
                // Any playback change leaves startTime at 0.
                if (startTime > 0) {
                    startTime = 0;
                }
                // For original audio, the play icon and countdown ring reset. For the user's
                // recording, the mic icon returns to its result state.
                if (playingOriginal) {
                    binding.previousButton.setImageResource(R.drawable.ic_clock_notify);
                    if (rotateAnimator != null) {
                        rotateAnimator.cancel();
                    }
                    binding.progressView.setAngle(0);
                } else {
                    updateRecordIcon();
                }
            }

            @Override
            public void onSeekProcessed() {
                PlayerCallbackHelper.attachCallback(this);
            }

            @Override
            public void onPrepared(long duration) {
                // Resets the icons first and only then records the start time, so the reset inside
                // onPlayingChanged does not clear it.
                onPlayingChanged(false);
                startTime = System.currentTimeMillis();
                if (playingOriginal) {
                    binding.previousButton.setImageResource(R.drawable.ic_clock_notify_playing);
                    binding.progressView.setAngle(360);
                    // The ring counts down from 360 to 0 over the clip length minus 10 ms, with a
                    // minimum of 10 ms. A 3000 ms clip animates for 2990 ms.
                    rotateAnimator = ValueAnimator.ofFloat(360, 0);
                    rotateAnimator.setDuration(Math.max(10, duration - 10));
                    rotateAnimator.setInterpolator(new LinearInterpolator());
                    rotateAnimator.addUpdateListener(animation -> applyAngle(animation));
                    rotateAnimator.start();
                } else {
                    binding.imageView.setImageResource(R.drawable.ic_mic_playing);
                }
            }

            private void applyAngle(ValueAnimator animation) {
                float tick = (float) animation.getAnimatedValue();
                binding.progressView.setAngle(tick);
            }

            @Override
            public void onError(int type, int error) {
                onPlayingChanged(false);
            }
        });

        recorder = new SpeechEvalManager(this, new SpeechEvalManager.EvalCallback() {

            // Set in onSpeechBegin. onRecording, onResult, onFileReady and persistResult read it,
            // so they rely on onSpeechBegin having run first in the attempt.
            private Section sentence;

            @Override
            public void onVolume(int volume, boolean isLoud) {
                if (isLoud && !scored) {
                    showToastRes(R.string.library_status_noise);
                }
                // Volume is divided by 30 to give the wave amplitude, so 15 gives 0.5.
                float factor = volume / 30f;
                binding.voiceWaveView.postAmplitude(factor);
            }

            @Override
            public void onSpeechBegin(String path) {
                startTime = System.currentTimeMillis();
                // Re-enables the play button that onEvalStart dimmed, and swaps the controls for
                // the wave view.
                binding.playButton.setEnabled(true);
                binding.playButton.setImageAlpha(255);
                binding.controlsGroup.setVisibility(View.GONE);
                binding.contentGroup.setVisibility(View.VISIBLE);
                binding.voiceWaveView.postStart();

                // Captures the current sentence for the rest of this attempt and clears its
                // previous result and recording.
                sentence = sections.get(index);
                sentence.setResult(null);
                sentence.setUserSound(null);
                scored = false;
            }

            @Override
            public void onRecording(boolean value) {
                // The duration is recorded only while startTime is set, and startTime then goes to
                // 0. A later onRecording(true), from onResult or onError, therefore does not
                // overwrite the duration.
                if (value && startTime > 0) {
                    long duration = System.currentTimeMillis() - BookConversationActivity.this.startTime;
                    sentence.setUserDuration(duration);
                    startTime = 0;
                }
                binding.voiceWaveView.postStop();
                binding.contentGroup.setVisibility(View.GONE);
                binding.controlsGroup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(boolean isEnd, String path, Result result) {
                scored = true;
                // When the recognized text matches the original, each partial and final result
                // highlights the sentence. Otherwise only the final score is shown.
                if (sentence.isOriginalTextSame()) {
                    SentenceHolder holder = holders[index];
                    holder.updateResult(result, isEnd);
                } else if (isEnd) {
                    SentenceHolder holder = holders[index];
                    holder.showScore(result);
                }
                // A final result is stored on the section, updates the icon and may queue the
                // upload. A partial total above 70 ends listening early.
                if (isEnd) {
                    sentence.setResult(result);
                    sentence.setScore((int) result.total_score);
                    updateRecordIcon();
                    persistResult();
                    onRecording(true);
                } else {
                    if (result.total_score > 70.0F) {
                        recorder.stopListening();
                    }
                }
            }

            @Override
            public void onFileReady(boolean success, String path) {
                // The record icon view is enabled only when the recording file was produced.
                binding.imageView.setEnabled(success);
                if (success) {
                    sentence.setUserSound(path);
                    updateRecordIcon();
                    persistResult();
                } else {
                    showToast("音频转码失败");
                }
            }

            @Override
            public void onError(SpeechError error) {
                binding.playButton.setEnabled(true);
                binding.playButton.setImageAlpha(255);
                onRecording(true);
            }

            @Override
            public void onEvalStart(String text) {
                binding.playButton.setEnabled(false);
                binding.playButton.setImageAlpha(64);
            }

            private void persistResult() {
                // Queues only once the section has both a recording path and a result. onFileReady
                // and the final onResult both call this, in either order, and whichever completes
                // the pair triggers the upload.
                if (!TextUtils.isEmpty(sentence.getUserSound()) && sentence.getResult() != null) {
                    UploadQueue.UploadTask task = uploadManager.addFile(sentence.getUserSound());
                    if (task != null) {
                        task.setTag(sentence.clone());
                    }
                }
            }
        }, SpeechEvalManager.MODE_LOCAL);
        // Status changes of queued tasks arrive at this activity's onTaskUpdated.
        uploadManager = new CoinTask(this, this, 2);
    }

    private void updateRecordIcon() {
        if (player.isPlaying()) {
            return;
        }
        // Called by onPlayingChanged for recording playback, and by onResult and onFileReady. It
        // returns early while audio plays, so the playing icon is not replaced.
        Section sentence = sections.get(index);
        int res;
        // Shows the plain mic until the section has both a result and a recording. After that the
        // icon shows good or bad according to the result.
        if (sentence.getResult() == null || TextUtils.isEmpty(sentence.getUserSound())) {
            res = R.drawable.ic_record_mic;
        } else {
            res = sentence.getResult().isBad() ? R.drawable.ic_bad : R.drawable.ic_good;
        }
        binding.imageView.setImageResource(res);
    }

    @Override
    public void onTaskUpdated(UploadQueue.UploadTask task) {
        // A succeeded task is cancelled. A failed task uses its progress value as a retry count:
        // it is retried while the count is below 3, so up to three times, then cancelled. Other
        // statuses are ignored.
        if (task.getStatus2() == UploadQueue.TaskStatus.SUCCEEDED) {
            uploadManager.cancel(task);
            return;
        }
        if (task.getStatus2() == UploadQueue.TaskStatus.FAILED) {
            if (task.getProgress() < 3) {
                task.setProgress(task.getProgress() + 1);
                uploadManager.retry(task);
                return;
            } else {
                uploadManager.cancel(task);
                return;
            }
        }
    }

    private class SentencePagerAdapter extends PagerAdapter {

        int count;

        SentencePagerAdapter(int count) {
            this.count = count;
            // Constructing the adapter replaces the holders array with one empty slot per page.
            holders = new SentenceHolder[count];
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Section sentence = sections.get(position);
            SentenceHolder holder = new SentenceHolder(container, position, sentence);
            // Each page is MATCH_PARENT wide and as tall as the pager at the time it is created.
            container.addView(holder.binding.getRoot(), new ViewGroup.MarginLayoutParams(-1, binding.vp2.getHeight()));
            holders[position] = holder;
            return holder.binding.getRoot();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view is removed, but its entry in holders stays.
            container.removeView((View) object);
        }
    }

    private static class SentenceHolder {

        private ProfileBinding8 binding;
        /**
         * The pinyin-annotated sentence, kept so that updateResult can highlight on top of it.
         */
        private SpannableStringBuilder text;

        SentenceHolder(ViewGroup parent, int position, Section sentence) {
            binding = ProfileBinding8.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            if (!TextUtils.isEmpty(sentence.getAvatar())) {
                ImageLoader2.load(sentence.getAvatar(), binding.avatar, R.drawable.ic_notification_placeholder);
            } else {
                binding.avatar.setImageResource(sentence.getRoleAvatar());
            }
            applyText(binding.nameText, sentence);
            // Without a non-Chinese translation, both the translation and its language label are
            // hidden. Otherwise the label names the language detected for the translation.
            String translation = sentence.getContentMulti().getValueNonZh();
            if (TextUtils.isEmpty(translation)) {
                binding.bioText.setVisibility(View.GONE);
                binding.countText.setVisibility(View.GONE);
            } else {
                binding.bioText.setText(translation);
                binding.countText.setText(sentence.getContentMulti().whatLangIs(translation).getDisplayName());
            }
        }

        void applyText(TextView textView, Section sentence) {
            String originalText = sentence.getChinese();
            String seg = sentence.getParticiple();
            String pinyin = sentence.getPinyin();
            // Assigned before the early returns, so updateResult has text to highlight even when
            // no pinyin is applied.
            text = new SpannableStringBuilder(originalText);
            if (TextUtils.isEmpty(originalText) || TextUtils.isEmpty(seg) || TextUtils.isEmpty(pinyin)) {
                textView.setText(originalText);
                return;
            }
            String[] segs = seg.split(",");
            String[] pinyins = pinyin.split(",");
            // Segments and pinyin are comma-separated and paired by position. For example, "你好,世界"
            // with "ni hao, shi jie" gives a second label trimmed to "shi jie". If the counts
            // differ, the plain text is shown.
            if (segs.length != pinyins.length) {
                textView.setText(originalText);
                return;
            }
            int from = 0;
            for (int i = 0; i < segs.length; i++) {
                // The search starts after the previous match, so later segments are not matched
                // earlier in the text. A segment that is not found gets no pinyin and leaves the
                // position unchanged.
                int start = originalText.indexOf(segs[i], from);
                if (start >= 0) {
                    from = start + segs[i].length();
                    LabelSpan span = new LabelSpan(textView, pinyins[i].trim());
                    text.setSpan(span, start, start + segs[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(text, TextView.BufferType.SPANNABLE);
        }

        void updateResult(Result result, boolean isEnd) {
            if (text != null) {
                CharSequence highlighted = SpeechEvalManager.highlightResult(text, result);
                binding.nameText.setText(highlighted, TextView.BufferType.SPANNABLE);
            }
            if (isEnd) {
                showScore(result);
            }
        }

        void showScore(Result result) {
            binding.statusText.setVisibility(View.VISIBLE);
            binding.statusText.setText(String.valueOf((int) result.total_score));
            binding.statusText.setBackgroundResource(result.isBad() ? R.drawable.label_green_bad : R.drawable.label_green_good);
            // Slides the score label in from one label-width to the right, reaching its place over
            // 200 ms.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(200);
            animation.setFillBefore(true);
            binding.statusText.startAnimation(animation);
        }
    }
}

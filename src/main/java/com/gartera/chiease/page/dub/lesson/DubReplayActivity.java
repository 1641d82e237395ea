/*
 * Replays a user's dubbing of a lesson. It fetches the lesson details, downloads the lesson
 * package and then the user's voice package, starts the lesson video, and builds one card per
 * section in a horizontal row. Picking a section, whether at start-up, by swipe or by the seek
 * bar, scrolls the row, enlarges that card, seeks the video to the section's start and plays the
 * user's recording while the card's progress runs down. Tapping play instead plays the original
 * video for that section and stops at its end. The loads run in a fixed chain (details, then
 * lesson package, then voices), and a failure at any step or an empty section list finishes the
 * activity; `currentIndex` links `sections`, `itemHolders` and the video position.
 */
package com.gartera.chiease.page.dub.lesson;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.api.UserApi;
import com.gartera.chiease.localized.ResourceList;
import com.gartera.chiease.course.Lesson;
import com.gartera.chiease.course.Section;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.util.ResourceLoader;
import com.gartera.chiease.view.ProgressDialog2;
import com.gartera.chiease.view.TopBar;
import com.umeng.lib.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DubReplayActivity extends BaseActivity {

    @BindView(R.id.videoView)
    private VideoView videoView;

    @BindView(R.id.currentTime)
    private TextView currentTimeView;

    @BindView(R.id.duration)
    private TextView durationView;

    @BindView(R.id.seekBar)
    private SeekBar seekBar;

    @BindView(R.id.topBar)
    private TopBar topBar;

    @BindView(R.id.play)
    private ImageView playView;

    @BindView(R.id.paused)
    private ImageView pausedView;

    @BindView(R.id.scrollView)
    private HorizontalScrollView scrollView;

    @BindView(R.id.containerView)
    private LinearLayout containerView;

    /**
     * Detail object from the API; the downloaded lesson's video, cover and music are copied into
     * it, so it outlives the loader's own instance.
     */
    private Lesson dubLesson;
    private List<Section> sections;
    private ExoAudioPlayer audioPlayer;

    /**
     * Index of the selected section, or -1 before any selection; `scrollToItem` skips shrinking a
     * previous card while it is -1.
     */
    private int currentIndex = -1;

    /**
     * Horizontal scroll distance from one card to the next, set in `onVoiceDataLoaded`.
     */
    private int itemWidth;

    /**
     * Number of card scale animations still running; scrolling and swipes wait until it drops back
     * to 0.
     */
    private int animationCount;

    /**
     * Video length in ms, 0 until prepared; checked before every division by it.
     */
    private int duration;

    /**
     * True while the user drags the seek bar, so the periodic updater doesn't fight the drag.
     */
    private boolean seeking;

    private MediaPlayer mediaPlayer;

    /**
     * One holder per section, in the same order as `sections`, so a section index also indexes
     * this list.
     */
    private List<DubLessonAdapter.DubIndexViewHolder> itemHolders = new ArrayList<>();

    private ResourceLoader<Lesson> lessonLoader;
    private ResourceLoader<ResourceList<Section>> voiceLoader;
    private ProgressDialog2 loadingDialog;

    private Handler handler = new Handler();
    private ValueAnimator progressAnimator;
    /**
     * Polls every 50 ms while posted. Once the video passes the current section's end it pauses
     * and returns without reposting, so original playback covers one section only. Seek bar
     * example: max 100, offset 30000, duration 120000 gives progress 25.
     */
    private Runnable progressUpdater = new Runnable(){
        @Override
        public void run () {
            if(videoView.isPlaying()){
                if(currentIndex < sections.size() && videoView.getCurrentPosition() >= sections.get(currentIndex).getEnd()){
                    pausePlayback();
                    return;
                }
                if(!seeking) {
                    int offset = videoView.getCurrentPosition();
                    currentTimeView.setText(formatTime(offset));
                    seekBar.setProgress((seekBar.getMax() * offset) / duration);
                }
            }
            // Reposts itself even while the video is paused; only `stopProgressUpdates` ends the
            // loop.
            handler.postDelayed(progressUpdater, 50);
        }
    };
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dub_replay);
        initViews();
        initLoaders();
        loadLesson();
    }

    @Override
    protected void onPause () {
        super.onPause();
        // Leaving the screen pauses the original video and shows the play icon, matching the state
        // `clickPlay` expects.
        videoView.pause();
        playView.setImageResource(R.mipmap.dub_play);
        pausedView.setVisibility(View.VISIBLE);
        stopProgressUpdates();
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // Drops the pending progress updater and any delayed scroll retries before the views go
        // away.
        handler.removeCallbacksAndMessages(null);
        if(videoView != null){
            videoView.stopPlayback();
        }
        if(progressAnimator != null){
            progressAnimator.cancel();
        }
        // Stops downloads still in flight and discards the downloaded voice files; the lesson
        // package cache is kept.
        lessonLoader.cancelDownload();
        voiceLoader.cancelDownload();
        voiceLoader.clearCacheAsync();
    }

    private void initLoaders () {
        videoView.setOnPreparedListener(this::onVideoPrepared);
        // Callback for the user's recording: each play starts a countdown animation on the current
        // card, and any play-state change or error ends it.
        audioPlayer = new ExoAudioPlayer(this, new ExoAudioPlayer.PlayerCallback() {

            // Card that the running countdown draws on, captured when the recording is prepared.
            DubLessonAdapter.DubLessonViewHolder holder;

            @Override
            public void onPlayingChanged (boolean playing) {
                if(progressAnimator != null){
                    // `end()` jumps the animator to its final value 0, so the card shows a
                    // finished state rather than freezing midway.
                    progressAnimator.end();
                }

            }

            @Override
            public void onError (int what, int extra) {
                onPlayingChanged(false);
            }

            @Override
            public void onPrepared (long duration) {
                onPlayingChanged(false);
                // Takes the card of the section being played; the cast requires every holder the
                // adapter builds to be a `DubLessonViewHolder`.
                holder = (DubLessonAdapter.DubLessonViewHolder) itemHolders.get(currentIndex);
                holder.setProgressAngle(1);
                progressAnimator = ValueAnimator.ofFloat(1, 0);
                // Runs 10 ms shorter than the clip so the countdown finishes first, with a 10 ms
                // floor: a 3000 ms clip gives 2990 ms, a 5 ms clip gives 10 ms.
                progressAnimator.setDuration(Math.max(10, duration - 10));
                progressAnimator.setInterpolator(new LinearInterpolator());
                progressAnimator.addUpdateListener(animator->updateProgress(animator));
                progressAnimator.start();
            }

            @Override
            public void onSeekProcessed () {
                PlayerCallbackHelper.attachCallback(this);
            }

            private void updateProgress(ValueAnimator animator){
                float progress = (float)animator.getAnimatedValue();
                holder.setProgressAngle(progress);
            }
        });
        lessonLoader = new ResourceLoader<Lesson>(this, new ResourceLoader.ResourceCallback<Lesson>() {

            @Override
            public void onStart () {

            }

            @Override
            public void onSuccess (Lesson lesson) {
                applyLesson(lesson);
            }

            @Override
            public void onError (int errorCode) {
                // Error codes: -1 shows a network message, -2 shows nothing, and any other code
                // shows a resource message; every error closes the dialog and the activity.
                if(errorCode == -1){
                    showToastRes(R.string.error_network);
                }else if(errorCode != -2){
                    showToastRes(R.string.error_resource);
                }
                loadingDialog.cancel();
                finish();
            }

            @Override
            public void onProgress (int currentSize, int totalSize) {
                if(loadingDialog.isShowing()){
                    // The lesson package fills the first 80% of the dialog's progress; for example
                    // 50 of 100 bytes shows 40.
                    int progress = totalSize == 0 ? 0 : (int)(80L * currentSize / totalSize);
                    loadingDialog.setProgress(progress);
                }
            }
        }, true) {}.setTag("Dub");
        voiceLoader = new ResourceLoader<ResourceList<Section>>(this, new ResourceLoader.ResourceCallback<ResourceList<Section>>() {
            @Override
            public void onStart () {

            }

            @Override
            public void onProgress (int currentSize, int totalSize) {
                if(loadingDialog.isShowing()){
                    // The voice package fills the remaining 80–100%; for example 50 of 100 bytes
                    // shows 90, and an unknown total shows 80.
                    int progress = totalSize == 0 ? 80 : (int)(20L * currentSize / totalSize + 80);
                    loadingDialog.setProgress(progress);
                }
            }

            @Override
            public void onSuccess (ResourceList<Section> list) {
                // The dialog stays open across both downloads and closes only here, once the
                // voices have arrived.
                loadingDialog.dismiss();
                onVoiceDataLoaded(list);
            }

            @Override
            public void onError (int errorCode) {
                if(errorCode == -1){
                    showToastRes(R.string.error_network);
                }else if(errorCode != -2){
                    showToastRes(R.string.error_resource);
                }
                loadingDialog.cancel();
                finish();
            }
        }, false) {}.setTag("DubReplay");
    }

    private void loadLesson(){
        loadingDialog = new ProgressDialog2(this);
        loadingDialog.show();

        // Reads the id that `launch` stores under the same key.
        String id = getIntent().getStringExtra("param_id");
        new UserApi(this, true).getDubDetail(id, (success, lesson)->onLessonLoaded(id, success, lesson));
    }

    private void onLessonLoaded(String id, Boolean success, Lesson lesson){
        if(success && lesson != null) {
            dubLesson = lesson;
            String path = dubLesson.getZipPath();
            // The id doubles as the loader key for the lesson package.
            lessonLoader.start(id, path);
        }else{
            loadingDialog.dismiss();
            finish();
        }
    }

    private void applyLesson(Lesson lesson){
        // The downloaded lesson supplies the media fields; `init()` runs after they are set.
        dubLesson.setVideo(lesson.getVideo());
        dubLesson.setCover(lesson.getCover());
        dubLesson.setBackgroundMusic(lesson.getBackgroundMusic());
        dubLesson.init();
        videoView.setVideoPath(dubLesson.getVideo());
        // The video starts before the voices load, so `duration` and `mediaPlayer` may be set
        // before any card exists.
        videoView.start();

        this.sections = dubLesson.getSections();
        // Without sections there is nothing to replay, so the activity closes here.
        if(sections == null || sections.isEmpty()){
            loadingDialog.dismiss();
            finish();
            return;
        }

        String path = dubLesson.getUserVoiceZipPath();
        voiceLoader.start(dubLesson.getLessonId(), path);
    }

    private void onVoiceDataLoaded(ResourceList<Section> list){
        DubLessonAdapter adapter = new DubLessonAdapter(this);
        adapter.setItems(sections);
        adapter.setOnItemClickListener((v, t, p, a)->onItemClick(v, t, p, a));
        // Each card is the screen width minus 76dp, with a 23dp spacer at each end of the row. The
        // scroll step adds 28dp to the card width, which assumes each card takes that much extra
        // room in the row.
        int width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(76);
        int margin = DensityUtil.dpToPx(23);
        itemWidth = width + DensityUtil.dpToPx(28);
        View leftView = new View(this);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(margin, 0);
        containerView.addView(leftView, leftParams);
        //update user voice
        for(int i = 0; i < sections.size(); ++i){
            Section section = sections.get(i);
            // Copies each recording path onto the section with the same id; sections with no match
            // keep their current value, and the first match wins when ids repeat.
            for(Section section2 : list){
                if(section.getSectionId().equals(section2.getSectionId())){
                    section.setUserSound(section2.getUserSound());
                    break;
                }
            }

            // Builds holders by hand into the `LinearLayout`, not through a `RecyclerView`, so
            // every card exists at once and its index matches the section index.
            DubLessonAdapter.DubIndexViewHolder holder = adapter.onCreateViewHolder(containerView, adapter.getItemViewType(i));
            holder.itemView.getLayoutParams().width = width;
            containerView.addView(holder.itemView);
            holder.bindItem(this, i, section);
            itemHolders.add(holder);
        }
        View rightView = new View(this);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(margin, 0);
        containerView.addView(rightView, rightParams);

        // Posted so the row has been laid out before the first smooth scroll.
        handler.post(this::scrollToStart);
    }

    private void onItemClick(View v, int type, int position, Object ... args){
        // Tapping a card toggles the recording: it stops one that is playing, otherwise it replays
        // the current section's recording.
        if(audioPlayer.isPlaying()){
            stopAudio();
        }else{
            playUserSound();
        }
    }

    private void scrollToStart(){
        scrollToItem(0);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(){
        TextView textView = new TextView(this);
        textView.setText(R.string.dub_result_to_dub);
        textView.setTextColor(getResources().getColor(R.color.gray60));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_14));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(0, 0, DensityUtil.dpToPx(12), 0);
        textView.setCompoundDrawablePadding(DensityUtil.dpToPx(4));
        textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dub_replay, 0, 0, 0);
        textView.setOnClickListener(this::goToDubbing);
        // Right-hand top-bar action that leaves the replay and restarts dubbing.
        topBar.replaceRightView(textView, false);

        // Takes over all touches on the row, since every event returns true and the native scroll
        // never sees them, so a swipe moves exactly one card.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            private float downX;
            private float downY;
            // 0 means idle, 1 means the origin is recorded, 2 means this gesture has already moved
            // a card; `ACTION_UP` or `ACTION_CANCEL` resets it to 0.
            private int state;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action){

                    case MotionEvent.ACTION_MOVE:{
                        if(state == 0){
                            state = 1;
                            // The origin is the first MOVE position, not the DOWN position.
                            downX = event.getX();
                            downY = event.getY();
                        }else if(state == 1){
                            float x = Math.abs(event.getX() - downX);
                            float y = Math.abs(event.getY() - downY);
                            // A swipe needs more than 50 px horizontal travel, and more than the
                            // vertical travel; moving left advances to the next card.
                            if(x > 50 && x > y){
                                state = 2;
                                if(event.getX() < downX){
                                    moveToNext();
                                }else{
                                    moveToPrevious();
                                }
                            }
                        }
                        return true;
                    }

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        state = 0;
                        break;
                    }

                }
                return true;
            }
        });
    }

    /**
     * Maps a time in ms to a section: it takes the first section ending at or after the time. A
     * time in the gap before that section goes to whichever neighbour is nearer the gap's
     * midpoint. For example, with the previous section ending at 5000 and the next beginning at
     * 7000, 5800 is below 6000 and picks the previous one. A time past every end picks the last
     * section.
     */
    private void seekToTime(int time) {
        //find the section for the time
        int index = -1;
        for(int i = 0; i < sections.size(); ++i){
            Section section = sections.get(i);
            if(time <= section.getEnd()){
                index = i;
                if(time < section.getBegin()){
                    if(index != 0){
                        if(time < (sections.get(index - 1).getEnd() + section.getBegin()) / 2){
                            --index;
                        }
                    }
                }
                break;
            }
        }
        if(index == -1){
            index = sections.size() - 1;
        }
        scrollToItemWhenReady(index);
    }

    /**
     * Scrolling during a scale animation would rescale the wrong card, so this waits. It retries
     * every 50 ms through `postScrollTo` until `animationCount` is 0.
     */
    private void scrollToItemWhenReady(int index){
        if(animationCount == 0){
            scrollToItem(index);
        }else{
            handler.postDelayed(()->postScrollTo(index), 50);
        }
    }

    private void postScrollTo(int index){
        if(animationCount == 0){
            scrollToItem(index);
        }else{
            scrollToItemWhenReady(index);
        }
    }

    private void moveToPrevious(){
        // Swipes that arrive while a card is still scaling are dropped, not queued.
        if(animationCount == 0){
            if(currentIndex > 0){
                int index = currentIndex - 1;
                scrollToItem(index);
            }
        }
    }

    private void moveToNext(){
        if(animationCount == 0){
            if(currentIndex < itemHolders.size() - 1){
                int index = currentIndex + 1;
                scrollToItem(index);
            }
        }
    }

    private void scrollToItem(int index){
        // Scroll offsets are multiples of `itemWidth`, so card 2 sits at `2 * itemWidth`.
        scrollView.smoothScrollTo(itemWidth * index, 0);
        if(currentIndex >= 0){
            // Shrinks the old card before `currentIndex` changes, because `animateItemScale` works
            // on the card at `currentIndex`.
            animateItemScale(1.1f, 1);
        }
        currentIndex = index;
        animateItemScale(1, 1.1f);
        int seekTime = seekToSectionStart();
        currentTimeView.setText(formatTime(seekTime));
        // The seek bar stays at 0 if the video is not yet prepared.
        seekBar.setProgress(duration > 0 ? (seekBar.getMax() * seekTime) / duration : 0);
        playUserSound();
    }

    private int seekToSectionStart(){
        Section section = sections.get(currentIndex);
        int time = section.getBegin();
        // On API 26+ the prepared `MediaPlayer` can seek to the exact frame with `SEEK_CLOSEST`.
        // Otherwise, or if that throws, `VideoView.seekTo` is used.
        if(mediaPlayer != null && Build.VERSION.SDK_INT >= 26){
            try{
                mediaPlayer.seekTo(time, MediaPlayer.SEEK_CLOSEST);
            }catch(Exception e){
                videoView.seekTo(time);
            }
        }else{
            videoView.seekTo(time);
        }
        return time;
    }

    private void playUserSound(){
        String path = sections.get(currentIndex).getUserSound();
        // Sections without a recording leave playback as it is; otherwise the video pauses and any
        // earlier recording is stopped before the new one plays.
        if(!TextUtils.isEmpty(path)) {
            pausePlayback();
            audioPlayer.stopPlayback();
            audioPlayer.play(path);
        }
    }

    private void stopAudio(){
        if(audioPlayer.isPlaying()){
            audioPlayer.stopPlayback();
        }
    }

    @OnViewClick(R.id.fullscreen)
    private void clickFullscreen () {
        // Opens the lesson video full screen from position 0.
        FullScreenVideoActivity.start(this, dubLesson.getVideo(), 0);
    }

    @OnViewClick({R.id.play, R.id.paused})
    private void clickPlay () {
        if (videoView.isPlaying()) {
            pausePlayback();
        } else {
            // Play does nothing until `onVideoPrepared` has run.
            if (prepared) {
                resumePlayback();
            }
        }
    }

    private void animateItemScale(float from, float to){
        View view = itemHolders.get(currentIndex).itemView;
        // Scales the current card over 200 ms. `animationCount` rises when the animation starts
        // and falls when it ends, which is what the scroll methods wait on.
        ValueAnimator anim = ValueAnimator.ofFloat(from, to).setDuration(200);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(animation->{
            float value = (float)animation.getAnimatedValue();
            view.setScaleX(value);
            view.setScaleY(value);
        });
        anim.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd (Animator animation) {
                --animationCount;
            }
        });
        ++animationCount;
        anim.start();
    }

    private void onVideoPrepared (MediaPlayer mp) {
        prepared = true;
        mediaPlayer = mp;
        // A duration of 0 or less disables the seek bar and skips wiring the completion and seek
        // listeners.
        duration = mp.getDuration();
        dubLesson.setDuration(duration);
        if (duration <= 0) {
            seekBar.setEnabled(false);
        } else {
            mp.setScreenOnWhilePlaying(true);
            mp.setOnCompletionListener(mp1 -> onVideoCompleted(mp1));
            DubLessonDetailActivity.fitVideoSize(mp, videoView, null);
            durationView.setText(formatTime(duration));

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                int startProgress;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if(fromUser && prepared && duration > 0) {
                        // While dragging, only the time label follows the thumb; the video is not
                        // sought until the thumb is released.
                        int offset = (duration * progress) / seekBar.getMax();
                        currentTimeView.setText(formatTime(offset));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    seeking = true;
                    startProgress = seekBar.getProgress();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    seeking = false;
                    // While a recording plays, a drag is undone by restoring the thumb to where it
                    // started.
                    if(audioPlayer.isPlaying()) {
                        seekBar.setProgress(startProgress);
                    }else{
                        // Converts the thumb position back to ms; for example progress 50 of max
                        // 100 with duration 120000 gives 60000. `seekToTime` then snaps that to a
                        // section.
                        int progress = (seekBar.getProgress() * duration) / seekBar.getMax();
                        seekToTime(progress);
                    }
                }
            });
        }
    }

    private void onVideoCompleted(MediaPlayer mp){
        playView.setImageResource(R.mipmap.dub_play);
        pausedView.setVisibility(View.VISIBLE);
    }

    private String formatTime(int time){
        // UTC keeps the local zone offset out of a time counted from the epoch. For example 75000
        // ms gives "01:15", but minutes are minute-of-hour, so 3660000 ms shows "01:00".
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return timeFormat.format(new Date(time));
    }

    /**
     * Set once the video is prepared; `clickPlay` and the seek bar read it.
     */
    private boolean prepared;

    private void pausePlayback () {
        videoView.pause();
        playView.setImageResource(R.mipmap.dub_play);
        pausedView.setVisibility(View.VISIBLE);
        stopProgressUpdates();
    }

    private void resumePlayback () {
        // Play always restarts the current section from its beginning and stops the recording
        // first, so the two audio sources never overlap.
        if(currentIndex >= sections.size()){
            return;
        }
        audioPlayer.stopPlayback();
        videoView.start();
        seekToSectionStart();
        playView.setImageResource(R.mipmap.dub_pause);
        pausedView.setVisibility(View.GONE);
        startProgressUpdates();
    }

    /**
     * Starts the replay for one lesson id, under the key `loadLesson` reads.
     */
    public static void launch (Context context, String lessonId) {
        Intent intent = new Intent(context, DubReplayActivity.class);
        intent.putExtra("param_id", lessonId);
        context.startActivity(intent);
    }

    private void startProgressUpdates () {
        if (duration > 0) {
            // Removes any pending updater before posting so the 50 ms loop never runs twice; with
            // no known duration the loop is not started.
            stopProgressUpdates();
            handler.post(progressUpdater);
        }
    }

    private void stopProgressUpdates () {
        handler.removeCallbacks(progressUpdater);
    }

    private void goToDubbing (View v) {
        // Does nothing until the lesson and its sections have loaded.
        if(dubLesson == null || sections == null){
            return;
        }
        finish();
        for(Section section : sections){
            // Clears every section's score before dubbing restarts with the same lesson object.
            section.setScore(0);
        }
        DubbingActivity.start(this, dubLesson);
    }

}

/*
 * Shows one dubbing lesson. It fetches the lesson's details and downloads its resource package
 * behind a progress dialog. It then plays the video with a seek bar and shows the title, degree,
 * counts, intro and start button. The detail response and the download success both call
 * onLessonLoaded, which proceeds only once lesson and downloadedLesson are both set, so either may
 * finish first. Video preparation sets durationMs, which gates the progress runnable and seek
 * handling. Starting a dub checks cache space, clears the section scores and hands the lesson to
 * DubbingActivity.
 */
package com.gartera.chiease.page.dub.lesson;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.NetResponse;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.FileUtil;
import com.common.lib.util.StringUtils;
import com.gartera.chiease.R;
import com.gartera.chiease.api.DubCourseApi;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.course.Lesson;
import com.gartera.chiease.course.Section;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.util.ResourceLoader;
import com.gartera.chiease.util.SpeechEvalManager;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.BouncingTipPopup;
import com.gartera.chiease.view.ProgressDialog2;
import com.gartera.chiease.view.TopBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DubLessonDetailActivity extends BaseActivity {

  @BindView(R.id.coin_view)
  private TextView coinView;
  @BindView(R.id.count_view)
  private TextView countView;
  @BindView(R.id.current_time_view)
  private TextView currentTimeView;
  @BindView(R.id.difficulty_view)
  private TextView difficultyView;
  @BindView(R.id.duration_view)
  private TextView durationView;
  @BindView(R.id.extend_view)
  private View extendView;
  @BindView(R.id.extend_text)
  private TextView extendText;
  @BindView(R.id.intro_view)
  private TextView introView;
  @BindView(R.id.number_view)
  private TextView numberView;
  @BindView(R.id.paused_view)
  private ImageView pausedView;
  @BindView(R.id.play_view)
  private ImageView playView;
  @BindView(R.id.recycler_view)
  private RecyclerView recyclerview;
  @BindView(R.id.seek_bar)
  private SeekBar seekBar;
  @BindView(R.id.start_view)
  private TextView startView;
  @BindView(R.id.title_view)
  private TextView titleView;
  @BindView(R.id.top_bar)
  private TopBar topBar;
  @BindView(R.id.video_view)
  private VideoView videoView;

  private DubCourseApi dubApi;
  private Handler handler = new Handler();
  private Lesson lesson;
  /**
   * Result of the package download. Its video, cover and background music replace those of the
   * fetched lesson.
   */
  private Lesson downloadedLesson;
  private ResourceLoader<Lesson> downloader;
  private ProgressDialog2 loadingDialog;
  /**
   * Reposts itself every 200 ms until removed, and refreshes the label and seek bar only while
   * playing and not dragging. With a max of 1000 and a 120000 ms duration, position 30000 gives
   * progress 250.
   */
  private Runnable progressUpdater = new Runnable() {
    @Override
    public void run() {
      if (videoView.isPlaying() && !seeking) {
        int curPos = videoView.getCurrentPosition();
        currentTimeView.setText(formatTime(curPos));
        seekBar.setProgress(seekBar.getMax() * curPos / durationMs);
      }
      handler.postDelayed(progressUpdater, 200);
    }
  };
  private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());

  private boolean prepared;
  /**
   * Set when playback ends, so the next play tap restarts from the beginning.
   */
  private boolean completed;
  private int durationMs;
  /**
   * True while the user drags the thumb, which keeps progressUpdater from moving it under the
   * finger.
   */
  private boolean seeking;

  @OnViewClick(R.id.extend_view)
  private void clickExtend() {
    int res;
    // 999 lines marks the expanded state. Each tap switches between six lines with a down arrow
    // and unlimited lines with an up arrow.
    if (introView.getMaxLines() == 999) {
      introView.setMaxLines(6);
      res = R.drawable.logo_arrow_down;
    } else {
      introView.setMaxLines(999);
      res = R.drawable.logo_arrow_up;
    }
    extendText.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
  }

  @OnViewClick(R.id.fullscreen_view)
  private void clickFullscreen() {
    FullScreenVideoActivity.start(this, lesson.getVideo(), 0);
  }

  @OnViewClick({R.id.play_view, R.id.paused_view})
  private void clickPlay() {
    if (videoView.isPlaying()) {
      videoView.pause();
      playView.setImageResource(R.drawable.logo_play_button);
      pausedView.setVisibility(View.VISIBLE);
      stopProgressUpdates();
    } else if (prepared) {
      if (completed) {
        completed = false;
        videoView.seekTo(0);
      }
      videoView.start();
      playView.setImageResource(R.drawable.oval_pause);
      pausedView.setVisibility(View.GONE);
      startProgressUpdates();
    }
  }

  @OnViewClick(R.id.start_view)
  private void clickStart() {
    // strip the "file://" prefix to get the local path
    String path = lesson.getVideo().substring(7);
    File file = new File(path);
    long length = file.length();
    // dubbing needs about five times the video size in cache space
    if (FileUtil.hasEnoughSpace(getCacheDir().getPath(), 5 * length)) {
      // Previous scores are reset on this lesson object before it is handed to the dubbing screen.
      List<Section> sections = lesson.getSections();
      if (sections != null) {
        for (Section section : sections) {
          section.setScore(0);
        }
      }
      finish();
      DubbingActivity.start(this, lesson);
    } else {
      showToastRes(R.string.unsufficient_space);
    }
  }

  private String formatTime(int ms) {
    // UTC keeps the local offset out of a duration formatted as a date, so 75000 ms gives 01:15.
    timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    return timeFormat.format(new Date(ms));
  }

  private void onLessonLoaded() {
    // Called from both the detail response and the download success, and returns until both
    // results are in.
    if (lesson == null || downloadedLesson == null) {
      return;
    }
    if (loadingDialog.isShowing() && !isFinishing()) {
      loadingDialog.dismiss();
    }
    // The downloaded copy's resource paths replace the fetched ones, so playback and the dubbing
    // screen use the downloaded resources.
    lesson.setVideo(downloadedLesson.getVideo());
    lesson.setCover(downloadedLesson.getCover());
    lesson.setBackgroundMusic(downloadedLesson.getBackgroundMusic());
    bindLessonInfo();
    prepareVideo();

    // The tip above the start button shows only the first time, because the flag is stored before
    // the popup opens.
    if (!PrefsUtil.getBoolean(this, "KEY_DUB_GUIDE1_SHOWN")) {
      PrefsUtil.putBoolean(this, "KEY_DUB_GUIDE1_SHOWN", true);
      new BouncingTipPopup(this, false, R.string.tip_click_me).showAboveView(startView);
    }
  }

  private void prepareVideo() {
    // The prepared listener is set before the path is given, and start() is requested up front so
    // playback begins once the video is ready.
    videoView.setOnPreparedListener(this::onVideoPrepared);
    videoView.setVideoPath(lesson.getVideo());
    videoView.start();
  }

  private void onVideoPrepared(final MediaPlayer mp) {
    prepared = true;
    durationMs = mp.getDuration();
    lesson.setDuration(durationMs);
    // Without a positive duration the seek bar is disabled, and no completion listener, resizing,
    // seek handling or progress updates are set up.
    if (durationMs <= 0) {
      seekBar.setEnabled(false);
      return;
    }
    mp.setScreenOnWhilePlaying(true);
    mp.setOnCompletionListener(this::onVideoCompleted);
    fitVideoSize(mp, videoView, null);
    durationView.setText(formatTime(durationMs));
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && prepared && durationMs > 0) {
          // Only updates the label while dragging; the actual seek happens on release. For
          // example, progress 500 of 1000 on a 60000 ms video shows 00:30.
          int curPos = durationMs * progress / seekBar.getMax();
          currentTimeView.setText(formatTime(curPos));
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        int curPos = durationMs * seekBar.getProgress() / seekBar.getMax();
        videoView.seekTo(curPos);
      }
    });
    startProgressUpdates();
  }

  private void bindLessonInfo() {
    topBar.getDefaultLeftView().setImageResource(R.drawable.logo_back_white);
    titleView.setText(lesson.getName());
    difficultyView.setText(getString(R.string.degree) + ": " + lesson.getDegreeName(this));
    numberView.setText(StringUtils.replacePlaceholders(
        getString(R.string.num_has_study_format), lesson.getStudyNum()));
    coinView.setText(lesson.getUserCoin() + "/" + lesson.getCoin());
    introView.setText(lesson.getIntro());

    // collapse long intros to six lines once the text has been laid out
    introView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        // Runs once after layout. Text of six lines or fewer hides the expand control, and longer
        // text is clipped to six lines. Removing the listener stops it on later draws, and
        // returning true lets this draw proceed.
        if (introView.getLineCount() <= 6) {
          extendView.setVisibility(View.GONE);
        } else {
          introView.setMaxLines(6);
        }
        introView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
      }
    });

    // highlight the finish count that replaces the placeholder
    String text = getString(R.string.num_has_finish_format);
    // The text before the placeholder is unchanged by the replacement, so the placeholder's index
    // is where the number starts. With the placeholder at index 5 and 42 finishes, the span covers
    // indices 5 to 7.
    int pos = text.indexOf("①");
    String nun = String.valueOf(lesson.getFinishNum());
    String str = text.replace("①", nun);
    SpannableStringBuilder ssb = new SpannableStringBuilder(str);
    ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.yellow));
    ssb.setSpan(span, pos, pos + nun.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    countView.setText(ssb, TextView.BufferType.SPANNABLE);

    // Reads as redub when a saved dub exists for this lesson.
    startView.setText(DubbingActivity.hasSavedDub(this, lesson) ?
        R.string.redub : R.string.start_dubbing);
  }

  private void onVideoCompleted(MediaPlayer mp) {
    // Playback is left stopped; the next play tap seeks to 0 before restarting.
    completed = true;
    playView.setImageResource(R.drawable.logo_play_button);
    pausedView.setVisibility(View.VISIBLE);
  }

  private void onLoadingCancelled(DialogInterface dialog) {
    // Stops any running download before closing the screen.
    downloader.cancelDownload();
    finish();
  }

  /**
   * Static, taking the player and view as arguments; onSizeChanged may be null.
   */
  public static void fitVideoSize(final MediaPlayer mp, final VideoView videoView,
      final Runnable onSizeChanged) {
    mp.setOnVideoSizeChangedListener((mediaPlayer, width, height) -> {
      // Zero sizes are ignored, which also keeps the divisions below from dividing by zero.
      if (width == 0 || height == 0) {
        return;
      }
      // fit to screen width, capped at a 16:9 height, container at least half the width tall
      int maxWidth = videoView.getResources().getDisplayMetrics().widthPixels;
      int maxHeight = maxWidth * 9 / 16;
      int minHeight = maxWidth / 2;
      View parent = (View) videoView.getParent();
      ViewGroup.LayoutParams params = videoView.getLayoutParams();
      params.width = maxWidth;
      // Take a 1080 px wide screen. A 640×480 video would be 810 px tall, over the 607 px cap, so
      // it becomes 607 px tall and 809 px wide. A 1920×800 video is 450 px tall, and its container
      // is raised to the 540 px minimum.
      params.height = maxWidth * height / width;
      if (params.height > maxHeight) {
        params.height = maxHeight;
        params.width = maxHeight * width / height;
        parent.getLayoutParams().height = maxHeight;
      } else {
        parent.getLayoutParams().height = Math.max(params.height, minHeight);
      }
      videoView.requestLayout();
      if (onSizeChanged != null) {
        onSizeChanged.run();
      }
    });
  }

  private void loadLesson() {
    // launchByLessonId passes a lesson with only an ID, so its package path is empty and the
    // download waits for the detail response. A lesson that carries a path starts downloading at
    // once at the end of this method.
    Lesson param = (Lesson) getIntent().getSerializableExtra("param_data");

    loadingDialog = new ProgressDialog2(this);
    loadingDialog.setOnCancelListener(this::onLoadingCancelled);
    loadingDialog.show();
    loadingDialog.setProgress(0);

    // The downloader field is assigned right after this request is issued and is used here only
    // inside the response.
    dubApi.getChapterDetail(param.getLessonId(), new JsonResultParser<Lesson>() {
      @Override
      public void onResponse(NetResponse<Lesson> resp) {
        if (resp.hasError() || resp.getData() == null) {
          loadingDialog.cancel();
          return;
        }
        lesson = resp.getData();
        // When the caller gave no package path, the server's path is downloaded. If neither has
        // one, loading is cancelled.
        if (TextUtils.isEmpty(param.getZipPath())) {
          if (!TextUtils.isEmpty(lesson.getZipPath())) {
            downloader.start(lesson.getLessonId(), lesson.getZipPath());
          } else {
            loadingDialog.cancel();
          }
        }
        // Returns early until the download has set downloadedLesson.
        onLessonLoaded();
      }
    });

    downloader = new ResourceLoader<Lesson>(this, new ResourceLoader.ResourceCallback<Lesson>() {
      // Set only by onStart, and background music is converted only when it is set.
      private boolean started;

      @Override
      public void onStart() {
        started = true;
      }

      @Override
      public void onProgress(int current, int total) {
        if (!loadingDialog.isShowing()) {
          return;
        }
        // Widened to long so large byte counts cannot overflow the percentage; 512 of 2048 gives
        // 25.
        int np = total == 0 ? 0 : (int) (current * 100L / total);
        loadingDialog.setProgress(np);
      }

      @Override
      public void onSuccess(Lesson t) {
        downloadedLesson = t;
        onLessonLoaded();

        // after a fresh download, convert the background music to wav in the background
        if (started && !TextUtils.isEmpty(t.getBackgroundMusic())) {
          // Runs off the main thread. The wav is written next to the source with the same base
          // name, and failures are only logged.
          AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            String src = t.getBackgroundMusic();
            if (src.startsWith("file://")) {
              src = src.substring(7);
            }
            String dst = SpeechEvalManager.stripExtension(src) + ".wav";
            try {
              LessonExporter.decodeToWav(src, dst, null);
            } catch (Exception e) {
              e.printStackTrace();
            }
          });
        }
      }

      @Override
      public void onError(int error) {
        // -1 shows the missing-space message, -2 shows nothing and any other code shows a generic
        // failure; the dialog is cancelled in every case.
        if (error == -1) {
          showToastRes(R.string.unsufficient_space);
        } else if (error != -2) {
          showToastRes(R.string.download_failed);
        }
        loadingDialog.cancel();
      }
    }) {}.setTag("Dub");
    if (!TextUtils.isEmpty(param.getZipPath())) {
      downloader.start(param.getLessonId(), param.getZipPath());
    }
  }

  public static void launch(Context context, Lesson lesson) {
    Intent intent = new Intent(context, DubLessonDetailActivity.class);
    intent.putExtra("param_data", lesson);
    context.startActivity(intent);
  }

  public static void launchByLessonId(Context context, String lessonId) {
    Lesson lesson = new Lesson();
    lesson.setLessonId(lessonId);
    launch(context, lesson);
  }

  private void startProgressUpdates() {
    // Nothing is posted without a known duration. Removing first keeps a single pending runnable
    // even when called repeatedly.
    if (durationMs > 0) {
      stopProgressUpdates();
      handler.postDelayed(progressUpdater, 200);
    }

  }

  private void stopProgressUpdates() {
    handler.removeCallbacks(progressUpdater);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarHelper.setLightStatusBar(getWindow(), true, false);
    setContentView(R.layout.activity_lesson_detail);

    dubApi = new DubCourseApi(this);

    loadLesson();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops the pending progress runnable along with anything else queued on this handler.
    handler.removeCallbacksAndMessages(null);
    videoView.stopPlayback();
    if (loadingDialog.isShowing()) {
      loadingDialog.cancel();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Leaving the screen shows the paused state, so playback resumes only on a tap.
    videoView.pause();
    playView.setImageResource(R.drawable.logo_play_button);
    pausedView.setVisibility(View.VISIBLE);
    stopProgressUpdates();
  }
}

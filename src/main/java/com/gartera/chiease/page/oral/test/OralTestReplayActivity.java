/*
 * Replays a saved oral test as a growing dialog: each section's row is appended in turn while that
 * section's recording plays. onCreate reads "param_id", then loadRecord asks UserApi for the
 * record; onRecordFetched downloads the user's voice zip through ResourceLoader, whose onSuccess
 * hands the files to onRecordLoaded, which builds one holder per section and starts at row 0.
 * highlightItem appends a row and schedules scrolling and playback on the handler; the player
 * callback calls playNext, which shows the next row or, after the last, marks the replay finished.
 * currentIndex, playing and finished are shared by these steps and by clickPlay, which pauses,
 * resumes or restarts.
 */
package com.gartera.chiease.page.oral.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.R;
import com.gartera.chiease.api.UserApi;
import com.gartera.chiease.localized.ResourceList;
import com.gartera.chiease.course.model.Lesson;
import com.gartera.chiease.course.model.Section;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.util.ResourceLoader;
import com.gartera.chiease.view.ProgressDialog2;
import com.gartera.chiease.view.TopBar;

import java.util.ArrayList;
import java.util.List;

public class OralTestReplayActivity extends BaseActivity {
    @BindView(R.id.ll_container)
    private LinearLayout container;
    @BindView(R.id.img_play)
    private ImageView playButton;
    @BindView(R.id.scroll_view)
    private NestedScrollView scrollView;
    @BindView(R.id.top_bar)
    private TopBar topBar;
    private List<Section> sections;
    /**
     * One holder per section in section order, so an index into sections is also an index here.
     */
    private List<DialogAdapter.DialogViewHolder> itemHolders = new ArrayList<>();
    /**
     * Runs the delayed scroll and play steps; its queue is cleared on pause and on destroy.
     */
    private Handler handler = new Handler();
    private Lesson report;
    private ResourceLoader<ResourceList<Section>> loader;
    private ProgressDialog2 loadingDialog;
    /**
     * -1 means no row has been shown yet, which also tells highlightItem there is no previous row
     * to dim.
     */
    private int currentIndex = -1;
    /**
     * finished is set once the last section has been passed; playing tracks which icon the play
     * button shows.
     */
    private boolean finished, playing;
    private String recordId;
    private ExoAudioPlayer audioPlayer;
    private DialogAdapter adapter;

    private void onRecordLoaded(ResourceList<Section> list) {
        // Sections come from the fetched report, not from the download; the downloaded list only
        // supplies recording paths.
        sections = report.getConversationSections();
        adapter = new DialogAdapter(this);
        adapter.setItems(sections);
        adapter.setMode(2);
        for (int i = 0; i < sections.size(); i++) {
            Section it = sections.get(i);
            // 用下载的录音路径替换
            for (Section it2 : list) {
                // Matched by section id; a section with no match keeps the recording path it
                // already had.
                if (it.getSectionId().equals(it2.getSectionId())) {
                    it.setUserSound(it2.getUserSound());
                    break;
                }
            }
            // Holders are built and bound here but not added to the container; highlightItem adds
            // them one at a time.
            DialogAdapter.DialogViewHolder holder = adapter.onCreateViewHolder(container, adapter.getItemViewType(i));
            holder.bindItem(this, i, it);
            itemHolders.add(holder);
        }
        highlightItem(0);
        playButton.setImageResource(R.drawable.ic_pause_small);
        playing = true;
    }

    private void initLoader() {
        audioPlayer = new ExoAudioPlayer(this, new ExoAudioPlayer.PlayerCallback() {
            @Override
            public void onPlayingChanged(boolean isPlaying) {
                // Advancing is tied to the callback reporting true, and onError forwards as true,
                // so a failed clip still moves the replay on instead of stalling it.
                if (isPlaying) {
                    playNext();
                }
            }

            @Override
            public void onSeekProcessed() {
                PlayerCallbackHelper.attachCallback(this);
            }

            @Override
            public void onPrepared(long id) {

            }

            @Override
            public void onError(int error1, int error2) {
                onPlayingChanged(true);
            }
        });
        loader = new ResourceLoader<ResourceList<Section>>(this, new ResourceLoader.ResourceCallback<ResourceList<Section>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int downloaded, int total) {
                if (loadingDialog.isShowing() && !isFinishing()) {
                    // Computed in long so downloaded * 100 cannot overflow int, e.g. 30,000,000 *
                    // 100 is 3,000,000,000, above the int limit; a total of 0 gives 0 instead of
                    // dividing by zero.
                    int per = total == 0 ? 0 : (int) (downloaded * 100L / total);
                    loadingDialog.setProgress(per);
                }
            }

            @Override
            public void onSuccess(ResourceList<Section> list) {
                if (loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.dismiss();
                }
                onRecordLoaded(list);
            }

            @Override
            public void onError(int code) {
                if (loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.dismiss();
                }
                // -1 and any other code show different error toasts, while -2 shows nothing; the
                // dialog has already been dismissed in every case.
                if (code == -1) {
                    showToastRes(R.string.error_result_file);
                } else if (code == -2) {
                    return;
                } else {
                    showToastRes(R.string.error_download_failed);
                }
            }
        }, false) {
        };
        loader.setTag("OralReplay");
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTopBar() {
        topBar.setCenterText(R.string.tit_oral_replay).setLineVisible(true);
        TextView restart = new TextView(this);
        restart.setText(R.string.button_restart);
        restart.setTextColor(getResources().getColor(R.color.color_title_text));
        restart.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_middle));
        restart.setGravity(Gravity.CENTER_VERTICAL);
        restart.setPadding(0, 0, DensityUtil.dpToPx(12), 0);
        restart.setCompoundDrawablePadding(DensityUtil.dpToPx(4));
        restart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rotate_small, 0, 0, 0);
        restart.setOnClickListener(this::openRestart);
        topBar.replaceRightView(restart, false);
        // 禁止手动滚动
        scrollView.setOnTouchListener((v, event) -> true);
    }

    private void openRestart(View view) {
        finish();
        OralCountDownActivity.start(this, report);
    }

    /**
     * The dialog only becomes cancelable once the record details have arrived, so cancelling here
     * stops the voice download and leaves the page.
     */
    private void onDialogCancel(DialogInterface dialog) {
        loader.cancelDownload();
        finish();
    }

    private void onRecordFetched(Boolean success, Lesson data) {
        // On failure or a null lesson the page closes, since there is nothing to replay.
        if (success && data != null) {
            report = data;
            loadingDialog.setCancelable(true);
            loader.start(recordId, data.getUserVoiceZipPath());
        } else {
            loadingDialog.dismiss();
            finish();
        }
    }

    private void scrollToCurrent() {
        // Rows are always appended at the end, so scrolling to the bottom brings the current row
        // into view.
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void loadRecord() {
        loadingDialog = new ProgressDialog2(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setOnCancelListener(this::onDialogCancel);
        UserApi userApi = new UserApi(this, true);
        userApi.getOralDetail(recordId, (this::onRecordFetched));
    }

    private void playNext() {
        // After the last section the play icon returns and finished stays set, so the next tap
        // restarts from the top.
        if (currentIndex + 1 < sections.size()) {
            highlightItem(currentIndex + 1);
        } else {
            finished = true;
            playing = false;
            playButton.setImageResource(R.drawable.ic_play_small);
        }
    }

    @OnViewClick(R.id.img_play)
    private void clickPlay() {
        // Taps are ignored until the record details have arrived.
        if (report == null) {
            return;
        }
        if (playing) {
            playing = false;
            // Pending tasks are dropped so a queued playCurrentSound cannot restart audio after
            // the pause.
            handler.removeCallbacksAndMessages(null);
            audioPlayer.stopPlayback();
            playButton.setImageResource(R.drawable.ic_play_small);
        } else {
            playing = true;
            if (finished) {
                finished = false;
                // Rows are removed first because highlightItem adds each holder's view again, and
                // Android refuses to add a view that still has a parent; resetting currentIndex to
                // -1 skips dimming a row that is gone.
                container.removeAllViews();
                currentIndex = -1;
                highlightItem(0);
            } else {
                // Otherwise the current section's recording is passed to the player again.
                playCurrentSound();
            }
            playButton.setImageResource(R.drawable.ic_pause_small);
        }
    }

    private void playCurrentSound() {
        audioPlayer.play(sections.get(currentIndex).getUserSound());
    }

    private void highlightItem(int position) {
        if (currentIndex >= 0) {
            // The previous row's Chinese text is dimmed to 0.3 and the new row's set to full
            // opacity.
            itemHolders.get(currentIndex).setChineseAlpha(0.3F);
        }
        currentIndex = position;
        DialogAdapter.DialogViewHolder itemHolder = itemHolders.get(currentIndex);
        itemHolder.setChineseAlpha(1);
        container.addView(itemHolder.itemView);
        // The scroll runs after 50 ms and the sound after 300 ms, so the new row is shown and
        // scrolled to before its audio starts.
        handler.postDelayed(this::scrollToCurrent, 50);
        handler.postDelayed(this::playCurrentSound, 300);
    }

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, OralTestReplayActivity.class);
        intent.putExtra("param_id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordId = getIntent().getStringExtra("param_id");
        setContentView(R.layout.oral_test_replay_layout);
        initTopBar();
        initLoader();
        loadRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler tasks are removed so no scroll or play runs after the page is gone; the
        // download is cancelled and the loader's cache cleared in the background.
        handler.removeCallbacksAndMessages(null);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loader.cancelDownload();
        loader.clearCacheAsync();
    }
}

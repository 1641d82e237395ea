/*
 * Lists every conversation section of a lesson with its score and highlighted Chinese text, and
 * lets the user play each section's original audio or own recording. Each row's two buttons send
 * which=1 (original) or 2 (recording) through the adapter's click listener to onItemClick, which
 * resets the previously selected row, stores the new selection and starts playback. The player
 * callbacks then write a status into that Section and notify its row with a payload, so the holder
 * redraws only its two buttons. Section.status is shared state: the activity writes it and
 * ReportItemHolder reads it as bit flags.
 */
package com.gartera.chiease.page.oral.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.image.loader.ImageLoader2;
import com.common.lib.bind.BindView;
import com.common.lib.util.DensityUtil;
import com.common.lib.widget.DividerItemDecoration;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ItemListAdapter.BindingViewHolder;
import com.common.lib.widget.ItemListAdapter.ItemClickListener;
import com.common.lib.widget.LineDrawable;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.course.model.Lesson;
import com.gartera.chiease.course.model.Section;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.util.SpeechEvalManager;
import com.gartera.chiease.view.TopBar;

import java.util.List;

public class OralTestReportActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    private RecyclerView recyclerView;
    @BindView(R.id.top_bar)
    private TopBar topBar;
    private List<Section> sections;
    private ReportAdapter adapter;
    /**
     * selectedIndex is the row whose audio was last started, -1 before any; selectedType is the
     * button used, 1 or 2, which doubles as the status bit set once playback is prepared.
     */
    private int selectedIndex = -1, selectedType;
    private ExoAudioPlayer audioPlayer;

    private void initPlayer() {
        audioPlayer = new ExoAudioPlayer(this, new ExoAudioPlayer.PlayerCallback() {
            @Override
            public void onPlayingChanged(boolean isPlaying) {
                // Any playing-state change, and any error forwarded below, clears the selected
                // row's status so both its buttons return to idle.
                sections.get(selectedIndex)
                        .setStatus(0);
                adapter.notifyItemChanged(selectedIndex, 0);
            }

            @Override
            public void onSeekProcessed() {
                PlayerCallbackHelper.attachCallback(this);
            }

            @Override
            public void onPrepared(long id) {
                // Once the clip is ready the row gets status 1 or 2, e.g. a prepared recording
                // sets status 2 and its replay button switches to the suspend icon.
                sections.get(selectedIndex)
                        .setStatus(selectedType);
                // The non-null payload sends the row down the bindWithPayloads path, which
                // refreshes only its buttons.
                adapter.notifyItemChanged(selectedIndex, selectedType);
            }

            @Override
            public void onError(int error1, int error2) {
                onPlayingChanged(true);
            }
        });

    }

    private void initViews() {
        topBar.setCenterText(R.string.tit_detail_message).setLineVisible(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReportAdapter(this);
        adapter.setOnItemClickListener((this::onItemClick));
        adapter.setItems(sections);
        recyclerView.setAdapter(adapter);
        ShapeDrawable drawable = new LineDrawable(this, 0, 0, R.color.color_divider_w);
        drawable.setIntrinsicHeight(DensityUtil.dpToPx(0.5f));
        recyclerView.addItemDecoration(new DividerItemDecoration(drawable));
    }

    private void onItemClick(View view, int position, int which, Object[] item) {
        // which 0 carries no sound to play and is ignored.
        if (which == 0) {
            return;
        }
        // The old row is reset before the selection moves, so at most one row shows a playing
        // status; e.g. with row 3 playing its original, tapping row 5's recording clears row 3 and
        // sets selectedIndex 5 and selectedType 2.
        if (selectedIndex >= 0) {
            sections.get(selectedIndex)
                    .setStatus(0);
            adapter.notifyItemChanged(selectedIndex, 0);
        }
        selectedIndex = position;
        selectedType = which;
        String path;
        if (which == 1) {
            path = sections.get(position).getOriginalSoundPath();
        } else if (which == 2) {
            path = sections.get(position).getUserSound();
        } else {
            return;
        }
        playSound(path);
    }

    private void playSound(String path) {
        audioPlayer.play(path);
    }

    public static void start(Context context, Lesson lesson) {
        Intent intent = new Intent(context, OralTestReportActivity.class);
        intent.putExtra("param_data", lesson);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lesson data = (Lesson) getIntent().getSerializableExtra("param_data");
        // Sections are read before initViews because the adapter is given this list; the player is
        // created afterwards and is only used once a row is tapped.
        sections = data.getConversationSections();
        setContentView(R.layout.oral_report_layout);
        initViews();
        initPlayer();
    }

    private static class ReportAdapter extends ItemListAdapter<Section> {

        public ReportAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout whatever viewType is, and the adapter's click
            // listener is handed to the holder.
            View view = inflater.inflate(R.layout.answer_item_layout, parent, false);
            return new ReportItemHolder(view, itemClickListener);
        }
    }

    private static class ReportItemHolder extends BindingViewHolder<Section> {
        @BindView(R.id.img_avatar)
        private ImageView avatar;
        @BindView(R.id.img_play)
        private ImageView play;
        @BindView(R.id.img_replay)
        private ImageView replay;
        @BindView(R.id.tv_chinese)
        private TextView chinese;
        @BindView(R.id.tv_dialect)
        private TextView dialect;
        @BindView(R.id.tv_score)
        private TextView score;

        public ReportItemHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            // play and replay are used right after super returns, so they must already be bound by
            // then.
            play.setOnClickListener(v -> onPlayClick(itemClickListener, v));
            replay.setOnClickListener(v -> onReplayClick(itemClickListener, v));
        }

        private void onPlayClick(ItemClickListener itemClickListener, View v) {
            // getLayoutPosition gives the row index that onItemClick uses to look up the section.
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 1, this);
        }

        private void onReplayClick(ItemClickListener itemClickListener, View v) {
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 2, this);
        }

        // 按位标记：1 原音播放中，2 录音播放中
        private void updateStatus(int status) {
            // Status 1 shows the pause icon on play, status 2 the suspend icon on replay, and 0
            // leaves both idle.
            play.setImageResource((status & 1) > 0 ? R.drawable.ic_pause : R.drawable.ic_play_small);
            replay.setImageResource((status & 2) > 0 ? R.drawable.ic_record_suspend : R.drawable.ic_record_pause);
        }

        @Override
        public void bindItem(Context context, int position, Section item) {
            chinese.setText(SpeechEvalManager.highlightResult(item.getChinese(), item.getResult()));
            dialect.setText(item.getDialect());
            score.setText(String.valueOf(item.getScore()));
            // A section with no result counts as bad and gets the bad score background.
            score.setBackgroundResource(item.getResult() == null || item.getResult().isBad() ? R.drawable.white_corner_bad : R.drawable.white_corner_good);
            if (MyApplication.isLoggedIn()) {
                UserProfile profile = MyApplication.getUser();
                if (!TextUtils.isEmpty(profile.getAvatar())) {
                    ImageLoader2.load(profile.getAvatar(), avatar);
                }
            }
            // The buttons are set from the stored status, so a recycled or rebound row reflects
            // current playback.
            updateStatus(item.getStatus());
        }

        @Override
        public void bindWithPayloads(Context context, int position, Section item, List<Object> payloads) {
            // The payload value itself is not read; any payload just refreshes the buttons from
            // the Section's status.
            if (payloads.isEmpty()) {
                bindItem(context, position, item);
            } else {
                updateStatus(item.getStatus());
            }
        }
    }

}

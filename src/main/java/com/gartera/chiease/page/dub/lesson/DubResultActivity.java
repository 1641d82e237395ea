/*
 * Shows the result of a finished dubbing of the Lesson passed in the start intent, then saves it
 * in two steps. LessonExporter writes the joined audio to a file in the cache, and only when that
 * reports success do the file and lesson go to MiscServerApi.submitDubResult. statusView follows
 * this: saving while exporting, failed if either step fails, saved once the upload succeeds. The
 * ExoAudioPlayer serves taps on the list rows, and its callbacks do nothing.
 */
package com.gartera.chiease.page.dub.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bind.BindView;
import com.common.lib.util.Uploader;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.course.Lesson;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.view.TopBar;

import java.io.File;

import org.simple.eventbus.EventBus;

/**
 * Result of a finished dubbing: the average score and each line with the user's recording, which a
 * tap plays. The recorded lines are joined into one audio (LessonExporter) and sent with the score
 * (submitDubResult), so the dubbing shows in the user's records.
 */
public class DubResultActivity extends BaseActivity {
    @BindView(R.id.top_bar)
    private TopBar topBar;
    @BindView(R.id.score_view)
    private TextView scoreView;
    @BindView(R.id.status_view)
    private TextView statusView;
    @BindView(R.id.recycler_view)
    private RecyclerView recyclerView;

    /**
     * Read from the "param_data" extra in onCreate; start is what puts it there, as a
     * Serializable.
     */
    private Lesson lesson;
    private ExoAudioPlayer player;

    public static void start(Context context, Lesson lesson) {
        Intent intent = new Intent(context, DubResultActivity.class);
        intent.putExtra("param_data", lesson);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // start must have put the lesson, as the title, score, list and export below all read it.
        lesson = (Lesson) getIntent().getSerializableExtra("param_data");
        setContentView(R.layout.activity_dub_result);
        topBar.setCenterText(lesson.getName());
        scoreView.setText(String.valueOf(lesson.getScore()));

        player = new ExoAudioPlayer(this, new ExoAudioPlayer.PlayerCallback() {
            @Override
            public void onPrepared(long duration) {
            }

            @Override
            public void onPlayingChanged(boolean isPlaying) {
            }

            @Override
            public void onError(int code, int extra) {
            }

            @Override
            public void onSeekProcessed() {
            }
        });
        DubRecordAdapter adapter = new DubRecordAdapter(this);
        adapter.setItems(lesson.getSections());
        // The record button of a line (action 1) plays that line's recording.
        adapter.setOnItemClickListener((view, position, type, data) -> player.play(lesson.getSections().get(position).getUserSound()));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        statusView.setText(R.string.dub_result_saving);
        // The file is named by lesson id under the cache's dub folder, e.g. lesson id 42 gives
        // <cacheDir>/dub/42.aac, so a new dubbing of the same lesson writes to the same path.
        String audio = getCacheDir() + "/dub/" + lesson.getLessonId() + ".aac";
        // The same path goes on to onExported, which opens it as the upload's File.
        LessonExporter.exportLessonAudio(lesson, null, audio, success -> onExported(success, audio));
    }

    private void onExported(boolean success, String audio) {
        // The export finishes later; if the screen is closing by then, neither the status nor the
        // upload goes ahead.
        if (isFinishing()) {
            return;
        }
        if (!success) {
            statusView.setText(R.string.dub_result_failed);
            return;
        }
        MiscServerApi.submitDubResult(lesson, new File(audio), new Uploader.UploadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                statusView.setText(R.string.dub_result_saved);
                // Posted as a plain String event only after the server accepted the upload.
                EventBus.getDefault().post("event_dub_course_update");
            }

            @Override
            public void onFailure(int errCode, String message) {
                statusView.setText(R.string.dub_result_failed);
            }

            @Override
            public void onProgress(File file, int progress, int total) {
            }

            @Override
            public void onCancel() {
            }
        }).execute();
    }
}

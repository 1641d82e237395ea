/*
 * Lets the user hear an oral lesson's conversation and choose playback settings. onCreate reads
 * the Lesson from the intent and keeps its conversation sections. initViews restores the language,
 * pinyin and speed radio groups from preferences, and each later change is saved back. Tapping the
 * mask plays sections from the first at the chosen speed and shows each one's texts. The player
 * callback times played segments into listen records, which onDestroy sends as JSON to a
 * background task.
 */
package com.gartera.chiease.page.oral.lesson;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.res.image.loader.ImageLoader2;
import com.common.lib.app.ActivityListener;
import com.common.lib.app.BaseActivity;
import com.common.lib.bind.BindView;
import com.common.lib.bind.OnViewClick;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.R;
import com.gartera.chiease.course.model.Lesson;
import com.gartera.chiease.course.model.Section;
import com.gartera.chiease.model.StudyRecord;
import com.gartera.chiease.util.BackgroundTasks;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.util.PrefsUtil;
import com.gartera.chiease.view.TopBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OralLessonSettingActivity extends com.gartera.chiease.page.base.BaseActivity {
    /**
     * Button ids are listed in the order of their stored values, so a value indexes a button and
     * indexOf turns a checked id back into a value.
     */
    private static final List<Integer> langIds = Arrays.asList(R.id.dialectCNAlways, R.id.dialectENAlways);
    private static final List<Integer> pinyinIds = Arrays.asList(R.id.pinyinAlwaysShow, R.id.pinyinHidden);
    private static final List<Integer> speedIds = Arrays.asList(R.id.speedSlow, R.id.speedNormal, R.id.speedFast);

    @BindView(R.id.pauseView)
    private ImageView pauseView;
    @BindView(R.id.playGroup)
    private View playGroup;
    @BindView(R.id.dialect)
    private TextView dialectView;
    @BindView(R.id.chinese)
    private TextView chineseView;
    @BindView(R.id.langGroup)
    private RadioGroup langGroup;
    @BindView(R.id.pinyinGroup)
    private RadioGroup pinyinGroup;
    @BindView(R.id.speedGroup)
    private RadioGroup speedGroup;

    @BindView(R.id.topBar)
    private TopBar topBar;

    private List<Section> sections;
    private List<StudyRecord> listenRecords = new ArrayList<>();
    private int sectionIndex = -1;
    private ExoAudioPlayer player;
    private long segmentStart;
    private long totalListenTime = 0;

    private float speedRate;


    private void initPlayer() {
        player = new ExoAudioPlayer(this, new ExoAudioPlayer.PlayerCallback() {
            @Override
            public void onPrepared(long duration) {
                // Starts timing a segment; 0 means no segment is being timed.
                segmentStart = System.currentTimeMillis();
            }

            @Override
            public void onPlayingChanged(boolean isPlaying) {
                // Any change in playing state closes the timed segment: its elapsed ms is recorded
                // against the current section and added to the total, and the mark is reset so the
                // span is not counted twice. Example: prepared at 1000 and changed at 4500 records
                // 3500 ms.
                if (segmentStart > 0) {
                    long costTime = System.currentTimeMillis() - segmentStart;
                    listenRecords.add(StudyRecord.ofOralListen(sections.get(sectionIndex).getSectionId(), costTime));
                    totalListenTime += costTime;
                    segmentStart = 0;
                }

                if (isPlaying) {
                    sectionIndex++;
                    if (sectionIndex < sections.size()) {
                        playCurrentSection();
                    } else {
                        sectionIndex = 0;
                        playGroup.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(int what, int extra) {
                pauseView.setImageResource(R.drawable.ic_oral_start);
            }

            @Override
            public void onSeekProcessed() {
                PlayerCallbackHelper.attachCallback(this);
            }
        });
    }


    private void initViews() {
        if (AppConstants.currentOralCourse != null && !TextUtils.isEmpty(AppConstants.currentOralCourse.getImagePath())) {
            ImageLoader2.load(AppConstants.currentOralCourse.getImagePath(), (ImageView) findViewById(R.id.coverView));
            ImageLoader2.load(AppConstants.currentOralCourse.getImagePath(), (ImageView) findViewById(R.id.coverView2));
        }

        // Falls back to EN when there are no sections; otherwise the first section's translation
        // language labels the second language button.
        AppLanguage dialect = AppLanguage.EN;
        if (!sections.isEmpty()) {
            dialect = sections.get(0).getDialectLang();
        }
        ((TextView) findViewById(R.id.dialectENAlways)).setText("中 / " + dialect.getLanguageCode());


        // Any non-zero stored language value selects the second button.
        langGroup.check(langIds.get(PrefsUtil.getOralLanguage(this) != 0 ? 1 : 0));
        langGroup.setOnCheckedChangeListener((group, checkedId) -> onLangChanged(group, checkedId));

        pinyinGroup.check(pinyinIds.get(!PrefsUtil.isOralPinyin(this) ? 1 : 0));
        pinyinGroup.setOnCheckedChangeListener((group, checkedId) -> onPinyinChanged(group, checkedId));

        int speedPosition = PrefsUtil.getOralSpeed(this);
        // check runs before each listener is attached, so restoring a selection does not write the
        // preference back; speedRate is set directly from the stored position.
        updateSpeed(speedPosition);
        speedGroup.check(speedIds.get(speedPosition));
        speedGroup.setOnCheckedChangeListener((group, checkedId) -> onSpeedChanged(group, checkedId));
    }

    private void onLangChanged(RadioGroup group, int checkedId) {
        PrefsUtil.setOralLanguage(this, langIds.indexOf(checkedId));
    }

    private void onPinyinChanged(RadioGroup group, int checkedId) {
        PrefsUtil.setOralPinyin(this, pinyinIds.indexOf(checkedId) == 0);
    }

    private void onSpeedChanged(RadioGroup group, int checkedId) {
        int position = speedIds.indexOf(checkedId);
        updateSpeed(position);
        PrefsUtil.setOralSpeed(this, position);
    }

    @OnViewClick(R.id.maskView)
    private void clickMask() {
        // With no sections there is nothing to play; otherwise playback restarts at the first
        // section.
        if (sections.isEmpty()) {
            return;
        }
        playGroup.setVisibility(View.VISIBLE);
        pauseView.setImageResource(R.drawable.ic_oral_pause);
        sectionIndex = 0;
        playCurrentSection();
    }

    @OnViewClick(R.id.maskView3)
    private void clickMask3() {
        player.stopPlayback();
        playGroup.setVisibility(View.GONE);
    }

    @OnViewClick(R.id.pauseView)
    private void clickPlay() {
        if (player.isPlaying()) {
            player.stopPlayback();
            pauseView.setImageResource(R.drawable.ic_oral_start);
        } else {
            playCurrentSection();
            pauseView.setImageResource(R.drawable.ic_oral_pause);
        }
    }

    private void playCurrentSection() {
        // sectionIndex must be inside sections; clickMask sets it to 0 before the first call.
        Section section = sections.get(sectionIndex);
        player.playWithSpeed(section.getOriginalSoundPath(), speedRate);
        dialectView.setText(section.getDialect());
        chineseView.setText(section.getChinese());
    }

    private void updateSpeed(int position) {
        // Positions 0, 1 and 2 give rates 0.6, 1 and 1.4, and any other value also gives 1.4.
        speedRate = position == 0 ? 0.6f : (position == 1 ? 1 : 1.4f);
    }

    public static void start(BaseActivity source, Lesson data, ActivityListener listener) {
        Intent intent = new Intent(source, OralLessonSettingActivity.class);
        intent.putExtra("param_data", data);
        // A listener is added on each call and forwards only results for request code 123, the
        // code used to launch this activity.
        source.addActivityListener(new ActivityListener.Adapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                if (requestCode == 123) {
                    listener.onActivityResult(requestCode, resultCode, data);
                }
            }
        });
        source.startActivityForResult(intent, 123);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lesson data = (Lesson) getIntent().getSerializableExtra("param_data");
        // sections is read before initViews, which uses it for the language label.
        sections = data.getConversationSections();
        setContentView(R.layout.activity_oral_setting);

        topBar.setLineVisible(true).getDefaultLeftView().setImageResource(R.drawable.ic_close);
        initViews();
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records are serialised and sent only when at least one segment was timed.
        if (!listenRecords.isEmpty()) {
            BackgroundTasks.runTask(this, new BackgroundTasks.PunchTask(new Gson().toJson(listenRecords)));
        }
    }
}

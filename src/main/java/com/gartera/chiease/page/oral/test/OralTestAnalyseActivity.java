/*
 * Shows the scored result of one oral-test lesson passed in the "param_data" extra. onCreate reads
 * the Lesson, inflates the binding, then bindResult fills the header, titles, a four-part ring
 * chart and the section lists before initPlayer creates the audio player used by row taps.
 * fillSections sorts the conversation sections by score and passes up to two weak ones and at most
 * one strong one to fillSectionList, which inflates rows straight into a LinearLayout. The buttons
 * lead away from the page: next or close posts an event, report and restart open other screens,
 * and share sends the challenge result through the server API.
 */
package com.gartera.chiease.page.oral.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.res.image.loader.ImageLoader2;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.OralTestBinding2;
import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.course.model.Lesson;
import com.gartera.chiease.course.model.Section;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.ExoAudioPlayer;
import com.gartera.chiease.util.PlayerCallbackHelper;
import com.gartera.chiease.util.ShareController;
import com.iflytek.ise.result.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;

public class OralTestAnalyseActivity extends BaseActivity {
    private OralTestBinding2 binding;
    private Lesson data;
    private ShareController shareHelper;
    private ExoAudioPlayer audioPlayer;

    /**
     * 填充听说区
     */
    private void fillSections() {
        List<Section> list = data.getConversationSections();
        // Sorts the list returned by getConversationSections in place, ascending by total_score,
        // with a section that has no result counted as 0, so unscored sections come first and the
        // highest score ends up last.
        Collections.sort(list, (o1, o2) -> Float.compare(o1.getResult() == null ? 0 : o1.getResult().total_score, o2.getResult() == null ? 0 : o2.getResult().total_score));
        List<Section> list2 = new ArrayList<>();
        // 前两条低于 70 分的显示
        for (int i = 0; i < 2 && i < list.size(); i++) {
            // Only the two lowest-ranked sections are checked; e.g. scores [85, none, 60, 72] sort
            // to [none, 60, 72, 85], so both none and 60 are taken, while [50, 90] gives just the
            // 50.
            if (list.get(i).getResult() == null || list.get(i).getResult().total_score < 70) {
                list2.add(list.get(i));
            }
        }
        // 从高分到低分挑选一条不为空的 70 以上的
        List<Section> list3 = new ArrayList<>();
        // Only the last, highest-scoring section is examined; in the example above 85 qualifies,
        // but if the top score is below 70 or missing, list3 stays empty and its block is hidden.
        Section last = list.get(list.size() - 1);
        if (last.getResult() != null && last.getResult().total_score >= 70) {
            list3.add(last);
        }
        fillSectionList(binding.layout1, list2);
        fillSectionList(binding.layout3, list3);
    }

    /**
     * An empty list hides the layout's parent view rather than the layout, so the whole block
     * disappears, not just its rows.
     */
    private void fillSectionList(LinearLayout layout, List<Section> list) {
        if (list.isEmpty()) {
            ((View) layout.getParent()).setVisibility(View.GONE);
            return;
        }
        ResultAdapter adapter = new ResultAdapter(this);
        // The listener closes over this list, so position indexes the same list the row was built
        // from.
        adapter.setOnItemClickListener((view, position, which, item) -> onItemAction(list, view, position, which, item));
        adapter.setItems(list);
        // Width -1 is MATCH_PARENT and height is 0.5dp; one params object with an 18dp top margin
        // is shared by every divider.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, DensityUtil.dpToPx(0.5F));
        dividerParams.topMargin = DensityUtil.dpToPx(18);
        // 不使用 RecyclerView，直接把条目和分割线加到布局中
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A divider goes before every row but the first, so n rows get n - 1 dividers.
            if (i > 0) {
                View divider = new View(this);
                divider.setBackgroundColor(getResources().getColor(R.color.color_divider_w));
                layout.addView(divider, dividerParams);
            }
            // With no RecyclerView to drive it, the adapter's create and bind steps are called by
            // hand, and each view is added before it is bound.
            ResultAdapter.ResultViewHolder holder = adapter.onCreateViewHolder(layout, i);
            layout.addView(holder.itemView);
            holder.bindItem(this, i, adapter.getItem(i));
        }
    }

    private void initPlayer() {
        // Only onSeekProcessed does anything, handing the callback to PlayerCallbackHelper; errors
        // go to onPlayingChanged, which is empty here, so a failed clip leaves the page unchanged.
        audioPlayer = new ExoAudioPlayer(this, new ExoAudioPlayer.PlayerCallback() {
            @Override
            public void onPlayingChanged(boolean isPlaying) {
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
    }

    private void bindResult() {
        ImageView imageView = findViewById(R.id.img_header);
        // The "param_value" flag, set only through startWithFlag, hides restart and shows a fixed
        // header image; otherwise the current oral course's image is loaded when it has a path.
        if (getIntent().getBooleanExtra("param_value", false)) {
            findViewById(R.id.btn_restart).setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.oral_header2);
        } else if (AppConstants.currentOralCourse != null && !TextUtils.isEmpty(AppConstants.currentOralCourse.getImagePath())) {
            ImageLoader2.load(AppConstants.currentOralCourse.getImagePath(), imageView);
        }
        binding.label9.setText(data.getNameMulti().getZh());
        binding.label7.setText(data.getNameMulti().getValue());
        // "param_target" is supplied only by startWithTarget; without it label8 keeps its layout
        // text.
        LocalizedText lt = (LocalizedText) getIntent().getSerializableExtra("param_target");
        if (lt != null) {
            binding.label8.setText(lt.getValue());
        }
        Result result = data.getResult();
        // Each sub-score is scaled to a 0 to 1 fraction for its ring, e.g. an accuracy_score of 80
        // gives 0.8; rings go accuracy, fluency, integrity, phone, and the centre shows the
        // lesson's overall score.
        List<RingBarView.RingSegment> segs = new ArrayList<>();
        segs.add(new RingBarView.RingSegment(result.accuracy_score / 100.0f, 0xFFFF5555));
        segs.add(new RingBarView.RingSegment(result.fluency_score / 100.0f, 0xFF35AFFF));
        segs.add((new RingBarView.RingSegment(result.integrity_score / 100.0f, 0xFF5FCE51)));
        segs.add(new RingBarView.RingSegment(result.phone_score / 100.0f, 0xFFFFC10A));
        binding.ringBar.setRings(segs).setValue(data.getScore()).startAnimation();
        if (MyApplication.isLoggedIn()) {
            UserProfile profile = MyApplication.getUser();
            if (!TextUtils.isEmpty(profile.getAvatar())) {
                ImageLoader2.load(profile.getAvatar(), (ImageView) findViewById(R.id.img_avatar));
            }
        }
        fillSections();
    }

    private void onItemAction(List<Section> list, View view, int position, int which, Object[] item) {
        String path;
        // which 1 plays the user's own recording and which 2 the original audio; any other value
        // is ignored.
        if (which == 1) {
            path = list.get(position).getUserSound();
        } else if (which == 2) {
            path = list.get(position).getOriginalSoundPath();
        } else {
            return;
        }
        playSound(path);
    }

    /**
     * Matches the callback ShareController takes in clickShare: it sends the lesson's challenge id
     * and result, with jsonResultParser handling the reply.
     */
    private void shareResult(MiscServerApi miscServerApi, JsonResultParser jsonResultParser) {
        miscServerApi.shareOralChallenge(data.getChallengeId(), data.getResult(), jsonResultParser);
    }

    private void playSound(String path) {
        audioPlayer.play(path);
    }

    /**
     * No "param_value" is set here, so the restart button stays visible.
     */
    public static void startWithTarget(Context context, Lesson data, LocalizedText lt) {
        Intent intent = new Intent(context, OralTestAnalyseActivity.class);
        intent.putExtra("param_data", data);
        intent.putExtra("param_target", lt);
        context.startActivity(intent);
    }

    public static void startWithFlag(Context context, Lesson data, boolean flag) {
        Intent intent = new Intent(context, OralTestAnalyseActivity.class);
        intent.putExtra("param_data", data);
        intent.putExtra("param_value", flag);
        context.startActivity(intent);
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (Lesson) getIntent().getSerializableExtra("param_data");
        binding = OralTestBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindResult();
        initPlayer();
    }

    @OnViewClick({R.id.button_next_section, R.id.tv_close})
    private void clickNext() {
        // Next and close both finish this page, then post "event_oral_course_next" on the default
        // EventBus for whichever subscriber moves the course on.
        finish();
        EventBus.getDefault().post("event_oral_course_next");

    }

    @OnViewClick(R.id.tv_report)
    private void clickReport() {
        OralTestReportActivity.start(this, data);
    }

    @OnViewClick(R.id.btn_restart)
    private void clickRestart() {
        // This page is finished first, so restarting does not leave the old result beneath the
        // countdown.
        finish();
        OralCountDownActivity.start(this, data);
    }

    @OnViewClick(R.id.img_share)
    private void clickShare() {
        // The ShareController is made on the first tap and reused on later taps.
        if (shareHelper == null) {
            shareHelper = new ShareController(this, (this::shareResult));
        }
        shareHelper.startShare();
    }
}

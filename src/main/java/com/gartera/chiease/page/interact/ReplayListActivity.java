/*
 * Lists the replay lessons of the CourseInfo passed in the "param_data" extra. onCreate reads the
 * course, sets up the list and starts loadReplays; pull-to-refresh runs the same load again. A
 * failed or empty result closes this page and opens InteractEmptyActivity's not-started page. When
 * a "param_target" lesson id is present, as startForChapter sets it, the loaded list is scrolled
 * to that lesson and its row is shaken. The handler carries these delayed steps, and onDestroy
 * clears it.
 */
package com.gartera.chiease.page.interact;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.util.DensityUtil;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.model.CourseChapter;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.course.word.VideoLesson;
import com.gartera.chiease.binding.CardItemBinding4;
import com.gartera.chiease.binding.RefreshListBinding;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.videocourse.VideoCourseDetailActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class ReplayListActivity extends BaseActivity {
    private final Handler handler = new Handler();
    private CourseInfo course;
    private RefreshListBinding binding;
    private ReplayListAdapter adapter;

    private void setupList() {
        this.binding.topBar.setCenterText(R.string.play_back);
        this.binding.refreshLayout.setBackgroundColor(this.getResources().getColor(R.color.chat_gray));
        this.binding.refreshLayout.setOnRefreshListener(this::loadReplays);
        this.adapter = new ReplayListAdapter(this);
        this.adapter.setOnItemClickListener(this::onReplayClicked);
        this.binding.recyclerView.setAdapter(this.adapter);
        int height = DensityUtil.dpToPx(5);
        View divider = new View(this);
        // The spacer is 5 dp plus five times 5 dp, so 30 dp in all.
        divider.setLayoutParams(new RecyclerView.LayoutParams(-1, height + height * 5));
        this.binding.recyclerView.addHeaderView(divider);
    }

    private void scrollToTargetLesson() {
        // Any exception while searching is ignored, which leaves the list where it is.
        try {
            String lessonId = this.getIntent().getStringExtra("param_target");
            if (TextUtils.isEmpty(lessonId)) return;
            // The extra is removed once read, so a later pull-to-refresh does not scroll back to
            // the target.
            this.getIntent().removeExtra("param_target");
            List<VideoLesson> lessons = adapter.getItems();
            for (int i = 0; i < lessons.size(); i++) {
                if (lessonId.equals(lessons.get(i).getLessonId())) {
                    scrollToPosition(i);
                    break;
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void scrollToPosition(int position) {
        // Adds the header offset, because the recycler positions include the spacer.
        int target = position + this.binding.recyclerView.getHeaderCount();
        this.binding.recyclerView.scrollToPosition(target);
        // The 200 ms delay gives the scrolled row time to be laid out before it is looked up for
        // the shake.
        this.handler.postDelayed(() -> {
            this.highlightAt(target);
        }, 200);
    }

    private void highlightItem(int position) {
        LinearLayoutManager lm = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        // Returns null when the row is not laid out, and then no animation runs.
        View child = lm.findViewByPosition(position);
        if (child != null) {
            // Shifts the row 6 px right and 6 px left in 200 ms. With five repeats it runs six
            // times, 1.2 s in all.
            ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationX", 0, 6, 0, -6, 0).setDuration(200);
            animator.setRepeatCount(5);
            animator.start();
        }
    }

    private void onReplayClicked(View view, int position, int type, Object[] objects) {
        // Removes the header offset to get the index into the adapter's items.
        position -= this.binding.recyclerView.getHeaderCount();
        VideoLesson replay = this.adapter.getItem(position);
        // A lesson with no video id shows the share_link toast instead of opening a video.
        if (!TextUtils.isEmpty(replay.getVideoId())) {
            VideoCourseDetailActivity.startCourseById(this, replay.getVideoId());
        } else {
            this.showToastRes(R.string.share_link);
        }
        // The click is logged with the lesson's Chinese name, whichever branch ran.
        AnalyticsUtil.logEventWithPairs("online_replay_click", "name", replay.getNameMulti().getZh());
    }

    private void highlightAt(int position) {
        highlightItem(position);
    }

    private void onReplaysLoaded(String courseId, Boolean success, List<VideoLesson> replays) {
        this.binding.refreshLayout.setRefreshing(false);
        // A failed request, a null list and an empty list all leave the page.
        if (!success || replays == null || replays.isEmpty()) {
            finish();
            InteractEmptyActivity.startNotStartedPage(this, courseId, false);
            return;
        }
        this.adapter.setItems(replays);
        // The 100 ms delay lets the newly set items reach the recycler before the target lesson is
        // looked for.
        this.handler.postDelayed(this::scrollToTargetLesson, 100);
    }

    private void loadReplays() {
        this.binding.refreshLayout.setRefreshing(true);
        // OBS live courses keep their replays under the extend course id; other courses use their
        // own id.
        String courseId = course.isObsLive() ? course.getExtendCourse() : course.getCourseId();
        MiscServerApi api = new MiscServerApi(this, true);
        api.getReview(courseId, (success, replays) -> {
            this.onReplaysLoaded(courseId, success, replays);
        });
    }

    public static void start(Context context, CourseInfo course) {
        Intent intent = new Intent(context, ReplayListActivity.class);
        intent.putExtra("param_data", course);
        context.startActivity(intent);
    }

    /**
     * Fetches the full course first, because this page needs a CourseInfo. If the fetch fails,
     * only the dialog closes and no page opens.
     */
    public static void startForChapter(Context context, CourseChapter chapter) {
        ActivityProgressDialog dialog = new ActivityProgressDialog(context);
        dialog.show();
        MiscServerApi api = new MiscServerApi(context, true);
        api.getOnlineClassDetail(chapter.getCourseId(), (success, course) -> {
            dialog.dismiss();
            if (!success || course == null) {
                return;
            }
            Intent intent = new Intent(context, ReplayListActivity.class);
            intent.putExtra("param_data", course);
            // The chapter id becomes the target lesson that scrollToTargetLesson looks for.
            intent.putExtra("param_target", chapter.getChapterId());
            context.startActivity(intent);
        });
    }

    private static class ReplayItemViewHolder extends ItemListAdapter.BindingViewHolder<VideoLesson> {
        /**
         * The arguments are DateFormat.MEDIUM for the date and SHORT for the time, in the default
         * locale.
         */
        private static final DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance(2, 3);
        private final CardItemBinding4 itemBinding;

        public ReplayItemViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener listener) {
            super(CardItemBinding4.inflate(inflater, parent, false), listener);
            this.itemBinding = this.getBinding();
        }

        @Override
        public void bindItem(Context context, int position, VideoLesson replay) {
            if (!TextUtils.isEmpty(replay.getImagePath())) {
                ImageLoader2.load(replay.getImagePath(), this.itemBinding.coverImage, R.drawable.android_filled_131);
            } else {
                this.itemBinding.coverImage.setImageResource(R.drawable.android_filled_131);
            }
            this.itemBinding.dateText.setText(replay.getNameMulti().getValue());
            // A video time of zero or less shows an empty string instead of a date.
            this.itemBinding.titleText.setText(replay.getVideoTime() > 0 ? DATE_FORMAT.format(new Date(replay.getVideoTime())) : "");
            // Lessons with a video show their duration; lessons without one show priceText in its
            // place.
            if (!TextUtils.isEmpty(replay.getVideoId())) {
                this.itemBinding.subtitleText.setText(replay.getDurationString());
                this.itemBinding.subtitleText.setVisibility(View.VISIBLE);
                this.itemBinding.priceText.setVisibility(View.GONE);
            } else {
                this.itemBinding.subtitleText.setVisibility(View.GONE);
                this.itemBinding.priceText.setVisibility(View.VISIBLE);
            }
        }
    }

    private static class ReplayListAdapter extends ItemListAdapter<VideoLesson> {
        public ReplayListAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReplayItemViewHolder(this.inflater, parent, this.itemClickListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.course = (CourseInfo) this.getIntent().getSerializableExtra("param_data");
        binding = RefreshListBinding.inflate(this.getLayoutInflater());
        this.setContentView(binding.getRoot());
        this.setupList();
        this.loadReplays();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}

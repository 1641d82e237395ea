/*
 * Shows a course's detail page: a header with the course's cover, name, tags, study count, label
 * and expandable intro, above a list of its parts, each with up to four rows for guide, video,
 * lesson and questions. On each resume while needReload is set, loadData may first turn
 * param_value into a course id. It then fetches the course once for the header and fetches the
 * part list into parts, after which jumpToTarget may scroll to and shake the part matching
 * param_target. Row clicks and GO_TO_PART events pass through gotoPart, which blocks VIP parts for
 * non-VIP users, fetches the part detail into the loadedParts cache and opens
 * ExpressLessonActivity. GO_TO_NEXT_PART and REQUEST_FIND_NEXT_PART events let other screens walk
 * to the following part through the same list and cache.
 */
package com.gartera.chiease.page.specific.express;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.ViewBinder;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.util.ViewUtils;
import com.common.lib.widget.HeaderRecyclerView;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.binding.RefreshListBinding;
import com.gartera.chiease.binding.RoundRectDetailBinding;
import com.gartera.chiease.binding.SettingsBinding;
import com.gartera.chiease.course2.Chapter;
import com.gartera.chiease.course2.Course;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.model.CourseChapter;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.pay.VipExpiringDialog;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@SuppressLint("SetTextI18n")
public class MeetDetailActivity extends BaseActivity {

    private RoundRectDetailBinding binding;

    private String courseId;
    private Course course;
    protected CourseApi api;
    /**
     * Runs the delayed jump and shake steps; its pending callbacks are cleared in onDestroy.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be replaced in loadData when param_value names a class.
        courseId = getIntent().getStringExtra("param_id");
        initViews();
        api = new CourseApi(this);
        // Cleared here and set again only once this course's detail arrives in loadCourse.
        AppConstants.defaultCategory = null;
    }

    /**
     * Runs after each part-list response but acts only once, since the target extra is removed on
     * first read. A part id match wins. Otherwise the chapter id is compared with the guide, video
     * and lesson course ids of each part in order, and the first part holding it is scrolled to.
     * Any exception ends the lookup quietly.
     */
    private void jumpToTarget() {
        try {
            CourseChapter target = (CourseChapter) getIntent().getSerializableExtra("param_target");
            if (target == null) {
                return;
            }
            getIntent().removeExtra("param_target");
            if (!TextUtils.isEmpty(target.getPartId())) {
                for (int i = 0; i < parts.size(); i++) {
                    if (target.getPartId().equals(parts.get(i).getPartId())) {
                        scrollToPart(i);
                        return;
                    }
                }
            }
            if (!TextUtils.isEmpty(target.getChapterId())) {
                String chapterId = target.getChapterId();
                for (int k = 0; k < parts.size(); k++) {
                    CoursePart part = parts.get(k);
                    if (part.getGuide() != null && chapterId.equals(part.getGuide().getCourseId())) {
                        scrollToPart(k);
                        return;
                    }
                    if (part.getVideo() != null && chapterId.equals(part.getVideo().getCourseId())) {
                        scrollToPart(k);
                        return;
                    }
                    if (part.getLesson() != null && chapterId.equals(part.getLesson().getCourseId())) {
                        scrollToPart(k);
                        return;
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    private void scrollToPart(int index) {
        // Adapter positions count header views, so with one header, part index 2 maps to position
        // 3.
        int position = index + recyclerView.getHeaderCount();
        recyclerView.scrollToPosition(position);
        // The 200ms delay lets the scroll lay out the row before shakeItem looks up its view.
        handler.postDelayed(() -> shakeItem(position), 200);
    }

    private void shakeItem(int position) {
        View child = ((LinearLayoutManager) recyclerView.getLayoutManager())
                .findViewByPosition(position);
        // A row that is not laid out yet is skipped without shaking.
        if (child == null) {
            return;
        }
        // Moves the row 6 pixels right and then left over 200ms; a repeat count of 5 plays it six
        // times, about 1.2 seconds in all.
        ObjectAnimator move = ObjectAnimator.ofFloat(child, "translationX", 0, 6, 0, -6, 0)
                .setDuration(200);
        move.setRepeatCount(5);
        move.start();
    }

    protected View createHeaderView() {
        // Inflated against recyclerView without attaching it, so initViews must assign
        // recyclerView first; the binding is kept for bindHeader.
        binding = RoundRectDetailBinding.inflate(getLayoutInflater(), recyclerView, false);
        return binding.getRoot();
    }

    protected HeaderRecyclerView recyclerView;

    /**
     * Pull-to-refresh is turned off, and loading is driven from onResume instead. The header goes
     * in front of the parts and a 32dp blank footer after them.
     */
    protected void initViews() {
        RefreshListBinding refreshBinding = RefreshListBinding.inflate(getLayoutInflater());
        refreshBinding.topBar.setCenterText(R.string.first_choice_good_course);
        refreshBinding.refreshLayout.setEnabled(false);
        setContentView(refreshBinding.getRoot());
        recyclerView = refreshBinding.recyclerView;
        adapter = new MeetPartAdapter(this);
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);
        View header = createHeaderView();
        ViewBinder.bindView(this, header);
        recyclerView.addHeaderView(header);
        View footerView = new View(this);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(32)));
        recyclerView.addFooterView(footerView);
    }

    /**
     * Once created, this one list instance is shared with the adapter, so reloads refill it rather
     * than replace it.
     */
    protected ArrayList<CoursePart> parts = null;
    protected MeetPartAdapter adapter;
    /**
     * Per-index cache of part details, aligned with parts and filled by gotoPart and findNextPart.
     */
    protected CoursePart[] loadedParts = null;

    private void onItemClick(View view, int position, int type, Object[] obj) {
        // The holder reports the layout position, which includes headers, so subtracting them
        // gives the index into parts; type is the row code 1 to 4.
        position -= recyclerView.getHeaderCount();
        gotoPart(new Pair<>(position, type));
    }

    /**
     * Starts true so the first resume loads. It is cleared when a part-list response arrives, and
     * set again by the events below and after a lesson is opened.
     */
    protected boolean needReload = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending jumpToTarget and shake callbacks so none of them run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Subscriber
    private void onEvent(String event) {
        // Any of these four events only marks the page stale; the reload happens at the next
        // onResume.
        if ("event_user_login".equals(event)
                || "event_spec_course_update".equals(event)
                || "event_coin_unlock_success".equals(event)
                || "event_purchase_success".equals(event)
        ) {
            needReload = true;
        }
    }

    protected void loadData() {
        // The dialog is handed down and dismissed when the part-list request answers.
        ActivityProgressDialog progressDialog = new ActivityProgressDialog(this);
        progressDialog.show();
        String extendId = getIntent().getStringExtra("param_value");
        if (!TextUtils.isEmpty(extendId)) {
            // Resolves a class to its extended course id; a failure or an empty id closes the
            // page.
            api.getClassDetail(extendId, (result, data) -> {
                if (!result || data == null || TextUtils.isEmpty(data.getExtendCourse())) {
                    finish();
                    return;
                }
                courseId = data.getExtendCourse();
                loadCourse(progressDialog);
                // Removed after success so later reloads go straight to the stored courseId.
                getIntent().removeExtra("param_value");
            });
        } else {
            loadCourse(progressDialog);
        }
    }

    private void loadCourse(ActivityProgressDialog progressDialog) {
        // The course header is fetched only once, while the part list is requested on every load
        // without waiting for the course.
        if (course == null) {
            api.getLessonDetail(courseId, (result, data) -> {
                if (!result || data == null) {
                    finish();
                    return;
                }
                course = data;
                AppConstants.defaultCategory = course;
                // Writes into the header binding, which initViews creates in onCreate before any
                // load.
                bindHeader();
            });
        }
        requestParts(courseId, progressDialog);
    }

    protected void requestParts(String courseId, ActivityProgressDialog progressDialog) {
        api.getPartListExtV2(courseId, (result, data) -> {
            progressDialog.dismiss();
            // Cleared even on failure, so a failed load is retried only after an event or an
            // opened lesson sets the flag again.
            needReload = false;
            if (!result || data == null) {
                return;
            }
            if (parts == null) {
                parts = new ArrayList<>();
                adapter.setItems(parts);
            } else {
                parts.clear();
            }
            parts.addAll(data);
            adapter.notifyDataSetChanged();
            // Allocated by the first response and grown when a later one is longer. Cached part
            // details survive later reloads.
            if (loadedParts == null) {
                loadedParts = new CoursePart[data.size()];
            } else if (loadedParts.length < data.size()) {
                // For example, five parts followed by seven grows the array to seven and keeps the
                // first five details; a later response of three keeps all seven slots.
                loadedParts = Arrays.copyOf(loadedParts, data.size());
            }
            // The short delay gives the refreshed rows time to lay out before any scroll to the
            // target.
            handler.postDelayed(this::jumpToTarget, 100);
        });
    }

    @Subscriber(tag = "GO_TO_PART")
    private void gotoPart(Pair<Integer, Integer> eventObj) {
        int index = eventObj.first;
        int type = eventObj.second;
        // The part at index 0 is never blocked; later VIP parts need isVip2. When this page is not
        // resumed, a VIP_ONLY event is posted instead of showing the dialog here.
        if (index > 0 && parts.get(index).isForVip() && !MyApplication.isVip2()) {
            if (isResumed()) {
                VipExpiringDialog.showVipRenew(this, "express");
            } else {
                EventBus.getDefault().post("VIP_ONLY");
            }
            return;
        }
        ActivityProgressDialog dialog = new ActivityProgressDialog(this);
        dialog.show();
        // The detail is fetched on every open, even when a cached one exists, and is stored before
        // launching.
        api.getPartDetailExtV3(parts.get(index).getPartId(), (result, data) -> {
            dialog.dismiss();
            if (!result || data == null) {
                return;
            }
            loadedParts[index] = data;
            // type is 1 to 4 from row clicks and 0 from gotoNextPart.
            ExpressLessonActivity.launch(this, parts, loadedParts[index], type);
            // Marks the list stale so returning from the lesson reloads the parts.
            needReload = true;
        });
    }

    // Opens the part after the given one, or reports that it was the last
    @Subscriber(tag = "GO_TO_NEXT_PART")
    private void gotoNextPart(String eventObj) {
        if (parts == null) {
            return;
        }
        // stays past the end when the id is not in the list
        int cur = parts.size();
        for (int i = 0, size = parts.size(); i < size; i++) {
            CoursePart part = parts.get(i);
            if (part.getPartId().equals(eventObj)) {
                cur = i;
                break;
            }
        }
        // With ids A, B and C, event B gives cur 1 and opens index 2 with type 0; C or an unknown
        // id leaves no next index, so LAST_PART is posted.
        if (cur + 1 < parts.size()) {
            gotoPart(new Pair<>(cur + 1, 0));
        } else {
            EventBus.getDefault().post("LAST_PART");
        }
    }

    // Loads the part after the given one (or reuses the cached one) and posts it
    @Subscriber(tag = "REQUEST_FIND_NEXT_PART")
    private void findNextPart(String eventObj) {
        if (parts == null) {
            return;
        }
        // stays past the end when the id is not in the list
        int cur = parts.size();
        for (int i = 0, size = parts.size(); i < size; i++) {
            CoursePart part = parts.get(i);
            if (part.getPartId().equals(eventObj)) {
                cur = i;
                break;
            }
        }
        // Nothing is posted when there is no next part.
        if (cur + 1 < parts.size()) {
            int index = cur + 1;
            // loadedParts is sized together with parts in requestParts, so the indexes line up; a
            // cached detail is reposted without a request.
            if (loadedParts[index] == null) {
                api.getPartDetailExtV3(parts.get(index).getPartId(), (result, data) ->
                        onNextPartLoaded(index, result, data));
            } else {
                EventBus.getDefault().post(loadedParts[index], "RESPONSE_FIND_NEXT_PART");
            }
        }
    }

    /**
     * A failed fetch posts nothing and leaves the slot empty, so a later request fetches it again.
     */
    private void onNextPartLoaded(int index, Boolean result, CoursePart data) {
        if (!result || data == null) {
            return;
        }
        loadedParts[index] = data;
        EventBus.getDefault().post(loadedParts[index], "RESPONSE_FIND_NEXT_PART");
    }

    private void bindHeader() {
        // Chooses between the sub image and the image path through emptyToDefault; with no usable
        // url, the default course drawable is shown.
        String imageUrl = StringUtils.emptyToDefault(course.getSubImage(), course.getImagePath());
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader2.load(imageUrl, binding.coverImage, R.drawable.ic_image_course);
        } else {
            binding.coverImage.setImageResource(R.drawable.ic_image_course);
        }
        // ratingText carries the course name.
        binding.ratingText.setText(course.getNameMulti().getValue());
        String tagValue = course.getSuitMulti().getValue();
        if (TextUtils.isEmpty(tagValue)) {
            binding.tagText.setVisibility(View.GONE);
        } else {
            binding.tagText.setVisibility(View.VISIBLE);
            binding.tagText.setText(getString(R.string.tag_suitable_up) + " " + tagValue);
        }
        binding.countText.setText(String.valueOf(course.getStudyNum()));
        String label = course.getLabel().getValue();
        // An empty label hides both the comment text and the view just before it.
        if (TextUtils.isEmpty(label)) {
            binding.commentText.setVisibility(View.GONE);
            ViewUtils.getPreviousSibling(binding.commentText).setVisibility(View.GONE);
        } else {
            // Long labels are cut at 40 with an ellipsis suffix.
            binding.commentText.setText(StringUtils.ellipsizeWithSuffix(label, 40, "…"));
        }
        String subtile = course.getIntroMulti().getValue();
        // Without an intro, the price text, the view before it, and the subtitle and title views
        // all disappear.
        if (TextUtils.isEmpty(subtile)) {
            ViewUtils.getPreviousSibling(binding.priceText).setVisibility(View.GONE);
            binding.priceText.setVisibility(View.GONE);
            binding.subtitleText.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.GONE);
        } else {
            setExpandableText(subtile, binding.subtitleText, binding.titleText);
        }
    }

    // Shows the text collapsed to two lines, with the toggle view expanding or collapsing it
    protected void setExpandableText(String text, TextView contentView, TextView toggleView) {
        contentView.setText(text);
        // Lines are unlimited first so that the pre-draw check counts the full text.
        contentView.setMaxLines(999);
        // The listener acts on the first pre-draw only and then removes itself. Returning false
        // cancels that frame, so the text is not drawn at full height before it collapses to two
        // lines.
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (contentView.getLineCount() <= 2) {
                    toggleView.setVisibility(View.GONE);
                } else {
                    contentView.setMaxLines(2);
                    toggleView.setVisibility(View.VISIBLE);
                }
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        toggleView.setOnClickListener(v -> {
            int textRes;
            // A maxLines of exactly 2 counts as collapsed; any other value is treated as expanded.
            if (contentView.getMaxLines() == 2) {
                contentView.setMaxLines(999);
                textRes = R.string.collapse;
            } else {
                contentView.setMaxLines(2);
                textRes = R.string.expand;
            }
            toggleView.setText(textRes);
        });
    }

    /**
     * The target is carried as param_target and consumed by jumpToTarget after the first part list
     * loads.
     */
    public static void launch(Context context, CourseChapter target) {
        Intent intent = createIntent(context, target.getCourseId());
        intent.putExtra("param_target", target);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context, String id) {
        Intent intent = new Intent(context, MeetDetailActivity.class);
        intent.putExtra("param_id", id);
        return intent;
    }

    /**
     * Each of the part row's four sub-rows reports its own type to the shared listener.
     */
    public static class MeetPartViewHolder extends ItemListAdapter.BindingViewHolder<CoursePart> {

        private final SettingsBinding itemBinding;
        private boolean hideLock;

        public MeetPartViewHolder(LayoutInflater inflater, ViewGroup parent,
                                  ItemListAdapter.ItemClickListener listener) {
            super(SettingsBinding.inflate(inflater, parent, false), listener);
            this.itemBinding = getBinding();
            // Without a listener, the sub-rows are not clickable.
            if (listener != null) {
                itemBinding.rowOne.setOnClickListener(v -> onGuideClick(listener, v));
                itemBinding.rowTwo.setOnClickListener(v -> onVideoClick(listener, v));
                itemBinding.rowThree.setOnClickListener(v -> onLessonClick(listener, v));
                itemBinding.rowFour.setOnClickListener(v -> onQuestionClick(listener, v));
            }
        }

        /**
         * Type 1 is guide, 2 video, 3 lesson and 4 questions, and gotoPart forwards it to the
         * lesson screen; getLayoutPosition includes header rows.
         */
        private void onGuideClick(ItemListAdapter.ItemClickListener listener, View v) {
            listener.onItemClick(itemView, getLayoutPosition(), 1);
        }

        private void onVideoClick(ItemListAdapter.ItemClickListener listener, View v) {
            listener.onItemClick(itemView, getLayoutPosition(), 2);
        }

        private void onLessonClick(ItemListAdapter.ItemClickListener listener, View v) {
            listener.onItemClick(itemView, getLayoutPosition(), 3);
        }

        private void onQuestionClick(ItemListAdapter.ItemClickListener listener, View v) {
            listener.onItemClick(itemView, getLayoutPosition(), 4);
        }

        @Override
        public void bindItem(Context context, int position, CoursePart data) {
            ImageLoader2.load(data.getImagePath(), itemBinding.avatarView,
                    R.drawable.ic_image_course_sub);
            itemBinding.titleView.setText(ExpressLessonActivity.ordinalText(context,
                    data.getOrdinal()));
            itemBinding.subtitleView.setText(data.getNameMulti().getValue());

            // Each sub-row shows only when its content exists, and its status slot 0 to 3 follows
            // the row order.
            if (data.getGuide() == null) {
                itemBinding.rowOne.setVisibility(View.GONE);
            } else {
                itemBinding.rowOne.setVisibility(View.VISIBLE);
                updateStatus(data, 0, data.getGuide(), itemBinding.dividerTwo, itemBinding.iconView1);
            }

            if (data.getVideo() == null) {
                itemBinding.rowTwo.setVisibility(View.GONE);
            } else {
                itemBinding.rowTwo.setVisibility(View.VISIBLE);
                updateStatus(data, 1, data.getVideo(), itemBinding.dividerThree, itemBinding.iconView2);
            }

            if (data.getLesson() == null) {
                itemBinding.rowThree.setVisibility(View.GONE);
            } else {
                itemBinding.rowThree.setVisibility(View.VISIBLE);
                updateStatus(data, 2, data.getLesson(), itemBinding.dividerFour, itemBinding.iconView3);
            }

            if (data.getQuestionSize() == 0) {
                itemBinding.rowFour.setVisibility(View.GONE);
            } else {
                itemBinding.rowFour.setVisibility(View.VISIBLE);
                updateStatus(data, 3, null, itemBinding.dividerFive, itemBinding.iconView4);
            }

            // A part is locked when locks are not hidden, it is not the first item, it is a VIP
            // part and the user is not VIP. iconView5 and iconView7 are exact opposites, iconView6
            // marks the first item for non-VIP users, and iconView8 appears on a completed,
            // unlocked part.
            boolean locked = !hideLock && position > 0 && data.isForVip() && !MyApplication.isVip2();

            itemBinding.iconView5.setVisibility(locked ? View.GONE : View.VISIBLE);
            itemBinding.iconView6.setVisibility(!hideLock && position == 0 && !MyApplication.isVip2() ? View.VISIBLE : View.GONE);
            itemBinding.iconView7.setVisibility(locked ? View.VISIBLE : View.GONE);
            itemBinding.iconView8.setVisibility(!locked && data.getStatus() == 2 ? View.VISIBLE : View.GONE);
        }

        public MeetPartViewHolder setHideLock(boolean hideLock) {
            this.hideLock = hideLock;
            return this;
        }

        /**
         * Prefers the part's itemStatus entry at k, falls back to the chapter's own status, and
         * otherwise uses 0. For example, itemStatus {2, 1} with k 3 and no chapter gives 0. Status
         * 1 selects the divider; status 2 hides the divider and shows the icon.
         */
        private void updateStatus(CoursePart body, int k, Chapter chapter, View dividerFive, View iconView3) {
            int status;
            if (body.getItemStatus() != null && body.getItemStatus().length > k) {
                status = body.getItemStatus()[k];
            } else if (chapter != null) {
                status = chapter.getStatus();
            } else {
                status = 0;
            }
            dividerFive.setSelected(status == 1);
            dividerFive.setVisibility(status == 2 ? View.GONE : View.VISIBLE);
            iconView3.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        }
    }

    public static class MeetPartAdapter extends ItemListAdapter<CoursePart> {

        /**
         * Passed to each holder as hideLock; the one-argument constructor leaves it false, so
         * locks are shown.
         */
        private boolean vipEnabled = false;

        public MeetPartAdapter(Context context) {
            super(context);
        }

        public MeetPartAdapter(Context context, boolean vipEnabled) {
            super(context);
            this.vipEnabled = vipEnabled;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MeetPartViewHolder(inflater, parent, itemClickListener)
                    .setHideLock(vipEnabled);
        }
    }

}

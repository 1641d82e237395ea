/*
 * Shows a book's header (cover, name, age range, study count, label and a collapsible intro) above
 * a list of parts, each with guide, video and lesson steps. onCreate reads the id and builds the
 * list with the header and a bottom spacer. Each onResume reloads while needsRefresh is set.
 * loadData fetches the book once and the part list every time. The first successful part load
 * scrolls to and shakes a target passed in the intent. Row taps travel from PartViewHolder with
 * codes 1–3 through the adapter to onItemAction, which gates VIP parts and opens the matching
 * screen.
 */
package com.gartera.chiease.page.specific.book;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.OnViewClick;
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
import com.gartera.chiease.binding.ItemBookPartBinding;
import com.gartera.chiease.binding.RefreshListBinding;
import com.gartera.chiease.binding.RoundRectDetailBinding;
import com.gartera.chiease.course2.Chapter;
import com.gartera.chiease.course2.Course;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.model.CourseChapter;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.pay.VipExpiringDialog;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

@SuppressLint("SetTextI18n")
public class BookDetailActivity extends BaseActivity {

    private RoundRectDetailBinding binding;
    private String courseId;
    private PartAdapter adapter;
    private HeaderRecyclerView recyclerView;
    private Course bookInfo;
    private CourseApi api;
    /**
     * Carries the delayed scroll and shake tasks; cleared in onDestroy.
     */
    private Handler handler = new Handler();

    /**
     * Starts true so the first onResume loads. It is set again after opening a part and on account
     * events, and cleared whenever a part-list response arrives.
     */
    private boolean needsRefresh = true;
    /**
     * Null until the first successful part load. The same list is handed to the adapter once and
     * refilled on later loads, and null marks the first load.
     */
    private ArrayList<CoursePart> items = null;

    /**
     * position is an item index with the header already removed. Item 0 is always open; later VIP
     * parts send non-VIP users to the renewal dialog. Action 1 opens the guide video, 2 the main
     * video, and 3 the lesson.
     */
    private void onItemAction(View view, int position, int action) {
        CoursePart item = items.get(position);
        if (position > 0 && item.isForVip() && !MyApplication.isVip2()) {
            VipExpiringDialog.showVipRenew(this, "spec_detail");
            return;
        }
        if (action == 1) {
            //导读
            BookVideoActivity.start(this, item.getPartId(), item.getOrdinal(), true);
        } else if (action == 2) {
            //视频
            BookVideoActivity.start(this, item.getPartId(), item.getOrdinal(), false);
        } else if (action == 3) {
            //课程
            BookPartActivity.start(this, item.getPartId());
        }
        // Marks the list stale so step statuses reload when the user comes back.
        needsRefresh = true;
    }

    private void initViews() {
        // This local binding is the list page itself; the field binding is the header inflated
        // below. Pull-to-refresh is turned off.
        RefreshListBinding binding = RefreshListBinding.inflate(getLayoutInflater());
        binding.topBar.setCenterText(R.string.common_section);
        binding.refreshLayout.setEnabled(false);
        setContentView(binding.getRoot());
        recyclerView = binding.recyclerView;
        adapter = new PartAdapter(this);
        adapter.setOnItemClickListener(this::onAdapterItemClick);
        recyclerView.setAdapter(adapter);
        // Inflated with the list as parent but not attached, so it gets list layout params and is
        // then added as a header.
        this.binding = RoundRectDetailBinding.inflate(getLayoutInflater(), recyclerView, false);
        // Binds the @OnViewClick methods, such as clickExtend, to views inside the header.
        ViewBinder.bindView(this, this.binding.getRoot());
        //添加顶部
        recyclerView.addHeaderView(this.binding.getRoot());
        //在底部添加一个间隔
        View diver = new View(this);
        diver.setLayoutParams(new RecyclerView.LayoutParams(-1, DensityUtil.dpToPx(32.0F)));
        recyclerView.addFooterView(diver);
    }

    /**
     * Looks for a part whose id matches the target. Failing that, it looks for a part whose guide,
     * video or lesson course id equals the target's chapter id. Any exception is ignored and the
     * list stays where it is.
     */
    private void scrollToTarget() {
        try {
            CourseChapter target = (CourseChapter) getIntent().getSerializableExtra("param_target");
            if (target == null) {
                return;
            }
            // The extra is removed so later reloads do not scroll again.
            getIntent().removeExtra("param_target");
            int position;
            if (!TextUtils.isEmpty(target.getPartId())) {
                for (position = 0; position < items.size(); position++) {
                    if (target.getPartId().equals(items.get(position).getPartId())) {
                        scrollToItem(position);
                        return;
                    }
                }
            }
            if (!TextUtils.isEmpty(target.getChapterId())) {
                String chapterId = target.getChapterId();
                for (position = 0; position < items.size(); position++) {
                    CoursePart item = items.get(position);
                    if (item.getGuide() != null && chapterId.equals(item.getGuide().getCourseId())) {
                        scrollToItem(position);
                        return;
                    }
                    if (item.getVideo() != null && chapterId.equals(item.getVideo().getCourseId())) {
                        scrollToItem(position);
                        return;
                    }
                    if (item.getLesson() != null && chapterId.equals(item.getLesson().getCourseId())) {
                        scrollToItem(position);
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Converts the item index to an adapter position by adding the headers, e.g. item 3 with one
     * header becomes 4. It then waits 200 ms so the row is laid out before shaking.
     */
    private void scrollToItem(int position) {
        int adapterPosition = position + recyclerView.getHeaderCount();
        recyclerView.scrollToPosition(adapterPosition);
        handler.postDelayed(() -> shakeItemAfterScroll(adapterPosition), 200);
    }

    /**
     * Wiggles the row 0 → 6 → 0 → -6 → 0 px over 200 ms, repeated 5 times (six runs, 1.2 s). A row
     * that is not laid out is skipped.
     */
    private void shakeItem(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            ObjectAnimator object = ObjectAnimator.ofFloat(view, "translationX", 0F, 6F, 0F, -6F, 0F).setDuration(200);
            object.setRepeatCount(5);
            object.start();
        }
    }

    /**
     * Adapter positions include the header, so it is subtracted before indexing items.
     */
    private void onAdapterItemClick(View view, int position, int action, Object[] parameter) {
        onItemAction(view, position - recyclerView.getHeaderCount(), action);
    }

    private void shakeItemAfterScroll(int position) {
        shakeItem(position);
    }

    /**
     * A failed or empty result closes the screen. The book is also published to
     * AppConstants.defaultCategory, which onCreate cleared.
     */
    private void onBookLoaded(Boolean success, Course result) {
        if (!success || result == null) {
            finish();
            return;
        }
        bookInfo = result;
        AppConstants.defaultCategory = result;
        bindBook();
    }

    /**
     * Runs even on failure, dismissing the dialog and clearing needsRefresh, so a failed load is
     * not retried until the next trigger.
     */
    private void onPartsLoaded(ActivityProgressDialog progress, Boolean success, List<CoursePart> list) {
        progress.dismiss();
        needsRefresh = false;
        if (success && list != null) {
            if (items == null) {
                items = new ArrayList<>();
                adapter.setItems(items);
                // The target scroll is scheduled 100 ms later so the adapter has laid out the new
                // rows.
                handler.postDelayed(this::scrollToTarget, 100);
            } else {
                items.clear();
            }
            items.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The book request is skipped once bookInfo is set. The dialog is dismissed only by the
     * part-list callback.
     */
    private void loadData() {
        ActivityProgressDialog progress = new ActivityProgressDialog(this);
        progress.show();
        if (bookInfo == null) {
            api.getLessonDetail(courseId, (success, result) -> onBookLoaded(success, result));
        }
        api.getPartListExt(courseId, (success, result) -> onPartsLoaded(progress, success, result));
    }

    private void bindBook() {
        // Prefers the sub image and falls back to the main image; with neither set, no image is
        // loaded.
        String imagePath = bookInfo.getSubImage();
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = bookInfo.getImagePath();
        }
        if (!TextUtils.isEmpty(imagePath)) {
            ImageLoader2.load(imagePath, binding.coverImage);
        }
        binding.ratingText.setText(bookInfo.getNameMulti().getValue());
        binding.tagText.setText(getString(R.string.common_for_age) + " " + bookInfo.getSuitMulti().getValue());
        binding.countText.setText(String.valueOf(bookInfo.getStudyNum()));
        String comment = bookInfo.getLabel().getValue();
        // An empty label hides both the label text and the view just before it.
        if (TextUtils.isEmpty(comment)) {
            binding.commentText.setVisibility(View.GONE);
            ViewUtils.getPreviousSibling(binding.commentText).setVisibility(View.GONE);
        } else {
            binding.commentText.setText(StringUtils.ellipsizeWithSuffix(comment, 40, "…"));
        }

        String content = bookInfo.getIntroMulti().getValue();
        binding.subtitleText.setText(content);
        // A very large max lets the full intro lay out so its real line count can be read before
        // the first draw.
        binding.subtitleText.setMaxLines(999);
        binding.subtitleText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Two lines or fewer need no toggle, so titleText, used as the expand label, is
                // hidden. Longer text is collapsed to two lines.
                if (binding.subtitleText.getLineCount() <= 2) {
                    binding.titleText.setVisibility(View.GONE);
                } else {
                    binding.subtitleText.setMaxLines(2);
                    binding.titleText.setVisibility(View.VISIBLE);
                }
                binding.subtitleText.getViewTreeObserver().removeOnPreDrawListener(this);
                // Removes itself so it runs once, and returns false to skip this frame so the
                // adjusted layout is drawn instead.
                return false;
            }
        });
    }

    /**
     * Toggles the intro between two lines and the full text and swaps the toggle label; 2 is the
     * collapsed state set by bindBook.
     */
    @OnViewClick(R.id.expandButton)
    private void clickExtend() {
        if (binding.subtitleText.getMaxLines() == 2) {
            binding.subtitleText.setMaxLines(999);
            binding.titleText.setText(R.string.common_gather_up);
        } else {
            binding.subtitleText.setMaxLines(2);
            binding.titleText.setText(R.string.common_expand_all);
        }
    }

    /**
     * Login, course update, coin unlock and purchase events only mark the data stale; the reload
     * happens on the next onResume.
     */
    @Subscriber
    private void onEvent(String type) {
        if ("event_user_login".equals(type)
                || "event_spec_course_update".equals(type)
                || "event_coin_unlock_success".equals(type)
                || "event_purchase_success".equals(type)) {
            needsRefresh = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getIntent().getStringExtra("param_id");
        initViews();
        api = new CourseApi(this);
        // Cleared so the previous screen's book is not left there until onBookLoaded stores this
        // one.
        AppConstants.defaultCategory = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            loadData();
        }
    }

    /// <summary>
    /// 课程单元
    /// </summary>
    public static class PartViewHolder extends ItemListAdapter.BindingViewHolder<CoursePart> {

        /**
         * Row click listeners are attached only when a listener is given. They report the layout
         * position, which includes the header, with code 1 for guide, 2 for video and 3 for
         * lesson.
         */
        private final ItemBookPartBinding itemBinding;

        public PartViewHolder(LayoutInflater inflater, ViewGroup viewGroup, ItemListAdapter.ItemClickListener itemClickListener) {
            super(ItemBookPartBinding.inflate(inflater, viewGroup, false), itemClickListener);
            itemBinding = getBinding();
            if (itemClickListener != null) {
                itemBinding.guideRow.setOnClickListener(view -> onGuideClick(itemClickListener, view));
                itemBinding.videoRow.setOnClickListener(view -> onVideoClick(itemClickListener, view));
                itemBinding.lessonRow.setOnClickListener(view -> onLessonClick(itemClickListener, view));
            }
        }

        /**
         * A part counts as complete only if its own status is 2 and every step it has is 2;
         * missing steps do not block completion.
         */
        private boolean isCompleted(CoursePart item) {
            if (item.getStatus() != 2) {
                return false;
            }
            if (item.getGuide() != null && item.getGuide().getStatus() != 2) {
                return false;
            }
            if (item.getVideo() != null && item.getVideo().getStatus() != 2) {
                return false;
            }
            return item.getLesson() == null || item.getLesson().getStatus() == 2;
        }

        private void onGuideClick(ItemListAdapter.ItemClickListener itemClickListener, View view) {
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 1);
        }

        private void onVideoClick(ItemListAdapter.ItemClickListener itemClickListener, View view) {
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 2);
        }

        private void onLessonClick(ItemListAdapter.ItemClickListener itemClickListener, View view) {
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 3);
        }

        /**
         * Reads the step's status from its chapter if present, else from studyStatus[step] when
         * the array is long enough, else 0. For example, studyStatus {2, 1} with no chapters gives
         * finished for step 0, learning for step 1, and 0 for step 2. Status 2 shows finished in
         * grey, 1 shows learning in orange, and any other value shows waiting in blue.
         */
        private void bindStep(CoursePart item, int step, Chapter chapter, View icon, TextView nameText) {
            int status;
            if (chapter != null) {
                status = chapter.getStatus();
            } else if (item.getStudyStatus() != null && item.getStudyStatus().length > step) {
                status = item.getStudyStatus()[step];
            } else status = 0;
            icon.setSelected(status > 0);
            nameText.setText(status == 2 ? R.string.common_finished : status == 1 ? R.string.common_learning : R.string.book_wait_study);
            nameText.setTextColor(status == 2 ? 0xFF999999 : status == 1 ? 0xFFFF8A35 : 0xFF5A6FFE);
        }

        @Override
        public void bindItem(Context context, int position, CoursePart item) {
            ImageLoader2.load(item.getImagePath(), itemBinding.imageView, R.drawable.place_spec_d);
            itemBinding.orderText.setText(StringUtils.replacePlaceholders(context.getString(R.string.common_lesson_number), item.getOrdinal()));

            itemBinding.nameText.setText(item.getNameMulti().getValue());
            // The guide row appears when there is a guide chapter or only the guide flag; the
            // video and lesson rows are always bound.
            if (item.getGuide() != null || item.isGuideFlag()) {
                itemBinding.guideRow.setVisibility(View.VISIBLE);
                itemBinding.guideStatus.setVisibility(View.VISIBLE);
                bindStep(item, 0, item.getGuide(), itemBinding.guideIcon, itemBinding.guideLabel);
            } else {
                itemBinding.guideRow.setVisibility(View.GONE);
                itemBinding.guideStatus.setVisibility(View.GONE);
            }
            bindStep(item, 1, item.getVideo(), itemBinding.videoIcon, itemBinding.videoLabel);
            bindStep(item, 2, item.getLesson(), itemBinding.lessonIcon, itemBinding.lessonLabel);
            // Same VIP rule as onItemAction. freeTag marks the first part for non-VIP users, and
            // statusTag shows only on accessible, completed parts.
            boolean requiresVipButNot = position > 0 && item.isForVip() && !MyApplication.isVip2();
            itemBinding.vipLockIcon.setVisibility(requiresVipButNot ? View.GONE : View.VISIBLE);
            itemBinding.freeTag.setVisibility(position == 0 && !MyApplication.isVip2() ? View.VISIBLE : View.GONE);
            itemBinding.vipTag.setVisibility(requiresVipButNot ? View.VISIBLE : View.GONE);
            itemBinding.statusTag.setVisibility(!requiresVipButNot && isCompleted(item) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A single view type; every row is a PartViewHolder wired to the adapter's click listener,
     * which initViews points at onAdapterItemClick.
     */
    private static class PartAdapter extends ItemListAdapter<CoursePart> {

        public PartAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PartViewHolder(inflater, parent, itemClickListener);
        }
    }
}

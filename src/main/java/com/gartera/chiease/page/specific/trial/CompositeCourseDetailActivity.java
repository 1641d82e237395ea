/*
 * Shows a composite course's detail page. On creation it builds a header-plus-list layout and
 * fetches the course detail for the id in the intent. When the detail arrives it fills the header
 * and loads one shared item list with either the video or the oral sub-courses, depending on which
 * tab is selected. A target chapter passed in the intent then switches tabs and, 200 ms later,
 * scrolls to and shakes the matching row. Opening an item sets reloadOnResume, so returning to the
 * page reloads the detail, and some events also trigger a reload. Clicking an item opens the video
 * or oral screen, or offers VIP renewal for locked VIP items.
 */
package com.gartera.chiease.page.specific.trial;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.gartera.chiease.binding.ListItemGridBinding;
import com.gartera.chiease.binding.RefreshListBinding;
import com.gartera.chiease.binding.RoundRectDetailBinding;
import com.gartera.chiease.model.CourseChapter;
import com.gartera.chiease.model.CourseItem2;
import com.gartera.chiease.course2.CourseDetail;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.oral.OralCourseDetailActivity;
import com.gartera.chiease.page.pay.VipExpiringDialog;
import com.gartera.chiease.view.ActivityProgressDialog;

import app.res.image.loader.ImageLoader2;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * 课程详情
 */
public class CompositeCourseDetailActivity extends BaseActivity {
  private RoundRectDetailBinding binding;
  private HeaderRecyclerView recyclerView;
  private CourseApi courseApi;
  private final Handler handler = new Handler();
  /**
   * The adapter holds this same list by reference. clickOral and clickVideo clear and refill it in
   * place, so it must never be replaced by another instance.
   */
  private final ArrayList<CourseItem2> courseItems = new ArrayList<>();
  private CourseItemAdapter adapter;
  /**
   * Null until the first successful load. The tab handlers, handleTargetChapter and openItem all
   * read it without a null check.
   */
  private CourseDetail courseDetail;
  /**
   * Set when an item is opened or an update event arrives, and cleared after each successful load.
   * onResume reloads only while it is true.
   */
  private boolean reloadOnResume;

  /**
   * The list's pull-to-refresh is disabled. The detail header is inflated against the recycler
   * view without attaching it, then added as a header view. A 32dp blank footer follows the last
   * row. The header count shifts adapter positions, which openItem and scrollToAndShake correct
   * for.
   */
  private void initViews() {
    RefreshListBinding listBinding = RefreshListBinding.inflate(getLayoutInflater());
    listBinding.refreshLayout.setEnabled(false);
    setContentView(listBinding.getRoot());
    recyclerView = listBinding.recyclerView;
    recyclerView.setHasFixedSize(true);
    adapter = new CourseItemAdapter(this);
    adapter.setOnItemClickListener((view, position, adapterType, extra) -> onItemClicked(view, position, adapterType, extra));
    adapter.setItems(courseItems);
    recyclerView.setAdapter(adapter);
    binding = RoundRectDetailBinding.inflate(getLayoutInflater(), recyclerView, false);
    // Binds the @OnViewClick methods to views inside the header. It must run after inflation, or
    // the tab and expand handlers would not be wired.
    ViewBinder.bindView(this, binding.getRoot());
    recyclerView.addHeaderView(binding.getRoot());
    View view = new View(this);
    view.setLayoutParams(new RecyclerView.LayoutParams(-1, DensityUtil.dpToPx(32.0F)));
    recyclerView.addFooterView(view);
  }

  /**
   * Handles a one-shot target chapter. It is removed from the intent so later reloads from
   * onResume or purchase events do not repeat the jump. Any exception, such as a null sub-course
   * list, is swallowed and the page stays as bound.
   */
  private void handleTargetChapter() {
    try {
      CourseChapter chapter = (CourseChapter) getIntent().getSerializableExtra("param_target");
      if (chapter == null) return;
      getIntent().removeExtra("param_target");
      Runnable action = null;
      if ("video".equals(chapter.getChapterType())) {
        // Switching to the video tab makes courseItems hold the video list. Index i in that list
        // therefore matches the adapter position before headers are added.
        clickVideo(binding.footerText);
        for (int i = 0; i < courseDetail.getVideoCourseList().size(); i++) {
          CourseItem2 item = courseDetail.getVideoCourseList().get(i);
          if (chapter.getChapterId().equals(item.getCourseId())) {
            int index = i;
            action = () -> scrollToVideoItem(index);
            // The scroll is posted 200 ms after the adapter has been notified, rather than run at
            // once. onDestroy removes it if it is still pending.
            handler.postDelayed(action, 200);
            break;
          }
        }
      } else if ("oral".equals(chapter.getChapterType())) {
        clickOral(binding.statusText);
        for (int i = 0; i < courseDetail.getOralCourseList().size(); i++) {
          CourseItem2 item = courseDetail.getOralCourseList().get(i);
          if (chapter.getChapterId().equals(item.getCourseId())) {
            int index = i;
            action = () -> scrollToOralItem(index);
            handler.postDelayed(action, 200);
            break;
          }
        }
      }
    } catch (Exception ignored) {}
  }

  private void scrollToVideoItem(int index) {
    scrollToAndShake(index);
  }

  private void scrollToOralItem(int index) {
    scrollToAndShake(index);
  }

  /**
   * Converts a list index to an adapter position by adding the header count, so index 2 with one
   * header becomes position 3. If the row is not laid out yet, findViewByPosition returns null and
   * no shake runs.
   */
  private void scrollToAndShake(int index) {
    try {
      int index2 = index + recyclerView.getHeaderCount();
      LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
      layoutManager.scrollToPosition(index2);
      View view = layoutManager.findViewByPosition(index2);
      if (view != null) {
        // Moves translationX through 0, 6, 0, -6, 0 pixels in 200 ms. A repeat count of 5 gives
        // six runs, about 1.2 s in total.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", 0, 6, 0, -6, 0).setDuration(200);
        anim.setRepeatCount(5);
        anim.start();
      }
    } catch (Exception ignored) {
    }

  }

  private void onItemClicked(View view, int position, int adapterType, Object[] extra) {
    openItem(position);
  }

  /**
   * The dialog is dismissed in every case. Binding must come before handleTargetChapter, which
   * reads courseDetail and the tab state that bindDetail sets.
   */
  private void onDetailLoaded(ActivityProgressDialog progressDialog, Boolean succeed, CourseDetail data) {
    progressDialog.dismiss();
    if (succeed && data != null) {
      reloadOnResume = false;
      courseDetail = data;
      bindDetail();
      handleTargetChapter();
    } else finish();// 加载失败，直接退出
  }

  private void loadDetail() {
    ActivityProgressDialog progressDialog = new ActivityProgressDialog(this);
    progressDialog.show();
    String courseId = getIntent().getStringExtra("param_id");
    // Each call creates and shows its own dialog, and the callback dismisses that same instance.
    courseApi.getSimpleCourseDetailExtV2(courseId, (succeed, data) -> onDetailLoaded(progressDialog, succeed, data));
  }

  private void bindDetail() {
    if (!TextUtils.isEmpty(courseDetail.getImagePath())) {
      ImageLoader2.load(courseDetail.getImagePath(), binding.coverImage);
    }
    binding.ratingText.setText(courseDetail.getNameMulti().getValue());
    binding.tagText.setText(getString(R.string.text_suitable_3) + " " + courseDetail.getSuitMulti().getValue());
    binding.countText.setText(String.valueOf(courseDetail.getStudyNum()));
    String label = courseDetail.getLabel().getValue();
    if (TextUtils.isEmpty(label)) {
      binding.commentText.setVisibility(View.GONE);
      ViewUtils.getPreviousSibling(binding.commentText).setVisibility(View.GONE);
    } else {
      // Labels longer than 40 characters are shortened and end with the ellipsis suffix. An empty
      // label hides both the label view and the view just before it.
      binding.commentText.setText(StringUtils.ellipsizeWithSuffix(label, 40, "…"));
    }
    String intro = courseDetail.getIntroMulti().getValue();
    binding.subtitleText.setText(intro);
    // Lifts the line limit first, so the pre-draw listener measures the full line count of the
    // intro.
    binding.subtitleText.setMaxLines(999);
    binding.subtitleText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      // Runs once before the next draw and then removes itself. It returns false to cancel that
      // frame, so the text is redrawn with the chosen line limit.
      @Override public boolean onPreDraw() {
        // 内容不超过2行，展开/收起按钮不显示
        if (binding.subtitleText.getLineCount() <= 2) binding.titleText.setVisibility(View.GONE);
        else {
          binding.subtitleText.setMaxLines(2);
          binding.titleText.setText(R.string.text_expand);
          binding.titleText.setVisibility(View.VISIBLE);
        }
        binding.subtitleText.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
      }
    });
    binding.rightLayout.setVisibility(View.VISIBLE);
    // 课程类型 ：视频课 video， 口语课 oral
    boolean hasVideo = courseDetail.getVideoCourseList() != null && !courseDetail.getVideoCourseList().isEmpty();
    // The video tab is hidden when its list is empty. Otherwise it is selected unless the oral tab
    // was already selected. Clearing footerText's selection first gets clickVideo past its
    // already-selected guard, so a reload refills the list with the new data.
    if (!hasVideo) binding.footerText.setVisibility(View.GONE);
    else if (!binding.statusText.isSelected()) {
      binding.footerText.setSelected(false);
      clickVideo(binding.footerText);
    }
    boolean hasOral = courseDetail.getOralCourseList() != null && !courseDetail.getOralCourseList().isEmpty();
    if (!hasOral) binding.statusText.setVisibility(View.GONE);
    else if (binding.statusText.isSelected() || !hasVideo) {
      binding.statusText.setSelected(false);
      clickOral(binding.statusText);
    }
  }

  private void openItem(int position) {
    // Subtracts the header views to get the index into courseItems.
    int index = position - recyclerView.getHeaderCount();
    CourseItem2 item = courseItems.get(index);
    if (item.isAvailable()) {
      reloadOnResume = true;
      if ("video".equals(item.getCourseType())) {
        CompositeVideoActivity.open(this, courseDetail.getCourseId(), item.getCourseId());
      } else if ("oral".equals(item.getCourseType())) {
        if (TextUtils.isEmpty(item.getCourseId())) {
          // An oral item with an empty course id opens the test screen with the course's zip path
          // instead of a single oral course.
          CompositeTestActivity.startOral(this,courseDetail.getCourseId(), courseDetail.getZipPath());
        } else OralCourseDetailActivity.startComposite(this, courseDetail.getCourseId(), item.getCourseId());
      }
    }
    // VIP课程且用户非VIP，需要开通VIP
    else if (item.isForVip() && !MyApplication.isVip2()) {
      VipExpiringDialog.showVipRenew(this, "composite");
    }
  }

  public static class CourseItemHolder extends ItemListAdapter.BindingViewHolder<CourseItem2> {
    ListItemGridBinding binding;

    public CourseItemHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener itemClickListener) {
      super(ListItemGridBinding.inflate(inflater, parent, false), itemClickListener);
      binding = getBinding();
    }

    @Override
    public void bindItem(Context context, int i, CourseItem2 item) {
      // Uses the item's sub image when it is not null, falling back to its main image path.
      ImageLoader2.load(StringUtils.nullToDefault(item.getSubImage(), item.getImagePath()), binding.cover, R.drawable.img_placeholder_h);
      binding.caption.setText(item.getNameMulti().getZh());
      binding.label.setText(item.getNameMulti().getValueOrEn());
      // The row at i == 0 is never locked. Later VIP-only rows are locked for non-VIP users. icon2
      // marks the first row for non-VIP users, and icon4 shows only on unlocked rows with status
      // 2.
      boolean lock = i > 0 && item.isForVip() && !MyApplication.isVip2();
      binding.icon1.setVisibility(lock ? View.GONE : View.VISIBLE);
      binding.icon2.setVisibility(i == 0 && !MyApplication.isVip2() ? View.VISIBLE : View.GONE);
      binding.icon3.setVisibility(lock ? View.VISIBLE : View.GONE);
      binding.icon4.setVisibility(!lock && item.getStatus() == 2 ? View.VISIBLE : View.GONE);
    }
  }

  private static class CourseItemAdapter extends ItemListAdapter<CourseItem2> {
    public CourseItemAdapter(Context context) {
      super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int adapterType) {
      return new CourseItemHolder(inflater, parent, itemClickListener);
    }
  }

  @OnViewClick(R.id.expandButton)
  private void clickExtend() {
    // A max of 2 lines marks the collapsed state. The toggle switches between 2 and 999 lines and
    // updates titleText's label to match.
    if (binding.subtitleText.getMaxLines() == 2) {
      binding.subtitleText.setMaxLines(999);
      binding.titleText.setText(R.string.text_collapse_eng);
    } else {
      binding.subtitleText.setMaxLines(2);
      binding.titleText.setText(R.string.text_expand);
    }
  }

  @OnViewClick(R.id.statusText)
  private void clickOral(View view) {
    // Tapping the selected tab again does nothing. bindDetail clears the selection first when it
    // needs a refill.
    if (view.isSelected()) return;
    courseItems.clear();
    binding.footerText.setSelected(false);
    binding.statusText.setSelected(true);
    if (courseDetail.getOralCourseList() != null && !courseDetail.getOralCourseList().isEmpty()) {
      courseItems.addAll(courseDetail.getOralCourseList());
    }
    adapter.notifyDataSetChanged();
  }

  @OnViewClick(R.id.footerText)
  private void clickVideo(View view) {
    if (view.isSelected()) return;
    courseItems.clear();
    binding.footerText.setSelected(true);
    binding.statusText.setSelected(false);
    if (courseDetail.getVideoCourseList() != null && !courseDetail.getVideoCourseList().isEmpty()) {
      for (CourseItem2 item : courseDetail.getVideoCourseList()) {
        // Stamps every video item with the parent course id as its category code. This runs on
        // each switch to the video tab.
        item.setCategoryCode(courseDetail.getCourseId());
      }
      courseItems.addAll(courseDetail.getVideoCourseList());
    }
    adapter.notifyDataSetChanged();
  }

  @Subscriber
  private void onEvent(String event) {
    if ("event_spec_course_update".equals(event)) {
      reloadOnResume = true;
    } else if ("event_coin_unlock_success".equals(event) || "event_purchase_success".equals(event)) {
      loadDetail();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
    courseApi = new CourseApi(this);
    loadDetail();
    // Clears the app-wide default category each time this page is created.
    AppConstants.defaultCategory = null;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops any pending delayed scroll so it cannot run after the activity is destroyed.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (reloadOnResume) loadDetail();
  }

  public static void start(Context context, String courseId) {
    Intent intent = new Intent(context, CompositeCourseDetailActivity.class);
    intent.putExtra("param_id", courseId);
    context.startActivity(intent);
  }

  /**
   * Passes the chapter as a Serializable extra under "param_target". handleTargetChapter reads it
   * once, after the first successful load.
   */
  public static void startWithChapter(Context context, CourseChapter chapter) {
    Intent intent = new Intent(context, CompositeCourseDetailActivity.class);
    intent.putExtra("param_id", chapter.getCourseId());
    intent.putExtra("param_target", chapter);
    context.startActivity(intent);
  }
}

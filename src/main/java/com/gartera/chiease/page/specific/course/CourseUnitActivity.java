/*
 * Shows one unit of a course level as a horizontal strip of parts kept in step with a ViewPager
 * holding one page per part. Each page lays out that part's lessons as a vertical path with
 * connector images, or shows a locked or unit-test panel. Data loads in onResume while needsReload
 * is set. loadParts stores the parts in the unit, feeds both adapters and then reselects the
 * earlier part by title. loadWrongSet updates wrongCount, which every cached page shows. The
 * static open and launchUnit methods pick which unit to start, and checkCourseAccess gates the
 * page's actions by login state and course state. Event-bus strings either mark a reload, reset
 * the selection, or close this screen.
 */
package com.gartera.chiease.page.specific.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.binding.ArticleDetailBinding;
import com.gartera.chiease.binding.PagerListBinding;
import com.gartera.chiease.binding.ThumbnailItemBinding;
import com.gartera.chiease.course2.Course;
import com.gartera.chiease.course2.CourseLevel;
import com.gartera.chiease.course2.ExerciseCourse;
import com.gartera.chiease.course2.Lesson2;
import com.gartera.chiease.course2.Unit;
import com.gartera.chiease.course2.UnitPart;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.pay.CourseUnlockActivity;
import com.gartera.chiease.page.pay.VipExpiringDialog;
import com.gartera.chiease.page.specific.lesson.LessonActivity;
import com.gartera.chiease.page.specific.misc.WordCollectActivity;
import com.gartera.chiease.page.specific.misc.WrongQuestionEntranceActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.util.StatusBarHelper;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CourseUnitActivity extends BaseActivity {
    /**
     * Starts true so the first onResume loads the parts. It is cleared in onPartsLoaded and set
     * again by a course-update event.
     */
    private boolean needsReload = true;
    private CourseLevel course;
    private Unit unit;
    /**
     * Compared by identity in onPartSelected and selectPart. After a reload it is matched by
     * title, because the new list holds new objects.
     */
    private UnitPart selectedPart;
    private CourseApi apiClient;
    private PagerListBinding binding;
    private PartAdapter partAdapter;
    private UnitPagerAdapter pageAdapter;
    /**
     * Set for 100 ms whenever the list or the pager drives a selection, so the other side's
     * resulting callback does not select again.
     */
    private boolean scrollLocked = false;
    /**
     * Stays 0 until loadWrongSet succeeds. It is read by every page's score hint and passed to the
     * wrong-question screen.
     */
    private int wrongCount;

    /**
     * Checks run in order. Not logged in shows the login prompt. No default course returns false.
     * State 5 shows the VIP renewal dialog. State 1 or 2 opens the unlock screen. Any other state,
     * for example 3, returns true. Only the true case lets the caller continue.
     */
    public static boolean checkCourseAccess(Activity activity) {
        if (!MyApplication.isLoggedIn()) {
            LoginPromptDialog.showDefault(activity);
            return false;
        }

        Course courseInfo = AppConstants.defaultCategory;
        if (courseInfo == null) {
            return false;
        }
        int status = courseInfo.getCourseState();

        if (status == 5) {
            AnalyticsUtil.logEventWithPairs("spec_course_vip_click", "from", "spec_catalog");
            VipExpiringDialog.showVipRenew(activity, "spec_catalog");
            return false;
        }

        if (status != 1 && status != 2) {
            return true;
        }

        CourseUnlockActivity.start(activity, AppConstants.defaultCategory, "spec_catalog");
        return false;
    }

    private void initViews() {
        binding.topBar.getDefaultLeftView().setImageResource(R.mipmap.navi_back_white);

        // The title joins the level title and the unit title with a middle dot.
        binding.topBar.setCenterText(this.course.getTitle()+"·"+unit.getTitle());
        binding.topBar.getDefaultCenterView().setPadding(DensityUtil.dpToPx(12.0f),0, DensityUtil.dpToPx(36.0f), 0);

        TextView textView = new TextView(this);
        textView.setText(R.string.course_catalog);
        textView.setTextColor(0xFF97D3FA);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_small));
        int padV = DensityUtil.dpToPx(4.0f);
        textView.setCompoundDrawablePadding(DensityUtil.dpToPx(4.0f));
        textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.menu_down_purple, 0, 0, 0);
        // padV is 4dp, so the catalog button gets 12dp horizontal and 4dp vertical padding.
        textView.setPadding(padV * 3, padV, padV * 3, padV);
        textView.setOnClickListener(this::openCatalog);
        binding.topBar.replaceRightView(textView, false);

        partAdapter = new PartAdapter(this);
        partAdapter.setOnItemClickListener(this::onPartSelected);

        binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.list.setHasFixedSize(true);
        binding.list.setAdapter(partAdapter);
        binding.list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
                // The first part gets 16dp on the left and every later part gets a 12dp gap. The
                // last one also gets 16dp on the right. With three parts the offsets are 16, 12
                // and 12+16 on the right.
                int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                outRect.left = pos == 0 ? DensityUtil.dpToPx(16.0f) : DensityUtil.dpToPx(12.0f);
                if (pos == partAdapter.getItemCount() - 1) {
                    outRect.right = DensityUtil.dpToPx(16.0f);
                }
            }
        });

        pageAdapter = new UnitPagerAdapter();

        // 预先加载全部数据
        binding.pager.setOffscreenPageLimit(9);
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each newly shown page is scrolled back to the top before selection, so a page
                // never opens part-way down.
                pageAdapter.resetPageScroll(position);

                // When onPartSelected caused this page change, the lock is already set and the
                // part is already selected, so only a swipe reaches selectPart here.
                if (!scrollLocked) {
                    scrollLocked = true;
                    binding.list.postDelayed(CourseUnitActivity.this::unlockScroll, 100);

                    selectPart(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void openCatalog(View view) {
        CourseCatalogActivity.start(view.getContext(), course.getCourseId());
    }

    private void unlockScroll() {
        scrollLocked = false;
    }

    @OnViewClick(R.id.test_button)
    private void clickTest(View view) {
        if (checkCourseAccess(this)) {
            LessonActivity.startLesson(this, selectedPart.getLessons().get(0).getLessonId(), 1);
        }
    }

    @OnViewClick(R.id.vocabulary_button)
    private void clickVocabulary(View view) {
        if (checkCourseAccess(this)) {
            WordCollectActivity.launch(this, unit.getUnitId());
        }
    }

    @OnViewClick(R.id.wrong_set)
    private void clickWrong(View view) {
        if (checkCourseAccess(this)) {
            WrongQuestionEntranceActivity.startForSpec(this, course, unit, wrongCount);
        }
    }

    /**
     * A tap on the already selected part is ignored. Otherwise the strip is updated at once, and
     * the pager is moved only if no pager-driven selection holds the lock.
     */
    private void onPartSelected(View view, int pos, int vType, Object[] extra) {
        UnitPart part = unit.getParts().get(pos);
        if (selectedPart == part) {
            return; // 和之前相同
        }
        selectPart(pos);

        if (!scrollLocked) {
            scrollLocked = true;
            binding.pager.postDelayed(this::unlockScroll, 100);

            binding.pager.setCurrentItem(pos);
        }
    }

    /**
     * Selects the part at adapter position pos the same way a tap on its list item does.
     */
    private void performPartClick(int pos) {
        onPartSelected(binding.list, pos, 0, null);
    }

    private void onPartsLoaded(ActivityProgressDialog loading, Boolean isOk, List<UnitPart> parts) {
        loading.dismiss();

        // Cleared even on failure, where the screen then finishes anyway.
        needsReload = false;

        if (isOk && parts != null && !parts.isEmpty()) {

            unit.setParts(parts);

            partAdapter.setItems(parts);
            // The pager gets its adapter only once parts exist, because getCount reads
            // unit.getParts(). Later loads just notify the adapter, which rebinds cached pages.
            if (binding.pager.getAdapter() == null) {
                binding.pager.setAdapter(pageAdapter);
            } else {
                pageAdapter.notifyDataSetChanged();
            }

            // The earlier selection is kept by title. For example, if "B" was selected and the new
            // parts are A, B, C, then index 1 is clicked. With no match, or with selectedPart
            // cleared, the first part is used.
            int idx = 0;
            if (selectedPart != null) {
                for (int i = 0; i < parts.size(); i++) {
                    UnitPart part = parts.get(i);
                    if (selectedPart.getTitle().equals(part.getTitle())) {
                        idx = i;
                        break;
                    }
                }
            }

            final int target = idx;
            // The delay lets the list and pager take the new parts before the part is selected.
            binding.list.postDelayed(() -> performPartClick(target), 100);

        } else {
            finish();
        }

    }

    /**
     * A failed request leaves wrongCount and the page hints unchanged.
     */
    private void onWrongSetLoaded(Boolean isOk, ExerciseCourse response) {
        if (isOk && response != null) {
            wrongCount = response.getWrongSetSize();
            // If this arrives before any page exists, the loop has nothing to refresh; pages built
            // later read wrongCount in bindPart.
            pageAdapter.refreshScores();
        }
    }

    private void loadParts() {
        ActivityProgressDialog loading = new ActivityProgressDialog(this);
        loading.show();
        // Both loads are started together from onResume and finish in either order.
        apiClient.getPartList(this, unit.getUnitId(), (isOk, parts) -> {
            onPartsLoaded(loading, isOk, parts);
        });
    }

    private void loadWrongSet() {
        apiClient.getWrongSetInfo(unit.getUnitId(), (isOk, course) -> {
            onWrongSetLoaded(isOk, course);
        });
    }

    /**
     * Exactly one part is marked selected, by identity, and the whole strip is redrawn so the
     * previous highlight is cleared.
     */
    private void selectPart(int pos) {
        selectedPart = unit.getParts().get(pos);
        for (UnitPart item : unit.getParts()) {
            item.setSelected(selectedPart == item);
        }
        partAdapter.notifyDataSetChanged();

        binding.list.smoothScrollToPosition(pos);
    }

    @Override
    protected int getStatusBarColor() {
        return AppConstants.themeColorThree;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.setLightStatusBar(getWindow(), true, true);

        binding = PagerListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // These extras are the ones launchUnit puts on the intent.
        course = (CourseLevel) getIntent().getSerializableExtra("param_value");
        unit = (Unit) getIntent().getSerializableExtra("param_data");

        initViews();
        apiClient = new CourseApi(this);

        // liveCount counts instances between onCreate and onDestroy; active mirrors whether any
        // remain.
        liveCount++;
        active = true;
    }

    @Subscriber
    private void onEvent(String evt) {
        if ("event_spec_course_update".equals(evt)) {
            // The reload itself happens on the next onResume.
            needsReload = true;
        }
        if ("event_spec_review".equals(evt) && needsReload) {
            // 如果刷新，重新加载课程
            selectedPart = null; // 切回去时，变回默认第一个
        }
        // launchUnit posts this before starting a new unit screen, so an open unit screen closes
        // and is replaced.
        if ("event_spec_unit_open".equals(evt)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        liveCount--;
        // active turns false only when the last live instance is destroyed.
        active = liveCount > 0;
    }

    public static boolean active;
    private static int liveCount;

    @Override
    protected void onResume() {
        super.onResume();

        if (needsReload) {
            loadParts();
            loadWrongSet();
        }
    }

    /**
     * After the access check passes, a locked lesson is ignored without feedback.
     */
    private void onLessonSelected(Lesson2 lesson) {
        if (!checkCourseAccess(this)) {
            return;
        }

        if (!lesson.isLocked()) {
            LessonActivity.startLesson(this, lesson.getLessonId(), 0);
        }
    }

    /**
     * One pager page. It is built once per position and rebound through bindPart when parts
     * change.
     */
    private class UnitPage {
        ArticleDetailBinding binding;

        @SuppressLint("ClickableViewAccessibility")
        UnitPage(ViewGroup parent, int pos) {
            binding = ArticleDetailBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

            // commentScroll follows contentScroll's scroll position, and its own touches are
            // consumed so it moves only through this sync.
            binding.contentScroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::syncScroll);
            binding.commentScroll.setOnTouchListener((v, m) -> true);

            binding.likeText.setText(StringUtils.replacePlaceholders(getString(R.string.course_unit_settlement), unit.getTitle()));
            // The page's three text buttons reuse the activity's vocabulary, wrong-set and test
            // click handlers, including their access checks.
            binding.shareText.setOnClickListener(CourseUnitActivity.this::clickVocabulary);
            binding.tagText.setOnClickListener(CourseUnitActivity.this::clickWrong);
            binding.sourceText.setOnClickListener(CourseUnitActivity.this::clickTest);

            bindPart(pos);
        }

        private void syncScroll(NestedScrollView v, int x, int y, int px, int py) {
            binding.commentScroll.scrollTo(x, y);
        }

        private void onLessonClicked(AbilityAdapter adapter, View view, int pos, int vType, Object[] extra) {
            onLessonSelected(adapter.getItem(pos));
        }

        /**
         * All three groups are hidden first and then at most one is shown. A locked part shows
         * topGroup, a unit test shows emptyGroup with its score line, and any other part shows
         * bottomGroup with the lesson path.
         */
        private void bindPart(int pos) {
            Context context = binding.getRoot().getContext();
            UnitPart part = unit.getParts().get(pos);

            binding.bottomGroup.setVisibility(View.GONE);
            binding.emptyGroup.setVisibility(View.GONE);
            binding.topGroup.setVisibility(View.GONE);

            if (part.isLocked()) {
                binding.topGroup.setVisibility(View.VISIBLE);
                return;
            }

            if (part.isUnitTest()) {
                binding.emptyGroup.setVisibility(View.VISIBLE);

                // 总结
                Lesson2 sub = part.getLessons().get(0);
                // The unit-test part's first lesson supplies the score. When it is locked,
                // dateText is made invisible and squeezed to 1px instead of hidden.
                if(sub.isLocked()) {
                    binding.dateText.setAlpha(0f); // 占位，不能隐藏
                    binding.dateText.setMaxHeight(1);
                }else{
                    binding.dateText.setText(StringUtils.fromHtmlColored(getString(R.string.course_summary_score).replace("①", "["+sub.getScore()+"]"), AppConstants.themeColorOne));
                    binding.dateText.setAlpha(1f);
                    binding.dateText.setMaxHeight(999);
                }

                return;
            }

            // Rebinding discards the previous lesson and connector views and scrolls both layouts
            // back to the top.
            binding.bottomGroup.setVisibility(View.VISIBLE);
            binding.headerLayout.removeAllViews();
            binding.contentScroll.scrollTo(0, 0);

            binding.footerLayout.removeAllViews();
            binding.footerLayout.scrollTo(0, 0);

            final List<Lesson2> items = part.getLessons();
            if (items == null || items.isEmpty()) {
                return;
            }

            // The adapter is used only to create and bind lesson views into headerLayout and to
            // look up the clicked lesson by position; no RecyclerView is involved.
            AbilityAdapter adapter = new AbilityAdapter(context, part.isGame());
            adapter.setOnItemClickListener((view, p, vType, extra) -> onLessonClicked(adapter, view, p, vType, extra));
            adapter.setItems(items);

            // Add views
            int spMargin = 104 - Math.max(Math.min(items.size(), 4), 2) * 18; // 根据数量自动调整间隔
            // The interval is 104 minus 18 times the lesson count clamped to 2..4. One or two
            // lessons give 68dp, three give 50dp, and four or more give 32dp. The first lesson's
            // top margin and the last lesson's bottom margin are 8dp less.
            final int itemMargin = DensityUtil.dpToPx(spMargin);
            final int firstMarginTop = itemMargin - DensityUtil.dpToPx(8.0f);

            final int hMax = part.isGame() ? 64 : 68;
            final int hMin = 48;
            // v is half the gap between the tallest and smallest lesson heights: 8 for game parts
            // (64) and 10 otherwise (68).
            final int v = (hMax - hMin) / 2;

            AbilityAdapter.AbilityViewHolder vh;
            AbilityAdapter.AbilityViewHolder lastUnLocked = null;

            for (int i = 0; i < items.size(); i++) {
                Lesson2 item = items.get(i);
                // Lessons are added to headerLayout in list order, and lastUnLocked ends as the
                // holder of the last unlocked lesson.
                vh = adapter.onCreateViewHolder(binding.headerLayout, 0);
                vh.bindItem(context, i, item);
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) vh.itemView.getLayoutParams();
                lp1.topMargin = i == 0 ? firstMarginTop : itemMargin;
                if (i == items.size() - 1) {
                    lp1.bottomMargin = firstMarginTop;
                }
                binding.headerLayout.addView(vh.itemView);

                if (!item.isLocked()) {
                    lastUnLocked = vh;
                }

                if (i > 0) {
                    ImageView line = new ImageView(context);
                    line.setScaleType(ImageView.ScaleType.FIT_XY);
                    line.setImageResource(R.mipmap.ability_line);

                    // One connector is added before every lesson but the first. Its height is
                    // (2v+7)dp plus the interval; for a non-game part with three lessons that is
                    // 27dp plus 50dp.
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1, DensityUtil.dpToPx(v * 2 + 7) + itemMargin);
                    // The first connector is pushed down by (hMax-v-5)dp plus the first lesson's
                    // top margin, and later ones by a fixed 41dp. In the three-lesson non-game
                    // case the first offset is 53dp plus 42dp.
                    lp2.topMargin = i == 1 ? DensityUtil.dpToPx(hMax - v - 5) + firstMarginTop : DensityUtil.dpToPx(41.0f);
                    binding.footerLayout.addView(line, lp2);

                    if (i == items.size() - 1) {
                        // After the last connector, a blank spacer of (hMax-v-2)dp plus the first
                        // top margin pads the bottom of the connector column.
                        lp2 = new LinearLayout.LayoutParams(-1, DensityUtil.dpToPx(hMax - v - 2) + firstMarginTop);
                        View v2 = new View(context);
                        binding.footerLayout.addView(v2, lp2);
                    }
                }
            }

            // Stays null when every lesson is locked or the part has none, and then no holder gets
            // setDisabledIcon.
            if (null != lastUnLocked) {
                lastUnLocked.setDisabledIcon();
            }
            refreshScoreHint();
        }

        /**
         * The wrong-set count is shown in red, and the text is re-rendered whenever wrongCount
         * changes.
         */
        void refreshScoreHint() {
            binding.tagText.setText(StringUtils.fromHtmlColored(StringUtils.replacePlaceholders(getString(R.string.course_unit_wrong_count), wrongCount), 0xFFFF5555));
        }
    }

    private static class PartViewHolder extends ItemListAdapter.BindingViewHolder<UnitPart> {
        /**
         * Field initializers run after the super constructor returns, so getBinding() already has
         * the inflated binding here.
         */
        private ThumbnailItemBinding binding = getBinding();

        PartViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener listener) {
            super(ThumbnailItemBinding.inflate(inflater, parent, false), listener);
        }

        @Override
        public void bindItem(Context context, int position, UnitPart item) {
            binding.subtitleText.setText(item.getTitle());
            binding.titleText.setText(item.getType());
            // The selected part gets separator1, a lighter separator3 tint and a gold text shadow.
            // An unselected part has these cleared, because holders are reused.
            itemView.setSelected(item.isSelected());
            binding.separator1.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            binding.separator3.setBackgroundColor(item.isSelected() ? 0x70FFFFFF : 0x70999999);
            if (item.isSelected()) {
                binding.subtitleText.setShadowLayer(3f, 0f, 1f, 0xFFDBA400);
                binding.titleText.setShadowLayer(3f, 0f, 1f, 0xFFDBA400);
            } else {
                binding.subtitleText.setShadowLayer(0f, 0, 0, 0);
                binding.titleText.setShadowLayer(0f, 0, 0, 0);
            }
            // Elevation via setTranslationZ exists only from API 21; older devices get the other
            // highlights without the raised look.
            if (Build.VERSION.SDK_INT >= 21) {
                float z = item.isSelected() ? DensityUtil.dpToPx(3.0f) : 0;
                binding.separator2.setTranslationZ(z);
                binding.separator1.setTranslationZ(z);
                binding.separator3.setTranslationZ(z);
                binding.subtitleText.setTranslationZ(z);
                binding.titleText.setTranslationZ(z);
            }
        }
    }

    private static class PartAdapter extends ItemListAdapter<UnitPart> {

        PartAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public PartViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            // The view holder gets the adapter's inherited inflater and click listener, so taps
            // reach onPartSelected.
            return new PartViewHolder(inflater, viewGroup, itemClickListener);
        }
    }

    private class UnitPagerAdapter extends PagerAdapter {
        /**
         * A cache indexed by pager position. Pages are never removed from it, and destroyItem only
         * detaches their views.
         */
        ArrayList<UnitPage> items = new ArrayList<>();

        UnitPagerAdapter() {
        }

        /**
         * Out-of-range positions are ignored, since the pager may report a position whose page is
         * not cached yet.
         */
        void resetPageScroll(int pos) {
            if (pos >= 0 && pos < items.size()) {
                UnitPage lastPage = items.get(pos);
                lastPage.binding.contentScroll.scrollTo(0, 0);
            }
        }

        void refreshScores() {
            for (UnitPage item : items) {
                item.refreshScoreHint();
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(((UnitPage) object).binding.getRoot());
        }

        @Override
        public int getCount() {
            // The count is read from the unit on every call, so it follows setParts in
            // onPartsLoaded.
            return unit.getParts().size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the pager drop and re-instantiate every page on
            // notifyDataSetChanged, so reused pages go through bindPart again.
            return POSITION_NONE; // notifyDataSetChanged()
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int pos) {
            UnitPage page;
            // A position not yet cached gets a new page appended to items. A cached page is
            // rebound and reattached only if its view was detached.
            if (items.size() <= pos) {
                page = new UnitPage(container, pos);
                container.addView(page.binding.getRoot());
                items.add(page);
            } else {
                page = items.get(pos);
                page.bindPart(pos);
                if (page.binding.getRoot().getParent() == null) {
                    container.addView(page.binding.getRoot());
                }
            }

            return page;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == ((UnitPage) object).binding.getRoot();
        }

        @Override
        public void notifyDataSetChanged() {
            // Rebinds every cached page that still has a part, including any the pager does not
            // re-instantiate.
            super.notifyDataSetChanged();
            // The loop is bounded by both sizes, so cached pages beyond a shorter new part list
            // are not bound.
            for (int i = 0; i < items.size() && i < unit.getParts().size(); i++) {
                items.get(i).bindPart(i);
            }
        }
    }

    /**
     * Book-type courses go straight to the detail page. Other courses record themselves as the
     * default course used by checkCourseAccess, load the level menu, and open a unit. A failed or
     * empty menu opens nothing.
     */
    public static void open(Context context, final Course courseInfo) {

        if (courseInfo.isBook()) {

            CourseDetailActivity.start(context, courseInfo);

        } else {

            AppConstants.defaultCategory = courseInfo;

            ActivityProgressDialog loading = new ActivityProgressDialog(context);
            loading.show();
            new CourseApi(context, true).getCourseMenu(context, courseInfo.getCourseId(), (isOk, levels) -> {
                loading.dismiss();

                if (!isOk || levels == null || levels.size() == 0) {
                    return;
                }

                // Levels and units are scanned from last to first, so the last unlocked unit in
                // menu order is opened. For example, with L1 holding open units u1 and u2 and L2
                // holding locked unit u3, u2 is opened.
                for (int i = levels.size(); --i >= 0; ) {
                    CourseLevel level = levels.get(i);
                    List<Unit> units = level.getUnits();
                    for (int j = units.size(); --j >= 0; ) {
                        Unit unit = units.get(j);
                        if (!unit.isLocked()) {
                            launchUnit(context, level, unit);
                            return;
                        }
                    }
                }
                // If every unit is locked, the first unit of the first level is opened.
                launchUnit(context, levels.get(0), levels.get(0).getUnits().get(0));
            });

        }
    }

    public static void launchUnit(Context context, CourseLevel course, Unit unit) {
        // The event is posted before the new screen starts, so an open unit screen finishes itself
        // (see onEvent).
        EventBus.getDefault().post("event_spec_unit_open");

        final boolean isTest = unit.isTest();
        // Test units open the unit-test screen with the same extras; other units open this
        // activity.
        Intent intent = new Intent(context, isTest ? CourseUnitTestActivity.class : CourseUnitActivity.class);
        intent.putExtra("param_value", course);
        intent.putExtra("param_data", unit);
        context.startActivity(intent);
    }
}

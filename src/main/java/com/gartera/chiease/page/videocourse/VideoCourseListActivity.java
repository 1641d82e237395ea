/*
 * Shows video courses as a scrollable row of category tabs above a swipeable pager, with one list
 * fragment per category. onCreate wires the listeners and requests the categories; when they
 * arrive, initTabs puts a "recommend" tab first, builds a tab view and a fragment for each
 * category, and installs the pager adapter. Each tab reports its width after layout, and once
 * every width is known, layoutTabs computes the tab offsets and selects the tab whose code matches
 * the launch extra. Tab clicks, pager swipes and dropdown picks all go through clickTab. A short
 * tabSwitching window stops the tabs and the pager from triggering each other, and stops scroll
 * updates from cutting off the indicator animation.
 */
package com.gartera.chiease.page.videocourse;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.api.CourseApi2;
import com.gartera.chiease.binding.TabPagerBinding;
import com.gartera.chiease.binding.TextItemBinding;
import com.gartera.chiease.course.model.CourseCategory;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.oral.OralDropdownPopup;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class VideoCourseListActivity extends BaseActivity {

    /**
     * The code passed here is read back in layoutTabs to choose the first tab to select.
     */
    public static void start(Context context, String categoryCode) {
        Intent intent = new Intent(context, VideoCourseListActivity.class);
        intent.putExtra("param_value", categoryCode);
        context.startActivity(intent);
    }

    /**
     * A value of -1 means no tab is selected yet, so the first clickTab has no previous tab to
     * restyle.
     */
    private int selectedIndex = -1;
    private TextView[] tabViews;
    /**
     * These start as measured tab widths; layoutTabs then shrinks each by twice tabPaddingLeft so
     * they become indicator widths.
     */
    private int[] tabWidths;
    /**
     * Holds the left x of each tab inside the scroll content, including the container padding and
     * the 1.5 dp margin.
     */
    private int[] tabOffsets;
    private int tabPaddingLeft;
    private int viewportWidth;
    private ObjectAnimator indicatorAnimator;
    /**
     * Stays true for 300 ms after a switch begins; while set, it breaks the loop between clickTab
     * and onPageSelected and pauses scroll-driven indicator updates.
     */
    private boolean tabSwitching = false;
    private boolean coinUnlocked;

    private List<CourseCategory> categories;
    private VideoCourseListFragment[] fragments;
    private TabPagerBinding binding;
    private List<String> tabNames;
    public CourseApi2 repository;

    /**
     * Must run only after categories is loaded, since it changes that list and sizes every array
     * from it.
     */
    private void initTabs() {
        // Leading tab for recommended videos
        CourseCategory category = new CourseCategory();
        category.setCategoryCode("recommend");
        category.setNameMulti(null);
        // Putting this at index 0 keeps tab i, fragment i and page i on one index; the null name
        // makes the loop below use a string resource as the label.
        categories.add(0, category);

        tabNames = new ArrayList<>();
        tabViews = new TextView[categories.size()];
        tabWidths = new int[categories.size()];
        tabOffsets = new int[categories.size()];
        fragments = new VideoCourseListFragment[categories.size()];
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < categories.size(); i++) {
            CourseCategory category1 = categories.get(i);
            TextItemBinding itemBinding = TextItemBinding.inflate(inflater, binding.tabContainer, true);
            TextView item = itemBinding.getRoot();
            if (i == 0) {
                item.setCompoundDrawablesWithIntrinsicBounds(2131232550, 0,0,0);
            }
            final String text;
            if (category1.getNameMulti() == null) {
                text = getResources().getString(2131887783);
            } else {
                text = category1.getNameMulti().getValue();
            }
            tabNames.add(text);
            item.setText(text);
            // The tag carries the index that clickTab and the layout callback read back.
            item.setTag(i);

            item.setOnClickListener(this::clickTab);

            // The waiter returns false until the view has a nonzero width; each measured tab then
            // calls layoutTabs.
            ViewUtils.attachLayoutListener(item, new ViewUtils.LayoutWaiter() {
                @Override
                public boolean isReady(View view) {
                    if (view.getWidth() > 0) {
                        int index = (Integer) view.getTag();
                        tabWidths[index] = view.getWidth();
                        // This is taken from the first tab measured, and the same padding is
                        // applied to every tab.
                        if (tabPaddingLeft == 0) {
                            tabPaddingLeft = view.getPaddingLeft();
                        }
                        layoutTabs();
                        return true;
                    }
                    return false;
                }
            });
            tabViews[i] = item;

            fragments[i] = new VideoCourseListFragment();
            Bundle data = new Bundle();
            data.putString("param_data", category1.getCategoryCode());
            fragments[i].setArguments(data);
        }

        // The adapter returns the prebuilt fragments, so pager pages stay index-aligned with the
        // tab arrays.
        binding.pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }
        });
    }

    /**
     * Returns early while any tab width is still zero, so the offsets are only computed once all
     * widths are known.
     */
    private void layoutTabs() {
        for (int w : tabWidths) {
            if (w == 0) {
                return;
            }
        }

        viewportWidth = binding.tabScroll.getWidth() - tabPaddingLeft;
        String categoryCode = getIntent().getStringExtra("param_value");

        // Example: container padding 10 px, 1.5 dp coming to 3 px, and tabPaddingLeft 12 give a
        // first offset of 12 + 13 = 25; with widths 80 and 100 the offsets are 25 and 105, and the
        // widths become 56 and 76.
        int firstLeftMargin = binding.tabContainer.getPaddingLeft() + DensityUtil.dpToPx(1.5f);

        int firstOffset = 0;
        int x = tabPaddingLeft + firstLeftMargin;

        for (int i = 0; i < tabWidths.length; i++) {
            // If several categories match, the last one wins; with no match, firstOffset stays 0,
            // the recommend tab.
            if (categories.get(i).getCategoryCode().equals(categoryCode)) {
                firstOffset = i;
            }
            tabOffsets[i] = x;
            x += tabWidths[i];

            // Indicator width excludes the tab's horizontal padding
            tabWidths[i] -= tabPaddingLeft * 2;
        }
        binding.indicator.setVisibility(View.VISIBLE);
        // selectedIndex is still -1 at this point, so this call always selects the tab and also
        // moves the pager.
        clickTab(tabViews[firstOffset]);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        binding.tabScroll.setScrollViewListener(this::onScrollChanged);
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (!tabSwitching) {
                    beginTabSwitch();
                    clickTab(tabViews[position]);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * which is a popup row; the popup lists tabNames in tab order, so it maps straight onto
     * tabViews.
     */
    private void onTabPicked(DialogInterface dialog, int which) {
        clickTab(tabViews[which]);
    }

    private void resetArrowIcon() {
        binding.cover.setImageResource(2131231921);
        binding.title.setVisibility(View.GONE);
    }

    /**
     * Restyles the old and new tab, sizes the indicator, scrolls the strip to reveal the tab, and
     * animates the indicator under it.
     */
    private void clickTab(View tabView) {
        int index = (Integer) tabView.getTag();
        if (index == selectedIndex) {
            return;
        }
        if (selectedIndex >= 0) {
            tabViews[selectedIndex].setTextSize(13f);
            tabViews[selectedIndex].setTextColor(AppConstants.themeColorNine);
            tabViews[selectedIndex].setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        selectedIndex = index;

        tabViews[index].setTextSize(14f);
        tabViews[index].setTextColor(0xFFF19F00);
        tabViews[selectedIndex].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        binding.indicator.getLayoutParams().width = tabWidths[index];
        binding.indicator.requestLayout();

        // v is the tab's x on screen within the strip. Example: viewport 300, indicator width 76,
        // offset 350 and scrollX 0 give v = 350 > 224, so the strip scrolls by 126 and the
        // indicator goes to 224.
        int v = tabOffsets[index] - binding.tabScroll.getScrollX();
        if (v < tabPaddingLeft) {
            binding.tabScroll.smoothScrollBy(v - tabPaddingLeft, 0);
            v = tabPaddingLeft;
        } else if (v > (viewportWidth - tabWidths[index])) {
            binding.tabScroll.smoothScrollBy(v - (viewportWidth - tabWidths[index]), 0);
            v = viewportWidth - tabWidths[index];
        }

        indicatorAnimator = ObjectAnimator.ofFloat(binding.indicator, "translationX", binding.indicator.getTranslationX(), v).setDuration(200);
        indicatorAnimator.start();
        // Skipped when a page change caused this call, since the pager is already on this index.
        if (!tabSwitching) {
            beginTabSwitch();
            binding.pager.setCurrentItem(index);
        }
    }

    private void onScrollChanged(int x, int y, int oldX, int oldY) {
        updateIndicator();
    }

    /**
     * On failure or null data the screen closes, as there are no tabs to build.
     */
    private void onCategoriesLoaded(ActivityProgressDialog progress, Boolean success, List<CourseCategory> data) {
        if (progress.isShowing()) {
            progress.dismiss();
        }
        if (success && data != null) {
            categories = data;
            initTabs();
        } else {
            finish();
        }
    }

    private void endTabSwitch() {
        tabSwitching = false;
    }

    private void loadCategories() {
        ActivityProgressDialog progress = new ActivityProgressDialog(this);
        progress.show();

        repository.getVideoCategories((success, data) -> onCategoriesLoaded(progress, success, data));
    }

    /**
     * A posted callback clears the flag after 300 ms, which is longer than the 200 ms indicator
     * animation.
     */
    private void beginTabSwitch() {
        tabSwitching = true;
        binding.getRoot().postDelayed(this::endTabSwitch, 300);
    }

    /**
     * Keeps the indicator under the selected tab while the strip scrolls; ending any running
     * animation first stops it from overwriting the new position.
     */
    private void updateIndicator() {
        if (tabSwitching) {
            return;
        }
        if (indicatorAnimator != null) {
            indicatorAnimator.end();
        }
        binding.indicator.setTranslationX(tabOffsets[selectedIndex] - binding.tabScroll.getScrollX());
    }

    @Subscriber
    private void onEvent(String event) {
        // Only records the unlock; the reload happens in onResume.
        if ("event_coin_unlock_success".equals(event)) {
            coinUnlocked = true;
        }
    }

    /**
     * Does nothing until categories load, because tabNames is null before initTabs.
     */
    public void clickArrow(View view) {
        if (tabNames == null) {
            return;
        }

        binding.cover.setImageResource(2131231922);
        binding.title.setVisibility(View.VISIBLE);
        OralDropdownPopup popup = new OralDropdownPopup(this);
        popup.setHighlightIndex(0);
        popup.setSelectedIndex(selectedIndex);
        popup.setItems(tabNames);
        popup.setOnItemClickListener((dialog, which) -> onTabPicked(dialog, which));
        // On dismiss, the arrow image is restored and the title set just above is hidden again.
        popup.setOnDismissListener(this::resetArrowIcon);
        popup.showAsDropDown(binding.cover);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TabPagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Created before loadCategories, which uses it straight away.
        repository = new CourseApi2(this);
        bindListeners();

        loadCategories();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After an unlock, only the currently selected fragment is asked to reload its videos.
        if (coinUnlocked) {
            fragments[selectedIndex].loadVideos(true);
        }
    }
}

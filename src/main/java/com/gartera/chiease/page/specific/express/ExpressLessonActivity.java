/*
 * Shows one course part with a row of up to four tabs, each opening a fragment: guide, videos,
 * lesson or report. onCreate reads the part list and the part from the intent. bindPartDetail then
 * runs 200 ms later to fill the header, drop tabs the part has no content for, size the rest and
 * click the tab the intent asks for. Tabs map to fragments by position in two parallel lists.
 * Events on the global bus close the page, mark the part for reload on the next resume, or show
 * tips.
 */
package com.gartera.chiease.page.specific.express;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.util.ViewUtils;
import com.gartera.chiease.AppConstants;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.R;
import com.gartera.chiease.api.CourseApi;
import com.gartera.chiease.binding.TopBarPageBinding;
import com.gartera.chiease.course2.CoursePart;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.pay.VipExpiringDialog;
import com.gartera.chiease.view.IconMessageDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ExpressLessonActivity extends BaseActivity {

    /**
     * Tab view ids and their fragments, in the same order. clickTab looks up a tab's position here
     * to pick its fragment, and the 1-based param_value counts into this list.
     */
    private static final List<Integer> TAB_IDS = Arrays.asList(R.id.value_text_6, R.id.value_text_7, R.id.value_text_8, R.id.value_text_9);
    private static final List<Class<? extends ExpressPartFragment>> TAB_FRAGMENTS = Arrays.asList(
            GuideFragment.class, VideoListFragment.class, LessonMenuFragment.class, ReportFragment.class);

    private TopBarPageBinding binding;
    private ArrayList<CoursePart> targetParts;
    CoursePart part;
    private ExpressPartFragment currentFragment;
    private CourseApi api;
    /**
     * Set by login, course update, unlock or purchase events; onResume then reloads the part, and
     * onPartLoaded clears the flag.
     */
    private boolean needRefresh = false;
    /**
     * Lowest height for the fragment container, measured once the objective text is laid out; it
     * stays 0 until then.
     */
    private int minContentHeight;

    /**
     * Gives every tab the width of the widest one, and spreads unused row width across the tabs
     * when much of it is left. Spare width is the scroll view's width minus the tabs and their 11
     * dp gaps. Two 400 px tabs in 1000 px with 33 px gaps leave 167, a ratio of 0.42, which is
     * below 0.5, so each tab grows by 83 to 483. Three tabs stretch below a ratio of 0.8, and four
     * or more always stretch.
     */
    private void adjustTabWidths() {
        int tabCount = binding.rowLayout.getChildCount();
        if (tabCount < 2) {
            return;
        }
        int margin = DensityUtil.dpToPx(11);
        int baseWidth = 0;
        for (int i = 0; i < tabCount; i++) {
            if (binding.rowLayout.getChildAt(i).getWidth() > baseWidth) {
                baseWidth = binding.rowLayout.getChildAt(i).getWidth();
            }
        }
        int extra = binding.scrollView.getWidth() - baseWidth * tabCount;
        extra -= margin * (tabCount - 1);
        float ratio = extra * 1f / baseWidth;
        if (extra > 0 && ((tabCount == 2 && ratio < 0.5f) || (tabCount == 3 && ratio < 0.8f) || tabCount >= 4)) {
            baseWidth += extra / tabCount;
        }
        for (int i = 0; i < tabCount; i++) {
            View child = binding.rowLayout.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            lp.width = baseWidth;
            // The last tab has no gap after it.
            if (i + 1 == tabCount) {
                lp.rightMargin = 0;
            }
            child.requestLayout();
        }
    }

    /**
     * Builds the note_part text with the ordinal. In Chinese, values 1 to 10 take the matching
     * character from the numeral string (3 takes the third); other values and languages keep
     * decimal digits.
     */
    public static String ordinalText(Context context, int value) {
        String text = String.valueOf(value);
        if (AppLanguage.current() == AppLanguage.ZH) {
            if (value >= 1 && value <= 10) {
                text = "一二三四五六七八九十".substring(value - 1, value);
            }
        }
        return StringUtils.replacePlaceholders(context.getString(R.string.note_part), text);
    }

    private void setupTopBar() {
        binding.topBar.setSettingsIcon();
    }

    /**
     * A failed reload leaves needRefresh set, so the next resume tries again.
     */
    private void onPartLoaded(Boolean success, CoursePart part) {
        if (!success || part == null) {
            return;
        }
        needRefresh = false;
        this.part = part;
        currentFragment.setPart(part);
    }

    /**
     * Reloads by the id of the part now shown and hands the result to the visible fragment.
     */
    private void loadPart() {
        api.getPartDetailExtV3(part.getPartId(), (success, part) -> onPartLoaded(success, part));
    }

    @OnViewClick(R.id.tv_menu)
    private void clickMenu() {
        // Needs both the part list and the current part from the intent.
        if (targetParts == null || part == null) {
            return;
        }
        new PartListDialog(this, targetParts, part).show();
    }

    /**
     * Tabs are removed for content the part lacks, so child positions in rowLayout can differ from
     * positions in TAB_IDS.
     */
    private void bindPartDetail() {
        binding.valueText10.setText(ordinalText(this, part.getOrdinal()) + "\n" + part.getNameMulti().getValue());
        binding.valueText3.setText(part.getLabel().getValue());
        binding.valueText4.setText(part.getObjectiveMulti().getValue());
        if (part.getGuide() == null) {
            binding.rowLayout.removeView(binding.valueText6);
        }
        if (part.getVideoList() == null || part.getVideoList().isEmpty()) {
            binding.rowLayout.removeView(binding.valueText7);
        }
        if (part.getLesson() == null) {
            binding.rowLayout.removeView(binding.valueText8);
        }
        if (part.getQuestionSize() == 0) {
            binding.rowLayout.removeView(binding.valueText9);
        }
        adjustTabWidths();
        ViewUtils.attachLayoutListener(binding.valueText4, new ViewUtils.LayoutWaiter() {
            @Override
            public boolean isReady(View view) {
                if (view.getHeight() > 0) {
                    // The height is the space from the container's top to the bottom divider, less
                    // the top bar height and a 20 dp margin.
                    minContentHeight = binding.dividerBottom.getTop() - binding.topBar.getHeight() - binding.frameContainer.getTop() - DensityUtil.dpToPx(20);
                    return true;
                }
                return false;
            }
        });
        // With every tab removed, no tab is clicked and no fragment is shown.
        if (binding.rowLayout.getChildCount() <= 0) {
            return;
        }
        Intent intent = getIntent();
        int value = intent.getIntExtra("param_value", 0);
        int tabId;
        // A param_value of 1 to 4 picks the matching tab, and any other value falls back to the
        // first. If the chosen tab was removed, the loop finds no match and the first remaining
        // tab is clicked.
        if (value < 1 || value > 4) {
            tabId = TAB_IDS.get(0);
        } else {
            tabId = TAB_IDS.get(value - 1);
        }
        int index = 0;
        for (int i = 0; i < binding.rowLayout.getChildCount(); i++) {
            if (binding.rowLayout.getChildAt(i).getId() == tabId) {
                index = i;
                break;
            }
        }
        // The click goes through clickTab, which selects the tab and shows its fragment.
        binding.rowLayout.getChildAt(index).performClick();
    }

    /**
     * tabIndex is 1-based, as bindPartDetail reads it.
     */
    public static void launch(Context context, ArrayList<CoursePart> partList, CoursePart part, int tabIndex) {
        // Close a currently open part detail page.
        EventBus.getDefault().post("NEW_PART_OPEN");
        Intent intent = new Intent(context, ExpressLessonActivity.class);
        intent.putExtra("param_target", partList);
        intent.putExtra("param_data", part);
        intent.putExtra("param_value", tabIndex);
        context.startActivity(intent);
    }

    @OnViewClick({R.id.value_text_6, R.id.value_text_7, R.id.value_text_8, R.id.value_text_9})
    private void clickTab(View view) {
        // Clicking the selected tab again does nothing, so its fragment is not shown twice.
        if (view.isSelected()) {
            return;
        }
        for (int i = binding.rowLayout.getChildCount() - 1; i >= 0; i--) {
            binding.rowLayout.getChildAt(i).setSelected(false);
        }
        view.setSelected(true);
        int index = TAB_IDS.indexOf(view.getId());
        if (index < 0 || index >= TAB_FRAGMENTS.size()) {
            return;
        }
        showFragment(TAB_FRAGMENTS.get(index));
    }

    /**
     * Hides the current fragment and shows the one for the given class. That fragment is created
     * on first use, tagged with its class name and given the current part as argument, and is
     * found by tag and reused later. Every class in TAB_FRAGMENTS is an ExpressPartFragment, so
     * the cast holds for tabs.
     */
    private void showFragment(Class<? extends Fragment> fragmentClass) {
        String tag = fragmentClass.getName();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(this, tag);
            Bundle arguments = new Bundle();
            arguments.putSerializable("param_data", part);
            fragment.setArguments(arguments);
            ft.add(binding.frameContainer.getId(), fragment, tag);
        }
        ft.show(fragment);
        currentFragment = (ExpressPartFragment) fragment;
        ft.commit();
    }

    @Subscriber
    private void onEvent(String event) {
        // Any open instance closes when launch announces a new part page.
        if ("NEW_PART_OPEN".equals(event)) {
            finish();
        }
        if ("event_user_login".equals(event) ||
                "event_spec_course_update".equals(event) ||
                "event_coin_unlock_success".equals(event) ||
                "event_purchase_success".equals(event)) {
            needRefresh = true;
        }
        if ("LAST_PART".equals(event)) {
            new IconMessageDialog(this).setMessageRes(R.string.last_part_tip).show();
        }
        if ("VIP_ONLY".equals(event)) {
            VipExpiringDialog.showVipRenew(this, "express");
        }
    }

    /**
     * Fragments post the height they need; the container takes the larger of that and the measured
     * minimum.
     */
    @Subscriber(tag = "event_layout")
    private void onEventLayout(int minHeight) {
        binding.frameContainer.getLayoutParams().height = Math.max(minHeight, minContentHeight);
        binding.frameContainer.requestLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TopBarPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupTopBar();
        targetParts = (ArrayList<CoursePart>) getIntent().getSerializableExtra("param_target");
        part = (CoursePart) getIntent().getSerializableExtra("param_data");
        // The part is also published through the global AppConstants.currentPart.
        AppConstants.currentPart = part;
        api = new CourseApi(this);
        // The header is bound 200 ms later rather than at once in onCreate.
        new Handler().postDelayed(this::bindPartDetail, 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after an event has marked the part as stale.
        if (needRefresh) {
            loadPart();
        }
    }
}

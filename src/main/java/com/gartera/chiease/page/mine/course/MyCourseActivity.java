/*
 * Hosts two course lists in a ViewSwitcher driven by a two-tab TabLayout. Each tab's tag, 0 or 1,
 * is compared with currentTab, and a change flips the switcher back or forward with matching slide
 * animations. The first forward flip also posts a one-time relayout of the second page. The title
 * depends on the "param_data" intent extra, but the tabs are the same either way.
 */
package com.gartera.chiease.page.mine.course;

import android.os.Bundle;
import android.widget.ViewSwitcher;

import com.common.lib.bind.BindView;
import com.gartera.chiease.R;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.view.TopBar;
import com.google.android.material.tabs.TabLayout;

public class MyCourseActivity extends BaseActivity {

    @BindView(R.id.view_switcher)
    private ViewSwitcher switcher;
    @BindView(R.id.tab_layout)
    private TabLayout tabLayout;
    @BindView(R.id.top_bar)
    private TopBar topBar;
    /**
     * Starts at 0, matching the first child that the switcher shows at start; only selecting a
     * different tag moves the switcher.
     */
    private int currentTab;

    private void initTabs() {
        // A missing extra counts as false, which gives the course title.
        boolean isDubbing = getIntent().getBooleanExtra("param_data", false);
        topBar.setCenterText(isDubbing ? R.string.text_title_month_dubbing : R.string.text_title_month_course).setLineVisible(true);

        tabLayout.addTab(tabLayout.newTab().setText(R.string.text_month_dub_course).setTag(0));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.text_vip_course).setTag(1));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tags set above are Integer 0 and 1, so this cast unboxes them.
                int index = (int) tab.getTag();
                if (currentTab == index) {
                    return;
                }
                currentTab = index;
                if (index == 0) {
                    showPreviousPage();
                } else {
                    showNextPage();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void relayoutChild() {
        // Index 1 is the second page. This runs through post, so the request comes after the
        // switch has been applied.
        switcher.getChildAt(1).requestLayout();
    }

    private void showNextPage() {
        switcher.setInAnimation(this, R.anim.right_in);
        switcher.setOutAnimation(this, R.anim.left_out);
        switcher.showNext();
        // The switcher's tag serves only as a has-switched flag and is never cleared, so the
        // relayout is posted once for the life of the activity.
        if (switcher.getTag() == null) {
            switcher.setTag(true);
            // relayout the second page once, after its first switch
            switcher.post(this::relayoutChild);
        }
    }

    private void showPreviousPage() {
        switcher.setInAnimation(this, R.anim.left_in);
        switcher.setOutAnimation(this, R.anim.right_out);
        switcher.showPrevious();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dub_courses);
        initTabs();
    }
}

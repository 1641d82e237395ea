/*
 * Opens OralIndexActivity from the home page's speaking section and checks its grid of courses
 * before and after a difficulty is chosen from the popup. The counts checked include a spacer
 * header and an end footer, so the item count tells how many courses the server sent for the
 * current filter. The second test picks two difficulties in quick succession and checks that the
 * later choice decides what is shown. waitFor and nextStarted come from DubCourseTest.
 */
package com.gartera.chiease.page.oral;

import static com.gartera.chiease.page.dub.DubCourseTest.nextStarted;
import static com.gartera.chiease.page.dub.DubCourseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gartera.chiease.R;
import com.gartera.chiease.api.ApiTestServer;
import com.gartera.chiease.page.main.HomeFragment;
import com.gartera.chiease.page.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The speaking courses' "more" on the home page: all recommended courses, narrowed by a
 * difficulty picked from the dropdown, each opening its course page.
 */
@RunWith(RobolectricTestRunner.class)
public class OralIndexTest {

    @Before
    public void setUp() throws Exception {
        ApiTestServer.start();
    }

    @Test
    public void homeMoreListsCoursesByDifficultyAndOpensOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // HomeFragment is added with its class name as tag, and the "more" of the speaking section
        // is the count_text inside view_part3.
        View home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView();
        home.findViewById(R.id.view_part3).findViewById(R.id.count_text).performClick();
        Intent open = nextStarted(main);
        assertEquals(OralIndexActivity.class.getName(), open.getComponent().getClassName());

        OralIndexActivity index = Robolectric.buildActivity(OralIndexActivity.class, open).setup().get();
        RecyclerView list = index.findViewById(R.id.recyclerView);
        SwipeRefreshLayout refresh = index.findViewById(R.id.refreshLayout);
        // the spacer header, the four recommended courses, the end footer
        waitFor(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == 6);

        index.findViewById(R.id.difficultyLayout).performClick();
        // The dropdown is the application's latest PopupWindow; its content view holds the rows
        // and their dividers.
        ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // each row follows its divider; row 2 is the first difficulty level
        TextView level1 = (TextView) rows.getChildAt(2 * 2 + 1);
        assertEquals(index.getString(R.string.difficulty_1), level1.getText().toString());
        level1.performClick();
        // the two courses of degree 1 between header and footer
        waitFor(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == 4);
        // The chosen level's label also replaces the dropdown's own text.
        assertEquals(index.getString(R.string.difficulty_1), ((TextView) index.findViewById(R.id.difficultyText)).getText().toString());

        // in a cell of the two-column grid a course's name gets the card's whole width
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        // The card is measured at exactly half the screen width, the width of one grid cell, with
        // a free height, and then laid out at that size so that the widths can be compared.
        card.measure(View.MeasureSpec.makeMeasureSpec(index.getResources().getDisplayMetrics().widthPixels / 2, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, card.getMeasuredWidth(), card.getMeasuredHeight());
        // The title's width must equal the card's width less its left and right padding.
        assertEquals(card.getWidth() - card.getPaddingLeft() - card.getPaddingRight(), card.findViewById(R.id.title).getWidth());

        // Laying out the list makes its view holders available for the click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(OralCourseDetailActivity.class.getName(), nextStarted(index).getComponent().getClassName());
    }

    @Test
    public void difficultyPickedWhileAnotherLoadsIsTheOneShown() throws Exception {
        OralIndexActivity index = Robolectric.buildActivity(OralIndexActivity.class).setup().get();
        RecyclerView list = index.findViewById(R.id.recyclerView);
        SwipeRefreshLayout refresh = index.findViewById(R.id.refreshLayout);
        waitFor(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == 6);

        // level 1, then at once back to "all" while the level 1 page is still on its way
        index.findViewById(R.id.difficultyLayout).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(2 * 2 + 1).performClick();
        // The dropdown is opened again, and child 1 is "all", by the row-and-divider layout worked
        // out in the first test.
        index.findViewById(R.id.difficultyLayout).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        // Six items means all four courses are back, and with the label reading all, the later
        // choice has won even if the level 1 reply arrived after it.
        waitFor(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == 6);
        assertEquals(index.getString(R.string.all), ((TextView) index.findViewById(R.id.difficultyText)).getText().toString());
    }
}

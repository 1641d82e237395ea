/*
 * Lays out a RecyclerView of twenty 100 px rows in a 1000 px-high viewport, adds a
 * ListScrollListener and a ReverseListScrollListener, both with threshold 2, and counts how often
 * each fires as scrollBy moves the list. The counts are asserted right after each scrollBy, so the
 * listeners are expected to run during the scroll call itself. One listener should fire only on
 * downward scrolls near the last row, the other only on upward scrolls near the first.
 */
package com.common.lib.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListScrollListenerTest {
    private RecyclerView list;
    private int loadMore, loadPrevious;

    @Before
    public void setUp() {
        list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                // A fixed 100 px row height makes the visible rows follow from the scroll offset:
                // offset / 100 is the first visible row.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        // ten rows of 100 px fit on screen
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        // The explicit measure and layout give the list its 400x1000 size, so scrollBy has
        // laid-out rows to move.
        list.layout(0, 0, 400, 1000);
        list.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                loadMore++;
            }
        });
        list.addOnScrollListener(new ReverseListScrollListener(2) {
            @Override
            public void onLoadPrevious() {
                loadPrevious++;
            }
        });
    }

    @Test
    public void loadMoreFiresScrollingDownNearTheEnd() {
        // rows 0..9 visible: the last is 10 rows from the end
        list.scrollBy(0, 500);
        // At offset 500 the last visible row is 14, five rows from row 19, beyond the threshold of
        // 2, so nothing fires.
        assertEquals(0, loadMore);
        // rows 8..17 visible: 17 is within 2 rows of the last one (19)
        list.scrollBy(0, 300);
        assertEquals(1, loadMore);
        // scrolling up near the end loads nothing more
        list.scrollBy(0, -10);
        // A negative dy does not trigger load-more even though row 17 is still near the end, so
        // the count stays 1.
        assertEquals(1, loadMore);
    }

    @Test
    public void loadPreviousFiresScrollingUpNearTheStart() {
        // 1000 px down reaches the bottom (rows 10..19); 500 back up leaves row 5 first, three
        // rows beyond the threshold, so no load-previous yet.
        list.scrollBy(0, 1000);
        list.scrollBy(0, -500);
        assertEquals(0, loadPrevious);
        // first visible row 2 is within the threshold
        list.scrollBy(0, -300);
        // Offset 200 makes row 2 the first visible; with threshold 2 and an upward scroll the
        // listener fires once.
        assertEquals(1, loadPrevious);
    }
}

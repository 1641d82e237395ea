/*
 * Shows the user's oral courses as a paged list with pull-to-refresh and loading of further pages
 * on scroll. onActivityCreated creates the API client, wires the list and requests page 1; a swipe
 * refresh goes through reload to the same loadCourses(true). Each request asks UserApi for 20
 * courses, and its callback appends the result to courses, advances pageIndex and notifies the
 * adapter of the inserted range. isLoading blocks overlapping next-page requests, loadSeq makes
 * responses from superseded requests return early, and loadMorePending decides whether reaching
 * the list end fetches more or shows the footer. Tapping a row opens the course detail screen and
 * passes the row's cover view along.
 */
package com.gartera.chiease.page.mine.course;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.NetResponse;
import app.res.image.loader.ImageLoader2;
import com.common.lib.bind.BindView;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.HeaderRecyclerView;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.UserApi;
import com.gartera.chiease.course.model.Course;
import com.gartera.chiease.page.base.BaseFragment;
import com.gartera.chiease.page.oral.OralCourseDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MyOralCourseFragment extends BaseFragment {
    /**
     * Created in onActivityCreated before the first loadCourses call, which depends on it.
     */
    private UserApi courseApi;
    @BindView(R.id.recyclerView)
    private HeaderRecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    private SwipeRefreshLayout refreshLayout;
    private OralCourseAdapter adapter;
    /**
     * Null until the first successful refresh response. After that it holds every loaded course in
     * display order, so a row position minus the header count indexes into it.
     */
    private List<Course> courses;
    /**
     * Inflated once in setupRecyclerView and used as the only footer by showFooter and hideFooter.
     */
    private View footerView;
    /**
     * Number of pages that returned data since the last refresh. A refresh response resets it to
     * 0, and a next-page request asks for pageIndex+1.
     */
    private int pageIndex;
    /**
     * Set only after a full page arrives. Every current successful response clears it. While it
     * is false, reaching the end shows the footer instead of requesting more.
     */
    private boolean loadMorePending;
    /**
     * Drops a next-page load requested while another is still in flight; a refresh always runs
     * and supersedes it.
     */
    private boolean isLoading;
    /**
     * Incremented for every request, and each callback keeps its own copy. For example, if a
     * next-page load is sent as 3 and a refresh as 4 before it answers, the response for 3 sees 3
     * != 4 and is dropped.
     */
    private int loadSeq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.refresh_list_header_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // courseApi and the list views must both be ready before the first loadCourses call, which
        // uses both.
        super.onActivityCreated(savedInstanceState);
        courseApi = new UserApi(getContext());
        setupRecyclerView();
        loadCourses(true);
    }

    private void setupRecyclerView() {
        refreshLayout.setOnRefreshListener(this::reload);
        recyclerView.setHasFixedSize(true);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.backgroundColor));
        recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                if (loadMorePending) {
                    loadCourses(false);
                } else {
                    showFooter();
                }
            }
        });
        adapter = new OralCourseAdapter(getContext());
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);
        recyclerView.addDivider(16.0F, 16.0F, R.color.windowBackgroundGray, 0.5f);
        // Inflated with no parent and attached only when showFooter adds it.
        footerView = View.inflate(getContext(), R.layout.list_item_footer, null);
    }

    private void showFooter() {
        // The count check makes repeated calls a no-op, so the footer is added at most once.
        if (recyclerView.getFooterCount()==0) {
            recyclerView.addFooterView(footerView);
        }
    }
    private void hideFooter() {
        if (recyclerView.getFooterCount()>0) {
            recyclerView.removeFooterView(footerView);
        }
    }

    private void onItemClick(View v, int position, int action, Object[] args) {
        // Adapter positions include header rows. For example, with one header, position 3 maps to
        // courses index 2. args[0] is the cover ImageView that OralCourseViewHolder sends with the
        // click.
        int index = position-recyclerView.getHeaderCount();
        OralCourseDetailActivity.startFromCourse(getActivity(), courses.get(index), (View) args[0]);
    }

    private void reload() {
        loadCourses(true);
    }

    private void loadCourses(boolean refresh) {
        // A refresh always runs and supersedes any request still in flight.
        if (isLoading && !refresh) {
            return;
        }
        isLoading = true;
        // The sequence number is taken before the request so the callback can tell whether a newer
        // request has replaced it.
        final int seq = ++loadSeq;
        if (refresh) {
            // A refresh jumps to the top, shows the spinner and removes the footer at once. The
            // old rows stay visible until the response arrives.
            recyclerView.scrollToPosition(0);
            refreshLayout.setRefreshing(true);
            hideFooter();
        }
        // For example, after two full pages pageIndex is 2, so the next load asks for page 3. A
        // refresh always asks for page 1.
        int targetPage = refresh ? 1 : pageIndex+1;
        int limit = 20;
        final JsonResultParser<List<Course>> callback = new JsonResultParser<List<Course>>() {
            @Override
            public void onSuccess(NetResponse<List<Course>> result) {
                if (seq != loadSeq) {
                    return;
                }
                // The flag is cleared and the spinner stopped before the error check. An error
                // response therefore still unblocks later loads, while courses, pageIndex and
                // loadMorePending stay as they were.
                isLoading = false;
                refreshLayout.setRefreshing(false);
                if (!result.hasError()) {
                    List<Course> data = result.getData();
                    if (refresh) {
                        courses = new ArrayList<>();
                        adapter.setItems(courses);
                        pageIndex = 0;
                    }
                    loadMorePending = false;
                    // An empty page leaves pageIndex unchanged and shows the footer. Because
                    // loadMorePending is now false, scrolling to the end only shows the footer
                    // until the next refresh.
                    if (data==null || data.isEmpty()) {
                        showFooter();
                        return;
                    }
                    pageIndex++;
                    int oldSize = courses.size();
                    courses.addAll(data);
                    // The insert position is offset by the header count. For example, with 20
                    // rows, one header and 20 new items, the range starts at position 21.
                    adapter.notifyItemRangeInserted(oldSize+recyclerView.getHeaderCount(), data.size());
                    // For example, 20 items count as a full page, while 7 items mean the last page
                    // was reached and the footer is shown.
                    if (data.size()>=limit) {
                        // a full page may have more after it
                        refreshLayout.postDelayed(() -> loadMorePending = true, 300L);
                        hideFooter();
                    } else {
                        showFooter();
                    }
                }
            }
        };
        courseApi.getOralCourses(targetPage, limit, callback);
    }

    private static class OralCourseViewHolder extends ItemListAdapter.BindingViewHolder<Course> {
        @BindView(R.id.cover)
        private ImageView cover;
        @BindView(R.id.name)
        private TextView title;
        @BindView(R.id.desc)
        private TextView intro;
        @BindView(R.id.completed)
        private View completed;
        @BindView(R.id.progressBar)
        private ProgressBar progressBar;
        @BindView(R.id.coin)
        private TextView coin;
        @BindView(R.id.fresh)
        private TextView fresh;
        public OralCourseViewHolder(View itemView, ItemListAdapter.ItemClickListener listener) {
            super(itemView, listener);
            if (listener!=null) {
                // The listener is attached only when the adapter supplies one. The click sends
                // action 0 and the cover view as the single extra argument.
                itemView.setOnClickListener((v) -> onItemClick(listener, v));
            }
        }

        private void onItemClick(ItemListAdapter.ItemClickListener listener, View v) {
            // getLayoutPosition counts header rows; the fragment subtracts them in its own
            // onItemClick.
            listener.onItemClick(itemView, getLayoutPosition(), 0, cover);
        }

        @Override
        public void bindItem(Context context, final int position, Course course) {
            ImageLoader2.load(course.getImagePath(), cover, R.drawable.placeholder_null);
            title.setText(course.getName());
            // The badge shows whenever the finished count equals the chapter count, which includes
            // a course with 0 of 0 chapters.
            completed.setVisibility(course.getChapterNum()==course.getFinishChapter() ? View.VISIBLE : View.GONE);
            fresh.setVisibility(View.GONE);
            // Integer division truncates: 3 of 7 chapters gives 300/7 = 42. A chapter count of 0
            // yields 0 instead of dividing.
            int progress = course.getChapterNum()>0 ? (course.getFinishChapter()*100/course.getChapterNum()) : 0;
            // The template is filled with the percentage and the score, then passed through
            // StringUtils.fromHtmlColored with the textRed color.
            String intro = StringUtils.replacePlaceholders(context.getString(R.string.oral_course_state), progress+"%",
                    String.valueOf(course.getScore()));
            this.intro.setText(StringUtils.fromHtmlColored(intro, context.getResources().getColor(R.color.textRed)));
            progressBar.setProgress(progress);
            // For example, userCoin 5 and coin 20 show "5/20", while userCoin 0 shows just "20".
            coin.setText(course.getUserCoin()>0 ? (course.getUserCoin()+"/"+course.getCoin()) : String.valueOf(course.getCoin()));
        }
    }

    private static class OralCourseAdapter extends ItemListAdapter<Course> {

        public OralCourseAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout, so viewType is ignored. The inherited click listener
            // is handed to each holder.
            final View view = inflater.inflate(R.layout.list_item_oral_course, parent, false);
            return new OralCourseViewHolder(view, itemClickListener);
        }
    }
}

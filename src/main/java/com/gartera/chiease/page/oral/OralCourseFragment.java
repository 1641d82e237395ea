/*
 * Fragment that shows recommended oral courses in a two-column grid, with an advert image in the
 * header and an end-of-list footer. onActivityCreated wires the views, creates the API, then
 * starts the first page load and the advert load. Scrolling near the end requests the next page
 * only after the last response was a full page. Each request takes a sequence number, and only the
 * newest response is applied. A short or empty page shows the footer, which also marks that
 * loading has stopped.
 */
package com.gartera.chiease.page.oral;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.lib.util.DensityUtil;
import com.common.lib.widget.GridSpacingItemDecoration;
import com.common.lib.widget.HeaderRecyclerView;
import com.common.lib.widget.ListScrollListener;
import com.common.lib.widget.RoundRectImageView;
import com.gartera.chiease.R;
import com.gartera.chiease.api.JsonResultParser;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.api.OralCourseApi;
import com.gartera.chiease.binding.ImageContainerBinding;
import com.gartera.chiease.binding.RefreshListBinding2;
import com.gartera.chiease.model.Advert;
import com.gartera.chiease.course.model.Course;
import com.gartera.chiease.page.base.BaseFragment;
import com.gartera.chiease.util.AnalyticsUtil;

import app.res.image.loader.ImageLoader2;
import app.net.NetResponse;

import java.util.ArrayList;
import java.util.List;

public class OralCourseFragment extends BaseFragment {
    /**
     * Handed to the adapter by setItems, so appending here and then notifying updates the grid. It
     * is replaced only when a reset response arrives.
     */
    private List<Course> courses;
    private OralCourseAdapter adapter;
    /**
     * False from the start of each response until 300 ms after a full page has been added.
     */
    private boolean canLoadMore;
    private boolean isLoading;
    /**
     * Raised by every request; the newest value identifies the only response that is still
     * applied.
     */
    private int loadSeq;
    /**
     * Counts the pages loaded since the last reset. The next page requested is pageIndex + 1, and
     * a reset always asks for page 1.
     */
    private int pageIndex;

    private SwipeRefreshLayout refreshLayout;
    private HeaderRecyclerView recyclerView;

    private OralCourseApi courseApi;

    private RoundRectImageView advertView;
    private View footerView;

    private void loadAdvert() {
        new MiscServerApi(getActivity()).getAdvertList("appIndexMiddle", (success, adverts) -> onAdvertLoaded(success, adverts));
    }

    private void loadCourses(boolean reset) {
        // Only one next-page request runs at a time. A pull-to-refresh always runs and supersedes
        // any request still in flight.
        if (isLoading && !reset) {
            return;
        }

        isLoading = true;
        // Captured per request so that the callback can tell whether a newer request started after
        // it.
        final int seq = ++loadSeq;
        if (reset) {
            recyclerView.scrollToPosition(0);
            refreshLayout.setRefreshing(true);
            hideFooter();
        }

        courseApi.getRecommendedOralCourses(reset ? 1 : pageIndex + 1, 20, new JsonResultParser<List<Course>>() {
            @Override
            public void onSuccess(NetResponse<List<Course>> r) {
                // A stale response is dropped without touching isLoading, because the newer
                // request is still running.
                if (seq != loadSeq) {
                    return;
                }
                isLoading = false;
                refreshLayout.setRefreshing(false);
                // An error or a detached fragment leaves the list as it was. The loading flag is
                // already cleared, so a later request can still start.
                if (r.hasError() || getActivity() == null) {
                    return;
                }

                List<Course> datas = r.getData();

                // The old list is replaced only once the reset response arrives, so the previous
                // courses stay visible while the refresh runs.
                if (reset) {
                    courses = new ArrayList<>();
                    adapter.setItems(courses);
                    pageIndex = 0;
                }

                // Cleared first, so only a full page turns loading back on.
                canLoadMore = false;
                if (datas == null || datas.isEmpty()) {
                    showFooter();
                }
                else {
                    pageIndex++;
                    int start = courses.size();
                    courses.addAll(datas);
                    // Adapter positions include the header. With one header and 20 courses already
                    // shown, the new items are inserted from position 21.
                    adapter.notifyItemRangeInserted(start + recyclerView.getHeaderCount(), datas.size());

                    int pageSize = 20;
                    // A page of 20 may have more after it: loading is enabled again after 300 ms
                    // and the footer is hidden. A page of 7 shows the footer and leaves loading
                    // off.
                    if (datas.size() >= pageSize) {
                        refreshLayout.postDelayed(() -> allowLoadMore(), 300);
                        hideFooter();
                    }
                    else {
                        showFooter();
                    }
                }
            }
            private void allowLoadMore() {
                canLoadMore = true;
            }
        });
    }

    private void hideFooter() {
        // The count checks let hideFooter and showFooter be called repeatedly without adding or
        // removing the same footer twice.
        if (recyclerView.getFooterCount() > 0) {
            recyclerView.removeFooterView(footerView);
        }
    }

    private void showFooter() {
        if (recyclerView.getFooterCount() == 0) {
            recyclerView.addFooterView(footerView);
        }
    }

    private void initViews() {
        refreshLayout.setOnRefreshListener(this::onRefresh);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.bg_page));
        recyclerView.addOnScrollListener(new ListScrollListener(4) {
            @Override
            public void onLoadMore() {
                // When no more pages are allowed, scrolling to the end just shows the footer.
                if (canLoadMore) {
                    loadCourses(false);
                }
                else {
                    showFooter();
                }
            }
        });
        adapter = new OralCourseAdapter(getContext());
        adapter.setOnItemClickListener(this::onCourseClick);
        recyclerView.setAdapter(adapter);

        // The header holds the advert image, which onAdvertLoaded sets to visible once an advert
        // is available.
        ImageContainerBinding headerBinding = ImageContainerBinding.inflate(getLayoutInflater());
        recyclerView.addHeaderView(headerBinding.getRoot());
        advertView = headerBinding.imageView;
        // Inflated once and then added or removed as a footer many times.
        footerView = View.inflate(getContext(), R.layout.component_view_list_footer, null);

        int spacing = DensityUtil.dpToPx(12f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing).setIncludeTop(false));
    }

    private void onRefresh() {
        loadCourses(true);
    }

    private void onCourseClick(View itemView, int position, int clickType, Object[] args) {
        // Converts the layout position into an index in the course list by removing the header
        // rows.
        position = position - recyclerView.getHeaderCount();
        OralCourseDetailActivity.startFromCourse(getActivity(), adapter.getItem(position), (View) args[0]);
    }

    private void onAdvertLoaded(Boolean success, List adverts) {
        // Only the first advert is used. It is stored as the view's tag so the click handler can
        // read it back from the clicked view.
        if (success && adverts != null && !adverts.isEmpty()) {
            Advert advert = (Advert) adverts.get(0);
            advertView.setVisibility(View.VISIBLE);
            ImageLoader2.load(advert.getAdvertImg(), advertView);
            advertView.setTag(advert);
            advertView.setOnClickListener(v -> {
                Advert vTag = (Advert) v.getTag();
                vTag.go(v.getContext());
                AnalyticsUtil.logEventWithPairs("advert_click", "name", vTag.getTitleMulti().getZh());
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RefreshListBinding2 binding = RefreshListBinding2.inflateAttached(inflater, container, false);
        refreshLayout = binding.refreshLayout;
        recyclerView = binding.recyclerView;
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        courseApi = new OralCourseApi(getActivity());
        // initViews and courseApi must be set up before this call, because loadCourses uses the
        // views, the adapter and the API.
        loadCourses(true);
        loadAdvert();
    }
}

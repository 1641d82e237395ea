/*
 * Shows a two-column grid of course cards that refreshes on pull-down and adds more cards as the
 * user scrolls. A refresh first fetches the head list (first argument true). When that returns, it
 * fetches page 1 of the regular list. Later pages are requested from the scroll listener, but only
 * while canLoadMore is set. Every page result passes through onLoadResult, which rebuilds or
 * extends the shared items list shown by the adapter and shows or hides the end-of-list footer.
 * Tapping a card opens the live screen if the course is in class, and its detail screen otherwise.
 */
package com.gartera.chiease.page.interact;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.app.BaseActivity;
import com.common.lib.util.DensityUtil;
import com.common.lib.widget.GridSpacingItemDecoration;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.CardProfileBinding;
import com.gartera.chiease.binding.RefreshListBinding2;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.page.base.BaseFragment;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class InteractListFragment extends BaseFragment {
    private RefreshListBinding2 binding;

    private View footerView;
    private String paramValue;

    // page data
    private List<CourseInfo> headItems;
    private List<CourseInfo> items;
    private boolean loading;
    // Counts page requests; only the result of the latest one is applied.
    private int loadSeq;
    private int page;
    private boolean canLoadMore;
    /**
     * Medium date with short time in the app's current language, used by each card to format its
     * state text.
     */
    final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, AppLanguage.current().getLocale());
    private MiscServerApi api;
    private CourseAdapter adapter;

    /**
     * Checking the footer count first means repeated calls never add the footer twice.
     */
    private void showFooter() {
        if (binding.recyclerView.getFooterCount() == 0) {
            binding.recyclerView.addFooterView(footerView);
        }
    }

    private void openItem(CourseInfo course) {
        if (course.isInClass()) {
            InteractLiveActivity.launch(BaseActivity.findActivity(getContext()), course);
        } else {
            InteractDetailActivity.start(getContext(), course.getCourseId(), true);
        }
    }

    private void initView() {
        binding.refreshLayout.setOnRefreshListener(this::refresh);

        // Converts a 12dp gap between grid cells to pixels for the spacing decoration.
        int interval = DensityUtil.dpToPx(12.0F);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        binding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(interval));

        // Near the end of the list, the next page is requested only while canLoadMore is set;
        // otherwise the footer is shown to mark that no more pages are expected.
        binding.recyclerView.addOnScrollListener(new ListScrollListener(4) {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    loadPage(false);
                } else {
                    showFooter();
                }
            }
        });

        adapter = new CourseAdapter(getContext());
        adapter.setOnItemClickListener(this::onItemClick);
        binding.recyclerView.setAdapter(adapter);
        // Inflated once and reused, so showFooter and hideFooter always add and remove this same
        // view instance.
        footerView = View.inflate(getContext(), R.layout.list_footer, null);
    }

    /**
     * value is the tapped position and is used directly as an index into items.
     */
    private void onItemClick(View view, int value, int id, Object[] extra) {
        openItem(items.get(value));
    }

    // callbacks

    private void enableLoadMore() {
        canLoadMore = true;
    }

    /**
     * Applies one page result. A failed or null result only clears the loading and refreshing
     * state. On refresh, the list is first rebuilt from the head items and page is reset to 0. New
     * courses are then appended, skipping any already present by CourseInfo.equals, and only the
     * appended range is reported to the adapter.
     */
    private void onLoadResult(boolean isRefresh, Boolean success, List<CourseInfo> result) {
        loading = false;
        binding.refreshLayout.setRefreshing(false);
        if (success && result != null) {
            if (isRefresh) {
                items = new ArrayList<>();
                if (headItems != null) {
                    items.addAll(headItems);
                }
                adapter.setItems(items);
                page = 0;
            }

            // Load-more stays off until a full page shows that more may follow.
            canLoadMore = false;
            if (result.isEmpty()) {
                showFooter();
            } else {
                page++;
                int old = items.size();
                for (CourseInfo e : result) {
                    if (!items.contains(e)) {
                        items.add(e);
                    }
                }

                // Inserted positions are offset by the header count. For example, with 2 header
                // views, 10 items before and 20 appended, rows 12 to 31 are reported.
                adapter.notifyItemRangeInserted(old + binding.recyclerView.getHeaderCount(), items.size() - old);
                // A page of 20, the requested size, means more may follow. A shorter page is
                // treated as the last one and shows the footer.
                if (result.size() >= 20) {
                    binding.recyclerView.postDelayed(this::enableLoadMore, 300);
                    hideFooter();
                } else {
                    showFooter();
                }
            }
        }
    }

    // loadData

    private void onHeadLoaded(Boolean success, List<CourseInfo> result) {
        // Head items are kept only when the request succeeds with a non-empty list; otherwise
        // headItems stays null from refresh(). The first page is loaded either way.
        if (success && result != null && !result.isEmpty()) {
            headItems = result;
        }
        loadPage(true);
    }

    private void loadPage(boolean isRefresh) {
        // Only one next-page request runs at a time. Calls made meanwhile are dropped, not queued.
        // A refresh always runs and supersedes any request still in flight.
        if (loading && !isRefresh) {
            return;
        }
        loading = true;
        final int seq = ++loadSeq;

        if (isRefresh) {
            binding.recyclerView.scrollToPosition(0);
            binding.refreshLayout.setRefreshing(true);
            hideFooter();
        }

        // A refresh asks for page 1. A next-page call asks for page + 1, where page counts the
        // pages already applied: after two pages, page is 2, so page 3 is requested with size 20.
        api.getOnlineClassList(false, paramValue, (isRefresh ? 1 : page + 1), 20, (success, result) -> {
            // A callback from a superseded request is dropped without touching loading or the
            // list.
            if (seq == loadSeq) {
                onLoadResult(isRefresh, success, result);
            }
        });
    }

    // loads the head items first, then the first page
    private void refresh() {
        // The api may have been set through setApi; otherwise it is taken from the hosting
        // activity, which must be a SpecialZoneActivity. With no activity, the refresh is skipped.
        if (api == null) {
            if (getActivity() == null) {
                return;
            }
            api = ((SpecialZoneActivity) getActivity()).api;
        }
        binding.refreshLayout.setRefreshing(true);
        // Cleared so that a failed head request cannot leave old head items in the rebuilt list.
        headItems = null;
        api.getOnlineClassList(true, paramValue, 1, 20, (success, result) -> onHeadLoaded(success, result));
    }

    /**
     * Stores the parameter in the arguments; onActivityCreated reads it back, and every list
     * request uses it.
     */
    public static InteractListFragment newInstance(String paramValue) {
        Bundle args = new Bundle();
        args.putString("param_value", paramValue);
        InteractListFragment fragment = new InteractListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void hideFooter() {
        if (binding.recyclerView.getFooterCount() > 0) {
            binding.recyclerView.removeFooterView(footerView);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here, after onCreateView has built the binding that refresh() uses.
        paramValue = getArguments().getString("param_value");
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RefreshListBinding2.inflateAttached(inflater, container, false);
        initView();
        return binding.getRoot();
    }

    public void setApi(MiscServerApi api) {
        this.api = api;
    }

    private class CourseViewHolder extends ItemListAdapter.BindingViewHolder<CourseInfo> {
        final CardProfileBinding itemBinding;

        public CourseViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener listener) {
            super(CardProfileBinding.inflate(inflater, parent, false), listener);
            itemBinding = getBinding();
        }

        @Override
        public void bindItem(Context context, int position, CourseInfo item) {
            if (!TextUtils.isEmpty(item.getImagePath())) {
                ImageLoader2.load(item.getImagePath(), itemBinding.roundImage);
            } else {
                itemBinding.roundImage.setImageResource(R.drawable.abc_2);
            }
            itemBinding.textTitle.setText(String.valueOf(item.getStudyNum()));


            // Badge priority: started comes before in-class or applied, and with none of these the
            // badge is hidden.
            if (item.isStarted()) {
                itemBinding.textCount.setVisibility(View.VISIBLE);
                itemBinding.textCount.setBackgroundResource(R.drawable.bg_corner_180);
                itemBinding.textCount.setText(R.string.course_interact_in_class);
            } else if (item.isInClass() || item.isApplied()) {
                itemBinding.textCount.setVisibility(View.VISIBLE);
                itemBinding.textCount.setBackgroundResource(R.drawable.bg_corner_90);
                itemBinding.textCount.setText(R.string.course_interact_upcoming);
            } else {
                itemBinding.textCount.setVisibility(View.GONE);
            }

            itemBinding.textTag.setText(item.getNameMulti().getValue());

            // Index 0 of the state text fills the subtitle and index 1 fills the date line.
            String[] text = item.getStateText(context, dateFormat);
            itemBinding.textSubtitle.setText(text[0]);
            itemBinding.textDate.setText(text[1]);

            if (!TextUtils.isEmpty(item.getLecturerAvatar())) {
                ImageLoader2.load(item.getLecturerAvatar(), itemBinding.avatarView);
            } else {
                itemBinding.avatarView.setImageResource(R.drawable.person);
            }

            itemBinding.textDetail.setText(item.getLecturer());
        }
    }

    private class CourseAdapter extends ItemListAdapter<CourseInfo> {
        public CourseAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every position uses the same holder type, so viewType is ignored.
            return new CourseViewHolder(inflater, parent, itemClickListener);
        }
    }
}

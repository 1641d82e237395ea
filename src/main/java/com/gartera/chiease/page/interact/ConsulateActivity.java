/*
 * Shows a paged two-column grid of online classes with pull-to-refresh and loading on scroll. A
 * refresh first requests a list with the first flag set to true and keeps those entries as
 * pendingItems. It then starts a first page load that puts them, marked as in class, ahead of the
 * regular list. Further pages are requested as the user scrolls, and loading, hasMore, page and
 * loadSeq decide whether a request may start and whether its response still counts. A "no more"
 * footer is attached when a page comes back short or empty and is removed when more may follow.
 */
package com.gartera.chiease.page.interact;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.image.loader.ImageLoader2;
import com.common.lib.util.DensityUtil;
import com.common.lib.widget.GridSpacingItemDecoration;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.AppLanguage;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.ActivityConsulateBinding;
import com.gartera.chiease.binding.ItemInteractCardBinding;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.zero.ConsultActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class ConsulateActivity extends BaseActivity {
    private ActivityConsulateBinding binding;
    private MiscServerApi api;
    private List<CourseInfo> items;
    /**
     * Result of the first request in refresh, prepended and marked in class on the next first-page
     * load; null when that request failed or returned nothing.
     */
    private List<CourseInfo> pendingItems;
    private ItemAdapter adapter;
    private boolean loading;
    /**
     * Becomes true only 300 ms after a full page arrives; while it is false, onLoadMore shows the
     * footer instead of loading.
     */
    private boolean hasMore;
    /**
     * Number of pages already merged into items; a successful first load resets it to 0 and then
     * counts it up.
     */
    private int page;
    /**
     * Sequence number of the latest list request. Responses of earlier requests are ignored.
     */
    private int loadSeq;
    private View footerView;

    /**
     * Medium date and short time in the app's current language, passed to CourseInfo.getStateText
     * for each card.
     */
    final DateFormat curserveFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, AppLanguage.current().getLocale());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConsulateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        api = new MiscServerApi(this);
        refresh();
    }

    private void initViews() {
        binding.titleBar.setCenterText(R.string.inject);
        TextView textView = new TextView(this);
        textView.setText(R.string.new_course);
        textView.setTextColor(getResources().getColor(R.color.gray));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen._13dp));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(0, 0, DensityUtil.dpToPx(12), 0);
        textView.setCompoundDrawablePadding(DensityUtil.dpToPx(4));
        textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.add_icon_blue, 0, 0, 0);
        // The right side of the title bar becomes a text button with a plus icon that opens
        // ConsultActivity with "live" as both arguments.
        textView.setOnClickListener(v -> ConsultActivity.launch(v.getContext(), "live", "live"));
        binding.titleBar.replaceRightView(textView, false);

        // Pull-to-refresh repeats the same two-request sequence that onCreate starts.
        binding.refreshLayout.setOnRefreshListener(this::refresh);

        final int gap = DensityUtil.dpToPx(12);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        binding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(gap));
        binding.recyclerView.addOnScrollListener(new ListScrollListener(4) {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadItems(false);
                } else {
                    showFooter();
                }
            }
        });
        adapter = new ItemAdapter(this);
        adapter.setOnItemClickListener(this::onItemClick);
        binding.recyclerView.setAdapter(adapter);
        // Inflated once and reused; showFooter and removeFooter check the footer count so the view
        // is never added twice.
        footerView = View.inflate(this, R.layout.item_no_more, null);
    }

    private void onItemClick(View view, int position, int longClick, Object[] data) {
        CourseInfo item = items.get(position);
        openItem(item);
    }

    private void openItem(CourseInfo item) {
        // Classes in session open the live screen, and all others open the detail screen for their
        // course id.
        if (item.isInClass()) {
            InteractLiveActivity.launch(this, item);
        } else {
            InteractDetailActivity.start(this, item.getCourseId(), true);
        }
    }

    private void enableLoadMore() {
        hasMore = true;
    }

    private void loadItems(boolean first) {
        // While a request is in flight, a next-page call returns without doing anything. A first
        // load goes ahead and the earlier request's response is then ignored.
        if (loading && !first) return;
        loading = true;
        // Captured for the callback: any later loadItems call raises loadSeq and turns this
        // response into a no-op.
        final int seq = ++loadSeq;
        if (first) {
            binding.recyclerView.scrollToPosition(0);
            binding.refreshLayout.setRefreshing(true);
            removeFooter();
        }
        // Example: after two successful loads page is 2, so a next-page call asks for page 3,
        // while a first load always asks for page 1.
        int page = first ? 1 : this.page + 1;
        api.getOnlineClassList(false, null, page, 20, (success, data) -> {
            if (seq != loadSeq) return;
            loading = false;
            binding.refreshLayout.setRefreshing(false);
            if (success && data != null) {
                if (first) {
                    // A first load replaces the list instead of appending, so refreshed data never
                    // mixes with older pages.
                    items = new ArrayList<>();
                    if (pendingItems != null) {
                        for (CourseInfo e : pendingItems) {
                            e.setInClass("Y");
                            items.add(e);
                        }
                    }
                    adapter.setItems(items);
                    // Set to 0 here so that the increment below makes a non-empty first page count
                    // as page 1.
                    this.page = 0;
                }
                // Cleared on every current response. It is set again only through the delayed
                // enableLoadMore after a full page.
                hasMore = false;
                if (data.isEmpty()) {
                    showFooter();
                } else {
                    this.page++;
                    int positionStart = items.size();
                    for (CourseInfo e : data) {
                        // Entries already present are skipped, for example a pending in-class
                        // entry that comes back again in the regular page; contains relies on
                        // CourseInfo equality.
                        if (!items.contains(e)) {
                            items.add(e);
                        }
                    }
                    // Only the newly appended range is announced, shifted by the header count.
                    // Example: with 20 items and 20 new distinct entries, 20 are inserted at
                    // position headers + 20; if 5 of them were duplicates, the insert covers 15.
                    adapter.notifyItemRangeInserted(binding.recyclerView.getHeaderCount() + positionStart, items.size() - positionStart);
                    // A full page of 20 means more may follow, so loading is re-enabled after 300
                    // ms; a shorter page shows the footer.
                    if (data.size() >= 20) {
                        binding.recyclerView.postDelayed(this::enableLoadMore, 300);
                        removeFooter();
                    } else {
                        showFooter();
                    }
                }
            }
        });
    }

    private void refresh() {
        binding.refreshLayout.setRefreshing(true);
        pendingItems = null;
        api.getOnlineClassList(true, null, 1, 20, (success, data) -> {
            // Only a successful, non-empty answer is kept, and the regular first-page load follows
            // in every case, even when this request fails.
            if (success && data != null && !data.isEmpty()) {
                pendingItems = data;
            }
            loadItems(true);
        });

    }

    private class ItemAdapter extends ItemListAdapter<CourseInfo> {

        public ItemAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder gets the adapter's click listener, which ends in onItemClick.
            return new ItemViewHolder(inflater, parent, itemClickListener);
        }
    }

    private class ItemViewHolder extends ItemListAdapter.BindingViewHolder<CourseInfo> {
        ItemInteractCardBinding binding;

        public ItemViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener listener) {
            super(ItemInteractCardBinding.inflate(inflater, parent, false), listener);
            binding = getBinding();
        }

        @Override
        public void bindItem(Context context, int position, CourseInfo data) {
            // An empty image path falls back to the bundled default cover.
            if (!TextUtils.isEmpty(data.getImagePath())) {
                ImageLoader2.load(data.getImagePath(), binding.cover);
            } else {
                binding.cover.setImageResource(R.mipmap.w100_default2);
            }
            binding.studyNum.setText(String.valueOf(data.getStudyNum()));
            // 是否开课
            if (data.isStarted()) {
                binding.stateTag.setVisibility(View.VISIBLE);
                binding.stateTag.setBackgroundResource(R.drawable.shape_small_gray_gradient);
                binding.stateTag.setText(R.string.end_course);
            } else {
                // Checked only for classes that have not started: an in-class entry gets the green
                // on_class tag, and any other has the tag hidden.
                if (data.isInClass()) {
                    binding.stateTag.setVisibility(View.VISIBLE);
                    binding.stateTag.setBackgroundResource(R.drawable.shape_small_green_gradient);
                    binding.stateTag.setText(R.string.on_class);
                } else {
                    binding.stateTag.setVisibility(View.GONE);
                }
            }
            binding.name.setText(data.getNameMulti().getValue());
            // getStateText returns a label and a value, shown side by side in stateLabel and
            // stateValue.
            String[] state = data.getStateText(context, curserveFormat);
            binding.stateLabel.setText(state[0]);
            binding.stateValue.setText(state[1]);
            // A missing lecturer avatar falls back to the default home avatar.
            if (!TextUtils.isEmpty(data.getLecturerAvatar())) {
                ImageLoader2.load(data.getLecturerAvatar(), binding.avatar);
            } else {
                binding.avatar.setImageResource(R.mipmap.home_avatar);
            }
            binding.lecturer.setText(data.getLecturer());
        }
    }

    private void showFooter() {
        // Guarded by the footer count, so repeated calls from onLoadMore and loadItems add the
        // view only once.
        if (binding.recyclerView.getFooterCount() == 0) {
            binding.recyclerView.addFooterView(footerView);
        }
    }

    private void removeFooter() {
        if (binding.recyclerView.getFooterCount() > 0) {
            binding.recyclerView.removeFooterView(footerView);
        }
    }
}

/*
 * Shows a paged list of courses for sale. onResume reloads from page one when more than a minute
 * has passed since the last refresh, and scrolling near the end asks for the next page of 20.
 * loadPage and onPageLoaded share state: loading blocks overlapping requests, pageIndex counts
 * pages received, and canLoadMore is cleared on every successful result and set again 300 ms later
 * only after a full page. A 24 dp header sits at adapter position 0, so insert notifications and
 * click positions are both shifted by the header count. Tapping a card opens the detail page for
 * that course id.
 */
package com.gartera.chiease.page.interact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.data.interact.CourseInfo;
import com.gartera.chiease.binding.GifCardBinding2;
import com.gartera.chiease.binding.RefreshListBinding;
import com.gartera.chiease.page.base.BaseActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.Subscriber;

public class InteractSaleListActivity extends BaseActivity {
    private RefreshListBinding binding;
    private MiscServerApi api;
    private SaleListAdapter adapter;
    private List<CourseInfo> saleItems;
    private int pageIndex;
    private boolean loading;
    private boolean canLoadMore;
    /**
     * Starts at 0, so the first onResume always finds more than 60 s elapsed and loads page one.
     */
    private long lastRefreshTime;

    private void openSaleDetail(CourseInfo sale, int index) {
        InteractSaleDetailActivity.start(this, sale.getCourseId());
    }

    private void setupList() {
        this.binding.topBar.setCenterText(R.string.courses_regular);
        // Pull-to-refresh is turned off, so the refresh indicator only shows while loadPage(true)
        // runs.
        this.binding.refreshLayout.setEnabled(false);
        this.binding.recyclerView.setBackgroundColor(0xFF5D93FF);
        this.binding.recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                // canLoadMore is false while a page is pending its delay and after a short page,
                // so scroll events then do not start requests.
                if (canLoadMore) {
                    loadPage(false);
                }
            }
        });
        this.adapter = new SaleListAdapter(this);
        this.adapter.setOnItemClickListener(this::onItemClicked);
        this.binding.recyclerView.setAdapter(this.adapter);
        View divider = new View(this);
        // -1 is MATCH_PARENT, giving a full-width 24 dp spacer above the first card.
        divider.setLayoutParams(new RecyclerView.LayoutParams(-1, DensityUtil.dpToPx(24)));
        this.binding.recyclerView.addHeaderView(divider);
    }

    private void onItemClicked(View view, int position, int type, Object[] objects) {
        // Removes the header offset so the position indexes saleItems. With one header, adapter
        // position 1 maps to item 0.
        position -= this.binding.recyclerView.getHeaderCount();
        this.openSaleDetail(saleItems.get(position), type);
    }

    private void allowLoadMore() {
        this.canLoadMore = true;
    }

    /**
     * Shared by refreshes and page appends. loading and the refresh indicator are reset before the
     * success check, so a failed request still allows a retry.
     */
    private void onPageLoaded(boolean clearData, Boolean success, List<CourseInfo> items) {
        this.loading = false;
        if (clearData) {
            this.binding.refreshLayout.setRefreshing(false);
            this.lastRefreshTime = System.currentTimeMillis();
        }
        // On failure the current list and canLoadMore are left as they were.
        if (!success || items == null) {
            return;
        }
        if (clearData) {
            // A refresh swaps in a new list and gives it to the adapter, so the old items are
            // dropped before the new page is appended.
            this.saleItems = new ArrayList<>();
            this.adapter.setItems(this.saleItems);
            this.pageIndex = 0;
        }
        // Cleared before the size check, so an empty page ends paging until the next refresh.
        this.canLoadMore = false;
        if (items.isEmpty()) {
            return;
        }
        this.pageIndex++;
        int countBefore = this.saleItems.size();
        this.saleItems.addAll(items);
        // The range starts after the header and the old items. With one header, 20 old items and
        // 20 new ones, the call inserts 20 items from position 21.
        this.adapter.notifyItemRangeInserted(binding.recyclerView.getHeaderCount() + countBefore, this.saleItems.size() - countBefore);
        // A page of fewer than 20 items is treated as the last page. The 300 ms delay keeps a
        // scroll event right after the insert from asking for the next page at once.
        if (items.size() >= 20) {
            this.binding.recyclerView.postDelayed(this::allowLoadMore, 300);
        }
    }

    private void loadPage(boolean clearData) {
        // Drops the call while a request is still pending, so pages cannot be asked for twice or
        // out of order.
        if (this.loading) {
            return;
        }
        this.loading = true;
        if (clearData) {
            this.binding.recyclerView.scrollToPosition(0);
            this.binding.refreshLayout.setRefreshing(true);
        }
        // Pages are 1-based. A refresh asks for page 1; after two pages have loaded, loading more
        // asks for page 3.
        int index = clearData ? 1 : 1 + pageIndex;
        this.api.getListForSale(index, 20, (success, list) -> {
            this.onPageLoaded(clearData, success, list);
        });
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, InteractSaleListActivity.class);
        context.startActivity(starter);
    }

    private static class SaleItemViewHolder extends ItemListAdapter.BindingViewHolder<CourseInfo> {
        private static final DateFormat DATE_FORMAT = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        private final GifCardBinding2 itemBinding;

        public SaleItemViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener listener) {
            super(GifCardBinding2.inflate(inflater, parent, false), listener);
            this.itemBinding = this.getBinding();
            // Click handlers are set only when a listener exists. A title tap reports type 1 and a
            // status tap reports type 2.
            if (listener != null) {
                itemBinding.labelTitle.setOnClickListener(v -> onDetailClick(listener, v));
                itemBinding.labelStatus.setOnClickListener(v -> onEnrolClick(listener, v));
            }
        }

        private void onDetailClick(ItemListAdapter.ItemClickListener listener, View v) {
            // getLayoutPosition still includes the header, which onItemClicked subtracts.
            listener.onItemClick(this.itemView, this.getLayoutPosition(), 1);
        }

        private void onEnrolClick(ItemListAdapter.ItemClickListener listener, View v) {
            listener.onItemClick(this.itemView, this.getLayoutPosition(), 2);
        }

        @Override
        public void onRecycled() {
            // The GIF is paused only when the footer holding it is visible.
            if (itemBinding.footerLayout.getVisibility() == View.VISIBLE) {
                itemBinding.gifImage.setPaused(true);
            }
        }

        @Override
        public void bindItem(Context context, int position, CourseInfo sale) {
            // Without an image path the placeholder drawable is shown, so a recycled card never
            // keeps an earlier cover.
            if (!TextUtils.isEmpty(sale.getImagePath())) {
                ImageLoader2.load(sale.getImagePath(), this.itemBinding.avatarImage, R.drawable.android_filled_131);
            } else {
                this.itemBinding.avatarImage.setImageResource(R.drawable.android_filled_131);
            }
            itemBinding.labelNote.setText(sale.getNameMulti().getValue());
            // Fills the lesson_count placeholder with the course's class hours.
            itemBinding.labelPrice.setText(StringUtils.replacePlaceholders(context.getString(R.string.lesson_count), sale.getClassHour()));
            itemBinding.labelSubtitle.setVisibility(View.VISIBLE);
            itemBinding.labelSubtitle.setText(sale.getIntroMulti().getValue());
            // Every bind resets these labels to hidden, so recycled views never show another
            // course's extras.
            itemBinding.labelExtra.setVisibility(View.GONE);
            itemBinding.labelTitle.setVisibility(View.GONE);
            itemBinding.labelStatus.setVisibility(View.GONE);
            itemBinding.labelCount.setVisibility(View.GONE);
            itemBinding.labelDate.setVisibility(View.GONE);
        }
    }

    private static class SaleListAdapter extends ItemListAdapter<CourseInfo> {
        public SaleListAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SaleItemViewHolder(this.inflater, parent, this.itemClickListener);
        }
    }

    @Subscriber
    private void onEvent(String msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RefreshListBinding.inflate(this.getLayoutInflater());
        this.setContentView(binding.getRoot());
        this.setupList();
        this.api = new MiscServerApi(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the reload when the list was refreshed within the last 60 s.
        if (System.currentTimeMillis() - this.lastRefreshTime > 60 * 1000L) {
            this.loadPage(true);
        }
    }
}

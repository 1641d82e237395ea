/*
 * Shows the user's coin history in two tabs by switching a ViewSwitcher between its two children
 * with animations. The activity only swaps pages; each public fragment loads its own list from
 * MiscServerApi, one for coin records and one for coin-store orders. Both fragments page through
 * the server 20 items at a time, with pull-to-refresh and loading on scroll. In each, loading
 * blocks overlapping next-page requests, loadSeq drops responses from superseded requests, and
 * endReached allows a next page only after a full page has arrived. Tapping an order opens
 * CoinGoodsDetailActivity with that order.
 */
package com.gartera.chiease.page.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.LinearItemBinding;
import com.gartera.chiease.binding.ItemRowBinding;
import com.gartera.chiease.binding.MainActivityBinding;
import com.gartera.chiease.binding.RefreshListBinding2;
import com.gartera.chiease.binding.ThreeTextBinding;
import com.gartera.chiease.model.CoinRecord;
import com.gartera.chiease.model.Order;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import app.res.image.loader.ImageLoader2;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CoinRecordActivity extends BaseActivity {


    private MainActivityBinding binding;
    /**
     * Index of the page shown, matching the tab tags 0 and 1. It starts at 0 because a
     * ViewSwitcher first shows its first child, the record page.
     */
    private int currentTab;

    /**
     * Set up the TAB navigation (Coin Record / Purchase Record),
     * and listen for TAB switch events.<br>
     * Switch pages with animation.
     */
    private void initTabs() {
        // The tag carries the page index that onTabSelected reads back.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.coin_records).setTag(0));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.purchased).setTag(1));
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int selectIndex = (int) tab.getTag();
                // Selecting the page already shown does nothing, which keeps showNext and
                // showPrevious in step with the selected tab.
                if (currentTab == selectIndex) {
                    return;
                }
                currentTab = selectIndex;
                // Tag 0 goes back to the first child, tag 1 forward to the second.
                if (selectIndex == 0) {
                    showRecordPage();
                } else {
                    showOrderPage();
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

    /**
     * Posted from showOrderPage so it runs after the switch.
     */
    private void relayoutSecondChild() {
        // Force re-layout for the second child
        binding.viewSwitcher.getChildAt(1).requestLayout();
    }

    private void showOrderPage() {
        binding.viewSwitcher.setInAnimation(this, R.anim.fade_in);
        binding.viewSwitcher.setOutAnimation(this, R.anim.fade_out);
        binding.viewSwitcher.showNext();
        // The switcher's tag serves as a once-only flag: it is null until the order page is first
        // shown.
        if (binding.viewSwitcher.getTag() == null) {
            binding.viewSwitcher.setTag(Boolean.TRUE);
            // Re-layout the second page once, the first time it is shown
            binding.viewSwitcher.post(this::relayoutSecondChild);
        }
    }

    private void showRecordPage() {
        // The record page uses zoom-fade animations, the order page plain fades.
        binding.viewSwitcher.setInAnimation(this, R.anim.fade_in_zoom);
        binding.viewSwitcher.setOutAnimation(this, R.anim.fade_out_zoom);
        binding.viewSwitcher.showPrevious();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initTabs();
    }

    /**
     * Coin order view holder — displays goods image, goods name, coin price,
     * and order time.
     */
    private static class CoinOrderViewHolder extends ItemListAdapter.BindingViewHolder<Order> {

        final ItemRowBinding binding2;

        CoinOrderViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener itemClickListener) {
            super(ItemRowBinding.inflate(inflater,parent,false),itemClickListener);
            binding2 = getBinding();
        }

        @Override
        public void bindItem(Context context, int i, Order item) {
            // Rows are recycled, so a missing image clears the previous row's picture instead of
            // leaving it in place.
            if (!TextUtils.isEmpty(item.getGoodsImage())) {
                ImageLoader2.load(item.getGoodsImage(), binding2.avatar);
            } else {
                binding2.avatar.setImageDrawable(null);
            }
            // The goods name goes into the view bound as time and the price into title; the price
            // is built from the order through toGoods.
            binding2.time.setText(item.getGoodsName().getValue());
            binding2.title.setText(CoinStoreActivity.buildPriceText(context, item.toGoods(), R.drawable.ic_money_red_coin), TextView.BufferType.SPANNABLE);
            long orderTime = item.getOrderTime();
            // Same date format as the detail page's order subtitle; a time of 0 or less shows
            // nothing.
            binding2.subtitle.setText(orderTime > 0 ? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(orderTime)) : "");
        }

    }

    /**
     * Every row uses CoinOrderViewHolder, and viewType is ignored.
     */
    private static class CoinOrderAdapter extends ItemListAdapter<Order> {

        CoinOrderAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CoinOrderViewHolder(inflater, parent, itemClickListener);
        }
    }

    public static class CoinOrderFragment extends BaseFragment {

        private RefreshListBinding2 binding;
        private MiscServerApi api;
        /**
         * Replaced by a fresh list on each successful reload and handed to the adapter, so later
         * pages are appended to the same list the adapter shows.
         */
        private List<Order> orders;
        /**
         * Number of pages loaded since the last reload; the next request asks for pageIndex + 1.
         */
        private int pageIndex;
        private CoinOrderAdapter adapter;
        /**
         * True while a request is out, and cleared by whichever response is current.
         */
        private boolean loading;
        /**
         * Incremented for every request; a response whose number is no longer the latest is
         * dropped.
         */
        private int loadSeq;
        /**
         * True means the next page may be loaded. It is set only 300 ms after a full page arrives
         * and cleared by every current successful response.
         */
        private boolean endReached;
        /**
         * Inflated once in setupViews and reused. Adding and removing check the footer count, so
         * the footer is never added twice.
         */
        private View footerView;

        private void addEmptyFooter() {
            if (binding.recyclerView.getFooterCount() == 0) {
                binding.recyclerView.addFooterView(footerView);
            }
        }

        private void setupViews(Context context, LayoutInflater inflater) {
            binding.refreshLayout.setBackgroundColor(context.getResources().getColor(R.color.product_bg_color));
            binding.refreshLayout.setOnRefreshListener(this::onRefresh);
            // onLoadMore either fetches the next page or, when no further page is allowed, shows
            // the footer.
            binding.recyclerView.addOnScrollListener(new ListScrollListener(2) {
                @Override
                public void onLoadMore() {
                    if (endReached) {
                        loadOrders(false);
                    } else {
                        addEmptyFooter();
                    }
                }
            });
            adapter = new CoinOrderAdapter(context);
            // The listener forwards the context captured here.
            adapter.setOnItemClickListener((view, i, field, displayValue) -> onItemClick(context, view, i, field, displayValue));
            binding.recyclerView.setAdapter(adapter);

            LinearItemBinding emptyBinding = LinearItemBinding.inflate(inflater, binding.recyclerView, false);
            emptyBinding.icon.setImageResource(R.drawable.msg_empty);
            emptyBinding.subtitle.setText(R.string.record_coin_empty1);
            emptyBinding.title.setVisibility(View.GONE);
            // Shown when the list has no items, for example after a first load that returned
            // nothing.
            binding.recyclerView.setEmptyView(emptyBinding.getRoot());
            // Footer shown once no further page is loaded
            footerView = View.inflate(context, R.layout.item_footer_loading_text, null);
        }

        private void onRefresh() {
            loadOrders(true);
        }

        private void onItemClick(Context context, View view, int index, int tag, Object[] displayValue) {
            // Click positions include header rows, so the header count is subtracted: with one
            // header, position 3 maps to orders index 2.
            index = index - binding.recyclerView.getHeaderCount();
            Order order = orders.get(index);
            CoinGoodsDetailActivity.startWithOrder(context,order);
        }

        /** Allows the next page to be loaded */
        private void enableLoadMore() {
            endReached = true;
        }

        /**
         * Process order result from server:
         * a reload replaces the list, a page is appended; an empty or short page adds the footer.
         */
        private void onOrdersLoaded(boolean isFirstPage, Boolean success, List<Order> result) {
            // These two steps run for every current response, failed or not, so the spinner stops
            // and a new request may start. A failure leaves the list and endReached unchanged, so
            // if load more was allowed, a later scroll retries.
            loading = false;
            binding.refreshLayout.setRefreshing(false);
            if (success && result != null) {
                if (isFirstPage) {
                    // A reload starts a new list instead of clearing the old one, and resets the
                    // page count.
                    orders = new ArrayList<>();
                    adapter.setItems(orders);
                    pageIndex = 0;
                }
                // Cleared before the page check, so no next-page request can start until
                // enableLoadMore runs.
                endReached = false;
                if (result.isEmpty()) {
                    addEmptyFooter();
                } else {
                    pageIndex++;
                    int oldSize = orders.size();
                    orders.addAll(result);
                    // Positions are offset by header rows: with 20 orders present and one header,
                    // a new page starts at position 21.
                    adapter.notifyItemRangeInserted(oldSize + binding.recyclerView.getHeaderCount(), result.size());
                    // 20 is the page size requested in loadOrders. Twenty results allow another
                    // load after 300 ms, while 7 results show the footer and stop.
                    if (result.size() >= 20) {
                        binding.recyclerView.postDelayed(this::enableLoadMore, 300L);
                        removeFooter();
                    } else {
                        addEmptyFooter();
                    }

                }
            }
        }

        private void loadOrders(boolean reload) {
            // Only one next-page request runs at a time. A refresh always runs and supersedes any
            // request still in flight.
            if (loading && !reload) return;
            loading = true;
            // seq is captured by the callback below and compared with loadSeq when the answer
            // arrives.
            final int seq = ++loadSeq;
            if (reload) {
                // A reload jumps to the top, shows the spinner and removes the footer before
                // asking for page 1.
                binding.recyclerView.scrollToPosition(0);
                binding.refreshLayout.setRefreshing(true);
                removeFooter();
            }
            // After two loaded pages, pageIndex is 2 and page 3 is requested.
            int nextPage = reload ? 1 : pageIndex + 1;
            api.getCoinOrders(nextPage, 20, (success, list) -> {
                if (seq == loadSeq) onOrdersLoaded(reload, success, list);
            });
        }

        private void removeFooter() {
            if (binding.recyclerView.getFooterCount() > 0) {
                binding.recyclerView.removeFooterView(footerView);
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Runs after onCreateView, so binding and adapter exist; api must be created before
            // the first loadOrders.
            api = new MiscServerApi(getContext());
            loadOrders(true);
        }

        @Override
        public View onCreateView(LayoutInflater localInflater, ViewGroup localContainer, Bundle savedInstanceState) {
            binding = RefreshListBinding2.inflateAttached(localInflater, localContainer, false);
            setupViews(localInflater.getContext(), localInflater);
            return binding.getRoot();
        }
    }

    private static class CoinRecordViewHolder extends ItemListAdapter.BindingViewHolder<CoinRecord> {

        final ThreeTextBinding binding;

        CoinRecordViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener itemClickListener) {
            super(ThreeTextBinding.inflate(inflater,parent,false),itemClickListener);
            this.binding = getBinding();
        }

        @Override
        public void bindItem(Context context, int i, CoinRecord item) {
            binding.subtitleText.setText(item.getDescription());
            // Zero counts as income and shows as "+0"; a change of -15 shows as "-15".
            if (item.getChangeNum() >= 0) {
                // Income: orange-red, prefix "+"
                binding.titleText.setTextColor(0xFFFF6535);
                binding.titleText.setText("+" + item.getChangeNum());
            } else {
                // Expense: green, prefix "-"
                binding.titleText.setTextColor(0xFF10CA09);
                binding.titleText.setText("-" + Math.abs(item.getChangeNum()));
            }
            binding.valueText.setText(item.getCreateTime());
        }

    }

    /**
     * Every row uses CoinRecordViewHolder.
     */
    private static class CoinRecordAdapter extends ItemListAdapter<CoinRecord> {

        CoinRecordAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CoinRecordViewHolder(inflater, parent, itemClickListener);
        }

    }

    /**
     * Works like CoinOrderFragment for coin records, with the same paging, refresh, sequence and
     * footer rules. It adds a divider between rows, sets no empty view and does nothing on tap.
     */
    public static class CoinRecordFragment extends BaseFragment {

        private RefreshListBinding2 binding;
        private MiscServerApi api;
        private List<CoinRecord> records;
        private int pageIndex;
        private CoinRecordAdapter adapter;
        private boolean loading;
        private int loadSeq;
        /**
         * True only while the next page may be loaded; it is set 300 ms after a full page and
         * cleared by every current successful response.
         */
        private boolean endReached;
        private View footerView;

        private void addEmptyFooter() {
            if (binding.recyclerView.getFooterCount() == 0) {
                binding.recyclerView.addFooterView(footerView);
            }
        }

        private void setupViews(Context context) {
            binding.refreshLayout.setBackgroundColor(context.getResources().getColor(R.color.product_bg_color));
            binding.refreshLayout.setOnRefreshListener(this::onRefresh);
            binding.recyclerView.addOnScrollListener(new ListScrollListener(2) {
                @Override
                public void onLoadMore() {
                    if (endReached) {
                        loadRecords(false);
                    } else {
                        addEmptyFooter();
                    }
                }
            });
            adapter = new CoinRecordAdapter(context);
            // Tapping a record does nothing.
            adapter.setOnItemClickListener((view, i, field, displayValue) -> {
            });
            binding.recyclerView.setAdapter(adapter);
            binding.recyclerView.addDivider(13f, 13f, R.color.product_list_divider_color, 0.5f);
            // Footer shown once no further page is loaded
            footerView = View.inflate(context, R.layout.item_footer_loading_text, null);
        }

        private void onRefresh() {
            loadRecords(true);
        }

        /** Allows the next page to be loaded */
        private void enableLoadMore() {
            endReached = true;
        }

        /**
         * Process coin record result from server:
         * a reload replaces the list, a page is appended; an empty or short page adds the footer.
         */
        private void onRecordsLoaded(boolean isFirstPage, Boolean success, List<CoinRecord> result) {
            // A failed response only stops the spinner and frees loading; records and endReached
            // stay as they were.
            loading = false;
            binding.refreshLayout.setRefreshing(false);
            if (success && result != null) {
                if (isFirstPage) {
                    records = new ArrayList<>();
                    adapter.setItems(records);
                    pageIndex = 0;
                }
                // Cleared before the page check, so no next-page request can start until
                // enableLoadMore runs.
                endReached = false;
                if (result.isEmpty()) {
                    addEmptyFooter();
                } else {
                    pageIndex++;
                    int oldSize = records.size();
                    records.addAll(result);
                    adapter.notifyItemRangeInserted(oldSize + binding.recyclerView.getHeaderCount(), result.size());
                    // A full page of 20, the size requested in loadRecords, allows another load
                    // after 300 ms; 12 records add the footer and stop.
                    if (result.size() >= 20) {
                        binding.recyclerView.postDelayed(this::enableLoadMore, 300L);
                        removeFooter();
                    } else {
                        addEmptyFooter();
                    }
                }
            }
        }

        private void loadRecords(boolean reload) {
            // Only one next-page request runs at a time. A refresh always runs and supersedes any
            // request still in flight.
            if (loading && !reload) return;
            loading = true;
            // Each request takes a new number, and only the response matching the latest one is
            // handled.
            final int seq = ++loadSeq;
            if (reload) {
                binding.recyclerView.scrollToPosition(0);
                binding.refreshLayout.setRefreshing(true);
                removeFooter();
            }
            int nextPage = reload ? 1 : pageIndex + 1;
            // Requests page nextPage with 20 items; null and 2 are passed to getCoinRecords as
            // given.
            api.getCoinRecords(null, 2, nextPage, 20, (success, list) -> {
                if (seq == loadSeq) onRecordsLoaded(reload, success, list);
            });
        }

        private void removeFooter() {
            if (binding.recyclerView.getFooterCount() > 0) {
                binding.recyclerView.removeFooterView(footerView);
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            api = new MiscServerApi(getContext());
            // Runs after onCreateView, so binding and adapter exist when the first reload starts.
            loadRecords(true);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            binding = RefreshListBinding2.inflateAttached(inflater, container, false);
            setupViews(inflater.getContext());
            return binding.getRoot();
        }
    }

}

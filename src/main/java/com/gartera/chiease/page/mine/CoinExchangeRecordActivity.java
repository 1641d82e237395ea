/*
 * Shows the user's coin exchange records in a paged, pull-to-refresh list, 20 orders per request
 * from MiscServerApi.getCoinOrders. loadPage starts a request and onPageLoaded folds the result
 * into records, the page counter and the canLoadMore flag. The scroll listener's onLoadMore either
 * asks for the next page or shows the no-more footer. A refresh restarts from page 1, and a
 * sequence number makes sure only the latest request's reply is applied. Each row can open its
 * course through the click listener, which reports type 1.
 */
package com.gartera.chiease.page.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.util.DensityUtil;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.RefreshListBinding;
import com.gartera.chiease.binding.ItemCoinRecordBinding;
import com.gartera.chiease.model.Order;
import com.gartera.chiease.page.base.BaseActivity;

import app.res.image.loader.ImageLoader2;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 课时币兑换记录
 */
public class CoinExchangeRecordActivity extends BaseActivity {

    private RefreshListBinding binding;
    private List<Order> records;
    private CoinRecordAdapter adapter;
    private MiscServerApi api;

    /**
     * Number of pages merged so far since the last refresh; the next request asks for page + 1.
     */
    private int page;

    /**
     * True while a request is outstanding; next-page loads are dropped while it is set.
     */
    private boolean loading;
    /**
     * Bumped for each request; a reply whose captured value no longer matches it is ignored.
     */
    private int loadSeq;
    /**
     * Turned off by every applied reply and turned back on, 300 ms later, only after a full page
     * of 20.
     */
    private boolean canLoadMore;

    /**
     * Inflated in setupViews, so the footer helpers need setupViews to have run first.
     */
    private View footerView;

    /**
     * The count check keeps this from removing a footer that is not attached, and keeps addFooter
     * from attaching it twice.
     */
    private void removeFooter() {
        // 移除无更多记录提示
        if (binding.recyclerView.getFooterCount() > 0) {
            binding.recyclerView.removeFooterView(footerView);
        }
    }

    private void addFooter() {
        // 添加无更多记录提示
        if (binding.recyclerView.getFooterCount() == 0) {
            binding.recyclerView.addFooterView(footerView);
        }
    }

    private void setupViews() {
        binding.topBar.setCenterText(R.string.coin_exchange_record);
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);

        // While canLoadMore is off, reaching the end only shows the footer; this includes the 300
        // ms after a full page arrives.
        binding.recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override public void onLoadMore() {
                // 加载下一页
                if (canLoadMore) {
                    loadPage(false);
                } else {
                    addFooter();
                }
            }
        });

        adapter = new CoinRecordAdapter(this);
        adapter.setOnItemClickListener(this::onItemClicked);

        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setBackgroundColor(getResources().getColor(R.color.bg2));

        binding.recyclerView.setPadding(DensityUtil.dpToPx(13), 0, DensityUtil.dpToPx(13), 0);
        binding.recyclerView.addDivider(0, 0, R.color.transparent, 16);

        // This 16 dp spacer is a header, so adapter positions are offset by getHeaderCount() in
        // onPageLoaded and onItemClicked.
        View top = new View(this);
        top.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(16)));
        binding.recyclerView.addHeaderView(top);

        footerView = View.inflate(this, R.layout.footer_list_bottom, null);
    }

    private void enableLoadMore() {
        canLoadMore = true;
    }

    private void onRefresh() {
        // 刷新首页
        loadPage(true);
    }

    private void onItemClicked(View v, int position, int type, Object[] param) {
        // Converts the adapter position into a records index, e.g. position 1 with one header
        // gives index 0.
        int i = position - binding.recyclerView.getHeaderCount();
        if (type == 1) {
            Order record = records.get(i);
            record.gotoCourse(this);
        }
    }

    /**
     * A failed or null reply only clears the loading and refreshing state, so canLoadMore and the
     * footer stay as they were.
     */
    private void onPageLoaded(boolean refresh, Boolean success, List data) {
        loading = false;
        binding.refreshLayout.setRefreshing(false);

        if (success && data != null) {
            // 加载完成需要处理内容
            if (refresh) {
                // 刷新，把数据清空
                records = new ArrayList<>();
                // records is handed to the adapter here, then grown in place by the addAll below.
                adapter.setItems(records);
                page = 0;     // 设置为第0页
            }
            // Cleared on every current result; only a full page turns it back on.
            canLoadMore = false;
            if (data.isEmpty()) {
                // 无更多内容了
                addFooter();
            } else {
                // 加载下一页
                page++;
                int l = records.size();
                //noinspection unchecked
                records.addAll(data);

                // Offsets the insert by the header count, e.g. 20 existing records plus one header
                // and 20 new ones inserts at 21 with a count of 20.
                adapter.notifyItemRangeInserted(l + binding.recyclerView.getHeaderCount(), data.size());

                if (data.size() >= 20) {
                    // 此页有效元素达到指定数量20才允许继续加载
                    binding.recyclerView.postDelayed(this::enableLoadMore, 300);
                    removeFooter();
                } else {
                    addFooter();
                }
            }
        }
    }

    private void loadPage(boolean refresh) {
        // Drops overlapping next-page requests; a refresh always runs and supersedes any request
        // still in flight. The flag is cleared in onPageLoaded whatever the outcome.
        if (loading && !refresh) {
            // 这个请求没有完成，返回
            return;
        }
        loading = true;
        // Captured per request so the callback can tell whether a newer request, such as a
        // refresh, has replaced it since.
        final int seq = ++loadSeq;

        if (refresh) {
            // 刷新
            binding.recyclerView.scrollToPosition(0);
            binding.refreshLayout.setRefreshing(true);
            removeFooter();
        }
        // For example, after one full page page is 1 and the next load requests page 2; a refresh
        // always asks for page 1.
        int p = refresh ? 1 : 1 + page;
        api.getCoinOrders(p, 20, (success, data) -> {
            // Stale replies are dropped without touching loading, which the newer request still
            // owns.
            if (seq == loadSeq) {
                onPageLoaded(refresh, success, data);
            }
        });
    }

    /**
     * setupViews must run before loadPage, because the reply handler uses the adapter, footerView
     * and refreshLayout.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RefreshListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();

        api = new MiscServerApi(this);
        loadPage(true);
    }

    private static class CoinRecordAdapter extends ItemListAdapter<Order> {

        CoinRecordAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CoinRecordViewHolder(inflater, parent, itemClickListener);
        }
    }

    private static class CoinRecordViewHolder extends ItemListAdapter.BindingViewHolder<Order> {

        ItemCoinRecordBinding binding;

        CoinRecordViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener listener) {
            super(ItemCoinRecordBinding.inflate(inflater, parent, false), listener);
            binding = getBinding();

            if (listener != null) {
                binding.btnGoto.setOnClickListener(v -> onGotoClick(listener, v));
            }
        }

        /**
         * Reports click type 1 with the row's layout position, which still includes the header
         * offset.
         */
        private void onGotoClick(ItemListAdapter.ItemClickListener listener, View v) {
            listener.onItemClick(itemView, getLayoutPosition(), 1);
        }

        @Override public void bindItem(Context context, int position, Order item) {
            // An empty image URL clears the drawable, so a recycled row never shows the previous
            // order's picture.
            if (!TextUtils.isEmpty(item.getGoodsImage())) {
                ImageLoader2.load(item.getGoodsImage(), binding.ivGoods);
            } else {
                binding.ivGoods.setImageDrawable(null);
            }
            binding.tvName.setText(item.getGoodsName().getValue());
            binding.tvCoin.setText(String.valueOf(item.getCoin()));
            binding.tvTotalCoin.setText(String.valueOf(item.getCoin()));
            // orderTime is read as epoch milliseconds, and zero or a negative value leaves the
            // time blank.
            binding.tvTime.setText(item.getOrderTime() <= 0 ? "" : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(item.getOrderTime())));
            binding.btnGoto.setVisibility(item.isCourse() ? View.VISIBLE : View.GONE);
        }
    }
}

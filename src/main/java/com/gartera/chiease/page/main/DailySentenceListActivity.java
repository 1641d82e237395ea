/*
 * Shows a paged list of daily sentence clips. onCreate builds the views and the server API, then
 * requests page 1 as a refresh, and each response goes through onPageLoaded, which appends to the
 * shared items list and notifies the adapter. The scroll listener's onLoadMore requests the next
 * page only while hasMore is set. hasMore is set only 300 ms after a full page of 20 arrives, so
 * an empty or short page ends paging. Login and purchase events reload from page 1, and tapping a
 * locked clip prompts for login or VIP renewal instead of opening it.
 */
package com.gartera.chiease.page.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.util.DensityUtil;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.PhotoItemBinding;
import com.gartera.chiease.binding.RefreshListBinding;
import com.gartera.chiease.localized.LocalizedText;
import com.gartera.chiease.model.VideoClip;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.misc.LoginPromptDialog;
import com.gartera.chiease.page.pay.VipExpiringDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;

import app.res.image.loader.ImageLoader2;

public class DailySentenceListActivity extends BaseActivity {
    private RefreshListBinding binding;
    private MiscServerApi api;
    /**
     * loading allows one request in flight at a time; hasMore is cleared by every successful
     * response and set again only by enableLoadMore.
     */
    private boolean loading, hasMore;
    private List<VideoClip> items;
    private int page;
    private DailySentenceAdapter adapter;

    private void initViews() {
        binding.topBar.setCenterText(R.string.daily_sentence).setLeftVisible(true);
        // Pull-to-refresh is disabled, but the layout's spinner is still driven through
        // setRefreshing by loadPage and onPageLoaded.
        binding.refreshLayout.setEnabled(false);
        binding.recyclerView.setBackgroundColor(getResources().getColor(R.color.page_bg));
        binding.recyclerView.addOnScrollListener(new ListScrollListener(3) {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadPage(false);
                }
            }
        });

        adapter = new DailySentenceAdapter(this);
        adapter.setOnItemClickListener(this::onItemClick);
        binding.recyclerView.setAdapter(adapter);

        // 底部空间
        View footer = new View(this);
        footer.setLayoutParams(new RecyclerView.LayoutParams(-1, DensityUtil.dpToPx(32)));
        binding.recyclerView.addFooterView(footer);
    }

    /**
     * Unlocked clips open by their offset; for locked ones, a logged-out user gets the login
     * prompt and a logged-in user gets the VIP renewal dialog.
     */
    private void onItemClick(View v, int pos, int vId, Object[] safe) {
        VideoClip item = items.get(pos);
        if (!item.isLock()) {
            DailySentenceActivity.launch(v.getContext(), item.getOffset());
            return;
        }
        if (!MyApplication.isLoggedIn()) {
            LoginPromptDialog.showDefault(this);
        } else {
            VipExpiringDialog.showVipRenew(this, "daily_sentence");
        }
    }

    private void enableLoadMore() {
        hasMore = true;
    }

    private void onPageLoaded(boolean refresh, Boolean success, List<VideoClip> list) {
        loading = false;
        binding.refreshLayout.setRefreshing(false);
        // A failed or null response leaves items, page and hasMore unchanged, so a later
        // onLoadMore retries the same page number.
        if (!success || list == null) {
            return;
        }
        if (refresh) {
            // A refresh replaces the list with a new one and resets page to 0, so the page++ below
            // makes it 1.
            items = new ArrayList<>();
            adapter.setItems(items);
            page = 0;
        }
        // hasMore is cleared before the size checks, so an empty or short page stops further
        // onLoadMore requests.
        hasMore = false;
        if (list.isEmpty()) {
            return;
        }
        page++;
        int ps = items.size();
        items.addAll(list);
        // Adapter positions include header rows: with 20 items, no headers and 20 new clips, the
        // rows are inserted at positions 20 to 39.
        adapter.notifyItemRangeInserted(ps + binding.recyclerView.getHeaderCount(), list.size());

        if (list.size() >= 20) {
            // Paging is re-enabled only after a delay, so any onLoadMore callback arriving within
            // those 300 ms is ignored.
            binding.recyclerView.postDelayed(this::enableLoadMore, 300L);
        }
    }

    private void loadPage(boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        if (refresh) {
            binding.recyclerView.scrollToPosition(0);
            binding.refreshLayout.setRefreshing(true);
        }
        // page counts the pages appended so far: after two pages page is 2, so the next request
        // asks for page 3 with 20 per page.
        api.getDailyPrevList(refresh ? 1 : page + 1, 20, (code, list) -> onPageLoaded(refresh, code, list));
    }

    @Subscriber
    private void onEvent(String event) {
        // Login or purchase can change which clips are locked, so the whole list reloads from page
        // 1.
        if ("event_user_login".equals(event) || "event_purchase_success".equals(event)) {
            loadPage(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RefreshListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // initViews must run before loadPage because onPageLoaded uses the adapter it creates; the
        // API must also exist before the first request.
        initViews();
        api = new MiscServerApi(this);
        loadPage(true);
    }

    private static class DailySentenceAdapter extends ItemListAdapter<VideoClip> {

        public DailySentenceAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DailySentenceViewHolder(inflater, parent, itemClickListener);
        }
    }

    private static class DailySentenceViewHolder extends ItemListAdapter.BindingViewHolder<VideoClip> {
        private final PhotoItemBinding binding = getBinding();

        public DailySentenceViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener listener) {
            super(PhotoItemBinding.inflate(inflater, parent, false), listener);
        }

        @Override
        public void bindItem(Context context, int index, VideoClip item) {
            if (!TextUtils.isEmpty(item.getImagePath())) {
                ImageLoader2.load(item.getImagePath(), binding.image);
            }
            // The title comes from the name only when it has non-empty Chinese text, and falls
            // back to the intro otherwise.
            LocalizedText text = item.getNameMulti() != null && !TextUtils.isEmpty(item.getNameMulti().getZh())
                    ? item.getNameMulti() : item.getIntroMulti();
            binding.titleText.setText(text.getZh());
            binding.subtitleText.setText(text.getValueOrEn());
            long belongTo = item.getBelongTo();
            // belongTo is passed to Date as epoch milliseconds and formatted in the default
            // locale; zero or a negative value shows an empty date.
            String date = belongTo > 0 ? DateFormat.getDateInstance().format(new Date(item.getBelongTo())) : "";
            binding.detailText.setText(date);
            binding.icon.setVisibility(item.isLock() ? View.VISIBLE : View.GONE);
        }
    }
}

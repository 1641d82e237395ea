/*
 * Shows the user's blocked users as a paged list and lets each one be unblocked. loadData asks the
 * server API for pages of 20 and hands each reply to onPageLoaded, which rebuilds or extends the
 * items list that the adapter shares. The loading flag, requestSeq, page and canLoadMore together
 * decide which replies are applied and when the scroll listener may fetch the next page. Tapping a
 * row's remove button unblocks that user on the server, drops the row, posts a block event and
 * reloads from page 1. A block event that arrives while the screen is not resumed makes onResume
 * reload.
 */
package com.gartera.chiease.page.social;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callback.PairAction;
import app.res.image.loader.ImageLoader2;
import com.common.lib.util.DensityUtil;
import com.common.lib.widget.HeaderRecyclerView;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.IconThreeTextRowBinding;
import com.gartera.chiease.binding.ProfileCardBinding;
import com.gartera.chiease.binding.RefreshListBinding;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.MainActivity;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.view.ActivityProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class BlackListActivity extends BaseActivity {

    private RefreshListBinding binding;
    private SwipeRefreshLayout refreshLayout;
    private HeaderRecyclerView recyclerView;
    private BlackListAdapter adapter;

    /**
     * The same list object is given to the adapter on each successful refresh, so changing it here
     * changes the rows shown. It stays null until the first refresh succeeds.
     */
    private List<UserProfile> items;

    /**
     * Set by onEvent while the activity is not resumed, checked by onResume, and cleared only by a
     * successful refresh.
     */
    private boolean needsRefresh;

    private boolean loading;
    /**
     * Goes up by one for each request. A callback applies its result only if its captured number
     * still equals this value, so replies to older requests are dropped.
     */
    private int requestSeq;

    /**
     * Counts the non-empty pages added since the last refresh. The next load-more request asks for
     * page + 1.
     */
    private int page;
    /**
     * Set only after a full page arrives and cleared whenever a reply is applied, so a short or
     * empty page ends paging until the next refresh.
     */
    private boolean canLoadMore;

    private void initViews() {
        binding.topBar.setCenterText(R.string.title_black_list);

        refreshLayout = binding.refreshLayout;
        recyclerView = binding.recyclerView;

        refreshLayout.setOnRefreshListener(this::refresh);
        recyclerView.setHasFixedSize(true);
        // The listener may call onLoadMore many times. The canLoadMore check turns those calls
        // into at most one request per full page.
        recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    loadData(false);
                }
            }
        });

        adapter = new BlackListAdapter(this);
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);

        // Shown by the list when it has no rows. The title line is hidden and only the hint and
        // the action text remain.
        IconThreeTextRowBinding emptyBinding = IconThreeTextRowBinding.inflate(getLayoutInflater(), recyclerView, false);
        emptyBinding.ivIcon.setImageResource(R.drawable.ic_tip_no_content);
        emptyBinding.text2.setText(R.string.tip_black_list);
        emptyBinding.text3.setText(R.string.action_browse);
        emptyBinding.text1.setVisibility(View.GONE);
        recyclerView.setEmptyView(emptyBinding.getRoot());

        recyclerView.addDivider(80f, 0f, R.color.line_color, 0.5f);
    }

    private void refresh() {
        loadData(true);
    }

    /**
     * Type 1 comes from a row's remove button and starts an unblock. Any other type opens that
     * user's profile.
     */
    private void onItemClick(View view, int position, int type, Object[] objects) {
        if (type == 1) {
            unblockUser(position);
            AnalyticsUtil.logEvent("social_blacklist_remove");
        } else {
            UserInfoActivity.startByValue(this, items.get(position).getNum());
            AnalyticsUtil.logEventWithPairs("social_info", "from", "blacklist");
        }
    }

    private void enableLoadMore() {
        canLoadMore = true;
    }

    /**
     * Example: a refresh returns 20 users. Items becomes a new list, page goes from 0 to 1, the
     * rows are inserted from header count + 0, and load more is turned on after 300 ms. The next
     * request then asks for page 2. A reply with 7 users leaves canLoadMore false.
     */
    private void onPageLoaded(boolean refresh, Boolean success, List<UserProfile> list) {
        loading = false;
        refreshLayout.setRefreshing(false);

        // A failed reply clears the spinner and the loading flag but keeps the current rows and
        // page.
        if (!success) {
            return;
        }
        if (refresh) {
            needsRefresh = false;
            items = new ArrayList<>();
            adapter.setItems(items);
            page = 0;
        }

        canLoadMore = false;
        if (list != null && !list.isEmpty()) {
            page++;
            int startPosition = items.size();
            items.addAll(list);
            // Adapter positions count the list's header rows, so the insert range is moved past
            // them.
            int offset = recyclerView.getHeaderCount();
            adapter.notifyItemRangeInserted(startPosition + offset, list.size());
            if (list.size() >= 20) {
                recyclerView.postDelayed(this::enableLoadMore, 300);
            }
        }
    }

    /**
     * user was captured when the dialog was shown. The user's row is looked up again and removed
     * only after the server confirms.
     */
    private void onUnblockConfirmed(ActivityProgressDialog dlg, UserProfile user, Boolean success) {
        dlg.dismiss();
        if (success) {
            int index = items.indexOf(user);
            if (index >= 0) {
                items.remove(index);
                adapter.notifyItemRemoved(index);
            }
            EventBus.getDefault().post("event_social_block");
            MyApplication.getLiveController().removeFromBlacklist(user.getImid(), null);
            // Server pages shift after a removal, so paging restarts from page 1.
            loadData(true);
        }
    }

    // 拉取黑名单
    private void loadData(boolean refresh) {
        // Only one load-more request runs at a time. A refresh always runs and supersedes any
        // request still in flight.
        if (loading && !refresh) {
            return;
        }
        loading = true;
        // Captured here so the callback can tell whether a newer request has started since.
        final int seq = ++requestSeq;
        if (refresh) {
            refreshLayout.setRefreshing(true);
        }
        PairAction callback = (PairAction<Boolean, List>) (success, list) -> {
            if (seq == requestSeq) {
                onPageLoaded(refresh, success, list);
            }
        };
        // A refresh always asks for page 1. Otherwise, after two full pages (page = 2), this asks
        // for page 3.
        MainActivity.getServerApi(this).getBlockList(refresh ? 1 : page + 1, 20, callback);
    }

    /**
     * The user is read at click time, and the dialog stays up until the server replies.
     */
    private void unblockUser(int position) {
        ActivityProgressDialog dlg = new ActivityProgressDialog(this);
        dlg.show();
        UserProfile user = items.get(position);

        MainActivity.getServerApi(this).setSocialBlock(false, user.getNum(), success -> {
            onUnblockConfirmed(dlg, user, success);
        });
    }

    @Subscriber
    private void onEvent(String event) {
        // The activity posts this event itself after an unblock while it is resumed, so that case
        // does not set the flag. Events that arrive while the screen is in the background mark the
        // list for a reload.
        if ("event_social_block".equals(event) && !isResumed()) {
            needsRefresh = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = RefreshListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when a block event came in while the screen was away.
        if (needsRefresh) {
            loadData(true);
        }
    }

    /**
     * Reuses the profile card layout and turns textView3 into a remove button. Clicks on it reach
     * the adapter's listener with type 1.
     */
    private static class BlackListViewHolder extends ItemListAdapter.BindingViewHolder<UserProfile> {
        private final ProfileCardBinding itemBinding;

        public BlackListViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener itemClickListener) {
            super(ProfileCardBinding.inflate(inflater, parent, false), itemClickListener);
            itemBinding = getBinding();

            itemBinding.textView3.setVisibility(View.VISIBLE);
            itemBinding.textView3.setText(R.string.action_remove);
            itemBinding.textView3.setTextColor(0xFF6B7BFE);
            itemBinding.textView3.setTextSize(13);
            itemBinding.textView3.setBackgroundResource(R.drawable.s_bg_rgb8_primary);
            itemBinding.textView3.setOnClickListener(v -> onRemoveClick(itemClickListener, v));
            // With 4 dp as the unit, the button gets 12 dp horizontal padding, 4 dp vertical
            // padding and a 28 dp height.
            int padding = DensityUtil.dpToPx(4);
            itemBinding.textView3.setPadding(padding * 3, padding, padding * 3, padding);
            itemBinding.textView3.getLayoutParams().height = padding * 7;
        }

        private void onRemoveClick(ItemListAdapter.ItemClickListener itemClickListener, View view) {
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 1);
        }

        @Override
        public void bindItem(Context context, int position, UserProfile object) {
            if (TextUtils.isEmpty(object.getAvatar())) {
                itemBinding.avatarView.setImageResource(R.drawable.ic_placeholder_avatar);
            } else {
                ImageLoader2.load(object.getAvatar(), itemBinding.avatarView, R.drawable.ic_placeholder_avatar);
            }
            String regionFlag = object.getRegionFlag();
            // Puts the region flag and a space before the name when a flag exists, otherwise shows
            // the name alone.
            itemBinding.textView2.setText((TextUtils.isEmpty(regionFlag) ? "" : (regionFlag + " ")) + object.getName());
            itemBinding.badgeView.setVisibility(object.isVip() ? View.VISIBLE : View.GONE);
            // A zero border colour is used for non-VIP users.
            itemBinding.avatarView.setBorderColor(object.isVip() ? 0xFFFFDA7B : 0);
            itemBinding.textView5.setVisibility(View.GONE);
            itemBinding.textView1.setText(object.getSignature());
        }
    }

    private static class BlackListAdapter extends ItemListAdapter<UserProfile> {

        public BlackListAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder is built with the adapter's inflater and click listener, so the remove
            // button's clicks go back through onItemClick.
            return new BlackListViewHolder(inflater, parent, itemClickListener);
        }
    }
}

package com.gartera.chiease.page.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import app.callback.PairAction;
import app.res.image.loader.ImageLoader2;
import com.common.lib.bind.OnViewClick;
import com.common.lib.util.DensityUtil;
import com.common.lib.util.StringUtils;
import com.common.lib.widget.HeaderRecyclerView;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.MyApplication;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.IconTextItemBinding2;
import com.gartera.chiease.binding.ProfileCardBinding;
import com.gartera.chiease.binding.RefreshListBinding2;
import com.gartera.chiease.binding.ToolbarPageBinding;
import com.gartera.chiease.model.UserProfile;
import com.gartera.chiease.page.base.BaseActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Three tabs share one list. Tab 0 shows followed users with their latest chat message and unread
 * count. Tab 1 shows recommended users, and tab 2 shows recommended users filtered by the chosen
 * region.
 */
public class FriendActivity extends BaseActivity {

    private ToolbarPageBinding binding;
    private SwipeRefreshLayout refreshLayout;
    private HeaderRecyclerView recyclerView;
    private FriendAdapter adapter;
    private MiscServerApi serverApi;
    /**
     * second holds a Boolean until a conversation is fetched, then the V2TIMConversation. On tab
     * 0, false means not fetched yet and true means a fetch is in flight. Rows on tabs 1 and 2 get
     * true and never fetch.
     */
    private final ArrayList<Pair<UserProfile, Object>> items = new ArrayList<>();

    private boolean needsRefresh;
    private boolean loading;
    private int requestSeq;
    private boolean canLoadMore;
    /**
     * Starts at -1 so the first clickMy in onCreate isn't stopped by the same-tab check.
     */
    private int tabIndex = -1;
    private int page;

    private TextView selectedTabView;

    private RegionSelection selectedRegion;

    private void initViews() {
        int pd = DensityUtil.dpToPx(10);
        binding.topBar.getDefaultRightView().setPadding(pd, pd, pd, pd);
        binding.topBar.setRightIcon(R.drawable.ic_search, this::openSearch);

        refreshLayout.setOnRefreshListener(this::refresh);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    loadData(false);
                }
            }
        });

        adapter = new FriendAdapter(this);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        IconTextItemBinding2 emptyBinding = IconTextItemBinding2.inflate(getLayoutInflater(), recyclerView, false);
        emptyBinding.icon.setImageResource(R.drawable.ic_tip_my_contacts);
        emptyBinding.titleText.setText(R.string.tip_social_no_content);
        recyclerView.setEmptyView(emptyBinding.getRoot());
    }

    private void onRegionSelected(RegionSelection v) {
        selectedRegion = v;
        // An empty region name means no filter, so the label reads as all regions.
        binding.label5.setText(StringUtils.isEmpty(selectedRegion.names) ? getString(R.string.text_all_regions) : selectedRegion.names);
        loadData(true);
    }

    private void openSearch(View view) {
        startActivity(new Intent(this, SearchUserActivity.class));
    }

    private void refresh() {
        loadData(true);
    }

    private void onItemClick(View view, int position, int type, Object[] objects) {
        UserInfoActivity.startByValue(this, items.get(position).first.getNum());
    }

    private void enableLoadMore() {
        canLoadMore = true;
    }

    @OnViewClick(R.id.label_five)
    private void clickBlack() {
        startActivity(new Intent(this, BlackListActivity.class));
    }

    @OnViewClick(R.id.tab_my)
    private void clickMy(View v) {
        // Tapping the current tab does nothing, so it doesn't reload.
        if (tabIndex == 0) {
            return;
        }
        tabIndex = 0;
        switchTab(v);
        binding.label5.setVisibility(View.GONE);
        loadData(true);
    }
    @OnViewClick(R.id.price_text_4)
    private void clickRecommend(View v) {
        if (tabIndex == 1) {
            return;
        }
        tabIndex = 1;
        switchTab(v);
        binding.label5.setVisibility(View.GONE);
        loadData(true);
    }
    @OnViewClick(R.id.tab_region)
    private void clickRegion(View v) {
        if (tabIndex == 2) {
            return;
        }
        tabIndex = 2;
        switchTab(v);
        binding.label5.setVisibility(View.VISIBLE);
        loadData(true);
    }

    @OnViewClick(R.id.region_filter)
    private void clickSelected(View v) {
        new MultiRegionPopup(this, this::onRegionSelected, selectedRegion).showAsDropDown(binding.label5);
    }

    private void onPageLoaded(boolean refresh, Boolean success, List<UserProfile> list) {
        loading = false;
        refreshLayout.setRefreshing(false);

        if (!success) {
            return;
        }
        // Any successful page clears the stale flag, including a load-more page.
        needsRefresh = false;

        if (refresh) {
            page = 0;
            // items is final and the adapter was given this same list, so it is cleared in place
            // rather than replaced.
            items.clear();
            adapter.notifyDataSetChanged();
        }

        // Load-more stays off unless a full page of 20 arrived, and is turned back on only after
        // 300 ms.
        canLoadMore = false;
        if (list != null && !list.isEmpty()) {
            page++;
            int startPosition = items.size();
            for (UserProfile item : list) {
                items.add(new Pair<>(item, tabIndex > 0));
            }
            int offset = recyclerView.getHeaderCount();
            adapter.notifyItemRangeInserted(startPosition + offset, list.size());
            if (list.size() >= 20) {
                recyclerView.postDelayed(this::enableLoadMore, 300);
            }
        }
    }

    private void loadData(boolean refresh) {
        if (loading && !refresh) {
            return;
        }
        loading = true;
        final int seq = ++requestSeq;
        if (refresh) {
            refreshLayout.setRefreshing(true);
            // Jumps back to the top so a new tab or region doesn't open mid-list.
            recyclerView.scrollToPosition(0);
        }
        PairAction callback = (PairAction<Boolean, List>) (success, list) -> {
            if (seq == requestSeq) {
                onPageLoaded(refresh, success, list);
            }
        };
        if (tabIndex == 0) {
            // Pages are 1-based. A refresh asks for page 1, otherwise page + 1.
            serverApi.getFollowList(refresh ? 1 : page + 1, 20, callback);
            return;
        }
        if (tabIndex == 1) {
            serverApi.getSocialUsers(true, null, null, refresh ? 1 : page + 1, 20, callback);
            return;
        }
        if (tabIndex == 2) {
            // selectedRegion is null until a region is picked from the popup.
            serverApi.getSocialUsers(true, selectedRegion, null, refresh ? 1 : page + 1, 20, callback);
        }
    }

    /**
     * Moves the divider under the tapped tab with an 8dp inset on each side, animated over 200 ms.
     * Tab colors and bold text change inside the transition listener.
     */
    private void switchTab(View to) {
        int dividerId = binding.divider2.getId();
        int padding = DensityUtil.dpToPx(8);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.getRoot());
        constraintSet.connect(dividerId, ConstraintSet.START, to.getId(), ConstraintSet.START, padding);
        constraintSet.connect(dividerId, ConstraintSet.END, to.getId(), ConstraintSet.END, padding);
        TransitionSet set = new AutoTransition().setDuration(200);
        set.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                // Null on the first switch, when no tab has been highlighted yet.
                if (selectedTabView != null) {
                    selectedTabView.setTextColor(0xFF666666);
                    selectedTabView.getPaint().setFakeBoldText(false);
                }
                selectedTabView = (TextView) to;
                selectedTabView.setTextColor(0xFF6B7BFE);
                selectedTabView.getPaint().setFakeBoldText(true);
            }
        });
        TransitionManager.beginDelayedTransition(binding.getRoot(), set);
        constraintSet.applyTo(binding.getRoot());
    }

    @Subscriber
    private void onEvent(String event) {
        // Unlike the block list, this flag is set even while the screen is visible. It takes
        // effect on the next onResume or is cleared by the next successful load.
        if ("event_social_follow".equals(event)) {
            needsRefresh = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ToolbarPageBinding.inflate(getLayoutInflater());
        RefreshListBinding2 mids = binding.sectionHeader;
        refreshLayout = mids.refreshLayout;
        recyclerView = mids.recyclerView;
        setContentView(binding.getRoot());
        initViews();
        serverApi = new MiscServerApi(this);

        // Selecting tab 0 here also starts the first load.
        clickMy(binding.label2);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            loadData(true);
        }
    }

    private class FriendViewHolder extends ItemListAdapter.BindingViewHolder<Pair<UserProfile, Object>> {
        private final ProfileCardBinding itemBinding;

        public FriendViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener itemClickListener) {
            super(ProfileCardBinding.inflate(inflater, parent, false), itemClickListener);
            itemBinding = getBinding();
        }

        /**
         * position was captured at bind time. Storing the conversation in items makes the rebind
         * show the preview. On failure the row stays marked true and is not fetched again until
         * the list reloads.
         */
        private void onConversationLoaded(int position, UserProfile user, Boolean success, V2TIMConversation conversation) {
            if (success && conversation != null) {
                items.set(position, new Pair<>(user, conversation));
                adapter.notifyItemChanged(position);
            }
        }

        @Override
        public void bindItem(Context context, int position, Pair<UserProfile, Object> object) {
            UserProfile user = object.first;
            Object extra = object.second;
            V2TIMConversation conversation = null;
            boolean loading = false;
            if (extra instanceof V2TIMConversation) {
                conversation = (V2TIMConversation) extra;
            } else {
                // Anything that is not a conversation was stored as a Boolean by onPageLoaded or
                // bindItem.
                loading = (Boolean) extra;
            }

            if (TextUtils.isEmpty(user.getAvatar())) {
                itemBinding.avatarView.setImageResource(R.drawable.ic_placeholder_avatar);
            } else {
                ImageLoader2.load(user.getAvatar(), itemBinding.avatarView, R.drawable.ic_placeholder_avatar);
            }
            String regionFlag = user.getRegionFlag();
            itemBinding.textView2.setText((TextUtils.isEmpty(regionFlag) ? "" : (regionFlag + " ")) + user.getName());
            itemBinding.badgeView.setVisibility(user.isVip() ? View.VISIBLE : View.GONE);
            itemBinding.avatarView.setBorderColor(user.isVip() ? 0xFFFFDA7B : 0);
            // Cards are recycled, so the time, text and unread views are reset before each bind.
            itemBinding.textView5.setVisibility(View.GONE);
            itemBinding.textView1.setText("");
            itemBinding.textView3.setVisibility(View.GONE);

            if (tabIndex == 0) {
                // 聊天
                if (conversation == null) {
                    if (!loading) {
                        // The row is marked in flight before the request, so rebinding it during
                        // the fetch doesn't start a second request.
                        items.set(position, new Pair<>(user, true));
                        MyApplication.getLiveController().getConversation(user.getImid(), (success, conversation1) -> {
                            onConversationLoaded(position, user, success, conversation1);
                        });
                        // Until the conversation arrives, the row shows only avatar and name.
                        return;
                    }
                    return;
                }
                V2TIMMessage lastMessage = conversation.getLastMessage();
                if (lastMessage != null) {
                    itemBinding.textView5.setVisibility(View.VISIBLE);
                    // The message timestamp is in seconds and formatTime takes milliseconds.
                    itemBinding.textView5.setText(ConversationListFragment.formatTime(lastMessage.getTimestamp() * 1000, false));
                    if (lastMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                        itemBinding.textView1.setText(lastMessage.getTextElem().getText());
                    } else if (lastMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                        itemBinding.textView1.setText(R.string.text_image_message);
                    } else {
                        itemBinding.textView1.setText("");
                    }
                }
                int unreadCount = conversation.getUnreadCount();
                if (unreadCount <= 0) {
                    return;
                }
                itemBinding.textView3.setVisibility(View.VISIBLE);
                // Counts above 99 show as "99+". For example, 150 shows as "99+".
                itemBinding.textView3.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
                return;
            }

            // Tabs 1 and 2 show the user's signature instead of a chat preview.
            itemBinding.textView1.setText(user.getSignature());
        }
    }

    private class FriendAdapter extends ItemListAdapter<Pair<UserProfile, Object>> {

        public FriendAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FriendViewHolder(inflater, parent, itemClickListener);
        }
    }
}

/*
 * Shows a paged list of messages with pull-to-refresh and load-on-scroll, fetched from UserApi 20
 * at a time. Subclasses that return true from isNoticeList fetch notices instead and flag each
 * item as a notice. loadData tags each request with a sequence number, so only the newest response
 * reaches onDataLoaded. onDataLoaded resets the list on refresh, appends rows, and uses the page
 * size to decide whether more may load or the end footer should appear. An "event_message_read"
 * event marks the matching row as read in place.
 */
package com.gartera.chiease.page.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callback.PairAction;
import app.res.image.loader.ImageLoader2;

import com.common.lib.widget.HeaderRecyclerView;
import com.common.lib.widget.ItemListAdapter;
import com.common.lib.widget.ListScrollListener;
import com.gartera.chiease.R;
import com.gartera.chiease.api.UserApi;
import com.gartera.chiease.binding.ProfileCardBinding;
import com.gartera.chiease.binding.RefreshListBinding2;
import com.gartera.chiease.model.Message2;
import com.gartera.chiease.page.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class MessageListFragment extends BaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private HeaderRecyclerView recyclerView;

    private MessageAdapter adapter;
    private UserApi api;
    private View footerView;

    /**
     * The list given to the adapter. It is replaced by a new list on each successful refresh and
     * is null until then, which onEventMessageRead checks.
     */
    private List<Message2> messages;

    /**
     * Number of pages appended since the last refresh. A load-more asks for page + 1.
     */
    private int page;

    /**
     * loading blocks overlapping load-mores. canLoadMore is cleared by every successful response
     * and set again only after a full page.
     */
    private boolean loading, canLoadMore;
    /**
     * Increases with each request. A response whose captured number no longer matches is dropped.
     */
    private int loadSeq;

    private static class MessageViewHolder extends ItemListAdapter.BindingViewHolder<Message2> {

        private ProfileCardBinding binding;

        public MessageViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener itemClickListener) {
            super(ProfileCardBinding.inflate(inflater, parent, false), itemClickListener);
            binding = getBinding();
            // The label text is set once here, and bindItem only shows or hides it by read state.
            binding.textView3.setText("new");
        }

        @Override
        public void bindItem(Context context, int position, Message2 item) {
            if(!TextUtils.isEmpty(item.getAvatar())) {
                ImageLoader2.load(item.getAvatar(), binding.avatarView, R.drawable.avatar_default);
            } else {
                binding.avatarView.setImageResource(R.drawable.avatar_default);
            }
            binding.textView3.setVisibility(item.isRead() ? View.GONE : View.VISIBLE);
            binding.textView2.setText(item.getTitleMulti().getValue());
            binding.textView1.setText(item.getContentMulti().getValue());
            binding.textView5.setText(item.getTimeString());
        }
    }

    private static class MessageAdapter extends ItemListAdapter<Message2> {

        public MessageAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MessageViewHolder(inflater, parent, itemClickListener);
        }
    }

    /**
     * The footer count is checked first, so the footer is never added twice.
     */
    private void showFooter() {
        if(recyclerView.getFooterCount() == 0) {
            recyclerView.addFooterView(footerView);
        }
    }

    private void initView() {
        refreshLayout.setOnRefreshListener(this::refresh);

        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new ListScrollListener(2) {
            @Override
            public void onLoadMore() {
                // When no more pages are allowed, reaching the end shows the footer instead of
                // requesting.
                if(canLoadMore){
                    loadData(false);
                } else {
                    showFooter();
                }
            }
        });
        adapter = new MessageAdapter(getContext());
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);

        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_view, recyclerView, false);
        recyclerView.setEmptyView(emptyView);

        // Inflated without a parent, so it can be added and removed as the list's end state
        // changes.
        footerView = View.inflate(getContext(), R.layout.layout_list_footer_view, null);
    }

    private void refresh() {
        loadData(true);
    }

    private void onItemClick(View itemView, int position, int viewType, Object[] data) {
        MessageDetailActivity.openMessageTarget(getContext(), adapter.getItem(position));
    }

    private void enableLoadMore() {
        canLoadMore = true;
    }

    @Subscriber(tag = "event_message_read")
    private void onEventMessageRead(Message2 message) {
        if(messages == null) {
            return;
        }
        // Finding the row relies on Message2's equals to match the event's object against list
        // entries.
        int index = messages.indexOf(message);
        if(index < 0){
            return;
        }
        messages.get(index).setRead();
        adapter.notifyItemChanged(index);
    }

    /**
     * The loading flag and spinner are cleared even on failure. A failed response keeps the
     * current rows, page and canLoadMore unchanged.
     */
    private void onDataLoaded(boolean isLoadRefresh, Boolean result, List newData) {
        loading = false;
        refreshLayout.setRefreshing(false);
        if(!result){
            return;
        }
        if(isLoadRefresh){
            // A refresh swaps in a new list and resets page to 0; the first page of rows then
            // brings page to 1.
            messages = new ArrayList<>();
            adapter.setItems(messages);
            page = 0;
        }
        canLoadMore = false;
        // An empty load-more shows the end footer. An empty refresh leaves the list empty with no
        // footer.
        if(newData == null || newData.isEmpty()){
            if(!isLoadRefresh) {
                showFooter();
            }
            return;
        }
        for (Object m : newData){
            ((Message2)m).setNotice(isNoticeList());
        }
        page++;
        int oldCount = messages.size();
        messages.addAll(newData);
        // Adapter positions count header views, so the insert starts after them. Example: 1 header
        // and 20 rows, then 20 new rows, gives inserts at positions 21 to 40.
        adapter.notifyItemRangeInserted(oldCount + recyclerView.getHeaderCount(), newData.size());
        //满一页时允许继续加载
        if(newData.size() >= 20) {
            // A full page of 20 means more may exist, and loading re-opens 300 ms later. Fewer,
            // say 13, marks the last page and shows the footer.
            recyclerView.postDelayed(this::enableLoadMore, 300L);
            removeFooter();
        } else {
            showFooter();
        }
    }

    /**
     * Only one load-more request runs at a time; a refresh always runs and supersedes any request
     * still in flight. Pages are 1-based: a refresh asks for 1, a load-more for page + 1.
     */
    private void loadData(boolean isLoadRefresh) {
        if(loading && !isLoadRefresh){
            return;
        }
        loading = true;
        // Example: a load-more holds seq 3 when a refresh takes seq 4. The load-more's late reply
        // fails 3 == 4 and is dropped, and loading stays true until the refresh answers.
        final int seq = ++loadSeq;
        if(isLoadRefresh) {
            refreshLayout.setRefreshing(true);
            removeFooter();
        }
        PairAction<Boolean, List> loadAction = (result, data) -> {
            if(seq == loadSeq) {
                onDataLoaded(isLoadRefresh, result, data);
            }
        };

        if(isNoticeList()) {
            api.getNotices((isLoadRefresh ? 1 : page + 1), 20, loadAction);
        } else {
            api.getMessages((isLoadRefresh ? 1 : page + 1), 20, loadAction);
        }
    }

    private void removeFooter() {
        if(recyclerView.getFooterCount() > 0){
            recyclerView.removeFooterView(footerView);
        }
    }

    /**
     * Subclasses override this to list notices instead of messages.
     */
    protected boolean isNoticeList(){
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before the first load, because loadData and onDataLoaded use the
        // adapter, footer and refresh layout. api is created before loadData calls it.
        initView();
        api = new UserApi(getContext());
        loadData(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RefreshListBinding2 binding = RefreshListBinding2.inflateAttached(inflater, container, false);
        this.refreshLayout = binding.refreshLayout;
        this.recyclerView = binding.recyclerView;
        return binding.getRoot();
    }
}

/*
 * Opens a non-refreshable list whose adapter is filled with the integers 0 to 9, each shown as a
 * banner row. Any click that reaches onItemClick opens MyRecordingDetailActivity. onCreate sets
 * the inflated binding as content before initViews builds the adapter, and loadData then fills it.
 */
package com.gartera.chiease.page.mine.course;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.util.DensityUtil;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.ListItemBannerBinding;
import com.gartera.chiease.binding.RefreshListBinding;
import com.gartera.chiease.page.base.BaseActivity;

import java.util.ArrayList;

public class MyRecordingListActivity extends BaseActivity {
    private RefreshListBinding binding;
    private RecordingListAdapter adapter;


    private void initViews() {
        binding.topBar.setCenterText(R.string.course_title);
        // Pull-to-refresh is disabled here. The list only gets the fixed items from loadData and a
        // 6 dp blank footer for bottom spacing.
        binding.refreshLayout.setEnabled(false);
        binding.recyclerView.setBackgroundColor(getResources().getColor(R.color.bgWhite));
        adapter = new RecordingListAdapter(this);
        adapter.setOnItemClickListener(this::onItemClick);
        binding.recyclerView.setAdapter(adapter);
        View footerView = new View(this);
        // The footer is full width and 6 dp tall, converted to pixels by dpToPx.
        footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(6.0F)));
        binding.recyclerView.addFooterView(footerView);
    }

    private void onItemClick(View v, int position, int action, Object[] args) {
        // Position, action and extra arguments are ignored, so every reported click leads to the
        // same detail screen.
        MyRecordingDetailActivity.start(this);
    }

    private void loadData() {
        ArrayList<Object> items = new ArrayList<>();
        // Ten Integer items, 0 through 9, so the list has ten rows plus the footer.
        for (int i=0;i<10;i++) items.add(i);
        adapter.setItems(items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RefreshListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initViews must run before loadData because it creates the adapter that loadData fills.
        initViews();
        loadData();
    }

    private static class RecordingListViewHolder extends ItemListAdapter.BindingViewHolder<Object> {
        private ListItemBannerBinding itemBinding;
        public RecordingListViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener listener) {
            super(ListItemBannerBinding.inflate(inflater, parent, false), listener);
            // Holds the banner binding that the base holder inflated in the super call.
            itemBinding = getBinding();
        }

        @Override
        public void bindItem(Context context, int position, Object course) {
        }
    }

    private static class RecordingListAdapter extends ItemListAdapter<Object> {

        public RecordingListAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the banner layout, so viewType is ignored. The inherited click
            // listener is passed to each holder.
            return new RecordingListViewHolder(inflater, parent, itemClickListener);
        }
    }
}

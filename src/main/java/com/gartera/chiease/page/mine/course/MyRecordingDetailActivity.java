/*
 * Opens a non-refreshable list whose adapter is filled with the integers 0 to 9, each shown as a
 * ring-progress row. Every row's icon and cover report clicks as actions 1 and 2, and the activity
 * answers either action with a toast of the row position. onCreate inflates the binding, sets it
 * as the content, then runs initViews and loadData in that order.
 */
package com.gartera.chiease.page.mine.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.util.DensityUtil;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.R;
import com.gartera.chiease.binding.RefreshListBinding;
import com.gartera.chiease.binding.RingProgressBinding;
import com.gartera.chiease.page.base.BaseActivity;

import java.util.ArrayList;

public class MyRecordingDetailActivity extends BaseActivity {
    private RefreshListBinding binding;
    private RecordingDetailAdapter adapter;


    /**
     * Pull-to-refresh is switched off. A blank 6 dp footer view adds space below the last row.
     */
    private void initViews() {
        binding.topBar.setCenterText(R.string.course_title);
        binding.refreshLayout.setEnabled(false);
        binding.recyclerView.setBackgroundColor(getResources().getColor(R.color.bgWhite));
        adapter = new RecordingDetailAdapter(this);
        adapter.setOnItemClickListener(this::onItemClick);
        binding.recyclerView.setAdapter(adapter);
        View footerView = new View(this);
        // dpToPx converts 6 dp to pixels for the footer height, and the footer spans the full list
        // width.
        footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(6.0F)));
        binding.recyclerView.addFooterView(footerView);
    }

    private void onItemClick(View v, int position, int action, Object[] args) {
        // Only the icon (1) and cover (2) actions produce a toast. The position shown is the
        // layout position from the holder, which counts any header rows.
        if (action==1 || action==2) {
            showToast(String.valueOf(position));
        }
    }

    private void loadData() {
        ArrayList<Object> items = new ArrayList<>();
        // Ten Integer items, 0 through 9.
        for (int i=0;i<10;i++) items.add(i);
        adapter.setItems(items);
    }

    public static void start(Context context) {
        // The intent carries no extras, so every launch shows the same list.
        Intent starter = new Intent(context, MyRecordingDetailActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RefreshListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initViews reads the binding set just above and creates the adapter, so it must run
        // before loadData.
        initViews();
        loadData();
    }

    private static class RecordingDetailViewHolder extends ItemListAdapter.BindingViewHolder<Object> {
        private final RingProgressBinding itemBinding;
        public RecordingDetailViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener listener) {
            super(RingProgressBinding.inflate(inflater, parent, false), listener);
            // The row binding is taken from the base holder after the super call has inflated it.
            itemBinding = getBinding();
            if (listener!=null) {
                // Both click handlers are registered only when the adapter supplies a listener.
                itemBinding.icon.setOnClickListener(v -> onCopyClick(listener, v));
                itemBinding.cover.setOnClickListener(v -> onShareClick(listener, v));
            }
        }

        private void onCopyClick(ItemListAdapter.ItemClickListener listener, View v) {
            listener.onItemClick(itemView, getLayoutPosition(), 1);
        }

        private void onShareClick(ItemListAdapter.ItemClickListener listener, View v) {
            listener.onItemClick(itemView, getLayoutPosition(), 2);
        }

        @Override
        public void bindItem(Context context, int position, Object course) {
        }
    }

    private static class RecordingDetailAdapter extends ItemListAdapter<Object> {

        public RecordingDetailAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder inflates its own row binding against parent without attaching it.
            return new RecordingDetailViewHolder(inflater, parent, itemClickListener);
        }
    }
}

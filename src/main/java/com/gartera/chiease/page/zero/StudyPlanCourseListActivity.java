/*
 * Lists the courses of one study part. startFromPart fetches the part from the server behind a
 * progress dialog and, when it has a course list, calls start, which passes the title and a copied
 * ArrayList of courses as extras. onCreate reads the extras back, and setupRecyclerView binds the
 * courses into a header-aware RecyclerView with a 16dp spacer header and a dot footer. A tap maps
 * back to a course by subtracting the header count. For a locked course, a tap on the unlock
 * target opens the unlock screen, while any other tap starts the course.
 */
package com.gartera.chiease.page.zero;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.lib.util.DensityUtil;
import com.common.lib.widget.HeaderRecyclerView;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.R;
import com.gartera.chiease.api.MiscServerApi;
import com.gartera.chiease.binding.CardItemBinding2;
import com.gartera.chiease.binding.TopBarGroupBinding;
import com.gartera.chiease.model.CourseItem2;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.page.pay.CourseUnlockActivity;
import com.gartera.chiease.util.AnalyticsUtil;
import com.gartera.chiease.view.ActivityProgressDialog;
import app.res.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class StudyPlanCourseListActivity extends BaseActivity {
    private TopBarGroupBinding binding;
    private SwipeRefreshLayout refreshLayout;
    private HeaderRecyclerView recyclerView;
    /**
     * The same list the adapter shows. Its index is the adapter position minus the header count.
     */
    private ArrayList<CourseItem2> courses;

    private static class CourseAdapter extends ItemListAdapter<CourseItem2> {
        private CourseAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CourseViewHolder(inflater, parent, itemClickListener);
        }
    }

    private static class CourseViewHolder extends ItemListAdapter.BindingViewHolder<CourseItem2> {
        private CardItemBinding2 itemBinding;

        private CourseViewHolder(LayoutInflater inflater, ViewGroup parent, ItemListAdapter.ItemClickListener itemClickListener) {
            super(CardItemBinding2.inflate(inflater, parent, false), itemClickListener);
            itemBinding = getBinding();
            if (itemClickListener != null) {
                itemView.setOnClickListener(v -> onItemClick(itemClickListener, v));
                // The divider acts as the unlock target and reports sub-position 1, while the card
                // reports 0. Both pass the cover image as an extra argument.
                itemBinding.divider.setOnClickListener(v -> onUnlockClick(itemClickListener, v));
            }
            itemBinding.getRoot().setBackgroundColor(Color.WHITE);
        }

        private void onItemClick(ItemListAdapter.ItemClickListener itemClickListener, View v) {
            // onCourseClick subtracts the header count from this position to find the course.
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 0, itemBinding.coverImage);
        }

        private void onUnlockClick(ItemListAdapter.ItemClickListener itemClickListener, View v) {
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 1, itemBinding.coverImage);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void bindItem(Context context, int position, CourseItem2 item) {
            ImageLoader2.load(item.getImagePath(), itemBinding.coverImage, R.drawable.bg_intro_placeholder);
            itemBinding.timeText.setText(item.getNameMulti().getValue());
            // infoGroup is visible only for locked courses.
            itemBinding.infoGroup.setVisibility(item.isLock() ? View.VISIBLE : View.GONE);
            itemBinding.subtitleText.setText(String.valueOf(item.getStudyNum()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An unchecked cast of the ArrayList written by start.
        courses = (ArrayList<CourseItem2>) getIntent().getSerializableExtra("param_data");
        binding = TopBarGroupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        binding.topBar.setCenterText(getIntent().getStringExtra("param_value")).setLineVisible(true);
        refreshLayout = binding.headerSection.refreshLayout;
        refreshLayout.setOnRefreshListener(() -> onRefresh());

        recyclerView = binding.headerSection.recyclerView;
        recyclerView.setHasFixedSize(true);
        ItemListAdapter adapter = new CourseAdapter(this);
        adapter.setOnItemClickListener((v, position, subPosition, args) -> onCourseClick(v, position, subPosition, args));
        recyclerView.setAdapter(adapter);
        adapter.setItems(courses);

        View header = new View(this);
        // A width of -1 is MATCH_PARENT, giving a full-width spacer 16dp tall.
        header.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, DensityUtil.dpToPx(16)));
        header.setBackgroundColor(getResources().getColor(R.color.colorBackground02));
        recyclerView.addHeaderView(header);
        View footer = View.inflate(this, R.layout.layout_list_footer_dot, null);
        recyclerView.addFooterView(footer);
        recyclerView.addDivider(16, 16, R.color.colorDivider, 0.5f);
    }

    private void onRefresh() {
        refreshLayout.setRefreshing(false);
    }

    private void onCourseClick(View v, int position, int subPosition, Object[] args) {
        // Example: with one header, a tap at adapter position 3 selects courses index 2.
        CourseItem2 item = courses.get(position - recyclerView.getHeaderCount());
        // A locked course opens the unlock screen only from its unlock target; tapping the card
        // itself still calls start on the course.
        if (item.isLock() && subPosition == 1) {
            CourseUnlockActivity.start(this, item, "zero_pinyin");
            AnalyticsUtil.logEvent("catalog_list_unlock_click");
        } else {
            item.start(v.getContext());
        }
    }

    public static void startFromPart(Context context, String id) {
        ActivityProgressDialog progressDialog = new ActivityProgressDialog(context);
        progressDialog.show();
        new MiscServerApi(context, true).initPartStudy(id, (success, item) -> {
            progressDialog.dismiss();
            // The dialog is always dismissed, and nothing opens on failure or when the course list
            // is null.
            if (success && item != null && item.getCourseList() != null) {
                start(context, item.getNameMulti().getValue(), item.getCourseList());
            }
        });
    }

    public static void start(Context context, String title, List<CourseItem2> items) {
        Intent intent = new Intent(context, StudyPlanCourseListActivity.class);
        intent.putExtra("param_value", title);
        // Copied into a new ArrayList so the extra is Serializable whatever List the caller
        // passes, matching the cast in onCreate.
        intent.putExtra("param_data", new ArrayList<>(items));
        context.startActivity(intent);
    }
}

/*
 * Turns a list of Course items into cover cards in a RecyclerView, each showing the course image,
 * its study count and its name. ItemListAdapter supplies the inflater, the click listener and the
 * item binding, and each card reports a tap back through that listener with its cover image
 * attached.
 */
package com.gartera.chiease.page.dub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.image.loader.ImageLoader2;

import com.common.lib.bind.BindView;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.R;
import com.gartera.chiease.course.Course;

/**
 * 课程封面列表
 */
public class CourseCoverAdapter extends ItemListAdapter<Course> {

    public CourseCoverAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.course_cover_item, parent, false);
        // The holder keeps the listener that exists when it is created, and a card gets no click
        // handler if that listener is null at that point.
        return new CoverHolder(view, itemClickListener);
    }

    private static class CoverHolder extends ItemListAdapter.BindingViewHolder<Course> {
        @BindView(R.id.tag_text)
        private TextView title;
        @BindView(R.id.count_text)
        private TextView count;
        @BindView(R.id.cover_image)
        private ImageView cover;

        public CoverHolder(View itemView, ItemListAdapter.ItemClickListener l) {
            super(itemView, l);
            if(l != null) {
                itemView.setOnClickListener(view -> onItemClick(l, view));
            }
        }

        private void onItemClick(ItemListAdapter.ItemClickListener l, View view) {
            // Reports type 0 and passes the cover view as data[0]. getLayoutPosition is read at
            // tap time, not at bind time.
            l.onItemClick(itemView, getLayoutPosition(), 0, cover);
        }

        @Override
        public void bindItem(Context context, int pos, Course item) {
            ImageLoader2.load(item.getImagePath(), cover, R.drawable.default_dub_detail);
            // The study count is shown as a bare number, so 1200 becomes "1200".
            count.setText(String.valueOf(item.getStudyNum()));
            title.setText(item.getName());
        }
    }
}

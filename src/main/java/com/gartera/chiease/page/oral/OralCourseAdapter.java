/*
 * Binds Course items into grid cards that show a cover image, a title and a study count. Each
 * holder hooks up its own item click and reports the cover view to the listener as the first extra
 * argument. The selection mark's visibility is read from the adapter's flag when a holder is
 * created.
 */
package com.gartera.chiease.page.oral;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.lib.bind.BindView;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.R;
import com.gartera.chiease.course.model.Course;

import app.res.image.loader.ImageLoader2;

public class OralCourseAdapter extends ItemListAdapter<Course> {
    private boolean showSelectMark = false;

    private class CourseViewHolder extends BindingViewHolder<Course> {
        @BindView(R.id.cover)
        private ImageView cover;
        @BindView(R.id.title)
        private TextView title;
        @BindView(R.id.count)
        private TextView count;
        CourseViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            if (itemClickListener != null) {
                itemView.setOnClickListener(v -> onItemClick(itemClickListener, v));
            }
            // Runs once per holder in the constructor, not on each bind, so the mark follows the
            // flag's value at the moment the holder was created.
            itemView.findViewById(R.id.selectMark).setVisibility(showSelectMark ? View.VISIBLE : View.GONE);
        }

        private void onItemClick(ItemClickListener itemClickListener, View v) {
            // The position is the layout position, which includes any header rows. The callers
            // shown subtract the recycler's header count from it, and they read the cover from
            // args[0].
            itemClickListener.onItemClick(itemView, getLayoutPosition(), 0, new Object[]{ cover });
        }

        @Override
        public void bindItem(Context context, final int position, Course course) {
            // The default image is used as the placeholder while the cover loads.
            ImageLoader2.load(course.getImagePath(), cover, R.drawable.ic_image_default_b);
            count.setText(String.valueOf(course.getStudyNum()));
            title.setText(course.getName());
        }
    }

    public OralCourseAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CourseViewHolder(inflater.inflate(R.layout.component_item_course_havelayout, parent, false), itemClickListener);
    }
}

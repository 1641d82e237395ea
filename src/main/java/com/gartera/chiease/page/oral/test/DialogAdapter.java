/*
 * Shows a two-party dialogue as a chat list, with each section on a left-bubble or right-bubble
 * row. setItems takes the first section's role as the left role and the first different role as
 * the right role. getItemViewType then combines those roles with the mode to pick each row's
 * layout. View type 0 builds a left row and view type 1 a right row. The holder methods for text
 * alpha and result tags act only on right rows.
 */
package com.gartera.chiease.page.oral.test;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.lib.bind.BindView;
import com.common.lib.widget.ItemListAdapter;
import com.gartera.chiease.R;
import com.gartera.chiease.course.model.Section;

import java.util.List;

public class DialogAdapter extends ItemListAdapter<Section> {

    private String leftRole;
    private String rightRole;
    private int mode;

    /**
     * The list must hold at least one section, since element 0 is read at once. If every section
     * shares one role, rightRole keeps its earlier value, which is null on the first call.
     */
    @Override
    public void setItems(List<Section> list) {
        super.setItems(list);
        leftRole = list.get(0).getRole();
        for (Section section : list) {
            if (!leftRole.equals(section.getRole())) {
                rightRole = section.getRole();
                break;
            }
        }
    }

    public DialogAdapter(Context context) {
        super(context);
    }

    public String getLeftRole() {
        return leftRole;
    }

    public String getRightRole() {
        return rightRole;
    }

    @Override
    public DialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates the left layout and marks the holder as left, so the holder's alpha
        // and tag calls ignore it.
        return new DialogViewHolder(
                inflater.inflate(viewType == 0 ? R.layout.item_oral_dialog_left : R.layout.item_oral_dialog_right, parent, false),
                itemClickListener,
                viewType == 0
        );
    }

    /**
     * Mode 3 puts left-role rows in the right layout (type 1) and all others in the left layout.
     * Mode 2 does the reverse. Any other mode puts every row in the right layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (mode == 3) {
            return leftRole.equals(items.get(position).getRole()) ? 1 : 0;
        } else if (mode == 2) {
            return !leftRole.equals(items.get(position).getRole()) ? 1 : 0;
        }
        return 1;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public static class DialogViewHolder extends BindingViewHolder<Section> {

        @BindView(R.id.chinese)
        private TextView chinese;
        @BindView(R.id.avatar)
        private ImageView avatar;
        @BindView(R.id.tag)
        private ImageView tag;

        public boolean isLeft;

        public DialogViewHolder(View itemView, ItemClickListener listener, boolean isLeft) {
            super(itemView, listener);
            this.isLeft = isLeft;
        }

        @Override
        public void bindItem(Context context, int position, Section item) {
            avatar.setImageResource(item.getRoleAvatar());
            chinese.setText(item.getChinese());
        }

        /**
         * getLeft and getTop are relative to the text view's parent, not to the list or the
         * screen.
         */
        public Point getChinesePoint() {
            return new Point(chinese.getLeft(), chinese.getTop());
        }

        public void setChineseAlpha(float alpha) {
            if (!isLeft) {
                chinese.setAlpha(alpha);
            }
        }

        /**
         * A resId of 0 hides the tag. Any other id shows it and fades it in from transparent over
         * 500 ms.
         */
        public void setTagResource(int resId) {
            if (!isLeft) {
                if (resId == 0) {
                    tag.setVisibility(View.GONE);
                } else {
                    tag.setVisibility(View.VISIBLE);
                    tag.setImageResource(resId);
                    ObjectAnimator.ofFloat(tag, "alpha", 0, 1).setDuration(500).start();
                }
            }
        }
    }
}

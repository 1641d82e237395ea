/*
 * Binds the seventeen views of a book lesson item to fields over a ConstraintLayout root.
 * Inflation passes the root to bind, which finds the views in field order. bind either returns the
 * complete binding or throws, naming the first id it cannot find. Because the class is final with
 * a private constructor, instances come only from inflate or bind.
 */
package com.gartera.chiease.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.gartera.chiease.R;

/**
 * One lesson of a book: picture, number and name, its tags, and the guide, video and lesson
 * rows with their icons and labels.
 */
public final class ItemBookPartBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView orderText;

    @NonNull
    public final TextView nameText;

    /**
     * The three tags are separate TextViews and all are required. A layout that drops any one of
     * them makes bind throw.
     */
    @NonNull
    public final TextView freeTag;

    @NonNull
    public final TextView vipTag;

    @NonNull
    public final TextView statusTag;

    @NonNull
    public final ImageView vipLockIcon;

    /**
     * Rows are bound alongside their icons and labels, so a whole row and each of its parts can be
     * reached through its own field.
     */
    @NonNull
    public final LinearLayout guideRow;

    @NonNull
    public final ImageView guideIcon;

    @NonNull
    public final TextView guideLabel;

    /**
     * Only the guide row has a status text. The video and lesson rows have no matching field.
     */
    @NonNull
    public final TextView guideStatus;

    @NonNull
    public final LinearLayout videoRow;

    @NonNull
    public final ImageView videoIcon;

    @NonNull
    public final TextView videoLabel;

    @NonNull
    public final LinearLayout lessonRow;

    @NonNull
    public final ImageView lessonIcon;

    @NonNull
    public final TextView lessonLabel;

    /**
     * Called only from bind, after all seventeen lookups succeed, so every field is non-null.
     */
    private ItemBookPartBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
            @NonNull TextView orderText, @NonNull TextView nameText, @NonNull TextView freeTag,
            @NonNull TextView vipTag, @NonNull TextView statusTag, @NonNull ImageView vipLockIcon,
            @NonNull LinearLayout guideRow, @NonNull ImageView guideIcon,
            @NonNull TextView guideLabel, @NonNull TextView guideStatus,
            @NonNull LinearLayout videoRow, @NonNull ImageView videoIcon,
            @NonNull TextView videoLabel, @NonNull LinearLayout lessonRow,
            @NonNull ImageView lessonIcon, @NonNull TextView lessonLabel) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.orderText = orderText;
        this.nameText = nameText;
        this.freeTag = freeTag;
        this.vipTag = vipTag;
        this.statusTag = statusTag;
        this.vipLockIcon = vipLockIcon;
        this.guideRow = guideRow;
        this.guideIcon = guideIcon;
        this.guideLabel = guideLabel;
        this.guideStatus = guideStatus;
        this.videoRow = videoRow;
        this.videoIcon = videoIcon;
        this.videoLabel = videoLabel;
        this.lessonRow = lessonRow;
        this.lessonIcon = lessonIcon;
        this.lessonLabel = lessonLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBookPartBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBookPartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params because attach is false. addView attaches the root
        // afterwards and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_book_part, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBookPartBinding bind(@NonNull View rootView) {
        // The first view that is missing stops the lookups and is named in the exception.
        int id;
        // Lookups follow field order, so a layout missing several views reports the earliest one
        // in that order. For example, with both videoIcon and lessonLabel absent, the message
        // names videoIcon.
        missingId: {
            id = R.id.imageView;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.orderText;
            TextView orderText = rootView.findViewById(id);
            if (orderText == null) {
                break missingId;
            }

            id = R.id.nameText;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.freeTag;
            TextView freeTag = rootView.findViewById(id);
            if (freeTag == null) {
                break missingId;
            }

            id = R.id.vipTag;
            TextView vipTag = rootView.findViewById(id);
            if (vipTag == null) {
                break missingId;
            }

            id = R.id.statusTag;
            TextView statusTag = rootView.findViewById(id);
            if (statusTag == null) {
                break missingId;
            }

            id = R.id.vipLockIcon;
            ImageView vipLockIcon = rootView.findViewById(id);
            if (vipLockIcon == null) {
                break missingId;
            }

            // Each row is looked up before its icon and label, so a missing row is reported before
            // any of its parts.
            id = R.id.guideRow;
            LinearLayout guideRow = rootView.findViewById(id);
            if (guideRow == null) {
                break missingId;
            }

            id = R.id.guideIcon;
            ImageView guideIcon = rootView.findViewById(id);
            if (guideIcon == null) {
                break missingId;
            }

            id = R.id.guideLabel;
            TextView guideLabel = rootView.findViewById(id);
            if (guideLabel == null) {
                break missingId;
            }

            id = R.id.guideStatus;
            TextView guideStatus = rootView.findViewById(id);
            if (guideStatus == null) {
                break missingId;
            }

            // The video row follows the guide row's pattern, but with no status text: row, icon
            // and label, each required.
            id = R.id.videoRow;
            LinearLayout videoRow = rootView.findViewById(id);
            if (videoRow == null) {
                break missingId;
            }

            id = R.id.videoIcon;
            ImageView videoIcon = rootView.findViewById(id);
            if (videoIcon == null) {
                break missingId;
            }

            id = R.id.videoLabel;
            TextView videoLabel = rootView.findViewById(id);
            if (videoLabel == null) {
                break missingId;
            }

            id = R.id.lessonRow;
            LinearLayout lessonRow = rootView.findViewById(id);
            if (lessonRow == null) {
                break missingId;
            }

            id = R.id.lessonIcon;
            ImageView lessonIcon = rootView.findViewById(id);
            if (lessonIcon == null) {
                break missingId;
            }

            id = R.id.lessonLabel;
            TextView lessonLabel = rootView.findViewById(id);
            if (lessonLabel == null) {
                break missingId;
            }

            // The ConstraintLayout cast happens only here, after all lookups. A root of another
            // type throws ClassCastException rather than the missing-view error.
            return new ItemBookPartBinding((ConstraintLayout) rootView, imageView, orderText,
                    nameText, freeTag, vipTag, statusTag, vipLockIcon, guideRow, guideIcon,
                    guideLabel, guideStatus, videoRow, videoIcon, videoLabel, lessonRow, lessonIcon,
                    lessonLabel);
        }
        // getResourceName gives the id's package:type/entry name. An id without a name makes it
        // throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package com.gartera.chiease.view;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.common.lib.widget.RoundRectImageView;
import com.gartera.chiease.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a mask view over a view that sits in a ConstraintLayout. At most maskIds.length (9) masks
 * can exist, and each takes the next id from maskIds in creation order.
 */
public class MaskOverlayHelper {

    public static final int[] maskIds = {R.id.mask1, R.id.mask2, R.id.mask3, R.id.mask4, R.id.mask5, R.id.mask6, R.id.mask7, R.id.mask8, R.id.mask9};

    private boolean flipped;
    private List<View> views = new ArrayList<>();

    public MaskOverlayHelper(boolean flipped) {
        this.flipped = flipped;
    }

    /**
     * 从池中获取或新建mask
     */
    private View obtainMaskView(Context context, int maskResId) {
        // A pooled mask is handed out again only after it has been removed from its parent.
        for (View view : views) {
            if (view.getParent() == null) {
                ((RoundRectImageView) view).setImageResource(maskResId);
                return view;
            }
        }
        if (views.size() >= maskIds.length) {
            throw new IndexOutOfBoundsException("too much masks!");
        }
        RoundRectImageView mask = new RoundRectImageView(context);
        mask.setMode(flipped ? 1 : 0);
        mask.setId(maskIds[views.size()]);
        mask.setImageResource(maskResId);
        // A 0x0 size means match-constraint, so the mask's size comes only from the constraints
        // set in attachMask.
        mask.setLayoutParams(new ConstraintLayout.LayoutParams(0, 0));
        views.add(mask);
        return mask;
    }

    /**
     * 在view上方新增一个mask
     */
    public View attachMask(View view, int maskDraw) {
        View mask = obtainMaskView(view.getContext(), maskDraw);
        // The view must have an id and be a direct child of a ConstraintLayout, or the cast or the
        // constraints fail.
        ConstraintLayout parent = (ConstraintLayout) view.getParent();
        parent.addView(mask);
        ConstraintSet set = new ConstraintSet();
        // Clone after addView so that the set already contains the mask.
        set.clone(parent);
        // Anchors 6, 7, 3 and 4 are ConstraintSet START, END, TOP and BOTTOM. Pinning all four
        // edges makes the mask cover exactly the view's bounds.
        set.connect(mask.getId(), 6, view.getId(), 6);
        set.connect(mask.getId(), 7, view.getId(), 7);
        set.connect(mask.getId(), 3, view.getId(), 3);
        set.connect(mask.getId(), 4, view.getId(), 4);
        set.applyTo(parent);
        view.setTag(R.id.label, mask);
        return mask;
    }

    /**
     * This only forgets the pool. Masks that are already attached stay in their parents, and ids
     * start again from mask1.
     */
    public void recycle() {
        views.clear();
    }

}

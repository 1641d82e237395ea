package com.gartera.chiease.page.specific.question;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.common.lib.util.DensityUtil;
import com.common.lib.widget.RoundRectImageView;

import java.util.List;

import app.res.image.loader.ImageLoader2;

/**
 * The images of a question as square cells: display mode 0 puts them in one row, mode 1 in rows
 * of two. Every child is an ImageView, in the order of setImages.
 */
public class ImageGroup extends ViewGroup {
    private int displayMode;
    private int gap = DensityUtil.dpToPx(16);
    private int padding = DensityUtil.dpToPx(16);
    private DialogInterface.OnClickListener itemClickListener;

    public ImageGroup(Context context) {
        super(context);
    }

    public ImageGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param gapDp     space between two images
     * @param paddingDp space above and below the images
     */
    public void setSpacing(float gapDp, float paddingDp) {
        gap = DensityUtil.dpToPx(gapDp);
        padding = DensityUtil.dpToPx(paddingDp);
        requestLayout();
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
        requestLayout();
    }

    /**
     * The listener gets the tapped image's index as which (the dialog is null).
     */
    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setImages(List<String> images) {
        recycle();
        if (null == images) {
            return;
        }
        for (int i = 0; i < images.size(); i++) {
            RoundRectImageView view = new RoundRectImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int which = i;
            view.setOnClickListener(v -> {
                if (null != itemClickListener) {
                    itemClickListener.onClick(null, which);
                }
            });
            addView(view);
            ImageLoader2.load(images.get(i), view);
        }
    }

    /**
     * Pops the images in from scale 0; null when there is none.
     */
    public Animator animateImages() {
        if (getChildCount() == 0) {
            return null;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(300);
        animator.setInterpolator(new OvershootInterpolator(1.5f));
        animator.addUpdateListener(animation -> {
            float v = (float) animation.getAnimatedValue();
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setScaleX(v);
                getChildAt(i).setScaleY(v);
            }
        });
        animator.start();
        return animator;
    }

    public void recycle() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageLoader2.cancel((ImageView) getChildAt(i));
        }
        removeAllViews();
    }

    private int columns() {
        int count = getChildCount();
        return displayMode == 1 ? Math.min(2, count) : Math.max(1, count);
    }

    private int cellSize(int width) {
        int columns = columns();
        int size = (width - getPaddingLeft() - getPaddingRight() - gap * (columns - 1)) / columns;
        // A single image or one row never takes more than half of the height of the screen.
        return Math.max(0, Math.min(size, getResources().getDisplayMetrics().heightPixels / 3));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int size = cellSize(width);
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        int rows = (count + columns() - 1) / columns();
        setMeasuredDimension(width, rows * size + (rows - 1) * gap + padding * 2);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int columns = columns();
        int size = cellSize(r - l);
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int inRow = Math.min(columns, count - row * columns);
            // Each row is centred on its own.
            int left = (r - l - inRow * size - (inRow - 1) * gap) / 2 + (i % columns) * (size + gap);
            int top = padding + row * (size + gap);
            View child = getChildAt(i);
            child.layout(left, top, left + size, top + size);
        }
    }
}

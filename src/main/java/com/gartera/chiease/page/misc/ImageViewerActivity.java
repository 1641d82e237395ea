/*
 * A full-screen black viewer for one image or a swipeable list of images, with a close button in
 * the corner. start passes a single path. If that path is empty, onCreate falls back to a list and
 * a start index, and closes when the list is missing or empty. Every PhotoView uses the activity
 * as its tap listener, so a tap on the view cycles its zoom. All views are built in code on a
 * FrameLayout, and the image or pager is inserted at index 0 so it sits behind the close button.
 */
package com.gartera.chiease.page.misc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.image.loader.ImageLoader2;

import com.common.lib.util.DensityUtil;
import com.common.lib.widget.photoview.PhotoView;
import com.common.lib.widget.photoview.PhotoViewAttacher;
import com.gartera.chiease.R;
import com.gartera.chiease.page.base.BaseActivity;
import com.gartera.chiease.util.StatusBarHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class ImageViewerActivity extends BaseActivity implements PhotoViewAttacher.OnViewTapListener, PhotoViewAttacher.OnPhotoTapListener {

    private FrameLayout rootLayout;
    /**
     * Built in onCreate after initViews and before any image loads; ImageScaleType.NONE asks the
     * loader not to scale images on decode.
     */
    private DisplayImageOptions imageLoaderOptions;

    private void initViews() {
        rootLayout = new FrameLayout(this);
        // fitsSystemWindows pads the content clear of the system bars.
        rootLayout.setFitsSystemWindows(true);
        rootLayout.setBackgroundColor(0xff000000);
        ImageView closeView = new ImageView(this);
        int padding = DensityUtil.dpToPx(14);
        int size=getResources().getDimensionPixelSize(R.dimen.size_24dp);
        closeView.setPadding(padding, padding, padding, padding);
        closeView.setImageResource(R.drawable.ic_tab_close);
        closeView.setOnClickListener(this::onCloseClick);
        rootLayout.addView(closeView, size, size);
        setContentView(rootLayout);
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void showPager(ArrayList<String> images, int position) {
        // An out-of-range index falls back to the first image instead of failing.
        if (position < 0 || position >= images.size()) {
            position = 0;
        }
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new ImagePagerAdapter(images));
        pager.setCurrentItem(position);
        // Index 0 puts the pager under the close view added earlier, and -1 is MATCH_PARENT.
        rootLayout.addView(pager, 0, new ViewGroup.LayoutParams(-1, -1));
    }

    private void showSingleImage(String image) {
        PhotoView photoView = new PhotoView(this);
        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ImageLoader2.load(image, photoView, imageLoaderOptions);
        rootLayout.addView(photoView, 0, new ViewGroup.LayoutParams(-1, -1));
        photoView.setOnViewTapListener(this);
        photoView.setOnPhotoTapListener(this);
    }

    public static void start(Context context, String imagePath) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("param_value", imagePath);
        context.startActivity(intent);
    }

    /**
     * Photo taps are received but ignored; zoom is driven from onViewTap.
     */
    @Override
    public void onPhotoTap(View view, float x, float y) {
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        try {
            // The cast expects a PhotoView, and any exception leaves the zoom unchanged.
            PhotoView photoView = (PhotoView) view;
            float curScale = photoView.getScale();
            float nextScale;
            // Zoom cycles: below medium goes to medium, from medium up to just below maximum goes
            // to maximum, and at maximum or above it returns to minimum.
            if (curScale < photoView.getMediumScale()) {
                nextScale = photoView.getMediumScale();
            } else {
                if (curScale >= photoView.getMediumScale() && curScale < photoView.getMaximumScale()) {
                    nextScale = photoView.getMaximumScale();
                } else {
                    nextScale = photoView.getMinimumScale();
                }
            }
            photoView.setScale(nextScale, true);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(getWindow(), true, false);
        initViews();
        imageLoaderOptions = new DisplayImageOptions.Builder()
                .displayer(ImageLoader2.getDisplayer())
                .imageScaleType(ImageScaleType.NONE)
                .build();

        String image = getIntent().getStringExtra("param_value");
        // A single path takes priority, and the list extras are read only when it is empty or
        // absent.
        if (!TextUtils.isEmpty(image)) {
            showSingleImage(image);
            return;
        }

        ArrayList<String> images = getIntent().getStringArrayListExtra("param_data");
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        int position = getIntent().getIntExtra("param_id", 0);
        showPager(images, position);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        private final ArrayList<String> images;

        public ImagePagerAdapter(ArrayList<String> images) {
            this.images = images;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ImageLoader2.load(images.get(position), photoView, imageLoaderOptions);
            // -1, -1 is MATCH_PARENT on both sides, and the returned view is also the page key
            // that isViewFromObject compares by identity.
            container.addView(photoView, -1, -1);
            photoView.setOnViewTapListener(ImageViewerActivity.this);
            photoView.setOnPhotoTapListener(ImageViewerActivity.this);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets ViewPager drop pages that leave its offscreen range.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

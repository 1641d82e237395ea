package app.res.image.loader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The app's image loading, on Universal Image Loader: images come from the url (http, file://,
 * assets://, drawable://) into memory and disk caches, and fade in. A placeholder resource shows
 * while loading and stays when the url is empty or fails. init runs at the app's start; a load
 * into a view also initialises it from the view's context.
 */
public final class ImageLoader2 {
    private static final BitmapDisplayer DISPLAYER = new FadeInBitmapDisplayer(200);

    private ImageLoader2() {
    }

    public static synchronized void init(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(options(0).build())
                    .build());
        }
    }

    /** The Universal Image Loader itself, initialised. */
    public static ImageLoader getInstance() {
        return ImageLoader.getInstance();
    }

    public static BitmapDisplayer getDisplayer() {
        return DISPLAYER;
    }

    public static void load(String url, ImageView view) {
        load(url, view, 0);
    }

    public static void load(String url, ImageView view, int placeholderRes) {
        load(url, view, options(placeholderRes).build());
    }

    public static void load(String url, ImageView view, DisplayImageOptions options) {
        init(view.getContext());
        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(url) ? null : url, view, options);
    }

    public static void load(String url, ImageView view, ImageLoadingListener listener) {
        init(view.getContext());
        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(url) ? null : url, view, options(0).build(), listener);
    }

    /** Loads the bitmap without a view; the listener gets it. */
    public static void load(String url, ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(url, options(0).build(), listener);
    }

    /** Fetches into the caches so that a later load shows at once. */
    public static void preload(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(url, null);
        }
    }

    /** Stops a load still running for the view, so it can't land in a recycled view. */
    public static void cancel(ImageView view) {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().cancelDisplayTask(view);
        }
    }

    private static DisplayImageOptions.Builder options(int placeholderRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(DISPLAYER);
    }
}

package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served here): the picture of an image message. The in-memory IM keeps the
 * sender's file: the original, thumbnail and large image are that file (no URL), sized as its
 * pixels.
 */
public class V2TIMImageElem {
    final String path;
    final List<V2TIMImage> images = new ArrayList<>();

    V2TIMImageElem(String path) {
        this.path = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        for (int type = 0; type < 3; type++) {
            images.add(new V2TIMImage(Math.max(0, options.outWidth), Math.max(0, options.outHeight)));
        }
    }

    public String getPath() {
        return path;
    }

    public List<V2TIMImage> getImageList() {
        return images;
    }

    public static class V2TIMImage {
        final int width, height;

        V2TIMImage(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return null;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}

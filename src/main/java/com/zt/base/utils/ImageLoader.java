/*
 * Keeps one wrapper around the library's global loader, which is initialized with a default
 * configuration on first use; display options are built per call.
 */
package com.zt.base.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zt.base.callback.CustomBitmapLoader;

/**
 * Shows an image from a url, with a default image while it loads, when it is missing or fails;
 * the loading and caching are universal-image-loader's.
 */
public class ImageLoader {
    private static ImageLoader instance;
    private final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    private ImageLoader(Context context) {
        if (!loader.isInited()) {
            // The application context keeps the global loader from holding on to whichever
            // activity asked first; an already initialized loader keeps its own configuration.
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /**
     * Synchronized so two first callers cannot create two wrappers; the context matters only on
     * that first call.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public void display(ImageView imageView, String url, int defaultImage) {
        display(imageView, url, defaultImage, null);
    }

    public void display(ImageView imageView, String url, int defaultImage, CustomBitmapLoader bitmapLoader) {
        // Options are rebuilt on every call with memory and disk caching on, so repeated urls are
        // served from cache.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage)
                .cacheInMemory(true).cacheOnDisk(true).build();
        loader.displayImage(url, imageView, options, bitmapLoader);
    }
}

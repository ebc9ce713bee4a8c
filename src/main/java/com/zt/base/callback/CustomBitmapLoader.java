/*
 * Image-loading listener that shows the progress view when a load starts and hides it when the
 * load fails or completes.
 */
package com.zt.base.callback;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Follows one image load: the given progress view (may be null) shows while the image loads.
 */
public class CustomBitmapLoader extends SimpleImageLoadingListener {
    private final View progressView;

    public CustomBitmapLoader(View progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        showProgress(true);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        showProgress(false);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        showProgress(false);
    }

    private void showProgress(boolean show) {
        if (progressView != null) {
            // GONE rather than INVISIBLE, so the hidden view takes no space in the layout; a null
            // view makes every callback do nothing.
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}

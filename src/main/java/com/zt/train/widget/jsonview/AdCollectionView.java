/*
 * Adds nothing to BaseView beyond passing the context to its constructor.
 */
package com.zt.train.widget.jsonview;

import android.content.Context;

import com.zt.base.jsonview.BaseView;

/**
 * A train JSON view (registered by the application); the plainest view of its kind.
 */
public class AdCollectionView extends BaseView {
    public AdCollectionView(Context context) {
        super(context);
    }
}

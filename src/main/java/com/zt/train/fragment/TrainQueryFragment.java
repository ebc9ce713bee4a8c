/*
 * A train query page whose whole content is the main_page_train_query title handed to
 * SimplePageFragment.
 */
package com.zt.train.fragment;

import com.zt.base.fragment.SimplePageFragment;
import com.zt.main.R;

/**
 * The train query page (home tab), in its plainest form.
 */
public class TrainQueryFragment extends SimplePageFragment {
    public TrainQueryFragment() {
        super(R.string.main_page_train_query);
    }
}

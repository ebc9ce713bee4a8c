/*
 * A train order-list page that only hands the main_page_train_orders title resource to
 * SimplePageFragment.
 */
package com.zt.train.fragment;

import com.zt.base.fragment.SimplePageFragment;
import com.zt.main.R;

/**
 * The train order-list page, in its plainest form.
 */
public class OrderListFragment extends SimplePageFragment {
    public OrderListFragment() {
        super(R.string.main_page_train_orders);
    }
}

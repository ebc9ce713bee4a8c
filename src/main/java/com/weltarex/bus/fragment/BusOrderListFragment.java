/*
 * A page fragment whose only content is its title, the bus-orders string, which it hands to
 * SimplePageFragment.
 */
package com.weltarex.bus.fragment;

import android.os.Bundle;

import com.zt.base.fragment.SimplePageFragment;
import com.zt.main.R;

/**
 * The bus order-list page, in its plainest form.
 */
public class BusOrderListFragment extends SimplePageFragment {
	public BusOrderListFragment() {
		super(R.string.main_page_bus_orders);
	}

	/**
	 * Sets args on a new instance; null args leave the fragment without arguments.
	 */
	public static BusOrderListFragment newInstance(Bundle args) {
		BusOrderListFragment fragment = new BusOrderListFragment();
		fragment.setArguments(args);
		return fragment;
	}
}

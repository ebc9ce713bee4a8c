/*
 * A page fragment that shows only the bus-query title, given to SimplePageFragment through its
 * no-argument constructor.
 */
package com.weltarex.bus.fragment;

import com.zt.base.fragment.SimplePageFragment;
import com.zt.main.R;

/**
 * The bus query page (home tab), in its plainest form.
 */
public class BusQueryFragment extends SimplePageFragment {
	public BusQueryFragment() {
		super(R.string.main_page_bus_query);
	}
}

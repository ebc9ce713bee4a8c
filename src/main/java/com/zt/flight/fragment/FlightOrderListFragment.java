/*
 * A title-only page fragment, like the flight query page, plus a factory.
 */
package com.zt.flight.fragment;

import android.os.Bundle;

import com.zt.base.fragment.SimplePageFragment;
import com.zt.main.R;

/**
 * The flight order-list page, in its plainest form.
 */
public class FlightOrderListFragment extends SimplePageFragment {
    public FlightOrderListFragment() {
        super(R.string.main_page_flight_orders);
    }

    /**
     * Args are attached as the fragment's arguments, so they survive the framework recreating it
     * through the no-arg constructor.
     */
    public static FlightOrderListFragment newInstance(Bundle args) {
        FlightOrderListFragment fragment = new FlightOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}

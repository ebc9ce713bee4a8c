/*
 * A page fragment that only passes its title string resource to SimplePageFragment.
 */
package com.zt.flight.fragment;

import com.zt.base.fragment.SimplePageFragment;
import com.zt.main.R;

/**
 * The flight query page (home tab), in its plainest form.
 */
public class FlightFragment extends SimplePageFragment {
    public FlightFragment() {
        super(R.string.main_page_flight_query);
    }
}

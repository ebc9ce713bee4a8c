/*
 * Hotel order-list page that passes only its title string, taken from the main module's resources,
 * to SimplePageFragment.
 */
package com.zt.hotel.fragment;

import com.zt.base.fragment.SimplePageFragment;
import com.zt.main.R;

/**
 * The hotel order-list page, in its plainest form.
 */
public class HotelOrderListFragment extends SimplePageFragment {
    public HotelOrderListFragment() {
        super(R.string.main_page_hotel_orders);
    }
}

/*
 * Shows the order lists under four tabs, taking the pages from the bus job once in onCreate and
 * opening on the intent's "tab" extra, or 0 when it is absent.
 */
package com.zt.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zt.base.Bus;
import com.zt.base.activity.SimplePageActivity;
import com.zt.main.R;

import java.util.List;

/**
 * The order-list screen: the pages of BusJob.getOrderFragmentList() (train, flight, hotel, bus)
 * under tabs, opened on the page "tab" with the list "type".
 */
public class OrderListActivity extends TabPagesActivity {
    /**
     * Indexed by tab position, so the job's list order must match the tab titles set up in
     * onCreate.
     */
    private List<Fragment> pages;

    public static Intent intent(Context context, int tab, int type) {
        return SimplePageActivity.intent(context, OrderListActivity.class, "tab", tab, "type", type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.main_orders);
        setContentView(R.layout.main_activity_order_list);
        // Fetched before setupTabs and showTab, because showTab at once asks page() for a
        // fragment.
        pages = Bus.getJob().getOrderFragmentList();
        setupTabs(R.string.main_tab_train, R.string.main_tab_flight, R.string.main_tab_hotel, R.string.main_tab_bus);
        showTab(getIntent().getIntExtra("tab", 0));
    }

    @Override
    protected Fragment page(int position) {
        // The list needs at least four entries, one for each tab that can be selected.
        return pages.get(position);
    }
}

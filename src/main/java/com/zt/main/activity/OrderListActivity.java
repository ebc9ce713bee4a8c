package com.zt.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.zt.base.Bus;
import com.zt.base.activity.SimplePageActivity;
import com.zt.main.R;

import java.util.List;

/**
 * The order-list screen: the pages of BusJob.getOrderFragmentList() (train, flight, hotel, bus)
 * under tabs, opened on the page "tab" with the list "type".
 */
public class OrderListActivity extends AppCompatActivity {
    private static final int[] TABS = {R.string.main_tab_train, R.string.main_tab_flight, R.string.main_tab_hotel, R.string.main_tab_bus};

    private List<Fragment> pages;

    public static Intent intent(Context context, int tab, int type) {
        return SimplePageActivity.intent(context, OrderListActivity.class, "tab", tab, "type", type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.main_orders);
        setContentView(R.layout.main_activity_order_list);
        pages = Bus.getJob().getOrderFragmentList();
        TabLayout tabs = findViewById(R.id.main_tabs);
        for (int title : TABS) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        int tab = getIntent().getIntExtra("tab", 0);
        tabs.getTabAt(tab).select();
        showPage(tab);
    }

    private void showPage(int position) {
        if (getSupportFragmentManager().findFragmentById(R.id.main_content) != pages.get(position)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, pages.get(position))
                    .commitNowAllowingStateLoss();
        }
    }
}

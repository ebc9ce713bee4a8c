package com.zt.hotel.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zt.base.ZTBaseActivity;

/**
 * The city, date and keyword pickers' page (their lists belong to the rest of the app): it shows
 * the picker's title.
 */
public class HotelSelectActivity extends ZTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = new TextView(this);
        titleView.setText(getIntent().getStringExtra("title"));
        setContentView(titleView);
    }
}

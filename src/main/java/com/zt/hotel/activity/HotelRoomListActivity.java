/*
 * Shows one hotel's rooms in an expandable list. The hotel and the query come from the intent
 * extras, and the rooms arrive later from HotelJsApi.getHotelRoomPrice. A book tap opens the
 * booking page with the tapped button's tag as the room, plus the same hotel and query.
 */
package com.zt.hotel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.activity.SimplePageActivity;
import com.zt.base.business.ZTCallbackBase;
import com.zt.hotel.R;
import com.zt.hotel.adapter.HotelRoomExpandAdapter;
import com.zt.hotel.jsbridge.HotelJsApi;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelRoomModel;

/**
 * The rooms of a hotel ("hotelModel") for the query's dates ("hotelQueryModel"); a book button opens
 * the booking page with the room and the query.
 */
public class HotelRoomListActivity extends ZTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final HotelModel hotel = (HotelModel) getIntent().getSerializableExtra("hotelModel");
        final HotelQueryModel query = (HotelQueryModel) getIntent().getSerializableExtra("hotelQueryModel");
        ExpandableListView listView = new ExpandableListView(this);
        setContentView(listView);
        final HotelRoomExpandAdapter adapter = new HotelRoomExpandAdapter(this);
        adapter.setExpandableListView(listView);
        // The adapter is handed itself as its data listener, so changes to its own data refresh
        // this same list.
        adapter.setDataListener(adapter);
        adapter.setBookClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v.getTag() is whatever the book button was tagged with, and the extras are
                // passed as name/value pairs after the title.
                SimplePageActivity.open(HotelRoomListActivity.this, R.string.hotel_page_booking, "room", v.getTag(),
                        "hotelModel", hotel, "hotelQueryModel", query);
            }
        });
        listView.setAdapter(adapter);
        callbackIds.add(HotelJsApi.getInstance().getHotelRoomPrice(hotel, query, new ZTCallbackBase<HotelRoomModel>() {
            @Override
            public void onSuccess(HotelRoomModel rooms) {
                // setRoomModel only stores the rooms, so the refresh on the next line is what
                // makes the list redraw with them.
                adapter.setRoomModel(rooms);
                adapter.notifyDataSetChanged();
            }
        }));
    }
}

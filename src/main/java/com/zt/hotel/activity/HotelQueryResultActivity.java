/*
 * The base activity holds the query, the filter state and the API. This screen lists hotels as
 * name-and-price text and opens a hotel's rooms on tap. onFilterChanged is the only loading path:
 * it breaks any pending call, starts a new one and records its id, and each answer clears that id
 * again.
 */
package com.zt.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelQueryResultModel;
import com.zt.hotel.sort.HotelFilterBarView;

/**
 * The hotels of a query as a plain list under the filter bar; every filter change asks again.
 */
public class HotelQueryResultActivity extends HotelBaseQueryResultActivity {
    private ArrayAdapter<String> hotelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_query_result);
        // Looked up after setContentView, because the view exists only once the layout is
        // inflated.
        filterBar = (HotelFilterBarView) findViewById(R.id.hotelFilterBar);
        setAnchorView(filterBar);
        initFilterBar();
        refreshSortFilter();
        refreshPriceFilter();
        refreshFilterBarState();
        hotelAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView hotelList = (ListView) findViewById(R.id.hotelList);
        hotelList.setAdapter(hotelAdapter);
        hotelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes resultModel's hotel list directly, which matches the adapter
                // because onSuccess fills the rows from that same list in the same order.
                startActivity(new Intent(HotelQueryResultActivity.this, HotelRoomListActivity.class)
                        .putExtra("hotelModel", resultModel.getHotelList().get(position)).putExtra("hotelQueryModel", queryModel));
            }
        });
        // Requests filter data for the queried area; the hotel list itself is loaded only by
        // onFilterChanged.
        requestFilterData(queryModel.getCityId(), queryModel.getDistrictId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when flagged, so coming back from the room list does not fetch an unchanged
        // query again.
        if (needReload) {
            onFilterChanged();
        }
    }

    @Override
    protected void onFilterChanged() {
        needReload = false;
        // Breaks the pending call's callback by id before a new call starts; 0 means no call is
        // pending.
        if (pendingCallbackId != 0) {
            jsApi.breakCallback(pendingCallbackId);
        }
        pendingCallbackId = jsApi.getHotelList(queryModel, new ZTCallbackBase<ApiReturnValue<HotelQueryResultModel>>() {
            @Override
            public void onSuccess(ApiReturnValue<HotelQueryResultModel> value) {
                pendingCallbackId = 0;
                resultModel = value.getReturnValue();
                // The old rows are cleared even when the answer has no result, so a failed query
                // shows an empty list.
                hotelAdapter.clear();
                if (resultModel != null) {
                    for (HotelModel hotel : resultModel.getHotelList()) {
                        // A row is the name, two spaces, ¥ and the trimmed price; for example,
                        // 268.50 shows as "Name  ¥268.5".
                        hotelAdapter.add(hotel.getHotelName() + "  ¥" + PubFun.subZeroAndDot(hotel.getPrice()));
                    }
                    // A located query (city 0) has no filter data of its own: the answer names the city served.
                    if (filterResult == null && queryModel.getCityId() == 0) {
                        // The null check stops later answers from asking again once filterResult
                        // is set.
                        requestFilterData(resultModel.getCityId(), 0);
                    }
                } else {
                    Toast.makeText(HotelQueryResultActivity.this, value.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(TZError error) {
                // Clears the id and the rows as onSuccess does, so old hotels are never left next
                // to an error.
                pendingCallbackId = 0;
                hotelAdapter.clear();
                Toast.makeText(HotelQueryResultActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

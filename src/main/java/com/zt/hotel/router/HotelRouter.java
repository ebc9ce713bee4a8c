/*
 * Static entry points that open the hotel screens by passing their arguments on unchanged: a
 * simple page for an order detail, the hotel list helper, the order list screen, and the bus job
 * for the hotel home tab. The class keeps no state, so its methods can be called in any order.
 */
package com.zt.hotel.router;

import android.content.Context;

import com.zt.base.Bus;
import com.zt.base.activity.SimplePageActivity;
import com.zt.hotel.helper.HotelActivityHelper;
import com.zt.hotel.model.HotelKeyWordModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.NameValueModel;
import com.zt.main.R;
import com.zt.main.activity.OrderListActivity;

import java.util.ArrayList;

/**
 * The hotel module's screens.
 */
public class HotelRouter {

    public static void openOrderDetail(Context context, String orderDetail) {
        // The detail string is passed under the key "orderDetail", with the hotel order page
        // title.
        SimplePageActivity.open(context, R.string.main_page_hotel_order, "orderDetail", orderDetail);
    }

    /** The hotel list for the query, with the picked stars and keyword (either may be null). */
    public static void openQuery(Context context, HotelQueryModel query, ArrayList<NameValueModel> stars, HotelKeyWordModel keyword) {
        HotelActivityHelper.startHotelList(context, query, stars, keyword);
    }

    /** The order-list screen's hotel page, with the list type. */
    public static void openOrderList(Context context, int type) {
        // The fixed 2 and the caller's type are passed to OrderListActivity.intent as they are.
        SimplePageActivity.start(context, OrderListActivity.intent(context, 2, type));
    }

    /** The home screen's hotel tab. */
    public static void openQueryHome(Context context) {
        Bus.getJob().SwitchHotelHomeActivity(context);
    }
}

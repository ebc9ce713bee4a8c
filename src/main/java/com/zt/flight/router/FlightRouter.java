/*
 * Every flight screen opens through SimplePageActivity. The order list goes through
 * OrderListActivity's intent. Every other screen is named by a string resource and gets its extras
 * as alternating key and value arguments, so each key string must be followed directly by its
 * value.
 */
package com.zt.flight.router;

import android.app.Activity;
import android.content.Context;

import com.zt.base.activity.SimplePageActivity;
import com.zt.base.model.ZTTicketInfo;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.main.R;
import com.zt.main.activity.OrderListActivity;

/**
 * The flight module's screens.
 */
public class FlightRouter {

    /** The order-list screen's flight page, with the list type. */
    public static void openOrderList(Context context, int type) {
        // Unlike the other methods, this one starts a ready intent from OrderListActivity.intent
        // instead of naming a page.
        SimplePageActivity.start(context, OrderListActivity.intent(context, 1, type));
    }

    public static void openOrderDetail(Activity activity, String orderSerialid, boolean payback, String coordinateType) {
        // Three extras in key-value order; payback goes in as a boolean, and a null orderSerialid
        // or coordinateType is passed on as given.
        SimplePageActivity.open(activity, R.string.main_page_flight_order, "orderSerialid", orderSerialid,
                "payback", payback, "coordinateType", coordinateType);
    }

    public static void openOrderDetailByNo(Activity activity, String orderNo) {
        SimplePageActivity.open(activity, R.string.main_page_flight_order, "orderNo", orderNo);
    }

    public static void openPaySuccessRecommend(Activity activity, ZTTicketInfo ticketInfo) {
        SimplePageActivity.open(activity, R.string.main_page_flight_paid, "ticketInfo", ticketInfo);
    }

    /** The flight query result; option is handed on as it is. */
    public static void openQuery(Context context, FlightQueryModel query, Object option) {
        SimplePageActivity.open(context, R.string.main_page_flight_result, "flightQuery", query, "option", option);
    }

    public static void openGlobalOrderDetail(Activity activity, String orderNo, int type) {
        // type goes in as an int extra beside the order number; openOrderDetailByNo opens a
        // different page with the number alone.
        SimplePageActivity.open(activity, R.string.main_page_global_flight_order, "orderNo", orderNo, "type", type);
    }
}

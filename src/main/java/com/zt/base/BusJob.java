/*
 * Interface through which modules open each other's screens and fetch each other's query and
 * order-list fragments, so callers depend only on this interface. The app supplies one
 * implementation and registers it with Bus. Method names are kept as they stand, capitals
 * included, and some take an Activity rather than a Context.
 */
package com.zt.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.zt.base.model.ZTTicketInfo;
import com.zt.base.model.train6.TrainQuery;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * What one module asks of the others: their query fragments and screens.
 */
public interface BusJob {
    /**
     * The three query getters return Fragments that the caller hosts itself; each takes a Context.
     */
    Fragment getBusQueryFragment(Context context);

    Fragment getFlightQueryFragment(Context context);

    Fragment getTrainQueryFragment(Context context);

    void SwitchHomeActivity(Context context, int flag);

    void SwitchQueryResultSummaryActivity(Context context, TrainQuery trainQuery, Object queryObject);

    void openWebView(Context context, JSONObject infoJSObj);

    void goTrainOrderList(Context context);

    void goFlightOrderList(Context context);

    /**
     * Two overloads exist: this one takes an Activity with payback and coordinateType, the other a
     * Context and only the order number.
     */
    void switchFlightOrderDetailActivity(Activity context, String orderSerialid, boolean payback, String coordinateType);

    void SwitchFlightDetailActivity(Context context, Object roundFlightQueryResult);

    void switchTranferDetailActivity(Context context, String activityTitle, Serializable tranferRoutes);

    void goBusOrderList(Context context);

    void SwitchTrainHomeActivity(Context context);

    void SwitchFlightHomeActivity(Context context);

    void SwitchBusHomeActivity(Context context);

    /**
     * Overload of the one above that also passes a tab and a query id.
     */
    void SwitchBusHomeActivity(Context context, int tab, String queryID);

    void showBusCouponListActivity(Context context);

    /**
     * departDate is a String here, while BusRouter.openBusList takes a Calendar.
     */
    void showBusListActivity(Activity context, String startStationName, String endStationName, String source, String departDate);

    void showBusMileageActivity(Context context);

    void SwitchHotelHomeActivity(Context context);

    void SwitchPersonalCenterActivity(Context context);

    void busRecommendTrain(Context context, String fromCity, String toCity, String queryDate);

    void showCouponListActivity(Context context);

    void switchFlightOrderDetailActivity(Context context, String orderNo);

    /**
     * orderSerialid is a long here but a String in switchFlightOrderDetailActivity.
     */
    void switchToMonitorActivity(Context context, long orderSerialid, int ticketCount, int requestCode);

    void switchToPaySuccessRecommendActivity(Context context, ZTTicketInfo train);

    void switchToFlightPaySuccessRecommendActivity(Context context, ZTTicketInfo train);

    void showBrowseActivity(Context con, String url, String title, int shareStyle);

    void switchHotelOrderDetailActivity(Context context, String orderDetail);

    void switchT6LoginActivity(Context context, String tag, String ppinfo, int fromcode);

    /** The order-list pages: train, flight, hotel, bus. */
    List<Fragment> getOrderFragmentList();

    void switchToHotelQueryActivity(Context context, int cityId, String checkInDate, String checkOutDate, String source);

    void goHotelOrderList(Context context);

    void showHotelQueryActivity(Context context);

    /**
     * Takes both the airport and the station names for each end, plus the two cities and the date,
     * all as strings.
     */
    void busRecommendFlight(Context context, String fromAirport, String toAirport, String fromStation, String toStation,
                            String departCity, String arriveCity, String queryDate);

    void switchToTrainQueryByNumberActivity(Context context);

    void switchGlobalFlightOrderDetailActivity(Activity context, String orderNo);
}

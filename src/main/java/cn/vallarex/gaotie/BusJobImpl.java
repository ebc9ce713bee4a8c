/*
 * Lets shared modules open train, flight, hotel and bus screens without depending on those
 * modules, by implementing the BusJob interface that GTApplication registers through Bus.register.
 * Most methods forward their arguments to a static router call (TrainRouter, FlightRouter,
 * HotelRouter, BusRouter or MainRouter). A few start an Activity with an explicit Intent, and a
 * few build a fragment or a query model first. The class holds no fields, so calls share no state
 * and may come in any order. Several methods cast their Context to Activity, so callers of those
 * must pass an Activity.
 */
package cn.vallarex.gaotie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.weltarex.bus.BusCouponActivity;
import com.weltarex.bus.fragment.BusOrderListFragment;
import com.weltarex.bus.fragment.BusQueryFragment;
import com.weltarex.bus.router.BusRouter;
import com.zt.base.BusJob;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.model.Station;
import com.zt.base.model.WebDataModel;
import com.zt.base.model.ZTTicketInfo;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.StringUtil;
import com.zt.flight.fragment.FlightFragment;
import com.zt.flight.fragment.FlightOrderListFragment;
import com.zt.flight.router.FlightRouter;
import com.zt.hotel.fragment.HotelOrderListFragment;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.router.HotelRouter;
import com.zt.main.router.MainRouter;
import com.zt.train.activity.TrainQueryByNumberActivity;
import com.zt.train.router.TrainRouter;
import com.zt.train.fragment.OrderListFragment;
import com.zt.train.fragment.TrainQueryFragment;
import com.zt.train6.model.KeywordQuery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BusJobImpl implements BusJob {

    /**
     * Each of the three getters delegates to the matching public create method below, so every
     * call returns a new fragment and nothing is cached.
     */
    @Override
    public Fragment getBusQueryFragment(Context context) {
        return createBusQueryFragment(context);
    }

    @Override
    public Fragment getFlightQueryFragment(Context context) {
        return createFlightQueryFragment(context);
    }

    @Override
    public Fragment getTrainQueryFragment(Context context) {
        return createTrainQueryFragment(context);
    }

    @Override
    public void SwitchHomeActivity(Context context, int flag) {
        TrainRouter.switchHome(context, flag);
    }

    @Override
    public void SwitchQueryResultSummaryActivity(Context context, TrainQuery trainQuery, Object queryObject) {
        // Only a KeywordQuery is forwarded; any other object, or null, makes this call do nothing.
        if (queryObject instanceof KeywordQuery) {
            MainRouter.openQueryResultSummary(context, trainQuery, (KeywordQuery) queryObject);
        }
    }

    @Override
    public void openWebView(Context context, JSONObject infoJSObj) {
        // Nothing opens when StringUtil.strIsNotEmpty rejects the object.
        if (StringUtil.strIsNotEmpty(infoJSObj)) {
            // optInt gives 0 when "requestCode" is missing or not numeric. The whole object is
            // then serialized again and bound to WebDataModel, so one JSON object carries both the
            // request code and the page data.
            int requestCode = infoJSObj.optInt("requestCode");
            TrainRouter.openWebView(context, JsonTools.getBean(infoJSObj.toString(), WebDataModel.class), requestCode);
        }
    }

    public TrainQueryFragment createTrainQueryFragment(Context context) {
        return new TrainQueryFragment();
    }

    public BusQueryFragment createBusQueryFragment(Context context) {
        return new BusQueryFragment();
    }

    public FlightFragment createFlightQueryFragment(Context context) {
        return new FlightFragment();
    }

    @Override
    public void goTrainOrderList(Context context) {
        TrainRouter.openOrderList(context);
    }

    @Override
    public void goFlightOrderList(Context context) {
        FlightRouter.openOrderList(context, 0);
    }

    @Override
    public void switchFlightOrderDetailActivity(Activity context, String orderSerialid, boolean payback, String coordinateType) {
        FlightRouter.openOrderDetail(context, orderSerialid, payback, coordinateType);
    }

	@Override
	public void SwitchFlightDetailActivity(Context context, Object roundFlightQueryResult) {
		MainRouter.openFlightDetail(context,roundFlightQueryResult);
	}

	@Override
	public void switchTranferDetailActivity(Context context,
											String activityTitle, Serializable tranferRoutes) {
		MainRouter.openTransferDetail(context,activityTitle,tranferRoutes);
	}

    @Override
    public void goBusOrderList(Context context) {
        BusRouter.openOrderList(context);
    }

    @Override
    public void SwitchTrainHomeActivity(Context context) {
        // The third argument selects the home tab: train passes 0, flight 1, bus 2 and hotel 3.
        // These four methods must keep those values consistent with each other.
        TrainRouter.switchHomeTab(context, 0, 0);
    }


    @Override
    public void SwitchFlightHomeActivity(Context context) {
        TrainRouter.switchHomeTab(context, 0, 1);
    }

    @Override
    public void SwitchBusHomeActivity(Context context) {
        TrainRouter.switchHomeTab(context, 0, 2);
    }

    @Override
    public void SwitchBusHomeActivity(Context context, int tab, String queryID) {
        // 不做处理
    }

    @Override
    public void showBusCouponListActivity(Context context) {
        context.startActivity(new Intent(context, BusCouponActivity.class));
    }

    @Override
    public void showBusListActivity(Activity context, String startStationName, String endStationName, String source, String departDate) {
        // The date string is turned into a Calendar by DateUtil.strToCalendar, and source moves to
        // the last router argument, so the parameter order here differs from the router's.
        BusRouter.openBusList(context, startStationName, endStationName, DateUtil.strToCalendar(departDate), source);
    }

    @Override
    public void showBusMileageActivity(Context context) {
        BusRouter.openMileage(context);
    }


    @Override
    public void SwitchHotelHomeActivity(Context context) {
        TrainRouter.switchHomeTab(context, 0, 3);
    }

    @Override
    public void SwitchPersonalCenterActivity(Context context) {
        // The personal centre goes through TrainRouter.switchHome with flag 3, not through
        // switchHomeTab like the tab methods above.
        SwitchHomeActivity(context, 3);
    }


    @Override
    public void busRecommendTrain(Context context, String fromCity, String toCity, String queryDate) {
        // Both city names are resolved to stations through the train station database, and the
        // results go straight into the TrainQuery.
        Station startStation = TrainDBUtil.getInstance().getTrainStation(fromCity);
        Station endStation = TrainDBUtil.getInstance().getTrainStation(toCity);
        TrainQuery trainQuery = new TrainQuery(startStation, endStation, queryDate);
        // Marks the query as coming from the bus list before the train results screen opens.
        trainQuery.setSource("fromBusList");
        TrainRouter.openQueryResult(context, trainQuery);
    }

    @Override
    public void showCouponListActivity(Context context) {
        TrainRouter.openCouponList(context);
    }


    @Override
    public void switchFlightOrderDetailActivity(Context context, String orderNo) {
        // The cast throws ClassCastException unless the Context is an Activity; the monitor and
        // both pay-success methods below carry the same requirement.
        FlightRouter.openOrderDetailByNo((Activity) context, orderNo);
    }

    @Override
    public void switchToMonitorActivity(Context context, long orderSerialid, int ticketCount, int requestCode) {
        TrainRouter.openMonitor((Activity)context, orderSerialid, ticketCount, requestCode);
    }

    @Override
    public void switchToPaySuccessRecommendActivity(Context context, ZTTicketInfo train) {
        TrainRouter.openPaySuccessRecommend((Activity) context, train);
    }

    @Override
    public void switchToFlightPaySuccessRecommendActivity(Context context, ZTTicketInfo train) {
        FlightRouter.openPaySuccessRecommend((Activity) context, train);
    }

    @Override
    public void showBrowseActivity(Context con, String url, String title, int shareStyle) {
        TrainRouter.openBrowser(con, url, title, shareStyle);
    }

    @Override
    public void switchHotelOrderDetailActivity(Context context, String orderDetail) {
        HotelRouter.openOrderDetail(context, orderDetail);
    }

    // 显示登录界面
    @Override
    public void switchT6LoginActivity(Context context, String tag, String ppinfo, int fromcode) {
        TrainRouter.openLogin(context, tag, ppinfo, fromcode);
    }

    @Override
    public List<Fragment> getOrderFragmentList() {
        // Callers receive the fragments in this fixed order: train, flight, hotel, bus. Only the
        // flight and bus fragments get the args bundle (showTitle false, lazyLoad true); the train
        // and hotel fragments are built with their no-argument constructors.
        List<Fragment> fragmentList = new ArrayList<>();
        Bundle args = new Bundle();
        args.putBoolean("showTitle", false);
        args.putBoolean("lazyLoad", true);
        fragmentList.add(new OrderListFragment());
        fragmentList.add(FlightOrderListFragment.newInstance(args));
        fragmentList.add(new HotelOrderListFragment());
        fragmentList.add(BusOrderListFragment.newInstance(args));
        return fragmentList;
    }

    @Override
    public void switchToHotelQueryActivity(Context context, int cityId, String checkInDate, String checkOutDate, String source) {
        // The four arguments are copied into a new HotelQueryModel, and openQuery receives null
        // for its last two parameters.
        HotelQueryModel query = new HotelQueryModel();
        query.setCityId(cityId);
        query.setCheckInDate(checkInDate);
        query.setCheckOutDate(checkOutDate);
        query.setSource(source);
        HotelRouter.openQuery(context, query, null, null);
    }

    @Override
    public void goHotelOrderList(Context context) {
        HotelRouter.openOrderList(context, 0);
    }

    @Override
    public void showHotelQueryActivity(Context context) {
        HotelRouter.openQueryHome(context);
    }

    @Override
    public void busRecommendFlight(Context context, String fromAirport, String toAirport, String fromStation, String toStation, String departCity, String arriveCity, String queryDate) {
        // Builds a one-way query (round trip false) from the airport names, city codes, date and
        // station names, then opens flight results with null as the third argument.
        FlightQueryModel query = new FlightQueryModel();
        query.setFromAirportName(fromAirport);
        query.setToAirportName(toAirport);
        query.setDepartCityCode(departCity);
        query.setArriveCityCode(arriveCity);
        query.setRoundTrip(false);
        query.setDepartDate(queryDate);
        query.setFromStation(fromStation);
        query.setToStation(toStation);
        FlightRouter.openQuery(context, query, null);
    }

    /**
     * Not part of the interface; it takes the same switchHome path as SwitchHomeActivity, using
     * tabIndex as the flag.
     */
    public void switchHomeActivityWithTab(Context context, int tabIndex, String source) {
        TrainRouter.switchHome(context, tabIndex);
    }


    @Override
    public void switchToTrainQueryByNumberActivity(Context context) {
        context.startActivity(new Intent(context, TrainQueryByNumberActivity.class));
    }

    @Override
    public void switchGlobalFlightOrderDetailActivity(Activity context, String orderNo) {
        FlightRouter.openGlobalOrderDetail(context, orderNo, 538380051);
    }
}

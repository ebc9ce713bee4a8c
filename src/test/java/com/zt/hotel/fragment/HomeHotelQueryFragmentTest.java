/*
 * Tests the hotel search form as a fragment in a plain host activity, with the location fix and
 * GPS state set by hand. Pickers are answered by catching the started intent and sending a result
 * back to the host, so each test walks the form as a user would. Searching starts the result
 * activity; the test then reads its query model and flattens the entries to
 * "queryType/itemType=itemValue;". City, keyword, price, stars, tab, dates and location each
 * change those entries or the dates.
 */
package com.zt.hotel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.zhixingapp.jsc.Captured;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.HotelCityModel;
import com.zt.base.utils.JsonTools;
import com.zt.hotel.R;
import com.zt.hotel.activity.HotelQueryResultActivity;
import com.zt.base.activity.SimplePageActivity;
import com.zt.hotel.model.HotelKeyWordModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelQueryTypeModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * Runs under Robolectric so that activity results, popups, dialogs and toasts can be driven and
 * inspected.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeHotelQueryFragmentTest {
    private SimplePageActivity activity;
    private HomeHotelQueryFragment fragment;

    @Before
    public void setUp() {
        // Each test starts with no location fix and GPS off. The location test turns on only what
        // it needs.
        ZTConfig.mContext = RuntimeEnvironment.getApplication();
        LocationClient.setLocation(null);
        gps(false);
        activity = Robolectric.buildActivity(SimplePageActivity.class).setup().get();
        fragment = new HomeHotelQueryFragment();
        // `commitNow` attaches the fragment synchronously, so its views can be found right after
        // setup.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /**
     * The network provider is always off, so GPS alone decides whether location is available.
     */
    private void gps(boolean on) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps the view that opens a picker and answers it with the given result. */
    private void pick(int id, Intent result) {
        view(id).performClick();
        // The picker intent is taken, not opened. The result is sent back through the host
        // activity as RESULT_OK.
        Intent request = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    /**
     * A date picker answer: the chosen day, counted from today, under "currentDate".
     */
    private Intent pickDate(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        return new Intent().putExtra("currentDate", day.getTime());
    }

    private static String day(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        // Formats as the form shows dates, with months counted from 1 and no zero padding: 5 March
        // becomes "3月5日".
        return (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DATE) + "日";
    }

    private HotelQueryModel search() {
        view(R.id.txtSearch).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A search must start the result activity. The query is read from its "hotelQueryModel"
        // extra.
        assertEquals(HotelQueryResultActivity.class.getName(), intent.getComponent().getClassName());
        return (HotelQueryModel) intent.getSerializableExtra("hotelQueryModel");
    }

    private static String entries(HotelQueryModel query) {
        StringBuilder sb = new StringBuilder();
        for (HotelQueryTypeModel model : query.getQueryHotelList()) {
            // Unlike the activity test, the query type is included, so "1/9" and "2/1" are told
            // apart.
            sb.append(model.getQueryType()).append('/').append(model.getItemType()).append('=').append(model.getItemValue()).append(';');
        }
        return sb.toString();
    }

    private static HotelCityModel city(String name, int id, String lat, String lon) {
        HotelCityModel city = new HotelCityModel();
        city.setCityName(name);
        city.setCityId(id);
        city.setLat(lat);
        city.setLon(lon);
        return city;
    }

    @Test
    public void searchBuildsTheQueryFromCityKeywordPriceStarsAndTab() {
        // The keyword carries its own query entry (2/5=1701), which the search copies into the
        // query.
        HotelKeyWordModel keyWord = JsonTools.getBean("{\"disPlayName\":\"西湖\",\"queryTypeModel\":"
                + "{\"queryType\":2,\"itemType\":5,\"itemValue\":\"1701\"}}", HotelKeyWordModel.class);
        // The city and the keyword come back in one picker result.
        pick(R.id.address_text, new Intent().putExtra("cityModel", city("杭州", 17, "30.27", "120.15"))
                .putExtra("hotelKeyWordModel", keyWord));
        assertEquals("杭州", text(R.id.address_text));
        assertEquals("西湖", text(R.id.txtKeyWord));

        view(R.id.txtPriceAndStar).performClick();
        // Price option 2 and star options 1 and 2 read as "价格 ¥150--300,三星,四星".
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) popup.findViewById(R.id.layPrice)).getChildAt(2).performClick();
        ((ViewGroup) popup.findViewById(R.id.layStar)).getChildAt(1).performClick();
        ((ViewGroup) popup.findViewById(R.id.layStar)).getChildAt(2).performClick();
        popup.findViewById(R.id.btnPriceOk).performClick();
        assertEquals("价格 ¥150--300,三星,四星", text(R.id.txtPriceAndStar));

        ((TabLayout) view(R.id.layTab)).getTabAt(1).select();
        HotelQueryModel query = search();
        assertEquals(17, query.getCityId());
        // Order of entries: coordinates from the picked city, then price "150|300", stars "3|4"
        // and the keyword. Check-out defaults to tomorrow.
        assertEquals("1/9=30.27|120.15|4;2/1=150|300;2/2=3|4;2/5=1701;", entries(query));
        Calendar checkOut = Calendar.getInstance();
        checkOut.add(Calendar.DATE, 1);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(checkOut.getTime()), query.getCheckOutDate());
        // The searched city is saved as JSON under "hotelSearchCity".
        assertEquals("杭州", JsonTools.getBean(ZTSharePrefs.getInstance().getString("hotelSearchCity"), HotelCityModel.class).getCityName());

        // Clearing the price/star and keyword choices leaves only the coordinate entry.
        view(R.id.priceAndStar_clear).performClick();
        view(R.id.keyWord_clear).performClick();
        assertEquals("1/9=30.27|120.15|4;", entries(search()));
    }

    @Test
    public void pickedDatesKeepCheckOutAfterCheckIn() {
        // Choosing check-in day 5 pushes check-out to day 6, one night.
        pick(R.id.layCheckInDate, pickDate(5));
        assertEquals(day(5), text(R.id.txtCheckInDate));
        assertEquals(day(6), text(R.id.txtCheckOutDate));
        assertEquals("1晚", text(R.id.txtNights));

        // Check-out is set first to day 8. Moving check-in to day 6 keeps day 8, since it is still
        // later, giving 2 nights.
        pick(R.id.layCheckOutDate, pickDate(8));
        pick(R.id.layCheckInDate, pickDate(6));
        assertEquals(day(8), text(R.id.txtCheckOutDate));
        assertEquals("2晚", text(R.id.txtNights));
    }

    @Test
    public void beforeSixMovesCheckOutBackADay() {
        // The before-six choice moves check-out back onto the check-in day, both on screen and in
        // the query.
        view(R.id.layBeforeSix).performClick();
        assertEquals(text(R.id.txtCheckInDate), text(R.id.txtCheckOutDate));
        HotelQueryModel query = search();
        assertEquals(query.getCheckInDate(), query.getCheckOutDate());

        // The after-six choice puts check-out back to tomorrow.
        view(R.id.layAfterSix).performClick();
        assertEquals(day(1), text(R.id.txtCheckOutDate));
    }

    @Test
    public void locationFixIsSearchedByCoordinatesAndAnUnlocatedCityIsRefused() {
        // With GPS off, the location tap asks first. Its positive button opens the system location
        // settings.
        view(R.id.location_txt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        gps(true);
        // With GPS on and a fix, the address shows "张江高科附近", the last location text without its
        // leading "在".
        LocationClient.setLocation(new BDLocation(31.2, 121.6, "上海市浦东新区张江路", "张江路", "在张江高科附近"));
        view(R.id.location_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("张江高科附近", text(R.id.address_text));
        HotelQueryModel query = search();
        // A search by fix has city id 0 and searches by the fix's coordinates.
        assertEquals(0, query.getCityId());
        assertEquals("1/9=31.2|121.6|4;", entries(query));
        pick(R.id.txtKeyWord, new Intent().putExtra("cityId", 2)); // a keyword in another city
        // A keyword from city 2 clears every entry, including the coordinates.
        assertEquals("", entries(search()));
        // The result activity needs `Captured` registered before it queries. It is built from the
        // fix query saved above, not the cleared one.
        Captured.register();
        HotelQueryResultActivity results = Robolectric.buildActivity(HotelQueryResultActivity.class,
                new Intent().putExtra("hotelQueryModel", query)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView hotels = (ListView) results.findViewById(R.id.hotelList);
        assertEquals("虹桥枢纽酒店", hotels.getAdapter().getItem(0).toString().split(" ")[0]);
        results.findViewById(R.id.btnLocation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The location filter opens even for a query with city id 0.
        assertNotNull(results.getSupportFragmentManager().findFragmentByTag("HotelLocationFilterFragment"));

        // A city with id 0 and no coordinates can be picked, but searching with it is refused.
        pick(R.id.address_text, new Intent().putExtra("cityModel", city("某地", 0, null, null)));
        view(R.id.txtSearch).performClick();
        // The refusal is a toast, and no result activity is started.
        assertEquals("定位失败请重试...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

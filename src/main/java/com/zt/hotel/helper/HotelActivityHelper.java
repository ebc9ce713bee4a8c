/*
 * Static launchers for the hotel screens. The result list gets the query, the star models and the
 * keyword as extras. The pickers are started for a result on the plain page named by a title
 * resource, with their inputs as extras. The map search reuses the list launcher, and each
 * picker's request code tells the fragment's onActivityResult which answer has come back.
 */
package com.zt.hotel.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zt.base.activity.SimplePageActivity;
import com.zt.hotel.R;
import com.zt.hotel.activity.HotelQueryResultActivity;
import com.zt.hotel.model.HotelKeyWordGroup;
import com.zt.hotel.model.HotelKeyWordModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.NameValueModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Opens the hotel screens. The pickers answer the fragment's onActivityResult: dates with
 * "currentDate" (a Date) under the given request code, the city (154) with "cityModel",
 * "hotelKeyWordModel" and "cityId", the keyword (809) with "hotelKeyWordModel" and "cityId".
 */
public class HotelActivityHelper {

    public static void startHotelList(Context context, HotelQueryModel queryModel, ArrayList<NameValueModel> stars,
                                      HotelKeyWordModel keyWordModel) {
        Intent intent = new Intent(context, HotelQueryResultActivity.class);
        intent.putExtra("hotelQueryModel", queryModel);
        // The stars are an ArrayList because putExtra needs a Serializable value here.
        intent.putExtra("selectedStarModels", stars);
        intent.putExtra("hotelKeyWordModel", keyWordModel);
        context.startActivity(intent);
    }

    /** No map can be drawn here, so the map search shows the same query's hotels as a list. */
    public static void startHotelMap(Context context, HotelQueryModel queryModel, ArrayList<NameValueModel> stars,
                                     HotelKeyWordModel keyWordModel) {
        startHotelList(context, queryModel, stars, keyWordModel);
    }

    public static void startDateSelect(Fragment fragment, String date, Calendar startDate, boolean beforeSix,
                                       int requestCode) {
        // The request code comes from the caller, so several date pickers can be told apart.
        Intent intent = select(fragment, R.string.hotel_pick_date);
        intent.putExtra("currentDate", date);
        // A Calendar is Serializable, so it travels as an extra.
        intent.putExtra("startDate", startDate);
        intent.putExtra("beforeSix", beforeSix);
        // The result comes back to this fragment's onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startCitySelect(Fragment fragment, HotelQueryModel queryModel, String cityName) {
        Intent intent = select(fragment, R.string.hotel_pick_city);
        intent.putExtra("hotelQueryModel", queryModel);
        intent.putExtra("cityName", cityName);
        fragment.startActivityForResult(intent, 154);
    }

    public static void startKeyWordSearch(Fragment fragment, HotelQueryModel queryModel, HotelKeyWordModel keyWordModel,
                                          List<HotelKeyWordGroup> keyWordGroups) {
        Intent intent = select(fragment, R.string.hotel_pick_keyword);
        intent.putExtra("hotelQueryModel", queryModel);
        intent.putExtra("hotelKeyWordModel", keyWordModel);
        // Copied into an ArrayList because only a Serializable list can go into an extra. A null
        // list throws here.
        intent.putExtra("keyWordGroups", new ArrayList<>(keyWordGroups));
        fragment.startActivityForResult(intent, 809);
    }

    /** The pickers' lists belong to the rest of the app: the plain page stands for them. */
    private static Intent select(Fragment fragment, int title) {
        return SimplePageActivity.page(fragment.getContext(), title);
    }
}

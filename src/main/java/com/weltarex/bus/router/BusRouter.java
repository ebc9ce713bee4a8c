/*
 * Static entry points that open the bus screens, each through SimplePageActivity's start or open
 * helpers.
 */
package com.weltarex.bus.router;

import android.app.Activity;
import android.content.Context;

import com.zt.base.activity.SimplePageActivity;
import com.zt.main.R;
import com.zt.main.activity.OrderListActivity;

import java.util.Calendar;

/**
 * The bus module's screens.
 */
public class BusRouter {

	/** The order-list screen's bus page. */
	public static void openOrderList(Context context) {
		SimplePageActivity.start(context, OrderListActivity.intent(context, 3, 0));
	}

	public static void openBusList(Activity activity, String fromStation, String toStation, Calendar departDate, String source) {
		// The four values go as extras in key/value pairs; departDate stays a Calendar because it
		// is Serializable, and null values are left out.
		SimplePageActivity.open(activity, R.string.main_page_bus_list, "fromStation", fromStation, "toStation", toStation,
				"departDate", departDate, "source", source);
	}

	public static void openMileage(Context context) {
		// Opens the mileage page with only its title.
		SimplePageActivity.open(context, R.string.main_page_bus_mileage);
	}
}

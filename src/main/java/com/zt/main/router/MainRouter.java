/*
 * Static entry points that open the main module's result and transfer screens; the first two name
 * a SimplePageActivity page by a string resource, and the last starts TransferRoutesActivity
 * directly.
 */
package com.zt.main.router;

import android.content.Context;

import com.zt.base.activity.SimplePageActivity;
import com.zt.base.model.train6.TrainQuery;
import com.zt.main.R;
import com.zt.main.transfer.TransferRoutesActivity;
import com.zt.train6.model.KeywordQuery;

import java.io.Serializable;

/**
 * The main module's screens (results across train, flight and transfer).
 */
public class MainRouter {

    public static void openQueryResultSummary(Context context, TrainQuery trainQuery, KeywordQuery keywordQuery) {
        SimplePageActivity.open(context, R.string.main_page_result_summary, "trainQuery", trainQuery, "keywordQuery", keywordQuery);
    }

    public static void openFlightDetail(Context context, Object roundFlightQueryResult) {
        SimplePageActivity.open(context, R.string.main_page_flight_detail, "flightResult", roundFlightQueryResult);
    }

    /**
     * title and routes become the extras TransferRoutesActivity reads, and routes must be a List
     * for the cast there to work.
     */
    public static void openTransferDetail(Context context, String title, Serializable routes) {
        SimplePageActivity.start(context, SimplePageActivity.intent(context, TransferRoutesActivity.class, "title", title, "routes", routes));
    }
}

/*
 * Static launchers for the train module. Each builds an intent, either for a SimplePageActivity
 * page named by a string resource or for a concrete activity class, and passes its arguments as
 * named extras. The home switches reuse HomeActivity.intent, so a home screen that is already open
 * is brought forward rather than stacked.
 */
package com.zt.train.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zt.base.activity.SimplePageActivity;
import com.zt.base.model.WebDataModel;
import com.zt.base.model.ZTTicketInfo;
import com.zt.base.model.train6.TrainQuery;
import com.zt.main.R;
import com.zt.main.activity.HomeActivity;
import com.zt.main.activity.OrderListActivity;
import com.zt.train.activity.MonitorActivity;

/**
 * The train module's screens.
 */
public class TrainRouter {

    /** The home screen with section flag 0 (query tabs) or 3 (personal center). */
    public static void switchHome(Context context, int flag) {
        // -1 keeps whichever query tab was last selected when the home screen already exists.
        SimplePageActivity.start(context, HomeActivity.intent(context, flag, -1));
    }

    /** The home screen's section, showing query tab 0 train, 1 flight, 2 bus or 3 hotel. */
    public static void switchHomeTab(Context context, int flag, int tab) {
        // A tab given with flag 3 has no effect, because show() skips tab selection in the
        // personal center.
        SimplePageActivity.start(context, HomeActivity.intent(context, flag, tab));
    }

    public static void openWebView(Context context, WebDataModel webData, int requestCode) {
        SimplePageActivity.start(context, SimplePageActivity.page(context, R.string.main_page_web, "webData", webData), requestCode);
    }

    public static void openOrderList(Context context) {
        // Opens on tab 0, the train orders, with type 0.
        SimplePageActivity.start(context, OrderListActivity.intent(context, 0, 0));
    }

    public static void openQueryResult(Context context, TrainQuery trainQuery) {
        SimplePageActivity.open(context, R.string.main_page_train_result, "trainQuery", trainQuery);
    }

    public static void openCouponList(Context context) {
        SimplePageActivity.open(context, R.string.main_page_coupons);
    }

    public static void openMonitor(Activity activity, long orderSerialid, int ticketCount, int requestCode) {
        // Needs an Activity rather than a Context because it waits for a result under requestCode;
        // the order id and ticket count travel as extras named orderSerialid and ticketCount.
        Intent intent = SimplePageActivity.intent(activity, MonitorActivity.class,
                "orderSerialid", orderSerialid, "ticketCount", ticketCount);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openPaySuccessRecommend(Activity activity, ZTTicketInfo ticketInfo) {
        SimplePageActivity.open(activity, R.string.main_page_train_paid, "ticketInfo", ticketInfo);
    }

    public static void openBrowser(Context context, String url, String title, int shareStyle) {
        SimplePageActivity.open(context, R.string.main_page_browser, "url", url, "title", title, "shareStyle", shareStyle);
    }

    /** The train-ticket (12306) account login. */
    public static void openLogin(Context context, String tag, String ppinfo, int fromcode) {
        SimplePageActivity.open(context, R.string.main_page_t6_login, "tag", tag, "ppinfo", ppinfo, "fromcode", fromcode);
    }
}

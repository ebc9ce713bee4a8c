/*
 * Lets base code open the coupon list without depending on the module that provides it, by calling
 * through the job object that Bus.getJob returns.
 */
package com.zt.base.helper;

import android.content.Context;

import com.zt.base.Bus;

/**
 * Screens of other modules that base code opens, reached through the app's BusJob.
 */
public class BaseActivityHelper {

    /** The app's coupon list screen (BusJob.showCouponListActivity, i.e. TrainRouter.openCouponList). */
    public static void ShowCouponListActivity(Context context) {
        Bus.getJob().showCouponListActivity(context);
    }
}

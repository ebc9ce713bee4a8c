/*
 * Passes the event id unchanged to the analytics agent's onEvent, with no extra attributes.
 */
package com.zt.base.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Event tracking; the screens' addUmentEventWatch calls end here.
 */
public class UmengShareUtil {

    public static void addUmentEventWatch(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }
}

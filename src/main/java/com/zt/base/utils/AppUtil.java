/*
 * Static, stateless helpers. The package lookups turn a missing package into "", and runAction
 * logs an unhandled url instead of throwing.
 */
package com.zt.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.zt.base.Bus;
import com.zt.base.activity.SimplePageActivity;

/**
 * App-wide helpers: channel, client and version info, url actions and the location switch.
 */
public class AppUtil {

    /** The channel named by the manifest's meta-data UMENG_CHANNEL, or "" when none is. */
    public static String getUMChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data at all; toString also covers
            // values the manifest stores as numbers.
            Object channel = info.metaData != null ? info.metaData.get("UMENG_CHANNEL") : null;
            return channel != null ? channel.toString() : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The client as "Android <release>; <maker> <model>". */
    public static String getMediaClientDesc(Context context) {
        // Built only from Build constants, so repeated calls give the same text.
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getVersionName(Context context) {
        try {
            // Flags 0 fetch only basic package info; versionName may itself be null when the
            // manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A web url opens in the app's browser screen; any other url is viewed by whoever handles it;
     * an empty one does nothing.
     */
    public static void runAction(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Bus.getJob().showBrowseActivity(context, url, "", 0);
            return;
        }
        try {
            // Any other scheme becomes an ACTION_VIEW intent handed to SimplePageActivity.start.
            // When no app can handle it, the exception is logged and swallowed.
            SimplePageActivity.start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            SYLog.error(e);
        }
    }

    /** Whether a location provider (GPS or network) is switched on. */
    public static boolean IsGPSOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider counts, so a device with only network location switched on still reports
        // true.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}

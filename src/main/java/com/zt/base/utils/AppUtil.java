package com.zt.base.utils;

import android.content.Context;
import android.location.LocationManager;

public class AppUtil {

    /** Whether a location provider (GPS or network) is switched on. */
    public static boolean IsGPSOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}

package ctrip.business.login.util;

import android.util.Log;

/**
 * Stand-in for the sign-in service's log helper.
 */
public class LogUtil {
    public static void e(String message) {
        Log.e("CTLogin", message);
    }
}

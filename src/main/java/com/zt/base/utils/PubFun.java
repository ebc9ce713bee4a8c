/*
 * Shared helpers: a number formatter and a server clock held as one static offset from the device
 * clock. Until setServerTime runs, the offset is zero and getServerTime returns device time.
 */
package com.zt.base.utils;

import java.math.BigDecimal;
import java.util.Date;

public class PubFun {
    /** The back end's clock less the device's, in ms (setServerTime). */
    private static long offset;

    /** 12.50 gives "12.5", 12.0 gives "12". */
    public static String subZeroAndDot(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /** Keeps the offset of the back end's time ("yyyy-MM-dd HH:mm:ss", TrainOrderApi.queryServerTime). */
    public static void setServerTime(String serverTime) {
        // Example: server 10:00:05 with the device at 10:00:00 gives 5000.
        offset = DateUtil.strToCalendar(serverTime).getTimeInMillis() - System.currentTimeMillis();
    }

    /** The server time known to the app: the device time plus the kept offset. */
    public static Date getServerTime() {
        return new Date(System.currentTimeMillis() + offset);
    }
}

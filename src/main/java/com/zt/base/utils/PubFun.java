package com.zt.base.utils;

import java.math.BigDecimal;
import java.util.Date;

public class PubFun {

    /** 12.50 gives "12.5", 12.0 gives "12". */
    public static String subZeroAndDot(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /** The server time known to the app: no clock offset is kept, so it is the device time. */
    public static Date getServerTime() {
        return new Date();
    }
}

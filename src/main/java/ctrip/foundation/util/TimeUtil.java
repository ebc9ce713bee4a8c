/*
 * Reads the system wall clock, which moves when the device time is changed.
 */
package ctrip.foundation.util;

public class TimeUtil {

    /** Milliseconds since the epoch. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}

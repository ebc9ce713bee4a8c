/*
 * Asks the shared MonitorManager to empty its stored notifies, so later hasNotify checks return
 * false.
 */
package com.zt.train.util;

import com.zt.train.monitor.MonitorManager;

/**
 * The notified state of the monitor processes.
 */
public class ZtrainProcessUtil {

    /** Forgets every monitor notify, so each monitor can notify anew. */
    public static void resetAllNotifiedProcess() {
        MonitorManager.getInstance().clearNotifies();
    }
}

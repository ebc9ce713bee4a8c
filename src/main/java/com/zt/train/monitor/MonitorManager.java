/*
 * Process-wide store of monitor notifies behind one eager singleton; every method is synchronized
 * on it, so pushes and readers on different threads see one consistent list.
 */
package com.zt.train.monitor;

import android.text.TextUtils;

import com.zt.train6.model.MonitorNotify;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the monitor notifies that pushes brought (one per monitor key).
 */
public class MonitorManager {
    private static final MonitorManager instance = new MonitorManager();
    private final List<MonitorNotify> notifies = new ArrayList<>();

    public static MonitorManager getInstance() {
        return instance;
    }

    public synchronized void addNotify(MonitorNotify notify) {
        // Appends without checking keys, so the store holds one entry per key only if callers test
        // hasNotify first.
        notifies.add(notify);
    }

    /** True when a notify with the same key was added. */
    public synchronized boolean hasNotify(MonitorNotify notify) {
        for (MonitorNotify added : notifies) {
            // TextUtils.equals treats two null keys as equal, so a notify without a key matches
            // any earlier keyless one.
            if (TextUtils.equals(added.getKey(), notify.getKey())) {
                return true;
            }
        }
        return false;
    }

    public synchronized void clearNotifies() {
        notifies.clear();
    }
}

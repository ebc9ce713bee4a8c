/*
 * Static holder of one BusJob; register replaces any earlier job, and getJob returns null before
 * any registration.
 */
package com.zt.base;

/**
 * Cross-module navigation: the app registers its BusJob at start; modules reach each other's
 * screens through it.
 */
public class Bus {
    private static BusJob job;

    public static void register(BusJob busJob) {
        job = busJob;
    }

    public static BusJob getJob() {
        return job;
    }
}

package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

/**
 * Stand-in for the feedback SDK (its service can't be had): it keeps the application and app key.
 */
public class FeedbackAPI {
    private static Application application;
    private static String appKey;

    public static void init(Application app, String key) {
        application = app;
        appKey = key;
    }
}

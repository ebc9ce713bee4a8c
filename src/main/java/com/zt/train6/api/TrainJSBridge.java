/*
 * A single bridge, created lazily; its getter is synchronized, so concurrent first calls still
 * build only one instance.
 */
package com.zt.train6.api;

import com.zhixingapp.jsc.JSBridge;

/**
 * The bridge of the train rule methods, exposed in the JavaScript context as "trainBridge".
 */
public class TrainJSBridge extends JSBridge {
    private static TrainJSBridge instance;

    public static synchronized TrainJSBridge getInstance() {
        if (instance == null) {
            instance = new TrainJSBridge();
        }
        return instance;
    }

    @Override
    public String getName() {
        return "trainBridge";
    }
}

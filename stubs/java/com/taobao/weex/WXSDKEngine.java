package com.taobao.weex;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weex engine (a whole rendering engine, not rebuilt): it keeps the custom
 * options that the app hands to its pages.
 */
public class WXSDKEngine {
    private static final Map<String, String> customOptions = new HashMap<>();

    public static synchronized void addCustomOptions(String key, String value) {
        customOptions.put(key, value);
    }

    public static synchronized Map<String, String> getCustomOptions() {
        return new HashMap<>(customOptions);
    }
}

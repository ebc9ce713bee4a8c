package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the share SDK's platform config (the SDK can't be had): it keeps each platform's
 * app id and key.
 */
public class PlatformConfig {
    private static final Map<String, String[]> platforms = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        platforms.put("weixin", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        platforms.put("qzone", new String[]{appId, appKey});
    }
}

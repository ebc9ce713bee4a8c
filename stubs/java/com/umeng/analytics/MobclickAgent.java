package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK (can't be had): an event is only logged.
 */
public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        // The context is ignored here; the SDK records the event for upload.
        Log.d("MobclickAgent", eventId);
    }
}

/*
 * Each method gets the push agent for the given context and makes one call: register for the
 * device, or addAlias for an account id under a fixed alias type. The two alias types keep the two
 * kinds of account apart, so one device can hold both aliases.
 */
package com.zt.base.utils;

import android.app.Activity;
import android.content.Context;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * The push service: device registration and the aliases that the push server addresses.
 */
public class UmengPushUtil {

    /** Registers the device; the callback, if any, gets its token. */
    public static void init(Activity activity, IUmengRegisterCallback callback) {
        PushAgent.getInstance(activity).register(callback);
    }

    /** The train-ticket account's alias (its login). */
    public static void setT6Alias(Context context, String login) {
        PushAgent.getInstance(context).addAlias(login, "T6");
    }

    /** The travel account's alias (its user id). */
    public static void setCtripAlias(Context context, String userId) {
        PushAgent.getInstance(context).addAlias(userId, "CTRIP");
    }
}

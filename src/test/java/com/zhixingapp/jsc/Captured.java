/*
 * Stores what one rule call delivers: onSuccess and onError record the result or error and count
 * each delivery. idle() runs the main looper so posted callbacks arrive, and register() must run
 * first so the rule script can reach its bridge.
 */
package com.zhixingapp.jsc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallback;

/**
 * Test callback: keeps what a rule call hands it. register() exposes the bridge that the rule
 * script reads its data file through, as the app start does.
 */
public class Captured<T> extends ZTCallback<T> {
    public T value;
    public TZError error;
    /**
     * Success and error deliveries both add to calls, so a count above one means the callback
     * fired more than once.
     */
    public int calls;

    public static void register() {
        JSBridgeInvoker.getJSInvoke().addBridge(new BridgeImpl(JSBridge.instance()));
    }

    /** Delivers the posted callbacks. */
    public Captured<T> idle() {
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    @Override
    public void onSuccess(T result) {
        value = result;
        calls++;
    }

    @Override
    public void onError(TZError error) {
        this.error = error;
        calls++;
    }
}

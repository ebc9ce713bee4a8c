/*
 * Process-wide registry of the BridgeImpl objects that JsFactory attaches when it builds the
 * scope.
 */
package com.zhixingapp.jsc;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the bridges that the JavaScript context exposes, one per name; a bridge added after the
 * context exists is exposed at once.
 */
public class JSBridgeInvoker {
    private static final JSBridgeInvoker invoker = new JSBridgeInvoker();
    private final Map<String, BridgeImpl> bridges = new LinkedHashMap<>();

    public static JSBridgeInvoker getJSInvoke() {
        return invoker;
    }

    public void addBridge(BridgeImpl bridge) {
        // Locks JsFactory.class, the same lock as JsFactory's static synchronized methods, so a
        // bridge is either in the map before initEnvironment iterates it or attached to the
        // finished scope.
        synchronized (JsFactory.class) {
            bridges.put(bridge.getName(), bridge);
            if (JsFactory.scope != null) {
                bridge.attach(JsFactory.scope);
            }
        }
    }

    Collection<BridgeImpl> getBridges() {
        return bridges.values();
    }
}

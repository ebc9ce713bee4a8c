/*
 * Wraps a JSBridge so it can be put into a Rhino scope under the bridge's own name.
 */
package com.zhixingapp.jsc;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Exposes one JSBridge in a JavaScript scope.
 */
public class BridgeImpl {
    private final JSBridge bridge;

    public BridgeImpl(JSBridge bridge) {
        this.bridge = bridge;
    }

    String getName() {
        return bridge.getName();
    }

    void attach(Scriptable scope) {
        // javaToJS needs an entered Context; the exit in finally balances this enter, also when it
        // is nested inside another.
        JsFactory.enter();
        try {
            ScriptableObject.putProperty(scope, bridge.getName(), Context.javaToJS(bridge, scope));
        } finally {
            Context.exit();
        }
    }
}

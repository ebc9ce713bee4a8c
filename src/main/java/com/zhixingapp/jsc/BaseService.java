/*
 * Lazily created singleton that sends log entries to the rule script's base_pushLog method.
 */
package com.zhixingapp.jsc;

import com.zt.base.business.ZTCallbackBase;

/**
 * Base services of the rule script, such as log reporting.
 */
public class BaseService extends BaseRuleMethod {
    private static BaseService instance;

    public static synchronized BaseService getInstance() {
        if (instance == null) {
            instance = new BaseService();
        }
        return instance;
    }

    private BaseService() {
        // Fetching the shared context may load the rule script, and it throws
        // IllegalStateException if that fails.
        jsContext = JsFactory.jsContext();
    }

    public void pushLog(String type, String content, final ZTCallbackBase<?> callback) {
        // The returned id is dropped, so this call cannot be broken.
        callJsMethod("base_pushLog", packMulParms("type", type, "content", content),
                new RawCallBack(callback));
    }
}

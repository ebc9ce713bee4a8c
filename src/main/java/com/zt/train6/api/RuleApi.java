/*
 * A singleton, built lazily, that binds to the shared JavaScript context and forwards any
 * rule-method call there, with the callback wrapped in RawCallBack. The returned long comes
 * straight from callJsMethod.
 */
package com.zt.train6.api;

import com.zhixingapp.jsc.BaseRuleMethod;
import com.zhixingapp.jsc.JsFactory;
import com.zt.base.business.ZTCallbackBase;

import org.json.JSONObject;

/**
 * Calls any rule method by name and hands its raw result to the callback.
 */
public class RuleApi extends BaseRuleMethod {
    private static RuleApi instance;

    public static synchronized RuleApi getInstance() {
        if (instance == null) {
            instance = new RuleApi();
        }
        return instance;
    }

    private RuleApi() {
        jsContext = JsFactory.jsContext();
    }

    public long callRuleMethod(String name, JSONObject params, ZTCallbackBase<?> callback) {
        return callJsMethod(name, params, new RawCallBack(callback));
    }
}

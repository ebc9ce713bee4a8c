/*
 * Base class for API objects that bind to the shared script scope when they are constructed.
 */
package com.zt.base.api.impl;

import com.zhixingapp.jsc.BaseRuleMethod;
import com.zhixingapp.jsc.JsFactory;

/**
 * Base of the app's account APIs: they call rule methods of the shared JavaScript context and post
 * each answer to a listener.
 */
public class BaseApiImpl extends BaseRuleMethod {

    public interface IPostListener {
        void post(Object wrap);
    }

    public BaseApiImpl() {
        // The first construction may load the rule script.
        jsContext = JsFactory.jsContext();
    }
}

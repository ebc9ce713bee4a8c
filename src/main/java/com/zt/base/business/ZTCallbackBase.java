/*
 * BaseJSCallBack invokes at most one of these methods per call, on the main thread.
 */
package com.zt.base.business;

/**
 * Result callback of the rule APIs. Both methods do nothing by default, so a caller overrides
 * only what it needs.
 */
public class ZTCallbackBase<T> {

    public void onSuccess(T result) {
    }

    public void onError(TZError error) {
    }
}

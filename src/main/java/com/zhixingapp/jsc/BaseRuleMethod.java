/*
 * Runs a named rule method on the shared Rhino scope and routes its outcome to a BaseJSCallBack.
 * callJsMethod registers the callback under a fresh id, calls JsFactory.call synchronously on the
 * caller's thread, then posts delivery to the main looper. The posted task looks the id up in the
 * static pending map, so breakCallback, called from any instance, can drop a callback before it
 * runs.
 */
package com.zhixingapp.jsc;

import android.os.Handler;
import android.os.Looper;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.utils.JsonUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;

/**
 * Base of the rule APIs: calls a rule method of the shared JavaScript context and hands its
 * result to a callback on the main thread, unless breakCallback dropped it first.
 */
public class BaseRuleMethod {
    private static final AtomicLong ids = new AtomicLong();
    /**
     * Static, so ids from every instance share one map; an entry lives from callJsMethod until
     * delivery or breakCallback.
     */
    private static final Map<Long, BaseJSCallBack<?>> pending = new ConcurrentHashMap<>();

    protected Scriptable jsContext;

    public long callJsMethod(String name, JSONObject params, BaseJSCallBack<?> callBack) {
        final long id = ids.incrementAndGet();
        pending.put(id, callBack);
        Object result = null;
        JSONObject error = null;
        try {
            // Blocks the calling thread until the script returns; JsFactory.call is synchronized,
            // so concurrent calls queue.
            result = JsFactory.call(jsContext, name, params);
        } catch (JsFactory.JsError e) {
            error = e.error;
        }
        final Object answer = result;
        final JSONObject failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Removing the entry makes delivery happen at most once, and it skips a callback
                // that breakCallback already dropped.
                BaseJSCallBack<?> cb = pending.remove(id);
                if (cb == null) {
                    return;
                }
                if (failure != null) {
                    cb.onError(failure);
                } else {
                    cb.onSuccess(answer);
                }
            }
        });
        return id;
    }

    public JSONObject packMulParms(Object... keysAndValues) {
        return JsonUtil.packToJsonObject(keysAndValues);
    }

    public void breakCallback(long id) {
        pending.remove(id);
    }

    public abstract static class BaseJSCallBack<T> {
        private final ZTCallbackBase<T> callback;

        public BaseJSCallBack(ZTCallbackBase<T> callback) {
            this.callback = callback;
        }

        public abstract void onSuccess(Object result);

        public void onError(JSONObject error) {
            if (callback != null) {
                // A missing code becomes -1 and a missing message an empty string.
                callback.onError(new TZError(error.optInt("code", -1), error.optString("message")));
            }
        }
    }

    /**
     * Hands the rule method's raw result to a callback of any type.
     */
    protected static class RawCallBack extends BaseJSCallBack<Object> {
        private final ZTCallbackBase<Object> target;

        @SuppressWarnings("unchecked")
        public RawCallBack(ZTCallbackBase<?> callback) {
            // The unchecked cast lets a callback of any declared type receive the raw value as an
            // Object.
            super((ZTCallbackBase<Object>) callback);
            target = (ZTCallbackBase<Object>) callback;
        }

        @Override
        public void onSuccess(Object result) {
            if (target != null) {
                target.onSuccess(result);
            }
        }
    }
}

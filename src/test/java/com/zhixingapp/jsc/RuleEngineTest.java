/*
 * Runs rule calls through RuleApi, with the bridge registered before each test, and records every
 * outcome in a one-slot array. The tests check that results and errors reach the callback only
 * after the main looper runs. Errors are flattened to "code:message" strings, so the same slot can
 * hold either kind of outcome. A cancelled call id must leave the slot empty.
 */
package com.zhixingapp.jsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.train6.api.RuleApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuleEngineTest {
    /**
     * The callback writes got[0] on every delivery, so each assertion sees only the latest
     * outcome.
     */
    private final Object[] got = new Object[1];
    private final ZTCallbackBase<Object> callback = new ZTCallbackBase<Object>() {
        @Override
        public void onSuccess(Object result) {
            got[0] = result;
        }

        @Override
        public void onError(TZError error) {
            got[0] = error.getCode() + ":" + error.getMessage();
        }
    };

    @Before
    public void registerBridge() {
        JSBridgeInvoker.getJSInvoke().addBridge(new BridgeImpl(JSBridge.instance()));
    }

    @Test
    public void resultsAndErrorsReachTheCallbackOnTheMainThread() throws Exception {
        RuleApi.getInstance().callRuleMethod("base_pushLog", new JSONObject("{\"type\":\"t\",\"content\":\"abc\"}"), callback);
        // Still null here because delivery is posted to the main looper, not made inside
        // callRuleMethod.
        assertNull(got[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // The reported length 3 equals the length of the content "abc".
        assertEquals(3, ((JSONObject) got[0]).getInt("length"));

        RuleApi.getInstance().callRuleMethod("base_pushLog", new JSONObject(), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("101:log type missing", got[0]);

        // An unknown method name comes back through the same callback as error code -1.
        RuleApi.getInstance().callRuleMethod("no_such_method", null, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-1:no rule method no_such_method", got[0]);
    }

    @Test
    public void breakCallbackDropsAPendingResult() throws Exception {
        // breakCallback takes the id returned by callRuleMethod; called before the looper runs, it
        // keeps the posted result from reaching the callback.
        long id = RuleApi.getInstance().callRuleMethod("base_pushLog", new JSONObject("{\"type\":\"t\"}"), callback);
        RuleApi.getInstance().breakCallback(id);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(got[0]);
    }
}

/*
 * Activity base that routes the back key to an overridable onKeyBack and, on destroy, drops every
 * rule callback whose id a subclass added to callbackIds.
 */
package com.zt.base;

import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.zhixingapp.jsc.BaseRuleMethod;
import com.zt.base.utils.UmengShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's activities: rule callbacks still pending when the activity goes are dropped,
 * the back key goes through onKeyBack, and events are tracked.
 */
public class ZTBaseActivity extends AppCompatActivity {
    /**
     * Subclasses add the ids returned by callJsMethod; the list is read only in onDestroy.
     */
    protected List<Long> callbackIds = new ArrayList<>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return onKeyBack(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Back: by default what the platform does (pop a fragment, else finish). */
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        // super.onKeyDown here is AppCompatActivity's, not the override above, so this does not
        // loop.
        return super.onKeyDown(keyCode, event);
    }

    public void addUmentEventWatch(String event) {
        UmengShareUtil.addUmentEventWatch(this, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fresh instance is enough because the pending map is static.
        BaseRuleMethod rules = new BaseRuleMethod();
        for (Long id : callbackIds) {
            rules.breakCallback(id);
        }
    }
}

/*
 * Checks the work GTApplication does when Robolectric creates it from the manifest. It sets the
 * shared context and file path, and registers the rule server, the job implementation, a JSON
 * converter, custom JSON views, JavaScript bridges, push handlers and the Weex options. The second
 * test starts the launcher activity with the server time query replaced, then checks the clock the
 * app kept and the tabs of the home screen. It restores the JavaScript context afterwards so other
 * tests see the real function.
 */
package cn.vallarex.gaotie;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;

import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.taobao.weex.WXSDKEngine;
import com.umeng.message.PushAgent;
import com.zhixingapp.jsc.JsFactory;
import com.zt.base.Bus;
import com.zt.base.config.ZTConfig;
import com.zt.base.jsonview.BaseView;
import com.zt.base.utils.JsonUtil;
import com.zt.base.utils.PubFun;
import com.zt.main.R;
import com.zt.train.fragment.TrainQueryFragment;
import com.zt.train.util.ZTUmengPushUtil;
import com.zt.train.widget.jsonview.AdCollectionView;
import com.zt.train.widget.jsonview.SimpleAdView;
import com.zt.train6.api.TrainOrderApiProvider;
import com.zt.train6.model.Monitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import ctrip.business.login.CTLoginManager;
import ctrip.foundation.ContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GTApplicationTest {

    @Test
    public void onCreateSetsClientInfoAndRegistersJobConvertersViewsBridgesPushAndWeex() throws Exception {
        // Robolectric creates the manifest's application and runs its onCreate before the test, so
        // everything checked here was set up by that start alone.
        GTApplication app = (GTApplication) RuntimeEnvironment.getApplication();

        // Identity checks: both static context fields hold the application object itself.
        assertSame(app, ZTConfig.mContext);
        assertSame(app, ContextHolder.context);
        assertEquals(app.getFilesDir().getPath(), ZTConfig.FILE_PATH);
        // getRuleServer returns the TrainOrderApiProvider singleton itself.
        assertSame(TrainOrderApiProvider.getInstance(), app.getRuleServer());
        assertTrue(Bus.getJob() instanceof BusJobImpl);

        Monitor monitor = new Monitor();
        monitor.setSeatTypes(Collections.singleton("O"));
        // A one-element seat type set comes out of the converter as the text "O".
        assertEquals("O", JsonUtil.toJsonObject(monitor).getString("seatTypes"));

        // The names used in JSON views map to the app's own view classes, so BaseView.build
        // returns those subclasses.
        assertTrue(BaseView.build(app, "SimpleButtonView") instanceof SimpleAdView);
        assertTrue(BaseView.build(app, "AdCollectionView") instanceof AdCollectionView);

        Scriptable js = JsFactory.jsContext();
        // Both bridges are properties of the one shared JavaScript scope, which has() also takes
        // as its start object.
        assertTrue(js.has("bridge", js) && js.has("trainBridge", js));

        // The push agent holds the very handler objects of ZTUmengPushUtil, not copies.
        assertSame(ZTUmengPushUtil.messageHandler, PushAgent.getInstance(app).getMessageHandler());
        assertSame(ZTUmengPushUtil.notificationClickHandler, PushAgent.getInstance(app).getNotificationClickHandler());

        Map<String, String> weex = WXSDKEngine.getCustomOptions();
        assertEquals("zhixing", weex.get("partner"));
        assertEquals("official", weex.get("channel"));
        assertEquals("4.1.1", weex.get("appVersion"));
        // vid and deviceId are read from the analytics agent and the login manager at test time
        // rather than fixed, so the test checks only that they are passed on.
        assertEquals(UBTMobileAgent.getInstance().getVid(), weex.get("vid"));
        assertEquals(CTLoginManager.getInstance().getClientID(), weex.get("deviceId"));
    }

    @Test
    public void theLauncherIsTheHomeWithItsQueryTabsAndKeepsTheBackEndsClock() throws Exception {
        GTApplication app = (GTApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // The scope is cast to ScriptableObject because setAttributes is needed; the original
        // function is kept so it can be put back.
        ScriptableObject js = (ScriptableObject) JsFactory.jsContext();
        Object clock = js.get("train_queryServerTime", js);
        // Setting the attributes to 0 removes any read-only flag; with that flag set, Rhino
        // ignores the put below.
        js.setAttributes("train_queryServerTime", 0);
        // A zero-arity function that always answers the same fixed time, so the clock the app
        // keeps is known.
        js.put("train_queryServerTime", js, new LambdaFunction(js, 0, (cx, scope, thisObj, args) -> "2030-06-01 10:00:00"));
        // Declared outside the try so the tab checks can run after the restore.
        FragmentActivity home;
        try {
            // Starting the launcher queries the server time. The first 16 characters, up to the
            // minutes, must equal the fixed answer.
            home = (FragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();
            assertEquals("2030-06-01 10:00", format.format(PubFun.getServerTime()).substring(0, 16));
        } finally {
            js.put("train_queryServerTime", js, clock);
            PubFun.setServerTime(format.format(new Date()));
        }

        TabLayout tabs = home.findViewById(R.id.main_tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(' ');
        }
        // Each title is followed by a space, so the expected text ends in one. The first tab,
        // trains, has its query fragment in main_content.
        assertEquals("火车票 机票 汽车票 酒店 ", titles.toString());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof TrainQueryFragment);
    }
}

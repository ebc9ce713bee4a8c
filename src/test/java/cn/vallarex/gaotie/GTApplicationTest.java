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
import com.zt.main.R;
import com.zt.train.fragment.TrainQueryFragment;
import com.zt.train.util.ZTUmengPushUtil;
import com.zt.train.widget.jsonview.AdCollectionView;
import com.zt.train.widget.jsonview.SimpleAdView;
import com.zt.train6.api.TrainOrderApiProvider;
import com.zt.train6.model.Monitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Scriptable;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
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
        GTApplication app = (GTApplication) RuntimeEnvironment.getApplication();

        assertSame(app, ZTConfig.mContext);
        assertSame(app, ContextHolder.context);
        assertEquals(app.getFilesDir().getPath(), ZTConfig.FILE_PATH);
        assertSame(TrainOrderApiProvider.getInstance(), app.getRuleServer());
        assertTrue(Bus.getJob() instanceof BusJobImpl);

        Monitor monitor = new Monitor();
        monitor.setSeatTypes(Collections.singleton("O"));
        assertEquals("O", JsonUtil.toJsonObject(monitor).getString("seatTypes"));

        assertTrue(BaseView.build(app, "SimpleButtonView") instanceof SimpleAdView);
        assertTrue(BaseView.build(app, "AdCollectionView") instanceof AdCollectionView);

        Scriptable js = JsFactory.jsContext();
        assertTrue(js.has("bridge", js) && js.has("trainBridge", js));

        assertSame(ZTUmengPushUtil.messageHandler, PushAgent.getInstance(app).getMessageHandler());
        assertSame(ZTUmengPushUtil.notificationClickHandler, PushAgent.getInstance(app).getNotificationClickHandler());

        Map<String, String> weex = WXSDKEngine.getCustomOptions();
        assertEquals("zhixing", weex.get("partner"));
        assertEquals("official", weex.get("channel"));
        assertEquals("4.1.1", weex.get("appVersion"));
        assertEquals(UBTMobileAgent.getInstance().getVid(), weex.get("vid"));
        assertEquals(CTLoginManager.getInstance().getClientID(), weex.get("deviceId"));
    }

    @Test
    public void theLauncherIsTheHomeWithItsQueryTabs() throws Exception {
        GTApplication app = (GTApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        FragmentActivity home = (FragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        TabLayout tabs = home.findViewById(R.id.main_tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(' ');
        }
        assertEquals("火车票 机票 汽车票 酒店 ", titles.toString());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof TrainQueryFragment);
    }
}

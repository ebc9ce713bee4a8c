/*
 * Tests ZTUmengPushUtil's message handler, click handler and init under Robolectric. Arriving
 * messages whose extra source is monitor go only to MonitorManager. Other messages with non-blank
 * custom content are stored trimmed in the notify table as unread, and the home hint is shown.
 * Clicking a monitor message adds the notify and opens MonitorActivity in a new task, while
 * clicking any other message marks its row read and opens SimplePageActivity with the URL. init
 * sets a T6 and a CTRIP alias from the signed-in users and stores the device token, waiting for
 * registration only when none is stored.
 */
package com.zt.train.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zt.base.activity.SimplePageActivity;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.User;
import com.zt.base.utils.UserUtil;
import com.zt.main.R;
import com.zt.main.activity.HomeActivity;
import com.zt.train.activity.MonitorActivity;
import com.zt.train.monitor.MonitorManager;
import com.zt.train6.model.MonitorNotify;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.UserInfoViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZTUmengPushUtilTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void signOut() {
        // Clears the Ctrip user after each test so a login set by one test cannot reach the next.
        CTLoginManager.getInstance().setUserInfoModel(null);
    }

    private static UMessage message(String custom, String source, String key) {
        UMessage message = new UMessage();
        message.custom = custom;
        // Title and text are padded with spaces so the tests can show that stored rows are
        // trimmed.
        message.title = " Title ";
        message.text = " Summary ";
        // Without a source the message has no extra map at all, which is the plain, non-monitor
        // path.
        if (source != null) {
            Map<String, String> extra = new HashMap<>();
            extra.put("source", source);
            extra.put("key", key);
            message.extra = extra;
        }
        return message;
    }

    /**
     * Dumps the notify table as "title|summary|content|is_read;" rows, so "" means nothing was
     * stored.
     */
    private static String notifies() {
        StringBuilder rows = new StringBuilder();
        try (Cursor c = TrainDBUtil.getInstance().getReadableDatabase().rawQuery("SELECT title, summary, content, is_read FROM notify", null)) {
            while (c.moveToNext()) {
                rows.append(c.getString(0)).append('|').append(c.getString(1)).append('|').append(c.getString(2)).append('|').append(c.getString(3)).append(';');
            }
        }
        return rows.toString();
    }

    @Test
    public void monitorPushGoesToMonitorManagerOnly() {
        // A monitor push is matched by its key; the click test uses lowercase "monitor" and is
        // routed the same way.
        ZTUmengPushUtil.messageHandler.dealWithNotificationMessage(app, message("", "Monitor", "push-m1"));

        MonitorNotify notify = new MonitorNotify();
        notify.setKey("push-m1");
        assertTrue(MonitorManager.getInstance().hasNotify(notify));
        assertEquals("", notifies());
    }

    @Test
    public void plainPushIsStoredAndHintedOnTheHomeUnlessItHasNoUrl() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Custom content of only spaces is neither stored nor hinted.
        ZTUmengPushUtil.messageHandler.dealWithNotificationMessage(app, message("  ", null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", notifies());
        assertFalse(home.findViewById(R.id.main_home_hint).isShown());

        ZTUmengPushUtil.messageHandler.dealWithNotificationMessage(app, message(" app://orders ", "other", "k"));
        shadowOf(Looper.getMainLooper()).idle();
        // Stored values are trimmed, and the new row is unread ("N").
        assertEquals("Title|Summary|app://orders|N;", notifies());
        assertTrue(home.findViewById(R.id.main_home_hint).isShown());
    }

    @Test
    public void monitorClickAddsTheNotifyAndOpensMonitorsInANewTask() {
        ZTUmengPushUtil.notificationClickHandler.dealWithCustomAction(app, message("", "monitor", "click-m2"));

        MonitorNotify notify = new MonitorNotify();
        notify.setKey("click-m2");
        assertTrue(MonitorManager.getInstance().hasNotify(notify));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MonitorActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void plainClickMarksTheNotifyReadThenRunsItsUrl() {
        // Seeds an unread row whose content equals the trimmed custom value of the click below.
        TrainDBUtil.getInstance().addNotify("Title", "Summary", "https://m.example.com/n", "N");

        ZTUmengPushUtil.notificationClickHandler.dealWithCustomAction(app, message(" https://m.example.com/n ", null, null));

        // The click finds the row by its trimmed content and flips is_read to "Y" before opening
        // the page.
        assertEquals("Title|Summary|https://m.example.com/n|Y;", notifies());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SimplePageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.example.com/n", started.getStringExtra("url"));
    }

    @Test
    public void initWithoutTokenRegistersThenSetsAliasesAndStoresTheToken() {
        User user = new User();
        user.setLogin("13800000000");
        user.setCurrentUser(true);
        UserUtil.getUserInfo().saveT6UserList(Collections.singletonList(user));
        UserInfoViewModel ctripUser = new UserInfoViewModel();
        ctripUser.userID = "u-1";
        CTLoginManager.getInstance().setUserInfoModel(ctripUser);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ZTUmengPushUtil.init(activity);
        // With no stored token nothing is saved during init itself; the token appears only after
        // the looper runs registration.
        assertEquals("", ZTSharePrefs.getInstance().getString("key_Ument_device_token"));
        shadowOf(Looper.getMainLooper()).idle();

        PushAgent agent = PushAgent.getInstance(activity);
        assertEquals(agent.getRegistrationId(), ZTSharePrefs.getInstance().getString("key_Ument_device_token"));
        // The T6 alias is the login of the current train user, and the CTRIP alias (next line) is
        // the Ctrip userID.
        assertEquals("13800000000", agent.getAlias("T6"));
        assertEquals("u-1", agent.getAlias("CTRIP"));
    }

    @Test
    public void initWithTokenSetsAliasesAtOnceAndKeepsTheToken() {
        // A stored token makes init set the aliases without waiting for registration, and the
        // stored token stays unchanged.
        ZTSharePrefs.getInstance().commitData("key_Ument_device_token", "stored-token");
        UserInfoViewModel ctripUser = new UserInfoViewModel();
        ctripUser.userID = "u-2";
        CTLoginManager.getInstance().setUserInfoModel(ctripUser);

        ZTUmengPushUtil.init(Robolectric.buildActivity(Activity.class).setup().get());

        assertEquals("u-2", PushAgent.getInstance(app).getAlias("CTRIP"));
        assertEquals("stored-token", ZTSharePrefs.getInstance().getString("key_Ument_device_token"));
    }
}

/*
 * Tests the one-time move of old data that LegacyZXCompat.migrateLegacyData performs, which
 * depends on the client type. For ZX it reads the client id file, the remembered accounts, their
 * passengers and the monitor pool from the old mySP preferences. It writes them to the current
 * preferences, user store, passenger table and monitor list, then removes the old keys and the old
 * notification. GT leaves all of it in place, and for ZS a pool that fails to parse is dropped.
 * The direct accountBind call is tested on its own, and the signed-in user is cleared after each
 * test so it cannot leak into the next.
 */
package cn.vallarex.gaotie.compat;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;

import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.api.impl.UserApiImpl;
import com.zt.base.config.Config;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.User;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.UserUtil;
import com.zt.train.monitor.MonitorManager;
import com.zt.train6.model.MonitorNotify;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.UserInfoViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LegacyZXCompatTest {
    /**
     * The old preferences file the migration reads from and clears.
     */
    private SharedPreferences legacy;

    @After
    public void signOut() {
        CTLoginManager.getInstance().setUserInfoModel(null);
    }

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so this file starts empty every time.
        legacy = RuntimeEnvironment.getApplication().getSharedPreferences("mySP", Context.MODE_PRIVATE);
    }

    @Test
    public void zxMovesClientIdUsersPassengersPerUserAndMonitors() throws Exception {
        // The id file lies in Config.FILE_PATH as base64 text ending in a newline, the form the
        // migration decodes.
        try (FileOutputStream out = new FileOutputStream(new File(Config.FILE_PATH, "zx_client_id"))) {
            out.write("MTIzNDU=\n".getBytes()); // "12345"
        }
        MonitorNotify old = new MonitorNotify();
        old.setKey("legacy-monitor");
        // An old monitor notification is registered so its removal by the migration can be seen.
        MonitorManager.getInstance().addNotify(old);
        // The old file gets two remembered accounts and three passengers, the third belonging to
        // an account that is not remembered. It also gets one pool entry whose seat code appears
        // twice. commit writes synchronously, before the migration starts.
        legacy.edit()
                .putString("RecentUserList", "[{\"userName\":\"alice\",\"password\":\"p1\"},{\"userName\":\"bob\",\"password\":\"p2\"}]")
                .putString("historyUsers", "[{\"cardType\":\"1\",\"cardId\":\"110\",\"name\":\"A\",\"userStatus\":\"0\",\"tickType\":\"1\",\"belongsAccountName\":\"alice\"},"
                        + "{\"cardType\":\"B\",\"cardId\":\"E1\",\"name\":\"B\",\"userStatus\":\"x\",\"tickType\":\"3\",\"belongsAccountName\":\"bob\"},"
                        + "{\"cardType\":\"1\",\"cardId\":\"999\",\"name\":\"C\",\"belongsAccountName\":\"carol\"}]")
                .putString("jsonMonitorPool", "[{\"cq\":{\"org\":{\"code\":\"BJP\"},\"arr\":{\"code\":\"SHH\"},\"leaveDate\":\"2024-05-01\",\"trainNo\":\"G1\"},"
                        + "\"seatTypes\":[{\"code\":\"O\"},{\"code\":\"O\"}],\"trainList\":[\"G1\",\"G3\"],\"passengers\":[{\"cardType\":\"1\",\"cardId\":\"110\",\"name\":\"A\"}],\"queryTimes\":3}]")
                .commit();

        UserInfoViewModel signedIn = new UserInfoViewModel();
        signedIn.bindedMobilePhone = "13700000001";
        // The migration binds the accounts through the signed-in user's mobile number; without
        // one, accountBind answers with an error, as the second test shows.
        CTLoginManager.getInstance().setUserInfoModel(signedIn);

        LegacyZXCompat.migrateLegacyData(Config.ClientType.ZX);
        shadowOf(Looper.getMainLooper()).idle(); // the account bind answers, then bind_all_account

        // The decoded id lands in the current preferences as a long under the compat key.
        assertEquals(12345, ZTSharePrefs.getInstance().getLong("zx_key_compat_client_id", 0));
        List<User> users = UserUtil.getUserInfo().getT6UserList();
        assertEquals(2, users.size());
        // Both accounts move in their old order, and the first becomes the current one.
        assertEquals("alice", UserUtil.getUserInfo().getT6User().getLogin());
        assertEquals("bob", users.get(1).getLogin());

        StringBuilder saved = new StringBuilder();
        // The passengers are read straight from the t6_passenger table, sorted by account so the
        // expected string does not depend on insertion order.
        try (Cursor c = TrainDBUtil.getInstance().getReadableDatabase().rawQuery("SELECT account, data FROM t6_passenger ORDER BY account", null)) {
            while (c.moveToNext()) {
                JSONObject p = new JSONObject(c.getString(1));
                saved.append(c.getString(0)).append(':').append(p.getString("key")).append('/').append(p.getString("id_type_name"))
                        .append('/').append(p.getInt("status")).append(p.optString("status_name")).append('/').append(p.getString("type_name")).append(';');
            }
        }
        // The third passenger is not moved, because its account was not. The key is
        // cardType-cardId-name. Card type 1 becomes the ID card name and B the passport; ticket
        // type 1 becomes adult and 3 student. Status 0 keeps its name, while the unknown x becomes
        // 0 with no name.
        assertEquals("alice:1-110-A/身份证/0已通过/成人;bob:B-E1-B/护照/0/学生;", saved.toString());

        JSONArray monitors = new JSONArray(ZTSharePrefs.getInstance().getString("monitor_list"));
        JSONObject monitor = monitors.getJSONObject(0);
        assertEquals(1, monitors.length());
        // monitorId is a newly made 32-character id; only its length is checked.
        assertEquals(32, monitor.getString("monitorId").length());
        // The old query kept only station codes, so the name comes from looking up BJP.
        assertEquals("北京", monitor.getJSONObject("tq").getJSONObject("from").getString("name"));
        assertEquals(8, monitor.getJSONObject("tq").getInt("queryType"));
        // The seat code listed twice is stored once.
        assertEquals("O", monitor.getString("seatTypes"));
        assertEquals(1, monitor.getInt("status"));
        // Monitor passengers carry the same key as the passenger table.
        assertEquals("1-110-A", monitor.getJSONArray("passengers").getJSONObject(0).getString("key"));

        // All three old keys are gone after the move.
        assertFalse(legacy.contains("RecentUserList") || legacy.contains("historyUsers") || legacy.contains("jsonMonitorPool"));
        assertFalse(MonitorManager.getInstance().hasNotify(old));
    }

    @Test
    public void accountBindPostsTheBoundAccountOrTheError() {
        final List<Object> posted = new ArrayList<>();
        BaseApiImpl.IPostListener listener = new BaseApiImpl.IPostListener() {
            @Override
            public void post(Object wrap) {
                posted.add(wrap);
            }
        };
        // Binds once with a mobile number and once without one. Both answers go through the main
        // looper, which idle() then runs.
        new UserApiImpl().accountBind("13700000002", listener);
        new UserApiImpl().accountBind(null, listener);
        shadowOf(Looper.getMainLooper()).idle();

        // A number gives code 1 and an account made of a fixed prefix followed by the number; a
        // null number gives code 101 and no returnValue.
        assertEquals("{\"code\":1,\"message\":\"\",\"returnValue\":\"zx13700000002\"}", JsonTools.toJson(posted.get(0)));
        assertEquals("{\"code\":101,\"message\":\"mobile missing\"}", JsonTools.toJson(posted.get(1)));
    }

    @Test
    public void gtLeavesLegacyDataAlone() {
        // A client id and an account in the old file, which GT must neither move nor remove.
        legacy.edit().putLong("clientId", 7).putString("RecentUserList", "[{\"userName\":\"alice\"}]").commit();

        LegacyZXCompat.migrateLegacyData(Config.ClientType.GT);

        assertFalse(ZTSharePrefs.getInstance().contains("zx_key_compat_client_id"));
        assertTrue(UserUtil.getUserInfo().getT6UserList().isEmpty());
        assertTrue(legacy.contains("RecentUserList"));
    }

    @Test
    public void aPoolThatFailsToParseIsDropped() {
        // Text that is not a JSON array; ZS drops the key without writing any monitor list.
        legacy.edit().putString("jsonMonitorPool", "{not json").commit();

        LegacyZXCompat.migrateLegacyData(Config.ClientType.ZS);

        assertFalse(ZTSharePrefs.getInstance().contains("monitor_list"));
        assertFalse(legacy.contains("jsonMonitorPool"));
    }
}

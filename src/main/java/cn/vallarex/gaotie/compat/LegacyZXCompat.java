/*
 * Moves data left by the older client out of the "mySP" preferences and a client-id file into the
 * current stores, and only does so for the ZX and ZS client types. The steps run in a fixed order:
 * the client id, then the recent users, then the passengers, then the account binding, then the
 * monitors. Passengers must come after users because they are grouped by the logins that the user
 * step has just saved. Each reader deletes its legacy key after reading it, and most steps also
 * check a key in the new store, so a later launch skips work that is already done.
 */
package cn.vallarex.gaotie.compat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.vallarex.gaotie.model.ZXPassengerCompat;

import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.api.impl.UserApiImpl;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.Config;
import com.zt.base.config.ZTConfig;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.Note;
import com.zt.base.model.Passenger;
import com.zt.base.model.User;
import com.zt.base.utils.AppFileUtil;
import com.zt.base.utils.Base64;
import com.zt.base.utils.JsonUtil;
import com.zt.base.utils.SYLog;
import com.zt.base.utils.UserUtil;
import com.zt.train.model.LoginUserCompat;
import com.zt.train.util.ZtrainProcessUtil;
import com.zt.train6.api.RuleApi;

import ctrip.business.login.businessmodel.UserInfoViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * zx数据兼容
 */
public class LegacyZXCompat {

	/**
	 * Key of the client id as a long in the legacy preferences.
	 */
	static final String clientIdKey = "clientId";

	/**
	 * Key of the JSON array of recently logged-in accounts in the legacy preferences.
	 */
	static final String recentUserListKey = "RecentUserList";

	/**
	 * Name of the fallback file under ZTConfig.FILE_PATH that holds the client id as Base64 text.
	 */
	private static String clientIdFileName = ZTConfig.FILE_ZX_CLIENT_ID_NAME;

	/**
	 * The order matters: migratePassengers reads the user list that migrateUserList writes.
	 */
	public static void migrateLegacyData(Config.ClientType clientType) {
		if (Config.ClientType.ZX == clientType || Config.ClientType.ZS == clientType) {
			migrateClientId();
			migrateUserList();
			migratePassengers();
			bindZxAccount();
			MonitorDataCompat.migrateMonitors();
			ZtrainProcessUtil.resetAllNotifiedProcess();
		}
	}

	/**
	 * Shared with MonitorDataCompat so that both read the same legacy store.
	 */
	protected static SharedPreferences getLegacyPreferences() {
		return ZTConfig.mContext.getSharedPreferences("mySP", Context.MODE_PRIVATE);
	}

	/**
	 * Returns 0 when no id is found, and callers treat 0 as "none". The preference value wins, and
	 * the file is read only when that value is 0.
	 */
	private static long readClientId() {
		long clientId = 0l;
		SharedPreferences sharePreferences = getLegacyPreferences();
		if (sharePreferences != null) {
			clientId = sharePreferences.getLong(clientIdKey, 0l);
		}

		if (clientId == 0) {
			// The file holds Base64 of the decimal text, which is decoded and then parsed. Any
			// failure (bad Base64, non-numeric text, I/O) falls back to 0.
			try {
				String clientStr = AppFileUtil.readFile(ZTConfig.FILE_PATH + File.separator + clientIdFileName);
				if (clientStr != null) {
					byte[] data = Base64.decode(clientStr);
					String id = new String(data);
					clientId = Long.parseLong(id);
				}
			} catch (Exception e) {
				clientId = 0;
			}
		}

		return clientId;
	}

	private static void migrateClientId() {
		// Guarded by the new key. Since 0 is never stored, a failed read is retried on the next
		// launch.
		if (!ZTSharePrefs.getInstance().contains("zx_key_compat_client_id")) {
			long clientId = readClientId();
			SYLog.info("=== do ClientId Compat === clientId is : " + clientId);
			if (clientId != 0) {
				ZTSharePrefs.getInstance().commitData("zx_key_compat_client_id", clientId);
			}
		}
	}

	/**
	 * The key is removed right after it is read, so this returns data at most once. It returns
	 * null when the stored text is empty.
	 */
	private static List<LoginUserCompat> readRecentUsers() {
		SharedPreferences sharePreferences = getLegacyPreferences();
		if (sharePreferences != null) {
			String recentUserList = sharePreferences.getString(recentUserListKey, "");
			sharePreferences.edit().remove(recentUserListKey).commit();
			if (!TextUtils.isEmpty(recentUserList)) {
				return JsonUtil.toList(recentUserList, LoginUserCompat.class);
			}
		}

		return null;
	}

	/**
	 * Never returns null: with no legacy users the list is empty. Only the first entry is marked
	 * current, so for the list [a, b] user a becomes current and b does not.
	 */
	private static ArrayList<User> convertRecentUsers() {
		List<LoginUserCompat> loginUserList = readRecentUsers();
		ArrayList<User> userList = new ArrayList<>(5);

		if (loginUserList != null && !loginUserList.isEmpty()) {
			LoginUserCompat loginUser = null;
			User user = null;
			int userCount = loginUserList.size();
			for (int index = 0; index < userCount; index++) {
				loginUser = loginUserList.get(index);
				user = new User();
				user.setLogin(loginUser.getUserName());
				user.setPassword(loginUser.getPassword());
				if (index == 0) {
					user.setCurrentUser(true);
				}

				userList.add(user);
			}
		}

		return userList;
	}

	private static void migrateUserList() {
		SharedPreferences sharePreferences = getLegacyPreferences();
		// Runs only while the legacy key exists and the new list is absent. readRecentUsers
		// deletes the legacy key, so this cannot run twice.
		if (sharePreferences != null && sharePreferences.contains(recentUserListKey)
				&& !ZTSharePrefs.getInstance().contains("t6_user_list")) {
			ArrayList<User> userList = convertRecentUsers();
			SYLog.info("=== do User Compat === userList : " + userList);
			UserUtil.getUserInfo().saveT6UserList(userList);
		}
	}

	/**
	 * Also used by MonitorDataCompat for monitor passengers. The key joins card type, card id and
	 * name with dashes, so type "1", id "100" and name "A" give "1-100-A".
	 */
	protected static Passenger convertPassenger(ZXPassengerCompat zxPassengerCompat) {
		Passenger t6Passenger = new Passenger();
		t6Passenger.setKey(
				zxPassengerCompat.getCardType() + "-" + zxPassengerCompat.getCardId() + "-" + zxPassengerCompat.getName());
		t6Passenger.setName(zxPassengerCompat.getName());
		t6Passenger.setId_type(zxPassengerCompat.getCardType());
		// Type "1" gets a fixed label. Other types take their label from the "cardTypes" note list
		// and keep no label when the code is unknown.
		if ("1".equals(zxPassengerCompat.getCardType())) {
			t6Passenger.setId_type_name("身份证");
		} else {
			Note cardType = ZTConfig.getNoteList("cardTypes").getByCode(zxPassengerCompat.getCardType());
			if (cardType != null) {
				t6Passenger.setId_type_name(cardType.getName());
			}
		}
		t6Passenger.setId_no(zxPassengerCompat.getCardId());
		t6Passenger.setSex(zxPassengerCompat.getSex());
		t6Passenger.setMobile(zxPassengerCompat.getPhone());
		// A non-numeric status becomes 0, but the status name below is still looked up with the
		// raw string.
		try {
			t6Passenger.setStatus(Integer.parseInt(zxPassengerCompat.getUserStatus()));
		} catch (NumberFormatException e) {
			t6Passenger.setStatus(0);
		}
		Note status = ZTConfig.getNoteList("passengerStatus").getByCode(zxPassengerCompat.getUserStatus());
		if (status != null) {
			t6Passenger.setStatus_name(status.getName());
		}
		t6Passenger.setType(zxPassengerCompat.getTickType());
		Note type = ZTConfig.getNoteList("passengerTypes").getByCode(zxPassengerCompat.getTickType());
		if (type != null) {
			t6Passenger.setType_name(type.getName());
		}
		t6Passenger.setTicket_type(zxPassengerCompat.getTempTickType());
		t6Passenger.setSchool_code(zxPassengerCompat.getStuSchoolCode());
		t6Passenger.setSchool_province(zxPassengerCompat.getStuProvinceCode());
		t6Passenger.setSchool_id(zxPassengerCompat.getStuNo());
		t6Passenger.setSchool_system(zxPassengerCompat.getStuSchoolSystem());
		t6Passenger.setSchool_enter_year(zxPassengerCompat.getStuEnterYear());
		t6Passenger.setSchool_preference_no(zxPassengerCompat.getPreferenceCardNo());
		t6Passenger.setSchool_preference_from(zxPassengerCompat.getPreferenceFromNo());
		t6Passenger.setSchool_preference_to(zxPassengerCompat.getPreferenceToNo());
		return t6Passenger;
	}

	/**
	 * Key of the legacy passenger list, stored as a JSON array.
	 */
	private static final String historyUsersKey = "historyUsers";

	/**
	 * Like readRecentUsers, this removes the key before parsing, so the passengers are read only
	 * once.
	 */
	private static List<ZXPassengerCompat> readHistoryPassengers() {
		SharedPreferences sharePreferences = getLegacyPreferences();
		if (sharePreferences != null) {
			String jsonHistoryUsers = sharePreferences.getString(historyUsersKey, "");
			sharePreferences.edit().remove(historyUsersKey).commit();
			if (!TextUtils.isEmpty(jsonHistoryUsers)) {
				return JsonUtil.toList(jsonHistoryUsers, ZXPassengerCompat.class);
			}
		}

		return null;
	}

	private static void migratePassengers() {
		SharedPreferences sharePreferences = getLegacyPreferences();
		// The legacy entry is consumed here even when there are no users to attach passengers to.
		if (sharePreferences != null && sharePreferences.contains(historyUsersKey)) {
			List<User> userList = UserUtil.getUserInfo().getT6UserList();
			List<ZXPassengerCompat> zxPassengerList = readHistoryPassengers();
			SYLog.info("=== getZXPassengers all Passengers === : " + zxPassengerList);
			if (userList != null && !userList.isEmpty() && zxPassengerList != null && !zxPassengerList.isEmpty()) {
				ArrayList<Passenger> passengersOfUser = null;
				int zxPassengerCount = zxPassengerList.size();
				ZXPassengerCompat zxPassengerCompat = null;
				Passenger passenger = null;
				String userName = null;
				// Each saved login gets its own list, holding the passengers whose owning account
				// name equals that login. Passengers whose owner matches no login are not saved.
				for (User user : userList) {
					userName = user.getLogin();
					passengersOfUser = new ArrayList<>(15);
					for (int index = 0; index < zxPassengerCount; index++) {
						zxPassengerCompat = zxPassengerList.get(index);
						if (userName.equals(zxPassengerCompat.getBelongsAccountName())) {
							passenger = convertPassenger(zxPassengerCompat);
							passengersOfUser.add(passenger);
						}
					}
					SYLog.info("=== passengersOfUser === : " + passengersOfUser);
					// Saved for every user, even when their list is empty.
					TrainDBUtil.getInstance().saveT6Passenger(passengersOfUser, userName);
				}
			}
		}
	}

	/**
	 * Does nothing unless a ZT user model is present. The bind request uses that model's bound
	 * mobile phone.
	 */
	private static void bindZxAccount() {
		SYLog.info("=== BindZx === : ");
		UserInfoViewModel bindZTUser = UserUtil.getUserInfo().getZTUser().getUserModel();
		if (bindZTUser != null) {
			new UserApiImpl().accountBind(bindZTUser.bindedMobilePhone, new BaseApiImpl.IPostListener() {
				@Override
				public void post(Object wrap) {
					// Once the bind request posts back, the "bind_all_account" rule call follows.
					// Its success is only logged.
					bindAllAccounts((ApiReturnValue<String>) wrap);
				}

				public void bindAllAccounts(ApiReturnValue<String> result) {
					RuleApi.getInstance().callRuleMethod("bind_all_account", null, new ZTCallbackBase<Object>() {
						@Override
						public void onSuccess(Object extra) {
							SYLog.info("=== BindZx === : success");
						}
					});
				}
			});
		}
	}

}

/*
 * Configures the shared base application for this client. It supplies the order API as the rule
 * server, registers JSON view classes and monitor converters, and installs BusJobImpl into Bus. It
 * also adds two JS bridges and sets the push message and notification-click handlers.
 * initClientInfo fills static Config fields: IDs, page IDs, colour and file path.
 * addWeexCustomOptions reads some of those fields, such as Config.PARTNER, so it relies on them
 * being set first. onCreate runs the base setup before its own registrations, and runs data
 * migration and the Weex options only when shouldInit allows.
 */
package cn.vallarex.gaotie;

import android.os.Environment;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.taobao.weex.WXSDKEngine;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.zhixingapp.jsc.BridgeImpl;
import com.zhixingapp.jsc.JSBridge;
import com.zhixingapp.jsc.JSBridgeInvoker;
import com.zt.base.BaseApplication;
import com.zt.base.Bus;
import com.zt.base.business.RuleInteface;
import com.zt.base.config.Config;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.SDCardHelper;
import com.zt.base.jsonview.BaseView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.JsonUtil;
import com.zt.train.util.ZTUmengPushUtil;
import com.zt.train.widget.jsonview.AdCollectionView;
import com.zt.train.widget.jsonview.SignInputView;
import com.zt.train.widget.jsonview.SignTouchView;
import com.zt.train.widget.jsonview.SimpleAdView;
import com.zt.train6.api.TrainJSBridge;
import com.zt.train6.api.TrainOrderApi;
import com.zt.train6.api.TrainOrderApiProvider;
import com.zt.train6.model.Monitor;
import com.zt.train6.model.MonitorConverter;
import com.zt.train6.model.MonitorResult;
import com.zt.train6.model.MonitorResultConverter;
import com.zt.train6.model.MonitorStartResponse;
import com.zt.train6.model.MonitorStartResponseConverter;

import cn.vallarex.gaotie.compat.LegacyZXCompat;
import ctrip.business.login.CTLoginManager;

public class GTApplication extends BaseApplication {

	/**
	 * Returns the object from TrainOrderApiProvider.getInstance through createRuleServer, typed as
	 * the concrete TrainOrderApi.
	 */
	@Override
	public RuleInteface getRuleServer() {
		return createRuleServer();
	}

	public TrainOrderApi createRuleServer() {
		return TrainOrderApiProvider.getInstance();
	}

	@Override
	protected void registerJsonView() {
		// The base registrations run first, then four client views are added under string keys.
		// The key "SimpleButtonView" maps to SimpleAdView, so the key and the class name differ.
		super.registerJsonView();
		BaseView.registClazz("AdCollectionView", AdCollectionView.class);
		BaseView.registClazz("SignInputView", SignInputView.class);
		BaseView.registClazz("SignTouchView", SignTouchView.class);
		BaseView.registClazz("SimpleButtonView", SimpleAdView.class);
	}

	/**
	 * Binds three monitor model classes to their converters in JsonUtil; onCreate calls this after
	 * super.onCreate.
	 */
	protected void registerJsonConverters() {
		JsonUtil.registConverter(MonitorResult.class, new MonitorResultConverter());
		JsonUtil.registConverter(Monitor.class, new MonitorConverter());
		JsonUtil.registConverter(MonitorStartResponse.class, new MonitorStartResponseConverter());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerJsonConverters();
		// From here on, Bus calls reach the screens of this client through BusJobImpl.
		Bus.register(new BusJobImpl());

		// 注册JSContext
		JSBridgeInvoker.getJSInvoke().addBridge(new BridgeImpl(JSBridge.instance()));
		// The general JSBridge is added first, then the train bridge, each wrapped in BridgeImpl.
		JSBridgeInvoker.getJSInvoke().addBridge(new BridgeImpl(TrainJSBridge.getInstance()));
		PushAgent.getInstance(this).setMessageHandler(ZTUmengPushUtil.messageHandler);
		PushAgent.getInstance(this).setNotificationClickHandler(ZTUmengPushUtil.notificationClickHandler);
		// Legacy data migration for the GT client type runs before the Weex options, and both run
		// only when shouldInit returns true.
		if (shouldInit()) {
			LegacyZXCompat.migrateLegacyData(Config.ClientType.GT);
			addWeexCustomOptions();
		}
	}
	/**
	 * Each value is read when this runs: partner, channel, client description, version, vid,
	 * script version and login client ID. Fields set by initClientInfo must therefore already hold
	 * their values.
	 */
	private void addWeexCustomOptions() {
		//增加自定义的partner
		WXSDKEngine.addCustomOptions("partner", Config.PARTNER);
		//增加自定义的渠道
		WXSDKEngine.addCustomOptions("channel", AppUtil.getUMChannel(this));
		//增加自定义的clientInfo
		WXSDKEngine.addCustomOptions("clientInfo", AppUtil.getMediaClientDesc(this));
		//增加自定义的版本号
		WXSDKEngine.addCustomOptions("appVersion", AppUtil.getVersionName(this));
		//增加自定义的vid
		WXSDKEngine.addCustomOptions("vid", UBTMobileAgent.getInstance().getVid());
		//增加自定义的scriptVersion
		WXSDKEngine.addCustomOptions("scriptVersion", String.valueOf(ZTConfig.scriptVersion));
		//增加自定义的deviceId
		WXSDKEngine.addCustomOptions("deviceId", CTLoginManager.getInstance().getClientID());
		//增加自定义的clientId，固定android
		WXSDKEngine.addCustomOptions("clientId", "android");
	}

	@Override
	public void initClientInfo() {
		// Fills static configuration that other code reads later, so changing a value here changes
		// it for the whole app.
		ZTConfig.clientType = Config.ClientType.GT;
		Config.PARTNER = "zhixing";
		Config.APP_ID = "YOUR_WECHAT_APP_ID";
		Config.UBT_APPID = "YOUR_UBT_APP_ID";
		Config.QQ_APP_ID = "YOUR_QQ_APP_ID";
		Config.QQ_APP_KEY = "YOUR_QQ_APP_KEY";
		CTLoginManager.getInstance().setChannelID("4505");
		Config.LAUNCH_PAGEID = "6";
		Config.BANNER_PAGEID = "7";
		Config.BANNER_PAGEID_NEW = "12";
		Config.BUS_BANNER_PAGEID = "8";
		Config.FLIGHT_BANNER_PAGEID = "9";
		Config.PAY_SUCCESS_BANNER_PAGEID = "16";
		Config.PLACEMENT_SPLASH = "1465410250872";
		Config.PLACEMENT_BANNER = "1465944706391";
		Config.MAIN_COLOR = "#5495e6";
		// Files go under a "gaotie" folder on external storage when a card is present and
		// writable; otherwise they go in the app's internal files directory.
		if (SDCardHelper.checkSdCard() && !SDCardHelper.checkSdCardIsReadOnly()) {
			Config.FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gaotie";
		}else{
			Config.FILE_PATH = this.getFilesDir().getPath();
		}
		// Reads Config.APP_ID, QQ_APP_ID and QQ_APP_KEY, so the assignments above must stay ahead
		// of these calls.
		PlatformConfig.setWeixin(Config.APP_ID, "YOUR_WECHAT_APP_SECRET");
		PlatformConfig.setQQZone(Config.QQ_APP_ID, Config.QQ_APP_KEY);
		FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY");

	}

}

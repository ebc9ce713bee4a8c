/*
 * Handles incoming push messages and notification clicks and registers the device for push, tying
 * each message to either the monitor feature or the app's stored notification list. A message
 * counts as a monitor message when its extra map has "source" equal to "monitor" (any case): those
 * become MonitorNotify entries in MonitorManager, and others are saved through TrainDBUtil and
 * later opened by running their custom URL. The two public handler fields are independent of init;
 * init decides whether account aliases are set right away or only after registration completes,
 * based on whether a device token was saved before.
 */
package com.zt.train.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.zhixingapp.jsc.JsFactory;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.NotifyModel;
import com.zt.base.model.User;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.UmengPushUtil;
import com.zt.base.utils.UserUtil;
import com.zt.train.activity.MonitorActivity;
import com.zt.train.monitor.MonitorManager;
import com.zt.train6.model.MonitorNotify;

import ctrip.business.login.businessmodel.UserInfoViewModel;

import java.util.Map;

import org.simple.eventbus.EventBus;

public class ZTUmengPushUtil {

    /**
     * Runs when a notification message arrives: it records the message, then hands it to the base
     * handler.
     */
    public static final UmengMessageHandler messageHandler = new UmengMessageHandler() {
        @Override
        public void dealWithNotificationMessage(Context context, UMessage uMessage) {

            // For monitor messages, extra is non-null by the check, so the built MonitorNotify
            // carries extra's "key" (possibly null).
            if (isMonitorNotification(uMessage)) {
                MonitorNotify monitorNotify = getMonitorNotifyByUMessage(uMessage);
                if (monitorNotify != null) {
                    MonitorManager.getInstance().addNotify(monitorNotify);
                }
            } else {
                String url = uMessage.custom.trim();
                String title = uMessage.title.trim();
                String summary = uMessage.text.trim();
                // Only messages with a non-empty custom URL are stored. They are stored with the
                // flag "N", the "is_need_show_message_hint" preference is set, and the value 1 is
                // posted to EventBus subscribers of the "change_home_hint" tag.
                if (!TextUtils.isEmpty(url)) {
                    TrainDBUtil.getInstance().addNotify(title, summary, url, "N");
                    ZTSharePrefs.getInstance().putBoolean("is_need_show_message_hint", true);
                    EventBus.getDefault().post(1, "change_home_hint");
                }
            }

            // Called after either branch, so the base UmengMessageHandler handling still runs for
            // every notification message.
            super.dealWithNotificationMessage(context, uMessage);
        }

        // Custom (non-notification) messages are deliberately ignored.
        @Override
        public void dealWithCustomMessage(Context context, UMessage uMessage) {
        }
    };

    /**
     * Runs when the user taps a notification whose action is a custom action.
     */
    public static final UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void dealWithCustomAction(Context context, UMessage uMessage) {

            if (isMonitorNotification(uMessage)) {
                MonitorNotify monitorNotify = getMonitorNotifyByUMessage(uMessage);
                // The arrival handler may already have added this notify, so it is added only if
                // MonitorManager does not hold it yet, which avoids a duplicate entry.
                if (!MonitorManager.getInstance().hasNotify(monitorNotify)) {
                    MonitorManager.getInstance().addNotify(monitorNotify);
                }

                Intent toMonitorIntent = new Intent(context, MonitorActivity.class);
                // NEW_TASK is required because the handler's Context need not be an Activity, and
                // starting an activity from a non-activity context without it fails.
                toMonitorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(toMonitorIntent);
            } else {
                String url = uMessage.custom.trim();
                String summary = uMessage.text.trim();
                String title = uMessage.title.trim();
                NotifyModel notifyModel = new NotifyModel();
                notifyModel.setContent(url);
                notifyModel.setTitle(title);
                notifyModel.setSummary(summary);
                // The model is filled with the same content, title and summary fields that were
                // stored on arrival, so readNotify can match the saved record.
                TrainDBUtil.getInstance().readNotify(notifyModel);
                // The custom field doubles as the action string that AppUtil runs.
                AppUtil.runAction(context, url);
            }
        }
    };

    public static void init(final Activity activity) {
        // The saved device token is the marker of an earlier successful registration.
        if (TextUtils.isEmpty(ZTSharePrefs.getInstance().getString("key_Ument_device_token"))) {
            UmengPushUtil.init(activity, new IUmengRegisterCallback() {
                @Override
                public void onRegistered(final String registrationId) {
                    // The work is posted to a Handler created in the callback. Aliases are set
                    // before the token is saved, and JsFactory.initEnvironment runs last, once the
                    // token is stored.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            setT6AliasIfLogined(activity);
                            setCtripAliasIfLogined(activity);
                            ZTSharePrefs.getInstance().commitData("key_Ument_device_token", registrationId);
                            JsFactory.initEnvironment();
                        }
                    });
                }
            });
        } else {
            // With a token already saved no register callback is needed, so aliases are set
            // immediately.
            UmengPushUtil.init(activity, null);
            setT6AliasIfLogined(activity);
            setCtripAliasIfLogined(activity);

        }
    }

    /**
     * Uses the T6 user's login as the alias and does nothing when no T6 user is present.
     */
    public static void setT6AliasIfLogined(Activity activity) {
        User user = UserUtil.getUserInfo().getT6User();
        if (user != null) {
            String mobile = user.getLogin();
            UmengPushUtil.setT6Alias(activity,mobile);
        }
    }

    /**
     * Uses the userID of the ZT user's model as the alias and skips when that model is null.
     */
    public static void setCtripAliasIfLogined(Activity activity) {
        UserInfoViewModel userInfoViewModel = UserUtil.getUserInfo().getZTUser().getUserModel();
        if (userInfoViewModel != null) {
            String ctripUid = userInfoViewModel.userID;
            UmengPushUtil.setCtripAlias(activity,ctripUid);
        }
    }

    private static boolean isMonitorNotification(UMessage uMessage) {
        Map<String, String> extra = uMessage.extra;
        // The literal comes first in the comparison, so a missing "source" entry yields false
        // rather than throwing.
        return extra != null && "monitor".equalsIgnoreCase(extra.get("source"));
    }

    /**
     * Returns null only when extra is absent; otherwise the result's key is extra's "key" entry,
     * which may be null.
     */
    private static MonitorNotify getMonitorNotifyByUMessage(UMessage uMessage) {
        MonitorNotify monitorNotify = null;
        Map<String, String> extra = uMessage.extra;
        if (extra != null) {
            String key = extra.get("key");
            monitorNotify = new MonitorNotify();
            monitorNotify.setKey(key);
        }
        return monitorNotify;
    }

}

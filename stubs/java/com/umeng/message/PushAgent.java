package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the push SDK's agent (the SDK and its push server can't be had): it keeps the
 * handlers the app sets, registers the device with a new token and keeps the aliases by type.
 */
public class PushAgent {
    private static final PushAgent instance = new PushAgent();
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private String registrationId;
    private final Map<String, String> aliases = new HashMap<>();

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /** Gives the device a token once and hands it to the callback, if any. */
    public synchronized void register(IUmengRegisterCallback callback) {
        // Unlike the SDK, which registers with its push server and calls back later, this never
        // fails and calls back at once on the caller's thread.
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        if (callback != null) {
            callback.onRegistered(registrationId);
        }
    }

    public synchronized String getRegistrationId() {
        return registrationId;
    }

    public synchronized void addAlias(String alias, String type) {
        aliases.put(type, alias);
    }

    public synchronized String getAlias(String type) {
        return aliases.get(type);
    }
}

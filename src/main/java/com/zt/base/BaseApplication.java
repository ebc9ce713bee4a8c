/*
 * Application base that publishes itself as the context for ZTConfig and ContextHolder, then runs
 * the subclass's client setup and JSON-view registration, in that order, during onCreate.
 */
package com.zt.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.zt.base.business.RuleInteface;
import com.zt.base.config.ZTConfig;

import ctrip.foundation.ContextHolder;

import java.util.List;

/**
 * The app's base application: it keeps the context for the base code, then lets the app set its
 * client values and register its JSON views.
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // These are set before the hooks below, so initClientInfo and registerJsonView can already
        // use these contexts.
        ZTConfig.mContext = this;
        ContextHolder.context = this;
        initClientInfo();
        registerJsonView();
    }

    /** The rule API of the app. */
    public abstract RuleInteface getRuleServer();

    public abstract void initClientInfo();

    /** The base code has no JSON views of its own; the app registers its views here. */
    protected void registerJsonView() {
    }

    /** True only in the app's main process (the one named after the package). */
    protected boolean shouldInit() {
        // Finds this process by pid. The main process is named exactly after the package, while
        // other processes add a suffix such as ":remote". Returns false when the list is null or
        // the pid is absent.
        List<ActivityManager.RunningAppProcessInfo> processes =
                ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }
}

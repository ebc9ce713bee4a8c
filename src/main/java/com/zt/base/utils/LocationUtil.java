/*
 * Wraps a location client and turns each fix it reports into a Message for a caller's Handler. The
 * constructor registers this object as the client's listener, start and stop drive the client, and
 * onReceiveLocation posts each fix, so setLocHander should run before start.
 */
package com.zt.base.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Asks the location service for a fix and hands each one to the handler as a Message whose data
 * holds the BDLocation under "loc".
 */
public class LocationUtil implements BDLocationListener {
    private final LocationClient client;
    private Handler locHandler;

    public LocationUtil(Context context) {
        client = new LocationClient(context);
        client.registerLocationListener(this);
    }

    public void setLocHander(Handler handler) {
        locHandler = handler;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    public void unRegisterLocationListener() {
        client.unRegisterLocationListener(this);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // With no handler set, a fix is dropped rather than kept; obtainMessage binds the message
        // to this handler, so it is handled on that handler's thread.
        if (locHandler != null) {
            Message msg = locHandler.obtainMessage();
            Bundle data = new Bundle();
            data.putParcelable("loc", location);
            msg.setData(data);
            locHandler.sendMessage(msg);
        }
    }
}

package com.umeng.message;

/**
 * Stand-in for the push SDK's register callback, in the form the app implements.
 */
public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}

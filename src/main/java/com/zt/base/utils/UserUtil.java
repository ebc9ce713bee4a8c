/*
 * One shared UserInfo, created with the class, serves the whole app.
 */
package com.zt.base.utils;

/**
 * Access to the app's users.
 */
public class UserUtil {
    private static final UserInfo userInfo = new UserInfo();

    public static UserInfo getUserInfo() {
        return userInfo;
    }
}

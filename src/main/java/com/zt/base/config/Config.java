/*
 * Holds client-wide settings as public static fields with no initial values, so each reads as null
 * until assigned. ZTConfig extends this class, so every class that reads these fields, through
 * either name, shares one copy of each.
 */
package com.zt.base.config;

/**
 * Client values that the application sets at start (GTApplication.initClientInfo).
 */
public class Config {

    public static String PARTNER;
    public static String APP_ID;
    public static String UBT_APPID;
    public static String QQ_APP_ID;
    public static String QQ_APP_KEY;
    public static String LAUNCH_PAGEID;
    public static String BANNER_PAGEID;
    public static String BANNER_PAGEID_NEW;
    public static String BUS_BANNER_PAGEID;
    public static String FLIGHT_BANNER_PAGEID;
    public static String PAY_SUCCESS_BANNER_PAGEID;
    public static String PLACEMENT_SPLASH;
    public static String PLACEMENT_BANNER;
    public static String MAIN_COLOR;
    /** The app's file folder; also read as ZTConfig.FILE_PATH, which inherits this field. */
    public static String FILE_PATH;

    /**
     * The three client kinds; ZTConfig.clientType holds the one in use.
     */
    public enum ClientType {
        GT, ZX, ZS
    }
}

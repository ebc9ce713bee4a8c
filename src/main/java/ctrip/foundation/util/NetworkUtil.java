/*
 * Reports device network state from Android system services, reached through the shared
 * ContextHolder.context. It covers whether a network is available, a label for the active
 * connection type, the first local IP of a family, and a carrier label derived from the subscriber
 * id. Each method reads the context at call time and falls back to a fixed value when it is null:
 * true, "Unknown" or "". Most exceptions are swallowed, so callers get those defaults rather than
 * errors.
 */
package ctrip.foundation.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;

import org.apache.http.conn.util.InetAddressUtils;

import ctrip.foundation.ContextHolder;

/**
 * The Class NetworkUtil.
 *
 */
public class NetworkUtil {
    /**
     * Check network availability.
     *
     * @return true, if is network available
     */
    public static boolean isNetworkAvailable() {
        Context context = ContextHolder.context;

        // 如果Context为空, 默认网络可用.
        if (context == null) {
            return true;
        }

        ConnectivityManager connectivityMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing connectivity service is treated as no network, unlike a missing context.
        if (connectivityMgr == null) {
            return false;
        }

        NetworkInfo info = null;
        try {
            // A failure here, for example a SecurityException without the network-state
            // permission, leaves info null, so the result is false.
            info = connectivityMgr.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info != null && info.isAvailable();
    }

    /**
     * Walks every interface and its addresses in enumeration order and returns the first
     * non-loopback address of the requested family. It returns "" when none matches or when any
     * exception occurs. With v4 false, any address not recognized as IPv4 counts as IPv6.
     */
    public static String getIpAddress(boolean v4) {
        String addr = "";
        try {
            for (Iterator iterator = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator(); iterator.hasNext();) {
                NetworkInterface networkInterface = (NetworkInterface) iterator.next();
                Iterator iterator1 = Collections.list(networkInterface.getInetAddresses()).iterator();
                while (iterator1.hasNext()) {
                    InetAddress inetaddress = (InetAddress) iterator1.next();
                    if (!inetaddress.isLoopbackAddress()) {
                        // Upper-casing changes only IPv6 hex digits and any scope name; IPv4 text
                        // is unaffected.
                        String addrStr = inetaddress.getHostAddress().toUpperCase();
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(addrStr);
                        if (v4) {
                            if (isIPv4) {
                                return addrStr;
                            }
                        } else {
                            if (!isIPv4) {
                                int punkt = addrStr.indexOf('%');
                                // The zone suffix is cut off, so "FE80::1%WLAN0" becomes
                                // "FE80::1".
                                return punkt >= 0 ? addrStr.substring(0, punkt) : addrStr;
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
        }
        return addr;
    }

    /**
     * 获取当前设备联网类型
     *
     * @return WIFI 2G 3G 4G, "None", "Unknown" 中一种
     **/
    public static String getNetworkType() {
        Context context = ContextHolder.context;
        String networkType = "Unknown";
        if (context == null) {
            return networkType;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            if (connectivityManager == null || telephonyManager == null) {
                return networkType;
            }
            // This call sits inside the outer try, so a permission failure yields "Unknown" rather
            // than "None".
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // 判断当前是否成功连接
            if (networkInfo == null
                    || !networkInfo.isConnected()
                    || !networkInfo.isAvailable()) {
                return "None";
            }
            // Folding the mobile variants into TYPE_MOBILE lets one radio-type lookup serve all of
            // them.
            int category = toNetworkCategory(networkInfo.getType());
            if (category == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            // Other transports such as Ethernet or Bluetooth are reported as "Unknown".
            if (category != ConnectivityManager.TYPE_MOBILE) {
                return networkType;
            }
            // The generation comes from the telephony manager's current radio type, not from the
            // NetworkInfo subtype.
            int sub = telephonyManager.getNetworkType();
            switch (sub) {
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkType = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    networkType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkType = "4G";
                    break;
                default:
                    // Unlisted types below 19, including 0, stay "Unknown".
                    networkType = "Unknown";
                    // 19及以上的网络类型按4G处理
                    if (sub >= 19) {
                        networkType = "4G";
                    }
                    break;
            }
        } catch (Exception e) {
        }
        return networkType;
    }

    /**
     * Wi-Fi maps to itself and every mobile variant to TYPE_MOBILE; any other type number is
     * returned unchanged.
     */
    private static int toNetworkCategory(int networkType) {
        switch (networkType) {
            case ConnectivityManager.TYPE_WIFI: {
                return ConnectivityManager.TYPE_WIFI;
            }
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL: {
                return ConnectivityManager.TYPE_MOBILE;
            }
        }
        return networkType;
    }

    /**
     * Only SecurityException from reading the subscriber id is caught; other runtime exceptions
     * propagate to the caller. A null id or an unmatched prefix ends as "".
     */
    public static String getOperatorName() {
        Context context = ContextHolder.context;
        if (context == null) {
            return "";
        }
        String imsi = null;
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telManager != null ? telManager.getSubscriberId() : null;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        String name = toOperatorName(imsi);
        return name != null ? name : "";
    }

    /**
     * Compares the id's first five characters against three fixed prefix lists and returns one of
     * three labels; a null id or no match returns null.
     */
    private static String toOperatorName(String imsi) {
        if (imsi != null) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007") || imsi.startsWith("46020")) {
                return "移动";
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                return "联通";
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
                return "电信";
            }
        }
        return null;
    }
}

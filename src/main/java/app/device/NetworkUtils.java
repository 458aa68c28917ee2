/*
 * Tracks connectivity and SIM operator state in static atomic fields that callers refresh
 * explicitly and read cheaply. updateNetworkType and updateNetworkName query the active
 * NetworkInfo and store either a numeric category or a display name. The getters only return the
 * last stored value, so they keep their initial values until an update runs. The operator category
 * is cached for 60 minutes and refreshed lazily by getOperatorType.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import util.Logger;

public final class NetworkUtils {

    /**
     * -1 means there is no active network or no update has run yet. All other values come from
     * getNetworkTypeFromInfo or setNetworkTypeOther.
     */
    public static AtomicInteger networkType = new AtomicInteger(-1); //网络类型
    public static AtomicReference<String> cachedSimInfo = new AtomicReference<>(null);
    /**
     * Null until updateNetworkName first runs; after that it is an empty string whenever there is
     * no active network.
     */
    public static AtomicReference<String> networkName = new AtomicReference<>(null);
    public static final long operatorCacheMillis = TimeUnit.MINUTES.toMillis(60);

    /**
     * The initial zero makes the first getOperatorType call refresh, because the elapsed time then
     * exceeds the cache lifetime.
     */
    public static AtomicLong operatorUpdateTime = new AtomicLong(0);
    public static AtomicInteger operatorType = new AtomicInteger(0);

    public static int getOperatorType(Context context) {
        // Math.abs also forces a refresh when the clock was set back. For example, a last update
        // 70 minutes ago exceeds 60 minutes, so the operator is read again before returning.
        long delta = Math.abs(System.currentTimeMillis() - operatorUpdateTime.get());
        // If the refresh fails or finds no TelephonyManager, the timestamp does not advance, so
        // the next call tries again.
        if (delta > operatorCacheMillis) updateCurrentOperator(context);
        return operatorType.get();
    }

    /**
     * The checks run in order: a disconnected network gives -4 before availability is examined, so
     * -5 means connected but not available. Mobile subtypes are grouped into 2, 3, 4 or 6, and
     * anything unrecognised becomes 5. For example, type 0 with subtype 13 yields 4.
     */
    public static int getNetworkTypeFromInfo(NetworkInfo networkInfo) {
        int networkType;
        if (!networkInfo.isConnected()) {
            networkType = -4;
        } else if (!networkInfo.isAvailable()) {
            networkType = -5;
        } else if (networkInfo.getType() == 1 || networkInfo.getType() == 6) {
            networkType = 1;
        } else if (networkInfo.getType() == 0) {
            switch (networkInfo.getSubtype()) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                case 16:
                    networkType = 2;
                    break;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                case 17:
                    networkType = 3;
                    break;
                case 13:
                case 18:
                    networkType = 4;
                    break;
                case 20:
                    networkType = 6;
                    break;
                default:
                    // Subtypes not listed above fall back to the subtype name. The three names
                    // checked map to 3, and any other name maps to 5.
                    String subtypeName = networkInfo.getSubtypeName();
                    if (!subtypeName.equalsIgnoreCase("TD-SCDMA") && !subtypeName.equalsIgnoreCase("WCDMA") && !subtypeName.equalsIgnoreCase("CDMA2000")) {
                        networkType = 5;
                    } else {
                        networkType = 3;
                    }
            }
        } else {
            networkType = 5;
        }

        return networkType;
    }

    /**
     * An empty or null code and any unlisted code map to 4. The listed codes map to groups 1, 2 or
     * 3.
     */
    public static int operatorCodeToType(String operatorCode) {
        if (TextUtils.isEmpty(operatorCode)) return 4;
        switch (operatorCode) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008": {
                return 1;
            }
            case "46001":
            case "46006":
            case "46009": {
                return 2;
            }
            case "46003":
            case "46005":
            case "46011": {
                return 3;
            }
        }

        return 4;
    }

    /**
     * Returns an empty string unless the state is CONNECTED. With fullName, Wi-Fi returns the SSID
     * from WifiInfo, and mobile joins the extra info and the subtype name with an underscore. A
     * failure while reading the SSID leaves the name as "wifi".
     */
    public static String getNetworkTypeName(NetworkInfo networkInfo, Context context, boolean fullName) {
        if (networkInfo.getState() != NetworkInfo.State.CONNECTED) return "";
        String netTypeName;
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI: {
                netTypeName = "wifi";
                if (fullName) {
                    try {
                        final WifiManager wifiManager = (WifiManager)
                                context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        if (wifiManager == null) return netTypeName;
                        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                        if (connectionInfo == null) return netTypeName;
                        netTypeName = connectionInfo.getSSID();
                    } catch (Exception e) {
                        if (Logger.enabled) Logger.error("NetworkUtils", "getNetworkTypeName wifiManager " +
                                "has exception!" + e);
                    }
                }
                break;
            }
            case ConnectivityManager.TYPE_MOBILE: {
                netTypeName = "mobile";
                if (fullName) {
                    // getExtraInfo can be null, and string concatenation then renders it as
                    // "null", for example "null_LTE".
                    netTypeName = networkInfo.getExtraInfo() + "_" + networkInfo.getSubtypeName();
                }

                break;
            }
            default: {
                netTypeName = "other";
                break;
            }
        }

        if (Logger.enabled) Logger.debug("NetworkUtils", "network name: " + netTypeName);
        return netTypeName;
    }

    /**
     * The service lookup and the query are wrapped separately, so any failure in either returns
     * null instead of throwing.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        //获取网络信息
        ConnectivityManager connectionManager = null;
        try {
            connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Throwable e) {
            if (Logger.enabled) Logger.exception("NetworkUtils", "get net systemService exception", e);
        }
        if (connectionManager == null) return null;

        NetworkInfo networkInfo = null;
        try {
            networkInfo = connectionManager.getActiveNetworkInfo();
        } catch (Exception e) {
            if (Logger.enabled) Logger.debugException("NetworkUtils", "get getActiveNetworkInfo exception", e);
        }
        return networkInfo;
    }

    public static void updateNetworkName(Context context, boolean fullName) {
        final NetworkInfo netInfo = getActiveNetworkInfo(context);
        if (netInfo == null) {
            networkName.set("");
            return;
        }

        networkName.set(getNetworkTypeName(netInfo, context, fullName));
    }

    public static int getNetworkType() {
        return networkType.get();
    }

    public static String getNetworkName() {
        return networkName.get();
    }

    public static void updateCurrentOperator(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String operator = tm.getSimOperator();
                // The time is stamped only once a TelephonyManager has been obtained.
                operatorUpdateTime.set(System.currentTimeMillis());
                // An empty or null SIM operator code maps to 4.
                operatorType.set(operatorCodeToType(operator));
                if (Logger.enabled) Logger.debug("NetworkUtils", "update operator: " + operator);
            }
        } catch (Throwable e) {
            Logger.exception("NetworkUtils", "updateCurrentOperator throwable", e);
        }
    }

    public static void updateNetworkType(Context context) {
        final NetworkInfo netInfo = getActiveNetworkInfo(context);
        if (netInfo == null) {
            networkType.set(-1);
            return;
        }

        networkType.set(getNetworkTypeFromInfo(netInfo));
    }

    public static boolean isNetworkConnected() {
        // False for -1, -4 and -5, because all of them are below zero. True for categories 1 to 6.
        return networkType.get() > -1;
    }

    public static boolean isMobileNetwork() {
        // Any connected category other than 1 counts as mobile, including 5 for unrecognised
        // networks.
        if (networkType.get() > -1 && networkType.get() != 1) return true;
        return false;
    }

    public static void setNetworkTypeOther() {
        // Stores the same category that getNetworkTypeFromInfo uses for unrecognised networks,
        // which counts as both connected and mobile here.
        networkType.set(5);
    }
}

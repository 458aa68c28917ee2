/*
 * Rewrites broadcast action strings so that most of them carry the host application's package name
 * as a prefix. protectAction is the only method, and it reads two fixed collections in a set
 * order. Actions in systemActions are returned unchanged. Keys of protectedActionMap are swapped
 * for their "apf." form, and any other action gets "apf_protected_" in front. In both of those
 * cases the package name is then prepended.
 */
package com.vivo.apf.sdk.receiver

import android.content.Intent
import android.hardware.usb.UsbManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.provider.Telephony
import app.util4.BadgeConstants
import com.vivo.apf.sdk.ApfSdk
import com.vivo.ic.VLog

//需要保护的静态的action
object ProtectedActionList {
    /**
     * 保留系统的action并且过滤的action，不自动补写前缀
     */
    val systemActions: Set<String> = setOf(
        Intent.ACTION_SCREEN_ON,
        Intent.ACTION_SCREEN_OFF,
        Intent.ACTION_TIME_TICK,
        Intent.ACTION_TIME_CHANGED,
        Intent.ACTION_TIMEZONE_CHANGED,
        Intent.ACTION_BATTERY_CHANGED,
        Intent.ACTION_BATTERY_LOW,
        Intent.ACTION_BATTERY_OKAY,
        Intent.ACTION_POWER_CONNECTED,
        Intent.ACTION_POWER_DISCONNECTED,
        Intent.ACTION_USER_PRESENT,
        WifiManager.NETWORK_STATE_CHANGED_ACTION,
        WifiManager.SCAN_RESULTS_AVAILABLE_ACTION,
        WifiManager.WIFI_STATE_CHANGED_ACTION,
        ConnectivityManager.CONNECTIVITY_ACTION,
        "android.intent.action.ANY_DATA_STATE",
        "android.intent.action.SIM_STATE_CHANGED",
        "android.location.PROVIDERS_CHANGED",
        "android.location.MODE_CHANGED",
        Intent.ACTION_HEADSET_PLUG,
        "android.media.VOLUME_CHANGED_ACTION",
        Intent.ACTION_CONFIGURATION_CHANGED,
        "android.intent.action.SPLIT_CONFIGURATION_CHANGED",
        "android.intent.action.DYNAMIC_SENSOR_CHANGED",
        "dynamic_sensor_change",
        BadgeConstants.BADGE_CHANGE_ACTION,
        "com.android.mms.PROGRESS_STATUS",
        UsbManager.ACTION_USB_DEVICE_ATTACHED,
        UsbManager.ACTION_USB_DEVICE_DETACHED,
        UsbManager.ACTION_USB_ACCESSORY_ATTACHED,
        UsbManager.ACTION_USB_ACCESSORY_DETACHED
    )

    /**
     * 其他的action需要拦截的action，key为原始action，value自动需要补全
     */
    val protectedActionMap: Map<String, String> = mapOf(
        "android.provider.Telephony.MMS_DOWNLOADED" to "apf.android.provider.Telephony.MMS_DOWNLOADED",
        Telephony.Sms.Intents.SMS_RECEIVED_ACTION to "apf.${Telephony.Sms.Intents.SMS_RECEIVED_ACTION}",
        Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION to "apf.${Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION}",
        Telephony.Sms.Intents.SMS_DELIVER_ACTION to "apf.${Telephony.Sms.Intents.SMS_DELIVER_ACTION}",
        Intent.ACTION_PACKAGE_ADDED to "apf.${Intent.ACTION_PACKAGE_ADDED}",
        Intent.ACTION_PACKAGE_REMOVED to "apf.${Intent.ACTION_PACKAGE_REMOVED}",
        Intent.ACTION_PACKAGE_REPLACED to "apf.${Intent.ACTION_PACKAGE_REPLACED}",
        Intent.ACTION_PACKAGE_CHANGED to "apf.${Intent.ACTION_PACKAGE_CHANGED}",
        "android.intent.action.USER_ADDED" to "apf.android.intent.action.USER_ADDED",
        "android.intent.action.USER_REMOVED" to "apf.android.intent.action.USER_REMOVED",
        Intent.ACTION_BOOT_COMPLETED to "apf.${Intent.ACTION_BOOT_COMPLETED}",
        Intent.ACTION_WALLPAPER_CHANGED to "apf.${Intent.ACTION_WALLPAPER_CHANGED}",
        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE to "apf.${Intent.ACTION_MEDIA_SCANNER_SCAN_FILE}"
    )

    /**
     * For example, if the package is "com.x", Intent.ACTION_BOOT_COMPLETED becomes
     * "com.xapf.android.intent.action.BOOT_COMPLETED" and "foo.BAR" becomes
     * "com.xapf_protected_foo.BAR". No separator is inserted after the package name.
     */
    fun protectAction(action: String?): String? {
        // This check runs before the null check. A null action is not in the set, so it simply
        // falls through to the next step.
        if (systemActions.contains(action)) {
            return action
        }
        if (action == null) {
            return null
        }
        // An "apf_protected_" result starts with the package name plus "apf_", so passing it in
        // again returns it unchanged instead of prefixing it twice.
        if (action.startsWith(ApfSdk.getInstance().application.packageName + "apf_")) {
            return action
        }
        // A mapped value replaces the "apf_protected_" form. The package name is still added to it
        // below.
        val newAction = protectedActionMap[action]
            ?: "apf_protected_" + action
        // The logged value is the rewritten action before the package prefix is added.
        VLog.e("SpecialComponentList", "protectAction $newAction")
        return ApfSdk.getInstance().application.packageName + newAction
    }
}

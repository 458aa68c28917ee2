/*
 * Answers device-form questions: a device type string read once by reflection and cached, plus
 * boolean flags that other code sets and that the derived properties combine each time they are
 * read. The pure-large-screen and pure-tablet checks take the large-screen or pad flag and exclude
 * foldable and flip devices, so they reflect the flags' values at the moment of the read. It also
 * reads the current orientation from the application context and looks up an IPv4 address by
 * walking the network interfaces.
 */
package com.vivo.minigamecenter.core.util

import android.annotation.SuppressLint
import android.content.res.Configuration
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.base.BaseApplication
import java.net.Inet4Address
import java.net.NetworkInterface

object DeviceUtils {

    /**
     * 设备类型，如 phone 或 tablet
     */
    private var mDeviceType = ""

    /**
     * 获取该应用设备类型
     */
    @SuppressLint("PrivateApi")
    fun getDeviceType(): String {
        // Only a non-empty value counts as cached. If the reflected call returns an empty string,
        // every call repeats the reflection. A failure stores "phone", so a failed lookup is tried
        // only once.
        if (mDeviceType.isEmpty()) {
            try {
                val clazz = Class.forName("android.util.FtDeviceInfo")
                val hasFeatureMethod = clazz.getMethod("getDeviceType")
                val target = clazz.newInstance()
                // A null result fails the cast to String and throws, so it lands in the catch and
                // also yields "phone".
                mDeviceType = hasFeatureMethod.invoke(target) as String
            } catch (e: Exception) {
                mDeviceType = "phone"
                VLog.e("DeviceUtils2", "getDeviceType failed")
            }
        }
        return mDeviceType
    }

    /**
     * 获取是否为除折叠屏、翻转屏外的大屏设备
     */
    val isPureLargeScreen: Boolean
        get() = isLargeScreen && !isFoldable && !isFlip

    /**
     * 获取是否为平板（除折叠屏、翻转屏）
     */
    val isPureTablet: Boolean
        get() = isPad && !isFoldable && !isFlip

    /**
     * 获取是否平板设备（根据设备类型判断）
     */
    val isTablet: Boolean
        get() = "tablet".equals(getDeviceType(), true)

    /**
     * 获取是否pad设备
     */
    val isPadDevice: Boolean
        get() = isPad


    /**
     * 是否为折叠屏设备
     */
    var isFoldable = false

    /**
     * 是否为翻转屏设备
     */
    var isFlip = false

    /**
     * 是否为大屏设备
     */
    var isLargeScreen = false

    /**
     * 是否为手表设备
     */
    var isWatch = false

    /**
     * 是否为pad设备
     */
    var isPad = false

    /**
     * 是否为电视设备
     */
    var isTv = false

    /**
     * 是否为车机设备
     */
    var isCar: Boolean = false

    // The call form of the flags above, for the callers that read them as functions.
    @JvmName("isPureLargeScreenNow") fun isPureLargeScreen() = isPureLargeScreen
    @JvmName("isPureTabletNow") fun isPureTablet() = isPureTablet
    @JvmName("isPadDeviceNow") fun isPadDevice() = isPadDevice
    @JvmName("isFoldableNow") fun isFoldable() = isFoldable
    @JvmName("isFlipNow") fun isFlip() = isFlip
    @JvmName("isLargeScreenNow") fun isLargeScreen() = isLargeScreen
    @JvmName("isWatchNow") fun isWatch() = isWatch
    @JvmName("isPadNow") fun isPad() = isPad
    @JvmName("isTvNow") fun isTv() = isTv
    @JvmName("isCarNow") fun isCar() = isCar

    /**
     * Reads the app context's configuration on every call, so it follows rotation. Any orientation
     * value other than landscape gives false.
     */
    fun isLandscape(): Boolean =
        BaseApplication.getAppContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** Width of the design draft that layouts are scaled from. */
    private var designWidthDp = 0
    private var designWidthPx = 0
    fun setDesignWidthDp(dp: Int) { designWidthDp = dp }
    fun setDesignWidthPx(px: Int) { designWidthPx = px }

    /** The device's first IPv4 address that is not loopback, or "" without one. */
    fun getIpAddress(): String = try {
        // A null enumeration becomes an empty list. Addresses are scanned interface by interface
        // in enumeration order, and any exception, such as one thrown by the enumeration, returns
        // the empty string.
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress ?: ""
    } catch (e: Exception) {
        ""
    }
}

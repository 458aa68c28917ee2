/*
 * Holds the privacy-agreement and tourist-mode state. loadState copies the stored flags and a
 * device check into fields, which the cached getters return. startup and enterTouristMode change
 * those fields at once and post preference writes to WorkerThread.
 */
package app.util5

import minigame.account.MiniGameAccount
import android.os.Build
import com.vivo.game.util.AppUtils
import app.storage.PrefsAccessor

object TouristModeManager {
    private var touristMode = false
    private var agreed = false
    private var deviceSupported = false

    fun loadState() {
        touristMode = PrefsAccessor.getBoolean("tourist_mode", false)
        agreed = AppPreferences.getAgreePrivatePolicy()
        deviceSupported = isDeviceSupported()
    }

    private fun initRedPoint() {
        AppPreferences.saveMiniShowRedCount(0)
    }

    private fun disableTouristMode() {
        PrefsAccessor.getFlag("tourist_mode", false)
    }

    private fun enableTouristMode() {
        PrefsAccessor.getFlag("tourist_mode", true)
    }

    /**
     * Reads preferences on every call, unlike isAgreedCached. After enterTouristMode the two can
     * differ, since only the field is cleared.
     */
    fun isAgreed() = AppPreferences.getAgreePrivatePolicy()

    fun isAgreedCached() = agreed

    fun isDeviceSupportedCached() = deviceSupported

    fun isTouristMode() = touristMode

    fun isPackageMonitorEnabled() = agreed

    /**
     * Sets the fields before configuring the tracker and initializing the account. The red-point
     * reset and the tourist flag run later on WorkerThread.
     */
    fun startup() {
        val worker = WorkerThread
        worker.post { initRedPoint() }
        agreed = true
        AppPreferences.setAgreePrivatePolicy()
        touristMode = false
        SdkInitializer.configureTracker()
        MiniGameAccount.init(AppUtils.getApp())
        worker.post { disableTouristMode() }
    }

    fun enterTouristMode() {
        agreed = false
        touristMode = true
        WorkerThread.post { enableTouristMode() }
    }

    /**
     * Needs a Build.DEVICE of at least six characters starting with PD. Characters 2-3 form the
     * major number, and anything above 23 passes. A major of 23 needs characters 4-5 to be at
     * least 34, so PD2334 passes while PD2333 and PD2299 fail. Non-numeric parts give false.
     */
    fun isDeviceSupported(): Boolean {
        return try {
            val deviceCode = Build.DEVICE
            when {
                deviceCode == null -> false
                deviceCode.length < 6 -> false
                !deviceCode.startsWith("PD") -> false
                else -> {
                    val majorVersion = deviceCode.substring(2, 4).toIntOrNull() ?: return false
                    when {
                        majorVersion < 23 -> false
                        majorVersion == 23 -> {
                            (deviceCode.substring(4, 6).toIntOrNull() ?: return false) >= 34
                        }
                        else -> true
                    }
                }
            }
        } catch (e: Exception) {
            false
        }
    }
}

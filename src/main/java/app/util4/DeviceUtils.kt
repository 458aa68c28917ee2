/*
 * Device-level helpers: a log-control flag read once from a system property, random hex
 * identifiers, a space check and a lazily cached client id.
 */
package app.util4

import app.preferences.DownloadPrefs
import com.vivo.ic.SystemUtils
import java.util.UUID

object DeviceUtils {

    val logControlEnabled: Boolean =
        SystemUtils.getSystemProperties("persist.sys.log.ctrl", "no") == "yes"

    var cachedDeviceId: String? = null

    fun generateUuid(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }

    fun hasEnoughSpace(requiredSpaceBytes: Long): Boolean {
        val availableSize = StorageUtils.getExternalAvailableBytes()
        // The argument is multiplied by 1024 and then 3 before the strict comparison, so 100 needs
        // more than 307200 available.
        return availableSize > requiredSpaceBytes * 1024L * 3L
    }

    fun getDeviceId(): String? {
        // A null or empty cache triggers a reload, so an empty stored id is read again on every
        // call.
        if (cachedDeviceId.isNullOrEmpty()) {
            cachedDeviceId = DownloadPrefs.getClientUuid()
        }
        return cachedDeviceId
    }
}

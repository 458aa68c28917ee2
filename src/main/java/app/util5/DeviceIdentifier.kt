/*
 * Supplies identifiers to the crash collector. IMEI and VAID come from DeviceUtils, and GUID and
 * serial number are returned as empty strings.
 */
package app.util5

import com.vivo.ic.crashcollector.utils.Identifer

class DeviceIdentifier : Identifer() {

    override fun getGuid(): String {
        return ""
    }

    override fun getImei(): String? {
        return DeviceUtils.imei
    }

    override fun getSn(): String {
        return ""
    }

    override fun getVaid(): String? {
        return DeviceUtils.vaid
    }
}

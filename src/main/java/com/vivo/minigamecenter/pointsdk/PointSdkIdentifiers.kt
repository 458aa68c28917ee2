package com.vivo.minigamecenter.pointsdk

import app.zalvino.DeviceIdentifiers
import ui.IdentifierCallback

/**
 * Hands the SDK device identifiers on demand; each getter reads DeviceIdentifiers at call time
 * instead of caching a value.
 */
class PointSdkIdentifiers : IdentifierCallback {
    override fun getImei(): String {
        return DeviceIdentifiers.getImei()
    }

    override fun getVaid(): String {
        return DeviceIdentifiers.getVaid()
    }

    override fun getAaid(): String {
        return DeviceIdentifiers.getAaid()
    }

    override fun getUfsid(): String {
        return DeviceIdentifiers.getUfsid()
    }

    override fun getOaid(): String {
        return DeviceIdentifiers.getOaid()
    }
}

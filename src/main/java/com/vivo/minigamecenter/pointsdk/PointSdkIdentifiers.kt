package com.vivo.minigamecenter.pointsdk

import app.util5.DeviceUtils
import ui.IdentifierCallback

/**
 * Hands the SDK device identifiers on demand; each getter reads DeviceUtils at call time
 * instead of caching a value.
 */
class PointSdkIdentifiers : IdentifierCallback {
    override fun getImei(): String {
        return DeviceUtils.imei
    }

    override fun getVaid(): String {
        return DeviceUtils.vaid
    }

    override fun getAaid(): String {
        return DeviceUtils.aaid
    }

    override fun getUfsid(): String {
        return DeviceUtils.ufsid
    }

    override fun getOaid(): String {
        return DeviceUtils.oaid
    }
}

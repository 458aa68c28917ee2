/*
 * Carries the current and newest privacy and user time values as Longs, which Gson maps to short
 * JSON keys; each value defaults to 0.
 */
package com.vivo.minigamecenter.core.utils.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PrivacyDTO : Serializable {

    @SerializedName("cpt")
    var currentPrivacyTime: Long = 0

    @SerializedName("cut")
    var currentUserTime: Long = 0

    @SerializedName("npt")
    var newestPrivacyTime: Long = 0

    @SerializedName("nut")
    var newestUserTime: Long = 0
}

/*
 * Four Long fields, zero by default, that Gson maps to short JSON keys; Serializable also allows
 * Java serialization.
 */
package com.vivo.game.card.utils

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PrivacyDTO : Serializable {
    @SerializedName("cpt")
    var currentPrivacyTime = 0L
    @SerializedName("cut")
    var currentUserTime = 0L
    @SerializedName("npt")
    var newestPrivacyTime = 0L
    @SerializedName("nut")
    var newestUserTime = 0L
}

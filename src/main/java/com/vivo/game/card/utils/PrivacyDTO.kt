package com.vivo.game.card.utils

import e.d.b.s.c_2
import java.io.Serializable

/**
 * Implements java.io.Serializable; every time field is 0L until assigned.
 */
class PrivacyDTO : Serializable {
    @c_2("cpt")
    var currentPrivacyTime = 0L
    @c_2("cut")
    var currentUserTime = 0L
    @c_2("npt")
    var newestPrivacyTime = 0L
    @c_2("nut")
    var newestUserTime = 0L
}

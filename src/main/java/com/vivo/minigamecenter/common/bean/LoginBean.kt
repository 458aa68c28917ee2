/*
 * Holds a user's account, profile and benefit fields as one mutable object whose properties are
 * mostly nullable. isAdFreePrivilege reads through the nested ad-free privilege, and toString
 * prints a subset of the profile fields.
 */
package com.vivo.minigamecenter.common.bean

import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class LoginBean {
    var openId: String? = null

    var token: String? = null
    var type: String? = null
    var account: String? = null
    var phoneNumb: String? = null
    var nickName: String? = null
    var smallAvatar: String? = null
    var biggerAvatar: String? = null
    var gender: String? = null
    var ticketNum: Int? = 0
    var adFreePrivilege: AdPrivilegeBean? = null
        private set
    var giftPackNum: Int? = 0
    var hallOfFameUserDesc: String? = null
        private set
    var lastSignTime: Long = 0
    var adFreeCardUserInfoEntity: AdFreeCardUserInfo? = null
        private set

    var packageName: String? = null

    var checkLatestDevice: Boolean? = null
        private set


    fun isAdFreePrivilege(): Boolean {
        // True only when the privilege and its freeTime are both present and freeTime is above
        // zero. A missing privilege, a null freeTime or a freeTime of 0 all give false.
        return adFreePrivilege?.freeTime?.let { it > 0 } ?: false
    }

    /**
     * Token, type, ticket and gift counts and the benefit fields are left out. Only the listed
     * profile values and lastSignTime appear.
     */
    override fun toString(): String {
        return "LoginBean{" +
                "openId='" + openId + '\''.toString() +
                ", nickName='" + nickName + '\''.toString() +
                ", smallAvatar='" + smallAvatar + '\''.toString() +
                ", biggerAvatar='" + biggerAvatar + '\''.toString() +
                ", gender='" + gender + '\''.toString() +
                ", account='" + account + '\''.toString() +
                ", phoneNumb='" + phoneNumb + '\''.toString() +
                ", lastSignTime=" + lastSignTime +
                '}'.toString()
    }
}

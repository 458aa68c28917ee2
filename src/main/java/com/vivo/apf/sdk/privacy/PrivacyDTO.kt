/*
 * Holds agreed and newest update times for the privacy policy and user agreement, serialized by
 * Gson under short keys.
 */
package com.vivo.apf.sdk.privacy

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * @description: 版本控制实体
 */
class PrivacyDTO : Serializable {
    @SerializedName("cpt")
    var currentPrivacyTime = 0L//当前用户同意的隐私更新时间

    @SerializedName("cut")
    var currentUserTime: Long = 0L//当前用户同意的隐私用户协议更新时间

    @SerializedName("npt")
    var newestPrivacyTime: Long = 0L//当前最新的隐私更新时间

    @SerializedName("nut")
    var newestUserTime: Long = 0L//当前最新的隐私用户协议更新时间

}

package com.vivo.minigamecenter.page.welfare.bean

import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * @desc：免广告支付数据
 */
@NotProguard
data class AdFreePayInfoBean(
    var productId: String? = null,
    var signature: String? = null,
    var pageNotifyUrl: String? = null,
    var openId: String? = null,
    val accessOpenid: String? = null,
    var cpOrderNumber: String? = null,
    var productName: String? = null,
    var productDesc: String? = null,
    var pushBySdk: String? = null,
    var expireTime: String? = null,
    var orderAmount: String? = null,
    var s: String? = null,
    var cpAgreementNo: String? = null,
    var appId: String? = null,
    var notifyUrl: String? = null,
    var packageName: String? = null,
    var j_type: String? = null,
    var signMethod: String? = null,
    var signNotifyUrl: String? = null,
    var payNotifyUrl: String? = null,
)

package com.vivo.minigamecenter.page.welfare

import app.ui.base.PresenterView
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.data.models.welfare.PointMallModule
import com.vivo.minigamecenter.page.welfare.bean.AdFreePayInfoBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareBean

// 福利页 View
interface WelfareView : PresenterView {
    // 显示福利信息
    fun showWelfareData(success: Boolean, hasGiftNew: Boolean, welfareData: WelfareBean?)

    // 显示积分商城信息
    fun showPointMall(module: PointMallModule?)

    // 显示异常信息
    fun showLoadError()

    // 加载完成
    fun showLoadResult(success: Boolean) {}

    // 用户信息已查询（免广会员时检查免广特权）
    fun onAccountChecked(loginBean: LoginBean?, checkAdFree: Boolean)

    // 兑换免广特权结果
    fun onAdPrivilegeResult(code: Int, message: String?)

    // 展示无广告月卡信息
    fun startAdFreePay(adFreePayInfo: AdFreePayInfoBean)

}

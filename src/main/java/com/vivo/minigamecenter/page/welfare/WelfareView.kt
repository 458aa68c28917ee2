package com.vivo.minigamecenter.page.welfare

import app.ui.base.PresenterView
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.data.models.welfare.PointMallModule
import com.vivo.minigamecenter.page.welfare.bean.AdFreePayInfoBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareBean

// 福利页 View
interface WelfareView : PresenterView {
    // 显示加载过程
    fun showLoading(flag: Boolean)

    // 展示登录信息
    fun showLogin(loginInfo: LoginBean, isSwitch: Boolean)

    // 显示福利信息
    fun showWelfare(isLayeredManage: Boolean, isLogin: Boolean, welfareData: WelfareBean)

    // 显示积分商城信息
    fun showPointMall(item: PointMallModule)

    // 显示异常信息
    fun showError(errType: Int, errMsg: String)

    // 刷新完成
    fun onRefreshFinished()

    // 展示无广告月卡信息
    fun showAdFreePayInfo(info: AdFreePayInfoBean?)

}

/*
 * Loads and shows the welfare page and handles the account actions on it: refreshing user info,
 * rebinding the device, claiming the ad privilege and requesting ad-free card pay info.
 * getWelfarePage runs on a main-thread coroutine scope, keeps a locally cached page as a fallback
 * and hands results to the attached WelfareView. The other requests use RequestFactory callbacks
 * directly, and queryUserInfo re-posts itself through a Handler to retry. onDestroy cancels the
 * scope and clears the Handler, so no queued retry or pending coroutine outlives the presenter.
 */
package com.vivo.minigamecenter.page.welfare.presenter

import account.AccountManager
import adfree.AdFreeCardManager
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import api.ApiUrls
import collection.CollectionUtils
import com.vivo.ic.VLog
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.bean.MiniGameResponseBaseBean
import com.vivo.minigamecenter.core.data.model.ApiException
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.data.models.welfare.PointMallModule
import com.vivo.minigamecenter.page.realname.RealNameManager
import com.vivo.minigamecenter.page.welfare.WelfareView
import com.vivo.minigamecenter.page.welfare.bean.AdFreeCardAdvertisingBean
import com.vivo.minigamecenter.page.welfare.bean.AdFreePayInfoBean
import com.vivo.minigamecenter.page.welfare.bean.AdFreeProductBean
import com.vivo.minigamecenter.page.welfare.bean.ExchangeAdPrivilegeResultBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareBean
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import mvp.BasePresenter
import app.net.RequestFactory
import report.Reporter
import toast.ToastUtil
import user.UserManager
import util.AppInfo
import app.network.CommonParams
import util.ConfigManager
import util.ExchangeStatus
import util.ThreadUtils
import java.util.HashMap

/**
 * The nullable context is forced with !!, so constructing this presenter with a null context
 * throws before any field is set up.
 */
open class BaseWelfarePresenter(context: Context?, view: WelfareView) : BasePresenter<WelfareView>(context!!, view) {

    /**
     * A SupervisorJob keeps one failed page load from cancelling the scope, so later
     * getWelfarePage calls can still launch.
     */
    private val job: CompletableJob = SupervisorJob()
    /**
     * Main dispatcher, so code after the suspending fetch touches the view on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Holds the point mall module from the last page shown with the point mall tab items included;
     * partial loads leave it unchanged.
     */
    private var pointMallModule: PointMallModule? = null
    /**
     * The no-argument Handler binds to the creating thread's looper; it only carries the delayed
     * queryUserInfo retries.
     */
    private val handler = Handler()

    fun getPointMallModule(): PointMallModule? {
        return pointMallModule
    }

    /**
     * Cancelling the scope stops any in-flight page load, and removing all callbacks drops queued
     * user-info retries.
     */
    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Open so a subclass can keep its own cached page apart from this one.
     */
    open fun getCacheKey(): String {
        return "page_welfare"
    }

    private fun dispatchWelfare(
        isLogin: Boolean,
        needRefreshAdFreeCard: Boolean,
        welfare: WelfareBean?,
        excludePointMallFirstTabItems: Boolean,
    ) {
        // Null here means neither the network nor the cache produced a page.
        if (welfare == null) {
            view?.showEmptyState()
        } else {
            showWelfare(isLogin, needRefreshAdFreeCard, welfare, excludePointMallFirstTabItems)
        }
    }

    private fun showWelfare(
        isLogin: Boolean,
        needRefreshAdFreeCard: Boolean,
        bean: WelfareBean,
        excludePointMallFirstTabItems: Boolean,
    ) {
        view?.showWelfareContent(isLogin, needRefreshAdFreeCard, bean)
        // When the tab items were excluded, the response holds no full point mall, so the stored
        // module and its view stay as they were.
        if (!excludePointMallFirstTabItems) {
            pointMallModule = bean.pointMallModule
            view?.showPointMall(pointMallModule)
        }
    }

    /**
     * Open so a subclass can load the page from another endpoint; fetchWelfare reads it on every
     * request.
     */
    open fun getWelfareUrl(): String {
        return ApiUrls.welfareUrl
    }

    /**
     * Flow: read the cache, fetch, then show the fresh page; an empty or failed fetch falls back
     * to the cached page, or to the empty state when no cache exists.
     */
    fun getWelfarePage(isLogin: Boolean, needRefreshAdFreeCard: Boolean, excludePointMallFirstTabItems: Boolean = true) {
        scope.launch {
            // Loaded before the request so the same snapshot serves both the empty-result and the
            // error fallback.
            val cacheBean = LocalJsonCache.load(getCacheKey(), WelfareBean::class.java)
            try {
                val bean = fetchWelfare(isLogin, excludePointMallFirstTabItems.toString())
                // The view may detach while the request is suspended, and nothing is shown in that
                // case.
                if (!isViewAttached()) {
                    return@launch
                }
                // A page with all seven modules null is treated like a failure, reported with code
                // -1006, and replaced by the cached page.
                if (isWelfareEmpty(bean)) {
                    dispatchWelfare(
                        isLogin,
                        needRefreshAdFreeCard,
                        cacheBean,
                        excludePointMallFirstTabItems
                    )
                    // 数据为空
                    Reporter.report(false, -1006)
                    return@launch
                }
                // Only the full page is saved, so the cache never holds a response missing the
                // point mall tab items.
                if (!excludePointMallFirstTabItems) {
                    // 完整数据才缓存
                    LocalJsonCache.save(getCacheKey(), bean)
                }
                showWelfare(isLogin, needRefreshAdFreeCard, bean, excludePointMallFirstTabItems)
                // Called only on the fresh-data path; the cache fallbacks never reach it.
                view?.setLoading(true)
                // 数据正常
                Reporter.report(true)
            } catch (error: Throwable) {
                if (!isViewAttached()) {
                    return@launch
                }
                dispatchWelfare(
                    isLogin,
                    needRefreshAdFreeCard,
                    cacheBean,
                    excludePointMallFirstTabItems
                )
                // Only ApiException carries a code; -1001 is left unreported and any other
                // throwable is swallowed after the fallback.
                if (error is ApiException) {
                    if (error.code != -1001) {
                        Reporter.reportError(false, error.code, error.error)
                    }
                }
            }
        }
    }

    /**
     * Each callback path resumes the continuation exactly once. onComplete must not resume it too,
     * or the second resume throws.
     */
    private suspend fun fetchWelfare(isLogin: Boolean, hidePointMallFirstTabItems: String): WelfareBean =
        suspendCoroutine { continuation ->
            val params = HashMap<String, String>()
            // Anonymous requests send no openId or vivoToken.
            if (isLogin) {
                params["openId"] = UserManager.getOpenId()
                params["vivoToken"] = UserManager.getToken()
            }
            params["dataVersion"] = "ticketActivity2"
            params["swPkgName"] = AppInfo.packageName()
            // Sent as the Boolean's text, "true" or "false".
            params["hidePointMallFirstTabItems"] = hidePointMallFirstTabItems
            RequestFactory.newRequest(getWelfareUrl())
                .getRequest(params)
                .request(WelfareBean::class.java)
                .setCallBack(object : RequestFactory.Callback<WelfareBean> {
                    override fun onSuccess(entity: WelfareBean) {
                        continuation.resumeWith(Result.success(entity))
                    }

                    override fun onError(errorCode: Int, errorMsg: String?) {
                        continuation.resumeWith(Result.failure(ApiException(errorCode, errorMsg ?: "")))
                    }

                    override fun onComplete() {}
                }).execute2()
        }

    /**
     * Retries both when the call fails and when the user has no ad-free card info, one second
     * apart. With the default 3, up to four requests are made before the result is accepted.
     */
    fun queryUserInfo(retryCount: Int = 3) {
        val params = HashMap<String, String>()
        params["openId"] = UserManager.getOpenId()
        params["vivoToken"] = UserManager.getToken()
        RequestFactory.newRequest(ApiUrls.userInfoUrl)
            .getRequest(params)
            .request(LoginBean::class.java)
            .setCallBack(object : RequestFactory.Callback<LoginBean> {
                override fun onSuccess(entity: LoginBean) {
                    // Having any adFreeCardUserInfoEntity counts as an ad-free card user.
                    val isAdUser = entity.adFreeCardUserInfoEntity != null
                    VLog.d(
                        "WelfarePresenter",
                        "queryUserInfo isAdFreeCardUser $isAdUser, retryCount $retryCount"
                    )
                    if (!isAdUser && retryCount > 0) {
                        handler.postDelayed({
                            queryUserInfo(retryCount - 1)
                        }, 1000)
                        return
                    }
                    // The response gets the current token and the stored phone number before it
                    // replaces the saved login bean, so those two values carry over.
                    entity.token = UserManager.getToken()
                    val loginBean = UserManager.getLoginBean()
                    entity.phoneNumb = loginBean?.phoneNumb
                    UserManager.setLoginBean(entity)
                    // The account store is written on the main thread; the view check below does
                    // not depend on it.
                    ThreadUtils.runOnMain {
                        AccountManager.saveLoginBean(entity)
                    }
                    if (!isViewAttached()) {
                        return
                    }
                    // Three cases: true shows the info, false rebinds the device silently, and
                    // null does neither.
                    if (entity.checkLatestDevice == true) {
                        view?.showUserInfo(entity, isAdUser)
                    } else if (entity.checkLatestDevice == false) {
                        refreshDevice(true)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    VLog.e("WelfarePresenter", "queryUserInfo errorCode $code, errorMsg $msg")
                    // Once retries run out, the previously stored login bean is shown with the
                    // ad-free flag forced to false.
                    if (retryCount > 0) {
                        handler.postDelayed({ queryUserInfo(retryCount - 1) }, 1000)
                    } else {
                        if (!isViewAttached()) {
                            return
                        }
                        view?.showUserInfo(UserManager.getLoginBean(), false)
                    }
                }

                override fun onComplete() {}
            }).execute2()
    }

    /**
     * autoRefresh true is the silent rebind from queryUserInfo; false is a user-started rebind
     * that reloads the page and shows a success toast.
     */
    fun refreshDevice(autoRefresh: Boolean) {
        val params = HashMap<String, String>()
        params["userId"] = UserManager.getOpenId()
        RequestFactory.newRequest(ApiUrls.refreshDeviceUrl())
            .getRequest(params)
            .request(MiniGameResponseBaseBean::class.java)
            .setCallBack(object : RequestFactory.Callback<MiniGameResponseBaseBean> {
                override fun onSuccess(entity: MiniGameResponseBaseBean) {
                    // After a silent rebind the stored login bean is shown, with the ad-free flag
                    // taken from that bean.
                    if (autoRefresh) {
                        view?.showUserInfo(
                            UserManager.getLoginBean(),
                            UserManager.getLoginBean()?.adFreeCardUserInfoEntity != null
                        )
                    } else {
                        getWelfarePage(UserManager.isLogin(), false)
                        ToastUtil.show(context.getString(R.string.mini_welfare_ad_free_card_refresh_device_success))
                    }
                }

                // Only the toast text differs between the silent and the user-started case.
                override fun onError(errorCode: Int, errorMsg: String?) {
                    if (autoRefresh) {
                        ToastUtil.show(context.getString(R.string.mini_welfare_ad_free_card_auto_refresh_device_fail))
                    } else {
                        ToastUtil.show(context.getString(R.string.mini_welfare_ad_free_card_refresh_device_fail))
                    }
                }

                override fun onComplete() {}
            }).execute2()
    }

    /**
     * The login bean is copied from AccountManager first so isLogin and the request token match
     * the persisted account. refresh is passed as excludePointMallFirstTabItems, so the default
     * true hides those items and skips caching.
     */
    fun initPage(refresh: Boolean = true) {
        UserManager.setLoginBean(AccountManager.getLoginBean())
        getWelfarePage(UserManager.isLogin(), false, refresh)
        AdFreeCardManager.refresh()
        // The real-name check runs only when the remote config switch is on.
        if (ConfigManager.config.freeCardRealNameSwitch) {
            RealNameManager.checkRealName()
        }
    }

    /**
     * Every listed module must be null; one present module makes the page count as non-empty.
     */
    private fun isWelfareEmpty(bean: WelfareBean): Boolean {
        return bean.signModule == null
                && bean.vipTicketModule == null
                && bean.welfareGameModule == null
                && bean.adFreeCardModule == null
                && bean.adFreePrivilegeModule == null
                && bean.pointTaskModule == null
                && bean.pointMallModule == null
    }

    /**
     * 领取广告免卡特权
     * @param loginBean 用户登录信息
     * @param fromAlert true-视窗页面领取
     */
    fun exchangeAdPrivilege(loginBean: LoginBean?, fromAlert: Boolean) {
        // A missing bean or blank openId sends an empty string rather than leaving out the key.
        val openId = if (loginBean != null && !TextUtils.isEmpty(loginBean.openId)) {
            loginBean.openId.orEmpty()
        } else {
            ""
        }
        val vivoToken = if (loginBean != null && !TextUtils.isEmpty(loginBean.token)) {
            loginBean.token.orEmpty()
        } else {
            ""
        }
        val params = HashMap<String, String>().apply {
            put("openId", openId)
            put("vivoToken", vivoToken)
            // "1" marks a claim made from the alert, "0" any other source.
            put("freeAccess", if (fromAlert) "1" else "0")
        }
        // Sent with requestWithMode mode 1, unlike the GET requests above.
        RequestFactory.newRequest(ApiUrls.exchangeAdPrivilegeUrl())
            .requestWithMode(params, 1)
            .request(ExchangeAdPrivilegeResultBean::class.java)
            .setCallBack(object : RequestFactory.Callback<ExchangeAdPrivilegeResultBean> {
                override fun onSuccess(entity: ExchangeAdPrivilegeResultBean) {
                    if (!isViewAttached()) {
                        return
                    }
                    view?.showExchangeResult(entity.code, entity.toast)
                }

                override fun onError(code: Int, msg: String?) {
                    VLog.e("WelfareFragment", "exchangeAdPrivilege failed")
                    // ExchangeStatus picks between the failure toast and the generic empty-tips
                    // toast; the error code and message are only logged.
                    if (ExchangeStatus.isFailed()) {
                        ToastUtil.show(context.getString(R.string.mini_free_exchange_ad_privilege_fail))
                    } else {
                        ToastUtil.show(context.getString(R.string.mini_common_task_toast_receive_success_tips_empty))
                    }
                }

                override fun onComplete() {
                }

            }).execute2()
    }

    /**
     * 获取广告免卡支付请求信息，付费购买广告免卡时使用
     * @param type 商品类型
     * @param packageBean 可用广告免卡套餐信息
     */
    fun requestAdFreePayInfo(
        type: Int,
        packageBean: AdFreeCardAdvertisingBean?
    ) {
        // With no package or no products there is nothing to buy, so no request is made and the
        // view is not notified.
        if (packageBean == null || CollectionUtils.isEmpty(packageBean.adFreeCardProducts)) {
            return
        }
        var payType: AdFreeProductBean? = null
        // The loop does not stop at the first match, so when several products share the type, the
        // last one is used.
        packageBean.adFreeCardProducts?.forEach {
            if (it.type == type) {
                payType = it
            }
        }
        // An unknown type also returns silently.
        if (payType == null) {
            return
        }
        val params = HashMap<String, String>().apply {
            put("userId", UserManager.getOpenId())
            put("productId", payType?.productId.toString())
            put("pageNotifyUrl", packageBean.pageNotifyUrl)
            put("productBizType", payType?.bizType.toString())
            // Common parameters are added last, so any key they share with the entries above
            // replaces those values.
            putAll(CommonParams.addCommonParams(null))
        }
        RequestFactory.newRequest(ApiUrls.adFreePayInfoUrl())
            .requestWithMode(params, 1)
            .request(AdFreePayInfoBean::class.java)
            .setCallBack(object : RequestFactory.Callback<AdFreePayInfoBean> {
                override fun onError(errorCode: Int, errorMsg: String?) {
                    VLog.e(
                        "WelfarePresenter",
                        "getAdFreeCardPayInfo errorCode $errorCode errorMsg $errorMsg"
                    )
                    // Same toast choice as exchangeAdPrivilege, using the pay-info failure text.
                    if (ExchangeStatus.isFailed()) {
                        ToastUtil.show(context.getString(R.string.mini_welfare_get_ad_free_card_pay_info_fail))
                    } else {
                        ToastUtil.show(context.getString(R.string.mini_common_task_toast_receive_success_tips_empty))
                    }
                }

                override fun onComplete() {

                }

                // Only a still-attached view receives the pay info; otherwise the result is
                // dropped.
                override fun onSuccess(entity: AdFreePayInfoBean) {
                    if (!isViewAttached()) {
                        return
                    }
                    view?.showAdFreePayInfo(entity)
                }

            }).execute2()
    }

    companion object
}

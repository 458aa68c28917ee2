/*
 * Presenter for the welfare page that fetches page data, exchanges the ad-free privilege, requests
 * ad-free card payment info, refreshes the bound device and polls user info, passing results to
 * WelfareView. Callback-based requests go through RequestFactory, while the page load runs in a
 * Main-dispatcher coroutine and uses WelfareCallback to suspend until the callback fires. The
 * coroutine scope and the retry handler are both cleared in detachView, so pending page loads and
 * delayed user-info retries stop with the view. queryUserInfo may chain into refreshDevice(true),
 * and a manual refreshDevice(false) chains into getWelfarePage.
 */
package com.vivo.minigamecenter.page.welfare

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.widget.Toast
import api.ApiUrls
import app.zalvino.CommonPreferencesManager
import app.evtenia.CommonHybridDataModel2
import app.net.RequestFactory
import app.report.welfare.WelfareReport
import app.ui.base.BasePresenter
import app.ui2.ListUtils
import app.util5.AppPreferences
import app.util5.NetworkUtil
import app.util5.WebCommonHelper
import app.util5.WorkerThread
import account2.LoginState
import com.vivo.ic.VLog
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.bean.MiniGameResponseBaseBean
import com.vivo.minigamecenter.core.data.model.ApiException
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.data.models.welfare.PointMallModule
import com.vivo.minigamecenter.page.realname.RealNameManager
import com.vivo.minigamecenter.page.welfare.bean.AdFreeCardAdvertisingBean
import com.vivo.minigamecenter.page.welfare.bean.AdFreePayInfoBean
import com.vivo.minigamecenter.page.welfare.bean.AdFreeProductBean
import com.vivo.minigamecenter.page.welfare.bean.ExchangeAdPrivilegeResultBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareBean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class WelfarePresenter(context: Context, view: WelfareView) :
    BasePresenter<WelfareView>(context, view) {

    companion object {
        private const val TAG = "WelfarePresenter"
    }

    /**
     * Runs the one-second delayed retries of queryUserInfo; detachView removes all its callbacks
     * so no retry fires after detach.
     */
    private val handler = Handler()

    private val job = Job()
    /**
     * Cancelling job in detachView cancels every coroutine started by getWelfarePage through this
     * scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Only written by applyWelfareView when point mall first-tab items were requested, so it keeps
     * its last full value across loads that exclude them.
     */
    var pointMallModule: PointMallModule? = null
        private set

    /**
     * Cancels the scope and clears the handler after the base detach, stopping in-flight page
     * loads and queued retries.
     */
    override fun detachView() {
        super.detachView()
        scope.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 兑换免广特权
     * openId和vivoToken为空时使用空字符串
     */
    fun exchangeAdPrivilege(loginBean: LoginBean?, freeAccess: Boolean) {
        // A null bean or empty openId sends an empty string rather than omitting the key.
        val openId = if (loginBean != null && !TextUtils.isEmpty(loginBean.openId)) {
            loginBean.openId
        } else {
            ""
        }
        val vivoToken = if (loginBean != null && !TextUtils.isEmpty(loginBean.token)) {
            loginBean.token
        } else {
            ""
        }
        // freeAccess is sent as "1" for true and "0" for false.
        val params = hashMapOf(
            "openId" to openId,
            "vivoToken" to vivoToken,
            "freeAccess" to if (freeAccess) "1" else "0"
        )
        RequestFactory.newRequest(ApiUrls.getInstance().exchangeAdPrivilegeUrl())
            .requestWithMode(params, 1)
            .request(ExchangeAdPrivilegeResultBean::class.java)
            .setCallBack(object : RequestFactory.Callback<ExchangeAdPrivilegeResultBean> {
                override fun onSuccess(entry: ExchangeAdPrivilegeResultBean) {
                    if (!isViewAlive()) {
                        return
                    }
                    // The server's code and toast text go to the view unchanged, and only while
                    // the view is still alive.
                    view?.onAdPrivilegeResult(entry.code, entry.toast)
                }

                // The failure toast depends on connectivity: with a network it shows the
                // exchange-failed message, offline a shared message resource.
                override fun onError(errorCode: Int, errorMsg: String?) {
                    VLog.e("WelfareFragment", "exchangeAdPrivilege failed")
                    if (NetworkUtil.isNetworkAvailable()) {
                        Toast.makeText(
                            context,
                            R.string.mini_free_exchange_ad_privilege_fail,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    } else {
                        Toast.makeText(
                            context,
                            R.string.mini_common_task_toast_receive_success_tips_empty,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }

                override fun onComplete() {
                }
            }).execute2()
    }

    /**
     * 刷新设备信息
     */
    fun refreshDevice(autoRefresh: Boolean) {
        // The device refresh is keyed only by the current openId.
        val params = hashMapOf(
            "userId" to LoginState.getOpenId()
        )
        RequestFactory.newRequest(ApiUrls.getInstance().refreshDeviceUrl())
            .getRequest(params)
            .request(MiniGameResponseBaseBean::class.java)
            .setCallBack(object : RequestFactory.Callback<MiniGameResponseBaseBean> {
                override fun onSuccess(entry: MiniGameResponseBaseBean) {
                    // With autoRefresh, which queryUserInfo uses, the view gets the cached user
                    // info and whether it has an ad-free card entity; otherwise this was a manual
                    // refresh, so the page reloads without an ad-free card refresh and a success
                    // toast shows.
                    if (autoRefresh) {
                        view?.onAccountChecked(
                            LoginState.getUserInfo(),
                            LoginState.getUserInfo()?.adFreeCardUserInfoEntity != null
                        )
                    } else {
                        getWelfarePage(LoginState.isLoggedIn(), false)
                        Toast.makeText(
                            context,
                            R.string.mini_welfare_ad_free_card_refresh_device_success,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // Failure shows a different message for automatic and manual refreshes and changes
                // no state.
                override fun onError(errorCode: Int, errorMsg: String?) {
                    if (autoRefresh) {
                        Toast.makeText(
                            context,
                            R.string.mini_welfare_ad_free_card_auto_refresh_device_fail,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    } else {
                        Toast.makeText(
                            context,
                            R.string.mini_welfare_ad_free_card_refresh_device_fail,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }

                override fun onComplete() {
                }

            }).execute2()
    }

    /**
     * 获取免广卡支付信息
     */
    fun getAdFreeCardPayInfo(checkRealName: Int, adFreeCardAdvertisingBean: AdFreeCardAdvertisingBean?) {
        // A missing bean or empty product list ends the call silently without a toast.
        if (adFreeCardAdvertisingBean == null) {
            return
        }

        if (ListUtils.isNullOrEmpty(adFreeCardAdvertisingBean.adFreeCardProducts)) {
            return
        }

        // The loop keeps the last product whose type equals checkRealName; with product types [0,
        // 1, 1] and checkRealName 1, the third product is used, and with no match no request is
        // sent.
        var currentInfo: AdFreeProductBean? = null
        for (info in adFreeCardAdvertisingBean.adFreeCardProducts!!) {
            if (info.type != checkRealName) {
                continue
            }

            currentInfo = info
        }

        if (currentInfo == null) {
            return
        }

        val params = hashMapOf(
            "userId" to LoginState.getOpenId(),
            "productId" to currentInfo?.productId.toString(),
            "pageNotifyUrl" to adFreeCardAdvertisingBean.pageNotifyUrl,
            "productBizType" to currentInfo?.bizType.toString()
        )
        // putAll runs after the base keys, so any VVC parameter with the same key replaces the
        // value set above.
        params.putAll(WebCommonHelper.buildVvcParams(context))
        RequestFactory.newRequest(ApiUrls.getInstance().adFreeCardPayInfoUrl())
            .requestWithMode(params, 1)
            .request(AdFreePayInfoBean::class.java)
            .setCallBack(object : RequestFactory.Callback<AdFreePayInfoBean> {
                // Payment starts in the view only if it is still alive when the response arrives.
                override fun onSuccess(entry: AdFreePayInfoBean) {
                    if (!isViewAlive()) {
                        return
                    }
                    view?.startAdFreePay(entry)
                }

                // The error is logged with code and message, then a toast picks its message by
                // connectivity as in exchangeAdPrivilege.
                override fun onError(errorCode: Int, errorMsg: String?) {
                    VLog.e(TAG, "getAdFreeCardPayInfo errorCode $errorCode errorMsg $errorMsg")
                    if (NetworkUtil.isNetworkAvailable()) {
                        Toast.makeText(
                            context,
                            R.string.mini_welfare_get_ad_free_card_pay_info_fail,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    } else {
                        Toast.makeText(
                            context,
                            R.string.mini_common_task_toast_receive_success_tips_empty,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }

                override fun onComplete() {
                }
            }).execute2()
    }

    // 拉取福利页数据
    fun getWelfarePage(isLogin: Boolean, needRefreshAdFreeCard: Boolean, excludePointMallFirstTabItems: Boolean = true) {
        // The cache is read before the network request so it can stand in both when the request
        // throws and when it returns no modules.
        scope.launch {
            // 加载本地缓存
            val localBean =
                LocalJsonCache.getAsync("page_welfare", WelfareBean::class.java)

            try {
                // The flag travels as the string "true" or "false" under the
                // hidePointMallFirstTabItems key.
                val netBean = requestWelfareBean(isLogin, excludePointMallFirstTabItems.toString())

                // Checked after the suspension because the view may have detached while the
                // request was in flight.
                if (!isViewAlive()) {
                    return@launch
                }

                // 网络数据为空时使用本地缓存
                if (netBean.hasNoModules()) {
                    // An empty response shows the cached bean, or the load error if there is no
                    // cache, and reports failure with -1006; showLoadResult is not called on this
                    // path.
                    updateWelfareView(isLogin, needRefreshAdFreeCard, localBean, excludePointMallFirstTabItems)
                    WelfareReport.reportLoadResult(false, -1006)
                } else {
                    // The cache is written only for responses that include the point mall
                    // first-tab items, so the stored copy is always the full variant.
                    if (!excludePointMallFirstTabItems) {
                        LocalJsonCache.putAsync("page_welfare", netBean)
                    }
                    applyWelfareView(isLogin, needRefreshAdFreeCard, netBean, excludePointMallFirstTabItems)
                    view?.showLoadResult(true)
                    WelfareReport.reportLoadResult(true)
                }
            } catch (e: Throwable) {
                if (!isViewAlive()) {
                    return@launch
                }
                // Any throwable, including the ApiException built by WelfareCallback, falls back
                // to the cached bean or the load error.
                updateWelfareView(isLogin, needRefreshAdFreeCard, localBean, excludePointMallFirstTabItems)

                if (e is ApiException) {
                    // Only ApiException failures are reported, and those with code -1001 are
                    // skipped.
                    if (e.code != PROTOCOL_ERROR) {
                        WelfareReport.reportLoadResult(
                            false, e.code, e.error
                        )
                    }
                }
            }
        }

    }

    // 通过协程实现callback的同步调用
    private class WelfareCallback(private val continuation: Continuation<WelfareBean>) :
        RequestFactory.Callback<WelfareBean> {
        /**
         * onComplete does nothing, so only onSuccess or onError resumes the suspended
         * requestWelfareBean.
         */
        override fun onSuccess(entry: WelfareBean) {
            continuation.resume(entry)
        }

        override fun onError(errorCode: Int, errorMsg: String?) {
            // A null server message becomes an empty string in the exception.
            continuation.resumeWithException(ApiException(errorCode, errorMsg ?: ""))
        }

        override fun onComplete() {
        }
    }

    /**
     * Suspends until WelfareCallback resumes with the bean or throws the ApiException into
     * getWelfarePage.
     */
    private suspend fun requestWelfareBean(isLogin: Boolean, hidePointMallFirstTabItems: String) =
        suspendCoroutine { continuation ->
            val params: MutableMap<String, String> = HashMap()
            // Credentials are sent only when logged in; null values become empty strings through
            // orEmpty.
            if (isLogin) {
                params["openId"] = LoginState.getOpenId().orEmpty()
                params["vivoToken"] = LoginState.getToken().orEmpty()
            }
            params["dataVersion"] = "ticketActivity2"
            params["hidePointMallFirstTabItems"] = hidePointMallFirstTabItems
            RequestFactory.newRequest(ApiUrls.getInstance().welfareUrl())
                .getRequest(params)
                .request(WelfareBean::class.java)
                .setCallBack(WelfareCallback(continuation))
                .execute2()
        }

    /**
     * Reloads stored user info into LoginState first so the isLoggedIn value passed to
     * getWelfarePage matches what was persisted, then refreshes game statistics and, if the config
     * switch is on, real-name info.
     */
    fun refreshWelfare(excludePointMallFirstTabItems: Boolean = true) {
        // 更新用户信息
        LoginState.setUserInfo(CommonPreferencesManager.getUserInfo())
        getWelfarePage(LoginState.isLoggedIn(), false, excludePointMallFirstTabItems)
        CommonHybridDataModel2.requestGameStatistics()
        if (AppPreferences.getGlobalConfigBean().freeCardRealNameSwitch) {
            // 刷新实名信息
            RealNameManager.refreshRealNameInfo()
        }
    }

    /**
     * Returns true only when all seven modules are null; a single non-null module counts as
     * content.
     */
    private fun WelfareBean.hasNoModules(): Boolean {
        if (signModule != null) return false
        if (vipTicketModule != null) return false
        if (welfareGameModule != null) return false
        if (adFreeCardModule != null) return false
        if (adFreePrivilegeModule != null) return false
        if (pointTaskModule != null) return false
        if (pointMallModule != null) return false
        return true
    }

    /**
     * A null bean, meaning no cache on a fallback path, shows the load error instead of data.
     */
    private fun updateWelfareView(
        isLogin: Boolean,
        needRefreshAdFreeCard: Boolean,
        bean: WelfareBean?,
        excludePointMallFirstTabItems: Boolean
    ) {
        if (bean == null) {
            view?.showLoadError()
        } else {
            applyWelfareView(isLogin, needRefreshAdFreeCard, bean, excludePointMallFirstTabItems)
        }
    }

    private fun applyWelfareView(
        isLogin: Boolean,
        needRefreshAdFreeCard: Boolean,
        bean: WelfareBean,
        excludePointMallFirstTabItems: Boolean
    ) {
        // Welfare data is always shown, but the point mall is stored and shown only when its
        // first-tab items were requested.
        view?.showWelfareData(isLogin, needRefreshAdFreeCard, bean)
        if (!excludePointMallFirstTabItems) {
            pointMallModule = bean.pointMallModule
            view?.showPointMall(pointMallModule)
        }
    }

    /**
     * Polls user info until the account has an ad-free card or retries run out; with the default
     * 3, a user who never gets the card triggers requests with counts 3, 2, 1 and 0, spaced one
     * second apart through handler, and the final response is accepted as it is.
     */
    fun queryUserInfo(retryCount: Int = 3) {
        val params = hashMapOf(
            "openId" to LoginState.getOpenId(),
            "vivoToken" to LoginState.getToken()
        )
        RequestFactory.newRequest(ApiUrls.getInstance().userInfoUrl())
            .getRequest(params)
            .request(LoginBean::class.java)
            .setCallBack(object : RequestFactory.Callback<LoginBean> {
                override fun onSuccess(entry: LoginBean) {
                    val isAdFreeCardUser = entry.adFreeCardUserInfoEntity != null
                    VLog.d(TAG, "queryUserInfo isAdFreeCardUser $isAdFreeCardUser, retryCount $retryCount")
                    if (!isAdFreeCardUser && retryCount > 0) {
                        // 非免广会员时延迟重试
                        handler.postDelayed({
                            queryUserInfo(retryCount - 1)
                        }, 1000)
                    } else {
                        // The current LoginState token and phoneNumb replace the response's values
                        // before it becomes the new user info, which is also saved on a worker
                        // thread.
                        entry.token = LoginState.getToken()
                        entry.phoneNumb = LoginState.getUserInfo()?.phoneNumb
                        LoginState.setUserInfo(entry)

                        WorkerThread.post {
                            CommonPreferencesManager.saveUserInfo(entry)
                        }

                        // LoginState and storage are updated even when the view is gone; only the
                        // view callbacks are skipped.
                        if (!isViewAlive()) {
                            return
                        }
                        // checkLatestDevice true reports straight to the view, false first
                        // refreshes the device, which then reports; null leads to no view call.
                        if (entry.checkLatestDevice == true) {
                            view?.onAccountChecked(entry, isAdFreeCardUser)
                        } else if (entry.checkLatestDevice == false) {
                            refreshDevice(true)
                        }
                    }
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    VLog.e(TAG, "queryUserInfo errorCode $errorCode, errorMsg $errorMsg")
                    // Errors use the same retry count; once it reaches zero the view gets the
                    // existing user info and is told the account is not an ad-free card user.
                    if (retryCount > 0) {
                        handler.postDelayed({
                            queryUserInfo(retryCount - 1)
                        }, 1000)
                    } else {
                        if (!isViewAlive()) {
                            return
                        }
                        view?.onAccountChecked(LoginState.getUserInfo(), false)
                    }
                }

                override fun onComplete() {
                }

            }).execute2()
    }
}

// 该错误码不上报
private const val PROTOCOL_ERROR = -1001

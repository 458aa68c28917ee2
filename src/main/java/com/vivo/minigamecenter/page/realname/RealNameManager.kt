/*
 * Sends the user to real-name verification by the route that fits their state, and caches the
 * user's verification info for the whole process. checkRealName chooses among the account app's
 * own screen, a login-then-verify flow and a device web page. Both web pages open through the
 * router at "/realnameH5", with the URL passed as an intent extra. realNameInfo is filled from the
 * repository's local copy by loadRealNameInfo and from the remote copy by refreshRealNameInfo.
 * Only the refresh saves the value and posts a RealNameInfoEvent when it changes. Readers see null
 * until one of these coroutines has finished.
 */
package com.vivo.minigamecenter.page.realname

import account2.AccountManager2
import account2.LoginState
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.router.VRouter
import app.router.dsl.PathRouteBuilder
import com.vivo.minigamecenter.routerapi.solution.navigation
import app.util5.AppLaunchHelper
import com.vivo.minigamecenter.common.bean.RealNameInfo
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.realname.data.RealNameRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import result.DataResult
import com.vivo.ic.VLog

object RealNameManager {
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    private val repository = RealNameRepository(ioDispatcher)

    /**
     * Null until a load or refresh succeeds. While it is null, a logged-out user in checkRealName
     * always falls through to the device page.
     */
    private var realNameInfo: RealNameInfo? = null

    /**
     * The interceptor edits the intent the router builds, so the target page receives the URL as
     * the "url" extra.
     */
    private fun configureRealNameRoute(url: String, navigation: PathRouteBuilder) {
        navigation.interceptor = { intent ->
            applyRealNameIntentExtras(url, intent)
        }
    }

    private fun applyRealNameIntentExtras(url: String, intent: Intent) {
        intent.putExtra("url",url)
        intent.putExtra("enableFontMultiple",true)
    }

    private fun configureDeviceRealNameRoute(url: String, navigation: PathRouteBuilder) {
        navigation.interceptor = { intent ->
            applyDeviceRealNameIntentExtras(url, intent)
        }
    }

    /**
     * Puts the same extras as applyRealNameIntentExtras, this time carrying the device-page URL.
     */
    private fun applyDeviceRealNameIntentExtras(url: String, intent: Intent) {
        intent.putExtra("url",url)
        intent.putExtra("enableFontMultiple",true)
    }

    /**
     * Logged-in users go straight to account verification. A logged-out user logs in first only
     * when the cached info has forceAccountRealName and newUser both true. For example,
     * forceAccountRealName true with newUser false opens the device page instead.
     */
    fun checkRealName(context: Context?){
        if (context==null)return
        val realNameInfo = getRealNameInfo()
        if (isLoggedIn()){
            launchAccountRealName(context,realNameInfo)
        }else if (realNameInfo?.forceAccountRealName == true && realNameInfo.newUser == true){
            // After a successful login, LoginCallback opens account verification with isAgeRefresh
            // set to false. Any null step in this chain stops the call silently.
            AccountManager2.getInstance()?.setEnabled(false)?.setListener(LoginCallback(context,realNameInfo))?.sync(context,true)
        }else{
            openDeviceRealNamePage(context,realNameInfo)
        }
    }

    class LoginCallback(
        private val context: Context,
        private val info: RealNameInfo?
    ): login.LoginCallback {
        /**
         * Passing false keeps isShowIDClear out of any web-page fallback URL.
         */
        override fun onLoginSuccess() {
            RealNameManager.launchAccountRealName(context, info, false)
        }

        override fun onError(err: String) {
        }
    }

    fun getRealNameInfo(): RealNameInfo? {
        return realNameInfo
    }

    /**
     * Any field missing from info falls back to a fixed client id and package name. When
     * isAgeRefresh is true, the URL also gets isShowIDClear=1.
     */
    fun openRealNameWebPage(context: Context, info: RealNameInfo?, isAgeRefresh: Boolean){
        var builder = Uri.parse("https://accounts.example/realname/v2/pass/account/center/main/realName")
            .buildUpon()
            .appendQueryParameter("deviceType","app")
            .appendQueryParameter("fromAppPage",null)
            .appendQueryParameter("authcookie", "2")
            .appendQueryParameter("source","app")
            .appendQueryParameter("fromClient","1")
            .appendQueryParameter("client_id",info?.clientId ?:"CLIENT_ID_PLACEHOLDER")
            .appendQueryParameter("from",info?.fromPkg?:"com.vivo.hybrid")
            .appendQueryParameter("lang","zh_CN")
            .appendQueryParameter("accountCenterPage","1")

        if (isAgeRefresh){
            builder = builder.appendQueryParameter("isShowIDClear","1")
        }
        val url = builder.build().toString()
        VLog.d("RealNameManager",url)
        VRouter.navigation(context, "/realnameH5") {
            configureRealNameRoute(url, this)
        }
    }

    fun launchAccountRealName(context: Context, info: RealNameInfo?, isAgeRefresh:Boolean = true){
        // Below the required account-app version code, the web page is used instead of the app
        // screen.
        if (AppLaunchHelper.getVersionCode(context,"com.evmerel.account")>=6070100L){
            try {
                val intent = Intent.parseUri("bbkaccount://account.evmerel.com/realNameNewWebActivity",0)
                intent.setPackage("com.evmerel.account")
                // Pinning the package while clearing the selector and component limits resolution
                // to that package's handler for this URI.
                intent.setSelector(null)
                intent.setComponent(null)
                // NEW_TASK is required because the context may be an Application and not an
                // Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }catch (e :Throwable){
                // A URI parse failure, or no activity to start, ends here and falls back to the
                // web page with the same isAgeRefresh.
                VLog.e("RealNameManager","parse uri error",e)
                openRealNameWebPage(context,info,isAgeRefresh)
            }
        }else{
            openRealNameWebPage(context,info,isAgeRefresh )
        }
    }

    /**
     * Differs from the account page only in path and in an added bizId, which has its own fallback
     * value.
     */
    fun openDeviceRealNamePage(context: Context, info: RealNameInfo?, isAgeRefresh:Boolean = true){
        var builder = Uri.parse("https://accounts.example/realname/v2/pass/device/realName")
            .buildUpon()
            .appendQueryParameter("deviceType","app")
            .appendQueryParameter("fromAppPage",null)
            .appendQueryParameter("authcookie", "2")
            .appendQueryParameter("source","app")
            .appendQueryParameter("fromClient","1")
            .appendQueryParameter("client_id",info?.clientId?:"CLIENT_ID_PLACEHOLDER")
            .appendQueryParameter("from",info?.fromPkg?:"com.vivo.hybrid")
            .appendQueryParameter("lang","zh_CN")
            .appendQueryParameter("bizId",info?.bizId ?: "BIZ_ID_PLACEHOLDER")
        if (isAgeRefresh){
            builder = builder.appendQueryParameter("isShowIDClear","1")
        }
        val url = builder.build().toString()

        VRouter.navigation(context, "/realnameH5") {
            configureDeviceRealNameRoute(url, this)
        }
    }

    /**
     *是否登录
     */
    fun isLoggedIn(): Boolean {
        return LoginState.isLoggedIn()
    }

    /**
     * 是否实名制认证
     */
    fun isRealNameVerified(): Boolean = this.realNameInfo?.authenticationStatus == 1


    /**
     *远程查询实名信息（与当前实名信息不同，才派发）
     **/
    fun refreshRealNameInfo(){
        // This try only guards launching the coroutine. Exceptions thrown inside the coroutine are
        // not caught here.
        try {
            BaseApplication.getScope().launch {
                val result = repository.getRemoteRealNameInfo()
                if (result is DataResult.Success){
                    val realNameInfo = result.data
                    // The comparison uses RealNameInfo equality. Unchanged info skips saving and
                    // posting but is still reported.
                    if (realNameInfo == getRealNameInfo()){
                        RealNameReporter.reportRealNameClick()
                        return@launch
                    }
                    // The cache is updated before the event is posted, so subscribers that read
                    // getRealNameInfo or isRealNameVerified see the new value.
                    RealNameManager.realNameInfo = realNameInfo
                    repository.updateRealNameInfo(realNameInfo)
                    EventBus.getDefault().post(RealNameInfoEvent(realNameInfo))
                    RealNameReporter.reportRealNameClick()
                }else{
                    // When the remote call fails, a differing local copy is adopted and posted,
                    // but it is not written back to the repository.
                    val local = repository.getLocalRealNameInfo()
                    if (local is DataResult.Success && local.data != getRealNameInfo()){
                        RealNameManager.realNameInfo = local.data
                        EventBus.getDefault().post(RealNameInfoEvent(local.data))
                    }
                    // Every path reports after the cache settles, so the event's "is_realname"
                    // reflects the refreshed state.
                    RealNameReporter.reportRealNameClick()
                }
            }
        }catch (e: Exception){
            VLog.e("RealNameManager",e.toString())
        }
    }
    /**从本地加载用户实名信息**/
    fun loadRealNameInfo(){
        try{
            BaseApplication.getScope().launch {
                val result = repository.getLocalRealNameInfo()
                // The cache is updated silently here, with no event posted, so only later readers
                // see the loaded value.
                if (result is DataResult.Success && result.data != getRealNameInfo()){
                    realNameInfo = result.data
                }
            }
        }catch (e: Exception){
            VLog.e("RealNameManager",e.toString())
        }
    }

}

/*
 * Wraps the account SDK singleton behind a consent check, so callers get null, false or no action
 * until the tourist-mode agreement is cached. Each accessor goes through getSdk, which runs init
 * on first use and turns any exception into null. init sets the initialized flag before calling
 * getSdk again, registers DeviceIds to supply device identifiers, and clears the flag on failure
 * so a later call retries.
 */
package minigame.account

import request.AccountIdentifierCallback
import request.RequestLifecycle
import app.account2.AccountInfoCallback
import app.account2.AccountResponseCallback
import app.account2.AccountResultCallback
import app.account2.AccountsUpdateListener
import app.account2.BbkAccountManager
import android.app.Activity
import android.app.Application
import com.vivo.game.util.AppUtils
import app.util5.DeviceUtils
import app.util5.TouristModeManager

object MiniGameAccount {
    private var initialized = false

    fun openGame(pkgName: String, activity: Activity) {
        getSdk()?.login(
            pkgName,
            "mini_game",
            "2",
            activity
        )
    }

    //账号sdk初始化
    fun getSdk(): BbkAccountManager? {
        return try {
            if (TouristModeManager.isAgreedCached()) {
                if (!initialized) {
                    init(AppUtils.getApp())
                }
                BbkAccountManager.getInstance()
            } else null
        } catch (e: Exception) {
            // Any failure, including one thrown during the first-use init, is reported as an
            // unavailable SDK.
            null
        }
    }


    fun login(
        always: Boolean,
        activity: Activity?,
        listener: AccountInfoCallback,
    ): RequestLifecycle? {
        return getSdk()?.getAccountInfoForResult(
            always, activity, listener,
            "openid", "vivotoken"
        )
    }

    fun requestAccountPhoto(onAccountPhotoDataListener: AccountResultCallback): RequestLifecycle? {
        return getSdk()?.getAccountPhoto(onAccountPhotoDataListener)
    }

    fun getOpenId(): String? {
        return getSdk()?.userId
    }

    fun getVivoToken(): String? {
        return getSdk()?.userToken
    }

    fun requestAccountScene(listener: AccountResponseCallback): RequestLifecycle? {
        return getSdk()?.getUserInfo(
            "147",
            "minigamecenter_account_sdk_scene",
            1,
            2,
            listener
        )
    }

    fun getUserId(): String? {
        return getSdk()?.userName
    }

    fun getUserInfo(hashCodeUserName: Boolean): String? {
        return getSdk()?.getUserName(hashCodeUserName)
    }

    fun getNickname(): String? {
        return getSdk()?.uuid
    }

    fun getPhoneNumber(): String? {
        // getSdk only acts as the consent check here; the number itself is read from the session
        // provider.
        return getSdk()?.let { session.AccountSession.getInstance().provider.getPhonenum(false) }
    }

    fun getAvatarUrl(): String? {
        return getSdk()?.accessToken
    }

    fun init(application: Application) {
        if (!TouristModeManager.isAgreedCached()) {
            return
        }
        //全局初始化
        try {
            // Set before calling getSdk, because getSdk's first-use branch would otherwise call
            // init again and recurse.
            initialized = true
            getSdk()?.initSdk(application)
            getSdk()?.registerAccountIdentifierCallback(DeviceIds())
        } catch (e: Exception) {
            // Cleared so the next getSdk call tries initialization again.
            initialized = false
        }
    }

    fun isLoggedIn(): Boolean {
        // Comparing with true maps an unavailable SDK to false.
        return getSdk()?.isLogin == true
    }

    fun setDebugMode(debug: Boolean) {
        // Static call, so it runs without the consent check or initialization.
        BbkAccountManager.setDebugMode(debug)
    }

    // 校验失败时返回 Unit
    fun checkAccountVerified(activity: Activity): Any? = try {
        // Yields null when the SDK is unavailable, which callers can tell apart from the Unit
        // returned when the check throws.
        getSdk()?.isAccountVerified(activity)
    } catch (e: Exception) {
        Unit
    }

    fun registerBBKAccountsUpdateListener(accountsUpdateListener: AccountsUpdateListener?) {
        getSdk()?.registBBKAccountsUpdateListener(accountsUpdateListener)
    }

    /**
     * Registered by init so the SDK can read device identifiers through it.
     */
    class DeviceIds : AccountIdentifierCallback {
        override fun getImei(): String? {
            return DeviceUtils.imei
        }

        override fun getVaid(): String? {
            return DeviceUtils.vaid
        }
    }
}

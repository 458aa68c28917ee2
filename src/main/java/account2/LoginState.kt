/*
 * Holds the current user's login data in memory for the whole app and publishes it through a
 * StateFlow. The openId and token getters load the user from preferences the first time they need
 * it, then fall back to values from the account SDK, each cached until clearLoginState. Every
 * getter answers empty or false until the user has agreed, according to TouristModeManager.
 * isLoggedIn never loads from preferences, so it stays false until a getter or setUserInfo has
 * filled userInfo.
 */
package account2

import android.text.TextUtils
import app.zalvino.CommonPreferencesManager
import config.BuildConfigProvider
import app.util5.TouristModeManager
import app.util5.WorkerThread
import com.vivo.minigamecenter.common.bean.LoginBean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import minigame.account.MiniGameAccount
import minigame.account.OpenIdProvider

object LoginState : OpenIdProvider {

    /**
     * Mirrors userInfoFlow; setUserInfo and clearLoginState always update both together.
     */
    private var userInfo: LoginBean? = null
    private val userInfoFlow = MutableStateFlow<LoginBean?>(null)

    /**
     * User info stream.
     */
    fun getUserInfoFlow(): StateFlow<LoginBean?> {
        return userInfoFlow.asStateFlow()
    }

    /**
     * Example: with consent given and a saved user whose openId is empty, it returns the SDK's
     * openId while the SDK has a session, and "" otherwise.
     */
    fun getOpenId(): String? {
            if (!TouristModeManager.isAgreedCached()) {
                return ""
            }
            if (userInfo == null) {
                setUserInfo(CommonPreferencesManager.getUserInfo())
            }
            userInfo?.let {
                if (!TextUtils.isEmpty(it.openId)) {
                    return it.openId
                }
            }
            if (MiniGameAccount.isLoggedIn()) {
                // Once cached it is reused until clearLoginState, even if the SDK session changes.
                if (TextUtils.isEmpty(sCachedOpenId)) {
                    sCachedOpenId = MiniGameAccount.getOpenId()
                }
                return sCachedOpenId
            }
            return ""
        }

    override fun currentOpenId(): String? {
        return getOpenId()
    }

    /**
     * Same lookup order as getOpenId, with the fallback value fetched once from MiniGameAccount
     * and kept in sCachedToken.
     */
    fun getToken(): String? {
            if (!TouristModeManager.isAgreedCached()) {
                return ""
            }
            if (userInfo == null) {
                setUserInfo(CommonPreferencesManager.getUserInfo())
            }
            userInfo?.let {
                if (!TextUtils.isEmpty(it.token)) {
                    return it.token
                }
            }
            if (MiniGameAccount.isLoggedIn()) {
                if (TextUtils.isEmpty(sCachedToken)) {
                    sCachedToken = MiniGameAccount.getAvatarUrl()
                }
                return sCachedToken
            }
            return ""
        }

    fun getUserInfo(): LoginBean? {
        return userInfo
    }

    fun setUserInfo(userInfo: LoginBean) {
        this.userInfo = userInfo
        userInfoFlow.value = userInfo
    }

    /**
     * Does nothing when no user is loaded; otherwise the new time is saved to preferences on the
     * worker thread.
     */
    fun refreshSignTime() {
        userInfo?.lastSignTime = System.currentTimeMillis()
        userInfo?.let {
            WorkerThread.post(Runnable {
                cacheUserInfo(it)
            })
        }
    }

    fun isLoggedIn(): Boolean {
            if (!TouristModeManager.isAgreedCached()) {
                return false
            }
            val configValue = BuildConfigProvider.getConfigService().getBuildConfig2()
            // For the "store" and "builtin" build configs an SDK session is also required,
            // whatever userInfo holds.
            if (("store" == configValue || "builtin" == configValue) && !MiniGameAccount.isLoggedIn()) {
                return false
            }
            return userInfo != null && !TextUtils.isEmpty(userInfo!!.openId)
        }

    fun cacheUserInfo(userInfo: LoginBean) {
        CommonPreferencesManager.saveUserInfo(userInfo)
    }

    /**
     * Also clears the SDK fallback caches and the account role, so the next lookup fetches them
     * again.
     */
    fun clearLoginState() {
        userInfo = null
        userInfoFlow.value = null
        accountRole = null
        sCachedOpenId = null
        sCachedToken = null
    }

    var accountRole: String? = null

    private var sCachedOpenId: String? = null
    private var sCachedToken: String? = null
}

/*
 * Runs the app's login against the account SDK and the game server, showing a loading dialog and
 * toast only for foreground logins. loginIn either opens the game when the SDK has no session or
 * starts a LoginTask, whose background thread calls the SDK login and waits up to 10 seconds on a
 * single-count latch. The SDK result goes through tokenCallback to handleLoginResult, then through
 * verifyOpenId or straight to exchangeUserInfo, whose server response stores the user in
 * LoginState. onLoginSucceeded and onLoginFailed are the two endpoints: each clears
 * loginInProgress, dismisses the dialog, releases the latch and notifies the callback.
 */
package account2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import app.account2.AccountInfoCallback
import app.account2.AccountResponseCallback
import app.account2.AccountResponse
import api.ApiUrls
import app.zalvino.CommonPreferencesManager
import app.gamestart.R
import request.RequestLifecycle
import app.net.RequestFactory
import app.util5.ActivityStack
import app.util5.TouristModeManager
import app.util5.WebCommonHelper
import app.util5.WorkerThread
import com.torviria.widget.dialog.d_2
import com.torviria.widget.dialog.e_2
import com.vivo.ic.VLog
import predownload.JsonUtils
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.MiniGameResponseBaseBean
import com.vivo.pointsdk.PointSdk
import org.greenrobot.eventbus.EventBus
import login.LoginCallback
import login.LoginService
import minigame.account.MiniGameAccount
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class LoginImpl : LoginService, DialogInterface.OnCancelListener {

    /**
     * Receives onSuccess or onFailure once a login attempt ends; it stays registered across
     * attempts.
     */
    private var callback: LoginCallback? = null
    /**
     * Reset to false when a task starts and set true by handleLoginResult as soon as the server
     * request is issued, so it means "token received" rather than "user info stored"; LoginTask
     * returns it as its result.
     */
    private var loginSucceeded = false
    /**
     * Created fresh for each task run; onLoginSucceeded or onLoginFailed releases it early,
     * otherwise the 10 second timeout does.
     */
    private var latch: CountDownLatch? = null
    private var loginTask: LoginTask? = null
    private var activityRef: WeakReference<Activity>? = null
    private var loadingDialog: d_2? = null
    /**
     * True means a silent background login: no dialog, no failure toast, and no opening of the
     * game when the SDK has no session.
     */
    private var isBack = true
    /**
     * Blocks a second task while one runs, and makes late SDK or server results count as stale
     * once it is cleared by cancel or failure.
     */
    private var loginInProgress = false

    /**
     * Called by the account SDK with the login result string.
     */
    private val tokenCallback = AccountInfoCallback { result ->
        handleLoginResult(result)
    }

    private var accountEventListener: AccountResponseCallback =
        AccountResponseCallback { accountResponse, extras ->
            onAccountEvent(accountResponse, extras)
        }

    /**
     * Runs once for each LoginImpl instance.
     */
    init {
        MiniGameAccount.setDebugMode(false)
    }

    // Parses the account SDK result; any path that does not start the user info request ends the login as failed.
    private fun handleLoginResult(result: String?) {
        // Lets the finally block report failure when parsing throws before any branch has reported
        // an outcome.
        var handled = false
        try {
            // A null or malformed result throws here, so it ends in the catch and then in
            // onLoginFailed from the finally block.
            val json = JSONObject(result)
            val vivoToken = JsonUtils.getString("vivotoken", json)
            val openId = JsonUtils.getString("openid", json)
            val phoneNumber = JsonUtils.getString("phonenum", json)
            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(vivoToken)) {
                onLoginFailed()
                handled = true
                return
            }
            // If the dialog was cancelled meanwhile, loginInProgress is false and a valid token
            // still ends as a failure.
            if (loginInProgress) {
                // A different account from the one saved in preferences is first checked against
                // the check-user endpoint; verifyOpenId goes on to exchangeUserInfo whether that
                // check succeeds or fails.
                if (openId != CommonPreferencesManager.getUserInfo().openId) {
                    verifyOpenId(openId, vivoToken, phoneNumber)
                } else {
                    exchangeUserInfo(openId, vivoToken, phoneNumber)
                }
                handled = true
                // Marking success here makes LoginTask return true, so onPostExecute reports no
                // failure; the outcome then comes from exchangeUserInfo's callbacks.
                loginSucceeded = true
                return
            }
            onLoginFailed()
            handled = true
        } catch (e: Exception) {
            VLog.e("AccountSDKLoginImpl", "Fail to loadAccountInfo", e)
        } finally {
            if (!handled) {
                onLoginFailed()
            }
        }
    }

    override fun setLoginInBack(back: Boolean) {
        isBack = back
    }

    override fun setLoginResult(callback: LoginCallback?) {
        this.callback = callback
    }

    override fun loginOut() {
    }

    /**
     * With a non-Activity context the top activity from ActivityStack is used. Example: a
     * background call from a service with an empty stack leaves activity null, so no task is
     * started.
     */
    override fun loginIn(context: Context) {
        var activity = context as? Activity
        if (activity == null && ActivityStack.getActivityCount() > 0) {
            activity = ActivityStack.getActivityAt()
        }
        if (activity != null) {
            activityRef = WeakReference(activity)
        }
        // Without an SDK session only a foreground call that has an activity can proceed, by
        // opening the game; a background call just logs a warning.
        if (!MiniGameAccount.isLoggedIn()) {
            if (activity != null && !isBack) {
                val packageName = BaseApplication.getAppContext().packageName
                MiniGameAccount.openGame(packageName, activity)
                return
            }
            VLog.w("AccountSDKLoginImpl", "Activity must be nonnull and isBack must be false")
            return
        }
        // A foreground call without an activity falls through and does nothing.
        if (isBack || activity != null) {
            // Any dialog left from an earlier attempt is dismissed before a new one can be shown.
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                dismissDialog()
            }
            if (!isBack && activity != null) {
                // Showing a dialog on a finishing or destroyed activity would fail, so the dialog
                // is skipped and the login still runs.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    loadingDialog = e_2(activity, -1)
                        .e0(activity.resources.getString(R.string.mini_common_login_in))
                        .c()
                    loadingDialog?.q(2)
                    loadingDialog?.setOnCancelListener(this)
                    loadingDialog?.show()
                }
            }
            // A second call while a login runs only refreshes the dialog and starts no new task.
            if (!loginInProgress) {
                loginInProgress = true
                loginSucceeded = false
                // A previous task that is still pending is cancelled so only one waits on the
                // latch.
                loginTask?.let { task ->
                    if (!task.isCancelled) {
                        task.cancel(true)
                    }
                }
                loginTask = if (activity != null) LoginTask(activity) else null
                // AsyncTask.execute returns the task itself, so this branch is taken only when no
                // task was created, which resets the in-progress flag.
                if (loginTask?.execute() == null) {
                    loginInProgress = false
                    return
                }
                return
            }
            return
        }
    }

    /**
     * Sends the token and openId to the login endpoint and stores the returned user together with
     * the token and phone number.
     */
    override fun exchangeUserInfo(openId: String?, vivoToken: String?, phoneNumber: String?) {
        val params = HashMap<String, String?>()
        params["vivoToken"] = vivoToken
        params["openId"] = openId
        RequestFactory.newRequest(ApiUrls.getLoginUrl()).getRequest(params)
            .request(LoginBean::class.java)
            .setCallBack(object : RequestFactory.Callback<LoginBean> {

                override fun onSuccess(entity: LoginBean) {
                    // Drops a response that arrives after the dialog was cancelled or the login
                    // had already failed.
                    if (!loginInProgress) {
                        return
                    }
                    entity.token = vivoToken
                    entity.phoneNumb = phoneNumber
                    LoginState.setUserInfo(entity)
                    // The in-memory state is set at once, while saving to preferences runs on the
                    // worker thread.
                    WorkerThread.post(Runnable {
                        CommonPreferencesManager.saveUserInfo(entity)
                    })
                    WebCommonHelper.setOpenIdAndRToken(openId, vivoToken)
                    onLoginSucceeded()
                    EventBus.getDefault().post(ObjectFactory.create())
                    PointSdk.getInstance().onUserLogin(openId, vivoToken)
                }

                // Any server error ends the whole login as failed.
                override fun onError(code: Int, msg: String?) {
                    onLoginFailed()
                }

                override fun onComplete() {
                }
            }).execute2()
    }

    /**
     * Cancelling the dialog stops the pending task and clears the flag, so results that arrive
     * later are ignored.
     */
    override fun onCancel(dialog: DialogInterface) {
        loginTask?.let { task ->
            if (!task.isCancelled) {
                task.cancel(true)
            }
        }
        loginInProgress = false
    }

    /**
     * Shares the same cleanup as onLoginSucceeded, then reports failure with an empty message.
     */
    private fun onLoginFailed() {
        loginInProgress = false
        if (loadingDialog != null) {
            dismissDialog()
            loadingDialog = null
        }
        // Releasing the latch lets a waiting LoginTask return at once instead of waiting out the
        // 10 seconds.
        if (latch != null && latch!!.count > 0) {
            latch!!.countDown()
        }
        callback?.onFailure("")
        // The toast appears only for foreground logins and only when no user is logged in.
        // Example: a failed background refresh stays silent.
        if (!isBack && !LoginState.isLoggedIn()) {
            Toast.makeText(
                BaseApplication.getAppContext(),
                R.string.mini_common_login_failed,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun onLoginSucceeded() {
        loginInProgress = false
        if (loadingDialog != null) {
            dismissDialog()
            loadingDialog = null
        }
        if (latch != null && latch!!.count > 0) {
            latch!!.countDown()
        }
        callback?.onSuccess()
    }

    /**
     * Either outcome of the check-user request leads to the same exchangeUserInfo call.
     */
    private fun verifyOpenId(openId: String?, vivoToken: String?, phoneNumber: String?) {
        val params = HashMap<String, String?>()
        params["userId"] = openId
        RequestFactory.newRequest(ApiUrls.getCheckUserUrl()).getRequest(params)
            .request(MiniGameResponseBaseBean::class.java)
            .setCallBack(object : RequestFactory.Callback<MiniGameResponseBaseBean> {

                override fun onSuccess(entity: MiniGameResponseBaseBean) {
                    exchangeUserInfo(openId, vivoToken, phoneNumber)
                }

                override fun onError(code: Int, msg: String?) {
                    exchangeUserInfo(openId, vivoToken, phoneNumber)
                }

                override fun onComplete() {
                }
            }).execute2()
    }

    /**
     * Errors from dismissing, for example when the dialog's window is already gone, are swallowed.
     */
    private fun dismissDialog() {
        try {
            loadingDialog?.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * An inner class, so it reads and writes LoginImpl's fields; the activity itself is held only
     * weakly.
     */
    @SuppressLint("StaticFieldLeak")
    inner class LoginTask(context: Activity) : AsyncTask<Void, Void, Boolean>() {

        private val activityRef: WeakReference<Activity> = WeakReference(context)

        /**
         * Runs on a background thread and blocks there while the SDK and server respond.
         */
        override fun doInBackground(vararg voids: Void): Boolean {
            // Without user consent it returns the loginSucceeded value that loginIn reset to
            // false, so onPostExecute reports failure.
            if (!TouristModeManager.isAgreedCached()) {
                return loginSucceeded
            }
            if (isCancelled) {
                if (loadingDialog != null) {
                    dismissDialog()
                    loadingDialog = null
                    loginInProgress = false
                }
                return false
            }
            val activity = activityRef.get()
            // Created before the SDK call so a callback that comes back at once still finds a
            // latch to release.
            latch = CountDownLatch(1)
            var loginLifecycle: RequestLifecycle? = null
            var sceneLifecycle: RequestLifecycle? = null
            try {
                loginLifecycle = MiniGameAccount.login(!isBack, activity, tokenCallback)
                sceneLifecycle = MiniGameAccount.requestAccountScene(accountEventListener)
                // Wait up to 10 seconds for the login result to arrive
                val waited = latch?.await(10, TimeUnit.SECONDS)
                // After a timeout the count is still 1, so it is brought to 0 and later countDown
                // calls are skipped.
                if (latch != null && latch!!.count > 0) {
                    latch!!.countDown()
                }
                VLog.d("AccountSDKLoginImpl", "login after register wait flag $waited")
            } catch (e: InterruptedException) {
                e.printStackTrace()
                if (latch != null && latch!!.count > 0) {
                    latch!!.countDown()
                }
            } finally {
                // Both SDK registrations are released after the wait, whether it ended normally,
                // timed out or was interrupted.
                loginLifecycle?.release()
                sceneLifecycle?.release()
            }
            return loginSucceeded
        }

        override fun onPostExecute(result: Boolean?) {
            if (isCancelled) {
                return
            }
            // False covers no token within the wait, an invalid token, or no consent; true leaves
            // the report to exchangeUserInfo.
            if (result == false) {
                onLoginFailed()
            }
        }

        /**
         * Runs on the main thread after cancel(true) and clears the dialog and flag if onCancel
         * has not already done so.
         */
        override fun onCancelled() {
            if (loadingDialog != null) {
                dismissDialog()
                loadingDialog = null
                loginInProgress = false
            }
        }
    }

    companion object {
        /**
         * A successful account event stores extras' accountRole in LoginState; a token-invalid
         * event is only logged, and null arguments are ignored.
         */
        private fun onAccountEvent(accountResponse: AccountResponse?, extras: Bundle?) {
            if (accountResponse != null && extras != null) {
                if (accountResponse.isSuccess) {
                    VLog.d("AccountSDKLoginImpl", accountResponse.getMessage())
                    LoginState.accountRole = extras.getString("accountRole")
                } else if (accountResponse.isTokenInvalid) {
                    VLog.d("AccountSDKLoginImpl", accountResponse.getMessage())
                }
            }
        }
    }
}

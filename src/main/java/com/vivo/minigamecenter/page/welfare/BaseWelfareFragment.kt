/*
 * Base fragment for the welfare page: it takes welfare data from the presenter, binds it to the
 * top header and runs the ad-free card purchase flow. Sign-in goes through the view model and may
 * add an SDK verification step before completing. A purchase passes through an optional policy
 * dialog, login, a real-name check and confirmation, then opens a pay deep link or web cashier.
 * Login, logout, module-selection, refresh and height events arrive over EventBus between
 * onViewCreated and onDestroyView. dataLoaded gates module scrolling, needsRefresh marks the first
 * resume of each view, and payReturnPending swaps the next resume's refresh for a user-info query.
 */
package com.vivo.minigamecenter.page.welfare

import account.LoginEvent
import account.LoginHelper
import account.LogoutEvent
import account.UserManager
import android.app.ActivityManager
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import base.AutoExchangeManager
import base.CommonParams
import com.bumptech.glide.Glide
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService
import com.vivo.minigamecenter.core.util.ScreenUtils
import com.vivo.minigamecenter.data.models.welfare.PointMallModule
import com.vivo.minigamecenter.data.models.welfare.SignInResult
import com.vivo.minigamecenter.page.main.MainActivity
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.NestedScrollViewX
import com.vivo.minigamecenter.page.realname.RealNameManager
import com.vivo.minigamecenter.page.welfare.bean.AdFreeCardAdvertisingBean
import com.vivo.minigamecenter.page.welfare.bean.AdFreePayInfoBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareBean
import com.vivo.minigamecenter.page.welfare.presenter.BaseWelfarePresenter
import com.vivo.minigamecenter.page.welfare.view.PurchaseAdFreeCardView
import com.vivo.minigamecenter.page.welfare.view.SignInCardView
import com.vivo.minigamecenter.page.welfare.view.WelfareActionView
import com.vivo.minigamecenter.page.welfare.view.WelfareTopHeaderView
import com.vivo.minigamecenter.page.welfare.viewmodel.GameWelfareViewModel
import com.vivo.minigamecenter.utils.AccountCheckHelper
import com.vivo.minigamecenter.utils.PrefUtils
import com.vivo.minigamecenter.widgets.LoadView
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout
import common.BackgroundExecutor
import common.ConfigManager
import common.DisplayUtils
import common.EventBusUtils
import common.NetworkUtils
import common.PackageUtils
import common.PerformanceTracker
import common.PhoneNumberUtils
import common.RomUtils
import datareport.DataReporter
import dialogs.MiniDialogBuilder
import event.RefreshWelfarePageEvent
import pageevent.WelfareHeightChangedEvent
import event.WindowFlagUtils
import hybrid.HybridManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import login.LoginCallback
import app.router.dsl.openPath
import nestedscroll.NestedScrollHelper
import nestedscroll.NestedScrollHelperFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import poppush.GuidePopPush
import report.AdFreeCardReporter
import report.PageExposureReporter
import report.Reporter
import app.router.VRouter
import tab.TabPageHost
import toast.ToastUtil
import verify.LoginVerifier
import verify.VerifyListener

abstract class BaseWelfareFragment :
    CommonParams<BaseWelfarePresenter>(), WelfareView,
    SignInCardView.SignInCallback, PurchaseAdFreeCardView.PurchaseCallback, WelfareActionView.Listener {

    companion object {
        /**
         * Starts true, becomes false in onResume and true again in onPause.
         */
        @JvmField
        var isPaused: Boolean = true
        /**
         * Cleared by the login and logout events and set back to true at the end of onResume.
         */
        @JvmField
        var loginRefreshAllowed: Boolean = true

        /**
         * Reads the top activity of the first entry returned by getRunningTasks(5). A null or
         * empty list, a null top activity or any exception gives false. The purchase flow polls
         * this after closing the smart window.
         */
        fun isMinigameOnTop(context: Context): Boolean {
            try {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val tasks = activityManager.getRunningTasks(5)
                if (tasks != null && tasks.isNotEmpty()) {
                    val topActivity: ComponentName? = tasks[0].topActivity
                    return "com.vivo.minigamecenter" == topActivity?.packageName
                }
            } catch (e: Exception) {
            }
            return false
        }
    }

    /**
     * Scoped to this fragment; its signInResult is observed from onViewCreated with the view
     * lifecycle owner.
     */
    val viewModel: GameWelfareViewModel by viewModels()

    /**
     * Set up in onViewCreated with the host activity and released in onDestroyView.
     */
    private val loginVerifier: LoginVerifier = LoginVerifier()

    protected var refreshLayout: NestedScrollRefreshLoadMoreLayout? = null
    /**
     * Becomes true at the end of the first onWelfareDataLoaded that runs to completion and is
     * never reset here. Until then, module selections are parked in pendingModule.
     */
    private var dataLoaded: Boolean = false
    /**
     * Holds only the latest module requested before data arrived. A second early request replaces
     * the first.
     */
    private var pendingModule: WindowFlagUtils? = null
    private var loadView: LoadView? = null
    /**
     * This flag and accountStateChanged are set by the login and logout events. onResume clears
     * them only after refreshData has run, so refreshData can still see a change made while the
     * page was away.
     */
    private var loginStateChanged: Boolean = false
    private var accountStateChanged: Boolean = false

    private var nestedScrollHelper: NestedScrollHelper? = null

    /**
     * Built without a looper, so it posts to the thread that created the fragment. Delayed
     * refreshes, the post-payment user query and the single-month purchase dispatch all run
     * through it.
     */
    private val handler: Handler = Handler()

    /**
     * Created lazily on the first call to showChildAccountDialog and reused after that, so later
     * calls only reshow it.
     */
    private var childAccountDialog: Dialog? = null

    /**
     * Built once on the first login-success load that finds the engine unavailable. The second
     * confirmation dialog reshows it.
     */
    private var hybridUpgradeDialog: Dialog? = null

    protected var popContainer : CoordinatorLayout? = null


    /**
     * True until the first resume of a view, which shows loading and calls onFirstResume.
     * onDestroyView sets it back, so a recreated view starts over. The login event also uses it to
     * skip reloading before that first resume.
     */
    private var needsRefresh: Boolean = true

    /**
     * Set after the payment page is launched. The next onResume queries user info after one second
     * instead of calling refreshData, then clears it.
     */
    private var payReturnPending: Boolean = false

    override fun onRefreshStateChanged(isRefreshing: Boolean) {

    }

    private var guidePopup: GuidePopPush? = null

    protected var topHeaderView: WelfareTopHeaderView? = null

    private fun setPendingModule(pendingModule: WindowFlagUtils?) {
        this.pendingModule = pendingModule
    }

    /**
     * Returns early when there is no context or the activity is missing, finishing or destroyed.
     * Of the two click handlers given to the builder, the first switches account when logged in
     * and starts a non-forced login otherwise. The second dismisses the dialog and moves
     * MainActivity to its home tab.
     */
    fun showChildAccountDialog() {
        val ctx = context ?: return
        if (activity == null|| (activity?.isFinishing == true) || (activity?.isDestroyed == true)) return
        if (childAccountDialog == null) {
            childAccountDialog = MiniDialogBuilder(ctx, -2)
                .O(R.string.mini_welfare_child_account_forbid_message)
                .T(R.string.mini_welfare_child_account_forbid_switch) { _, _ ->
                    if (UserManager.isLogin()) {
                        val activity = getActivity()
                        if (activity != null) {
                            LoginHelper.getInstance()?.switchAccount(activity)
                        }
                    } else {
                        LoginHelper.getInstance()?.setForceLogin(false)?.login(ctx, true)
                    }
                }
                .R(R.string.mini_welfare_child_account_forbid_goto_home) { _, _ ->
                    childAccountDialog?.dismiss()
                    val mainActivity = getActivity() as? MainActivity
                    mainActivity?.switchToHomeTab()
                }
                .c()
        }
        // The dialog is made non-cancellable on every call, not only when it is created, so a
        // reused dialog can't be dismissed by back or outside taps.
        childAccountDialog?.setCanceledOnTouchOutside(false)
        childAccountDialog?.setCancelable(false)
        childAccountDialog?.show()
    }

    /**
     * The fetch asks for a forced refresh and reads the login state when the block runs, not when
     * this method is called.
     */
    fun showLoginThenRefresh() {
        val ctx = context ?: return
        AccountCheckHelper.check(ctx) {
            presenter?.fetchWelfarePage(UserManager.isLogin(), true)
        }
    }

    /**
     * Called first in onLoginCompleted, before anything is refreshed.
     */
    protected open fun onLoginPrepare() {

    }

    /**
     * Whatever the result, the login-completed preference is written off the main thread. With
     * requestCode 0 the page refreshes and the hybrid login state is synced with 24*60*60 = 86400
     * and the current openId. A non-zero code only shows its message, and only when the message is
     * non-empty and a context exists.
     */
    override fun onLoginCompleted(requestCode: Int, message: String?) {
        onLoginPrepare()
        BackgroundExecutor.execute {
            PrefUtils.setLoginCompleted(true)
        }
        if (requestCode == 0) {
            presenter?.refreshPage()
            if (context != null) {
                HybridManager.syncLoginState(context!!, 24* 60* 60L, UserManager.getLoginBean()?.openId)
            }
        } else if (!message.isNullOrEmpty()) {
            if (context != null) {
                ToastUtil.show(message)
            }
        }
    }

    /**
     * A login goes through showLoginThenRefresh for a forced fetch, while a logout result only
     * refreshes the page.
     */
    override fun onLoginResult(loginBean: LoginBean?, isLogin: Boolean) {
        if (isLogin) {
            showLoginThenRefresh()
        } else {
            presenter?.refreshPage()
        }
    }

    /**
     * Shows the single-month or multi-month policy text depending on the flag. Confirming runs
     * doNext before the click is reported. Cancelling only reports the refusal. The exposure is
     * reported after show(). A null context returns without doing anything.
     */
    private fun showPurchasePolicyDialog(context: Context?, isSingleMonthPurchase: Boolean, doNext: () -> Unit) {
        if (context == null) {
            return
        }
        val builder = MiniDialogBuilder(context, -2)
            .h0(
                if (isSingleMonthPurchase) {
                    AdFreeCardPolicy.getSingleMonthPolicyText(context)
                } else {
                    AdFreeCardPolicy.getMultiMonthPolicyText(context)
                }
            )
            .T(R.string.mini_welfare_purchase_ad_free_card_policy_dialog_confirm) { _, _ ->
                doNext.invoke()
                AdFreeCardReporter.reportPolicyDialogClick(isSingleMonthPurchase, true)
            }
            .R(R.string.mini_welfare_purchase_ad_free_card_confirm_dialog_cancel) { _, _ ->
                AdFreeCardReporter.reportPolicyDialogClick(isSingleMonthPurchase, false)
            }
        val msg = builder.e()
        // LinkMovementMethod lets clickable spans inside the policy text respond to taps.
        msg?.movementMethod = LinkMovementMethod.getInstance()
        val dialog = builder.c()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        AdFreeCardReporter.reportPolicyDialogExposure(isSingleMonthPurchase)
    }

    /**
     * Cancelling this second dialog reshows the stored upgrade dialog, so refusing the upgrade
     * returns the user to it.
     */
    fun showSecondUpgradeDialog() {
        val ctx = context ?: return
        val dialog = MiniDialogBuilder(ctx, -2)
            .X(R.string.mini_welfare_upgrade_hybrid_engine_second_confirm_dialog_title)
            .i0(R.string.mini_welfare_upgrade_hybrid_engine_second_confirm_dialog_message)
            .T(R.string.mini_welfare_upgrade_hybrid_engine_second_confirm_dialog_enter) { _, _ -> }
            .R(R.string.mini_welfare_upgrade_hybrid_engine_second_confirm_dialog_cancel) { _, _ ->
                // Cancelling here brings the upgrade dialog back
                hybridUpgradeDialog?.setCanceledOnTouchOutside(false)
                hybridUpgradeDialog?.show()
            }
            .c()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * The tip line uses the masked phone number if one is set, else the nickname, else null. For
     * example, a login bean with an empty phone number and a nickname gives the tip formatted with
     * that nickname. Each choice is traced with btn_name "0" for confirm and "1" for cancel. The
     * exposure is sent after show().
     */
    fun showPurchaseConfirmDialog(isSingleMonthCard: Boolean, adFreeCardAdvertisingBean: AdFreeCardAdvertisingBean?) {
        val ctx = context ?: return
        val phone: String? = if (!TextUtils.isEmpty(UserManager.getLoginBean()?.phoneNumb)) {
            ctx.getString(R.string.mini_welfare_purchase_ad_free_card_confirm_dialog_tips,
                PhoneNumberUtils.maskPhoneNumber(UserManager.getLoginBean()?.phoneNumb!!))
        } else if (!TextUtils.isEmpty(UserManager.getLoginBean()?.nickName)) {
            ctx.getString(R.string.mini_welfare_purchase_ad_free_card_confirm_dialog_tips,
                UserManager.getLoginBean()?.nickName)
        } else {
            null
        }
        val dialog = MiniDialogBuilder(ctx, -2)
            .X(R.string.mini_welfare_purchase_ad_free_card_confirm_dialog_title)
            .W(phone)
            .i0(R.string.mini_welfare_purchase_ad_free_card_confirm_dialog_message)
            .T(R.string.mini_welfare_purchase_ad_free_card_confirm_dialog_enter) { _, _ ->
                hashMapOf<String, String>().apply {
                    this["btn_name"] = "0"
                }.run {
                    DataReporter.traceEvent("00217|113",2,this,null,true)
                }
                // The card type code is 1 for a single-month card and 2 for any other card.
                presenter?.purchaseAdFreeCard(if (isSingleMonthCard) 1 else 2, adFreeCardAdvertisingBean)
            }
            .R(R.string.mini_welfare_purchase_ad_free_card_confirm_dialog_cancel) { _, _ ->
                hashMapOf<String, String>().apply {
                    this["btn_name"] = "1"
                }.run {
                    DataReporter.traceEvent("00217|113",2,this,null,true)
                }
            }
            .c()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        DataReporter.singleEvent("00216|113",1,null,null,true)
    }

    protected open fun onPageResumed() {

    }

    /**
     * Starts the verifier with a VerifyCallback that hands the ticket and constId to callback only
     * on success.
     */
    fun verifyWithSdk(sdkUrl: String, sdkParams: String, callback: (String, String) -> Unit) {
        loginVerifier.startVerify(sdkUrl, sdkParams, VerifyCallback(this, callback))
    }

    /**
     * Keeps a reference to the fragment so a failure can reach its context and an error can
     * dismiss its verifier.
     */
    private class VerifyCallback(
        private val fragment: BaseWelfareFragment,
        private val callback: (String, String) -> Unit,
    ) : VerifyListener {
        /**
         * Shows the retry toast only while the fragment still has a context. The callback is not
         * invoked.
         */
        override fun onVerifyFailed(err: String) {
            val ctx = fragment.context
            if (ctx != null) {
                ToastUtil.show("当前验证失败，请再次尝试")
            }
        }

        /**
         * Only dismisses the verifier; no toast is shown and the callback is not invoked.
         */
        override fun onVerifyError(err: String) {
            fragment.loginVerifier.dismiss()
        }

        override fun onVerifySuccess(ticket: String, constId: String) {
            callback.invoke(ticket, constId)
        }
    }

    protected open fun onWelfareDataApplied(isRefresh: Boolean, welfareBean: WelfareBean?) {

    }

    /**
     * The main path from the presenter. It hides loading, syncs the exchange clock, binds the
     * header, shows or hides the login-only UI and opens the history-coin dialog. It then marks
     * data as loaded, replays any parked module scroll and stores the first banner id.
     */
    override fun onWelfareDataLoaded(isRefresh: Boolean, isLoginSuccess: Boolean, welfareBean: WelfareBean?) {
        loadView?.hideLoading()

        // The offset is the server response time minus elapsedRealtime, so responseTime 5000 with
        // elapsedRealtime 2000 gives 3000. A missing module or a non-positive time leaves the
        // exchange manager untouched.
        val responseTime = welfareBean?.pointMallModule?.responseTime ?: 0L
        if (responseTime > 0) {
            val autoExchangeMgr = AutoExchangeManager
            val elapsedRealtimeDiff = responseTime - SystemClock.elapsedRealtime()
            autoExchangeMgr.setTimeOffset(elapsedRealtimeDiff)
            autoExchangeMgr.start()
        }

        // The subclass hook runs before the header is bound, so it sees the bean before the views
        // change.
        onWelfareDataApplied(isRefresh, welfareBean)

        topHeaderView?.bindData(isRefresh, welfareBean)
        // The sign-in and ad-free callbacks are rebound on every load, not only the first.
        topHeaderView?.setSignInCardCallback(this)
        topHeaderView?.setAdFreeCardCallback(this)

        nestedScrollHelper?.refresh()

        if(isLoginSuccess) {
            guidePopup?.show()

            // This return, and the one for a finishing activity below, skip the rest of the method
            // as well. That leaves the history-coin dialog, dataLoaded, the pending module and the
            // banner id for a later load.
            val context2 = context ?: return
            val isHybridPlatLegal = HybridManager.isEngineAvailable(context2)
            if(!isHybridPlatLegal){
                if (getActivity()== null ||
                   getActivity()?.isFinishing == true
                    || getActivity()?.isDestroyed == true
                ) {
                    return
                }
                // Only the first unavailable-engine load builds the dialog. Later loads reuse it
                // and only reset its flags and show it.
                if (hybridUpgradeDialog == null) {
                    hybridUpgradeDialog = MiniDialogBuilder(context2, -2)
                        .X(R.string.mini_welfare_upgrade_hybrid_engine_dialog_title)
                        .i0(R.string.mini_welfare_upgrade_hybrid_engine_dialog_message)
                        .T(R.string.mini_welfare_upgrade_hybrid_engine_dialog_enter) { _, _ ->
                            val ctx = this.context ?: return@T
                            // Routing: if the config prefers a browser and a URL exists, the
                            // browser opens. Otherwise the app store is used when available, else
                            // the browser with the URL, else nothing happens.
                            val apkUrl = ConfigManager.getConfig().engineApkUrl
                            if (ConfigManager.getConfig().isGoToBrowserForHybridPlat && apkUrl != null) {
                                PackageUtils.openBrowser(ctx, apkUrl)
                            } else {
                                if(RomUtils.isAppStoreAvailable()){
                                    HybridManager.openEngineInAppStore(ctx)
                                }else if (apkUrl != null) {
                                    PackageUtils.openBrowser(ctx, apkUrl)
                                }
                            }
                        }
                        .R(R.string.mini_welfare_upgrade_hybrid_engine_dialog_cancel) { _, _ ->
                            showSecondUpgradeDialog()
                        }
                        .c()
                    // Cancelling by back leads to the second confirmation, just like the second
                    // click handler.
                    hybridUpgradeDialog?.setOnCancelListener {
                        showSecondUpgradeDialog()
                    }
                }
                hybridUpgradeDialog?.setCanceledOnTouchOutside(false)
                hybridUpgradeDialog?.show()
            }


        }else{
            // When the load is not a login success, the guide popup is dismissed instead of shown.
            guidePopup?.dismiss()
        }




        // Shown only when showFistTip is set; a missing expireTime becomes 0. Any exception from
        // creating or showing the dialog is swallowed.
        welfareBean?.historyCoinModule?.takeIf { it.showFistTip }?.let {
            try {
                val historyTime = welfareBean?.historyCoinModule?.expireTime ?: 0L
                val dialog = HistoryCoinsDialogFragment.newInstance(historyTime)
                dialog.show(childFragmentManager, "HistoryCoinsDialogFragment")
            } catch (e: Exception) {
            }
        }
        // Set after the header is bound, so scrollToModule always targets bound content.
        dataLoaded = true

        // A parked module is scrolled with isTriggerInner true and then cleared, so it is replayed
        // only once.
        pendingModule?.let {
            scrollToModule(it, true)
            pendingModule = null
        }


        // Only the first banner counts, and it is stored off the main thread only when its id is 0
        // or more. An id of -1 or an empty banner list stores nothing.
        val bannerId = welfareBean?.bannerModule?.banners?.getOrNull(0)?.id
        BackgroundExecutor.execute {
            if (bannerId != null && bannerId >= 0) {
                PrefUtils.setLastBannerId(bannerId)
            }
        }
    }

    /**
     * Before the first load finishes, the request is parked instead of scrolled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelfareModuleSelected(module: WindowFlagUtils?) {
        if (!dataLoaded) {
            setPendingModule(module)
            return
        }
        scrollToModule(module)
    }

    /**
     * Live selections use the default false for isTriggerInner; only the replay in
     * onWelfareDataLoaded passes true.
     */
    protected fun scrollToModule(module: WindowFlagUtils?, isTriggerInner: Boolean = false) {
        topHeaderView?.scrollToModule(module?.getModuleKey(), isTriggerInner, module?.isAnimated())
    }

    /**
     * Shows the empty state, then runs the subclass hook.
     */
    override fun onLoadFailed() {
        loadView?.showEmpty()
        onLoadFailedHook()
    }

    protected open fun onLoadFailedHook() {

    }

    /**
     * Shows the network-error state. Its retry action shows loading and calls initPage(false). The
     * subclass hook runs right away, not on retry.
     */
    override fun onRetryClick() {
        loadView?.showNetworkError {
            loadView?.showLoading()
            presenter?.initPage(false)
        }
        onRetryHook()
    }

    protected open fun onRetryHook() {

    }

    protected open fun onLoginRefreshHook() {

    }

    protected open fun onViewsBound() {
    }

    /**
     * Marks both state flags and blocks login refreshes until the next resume. The page is
     * reloaded here only if the view has already been resumed once; before that, the first resume
     * handles loading. The child-account dialog follows isWelfareTabVisible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent?) {
        setLoginStateChanged(true)
        setAccountStateChanged(true)
        loginRefreshAllowed = false
        onLoginRefreshHook()
        if (!needsRefresh) {
            presenter?.getWelfarePage(UserManager.isLogin(), false, false)
        }
        if (isWelfareTabVisible()) {
            showChildAccountDialog()
        } else {
            childAccountDialog?.dismiss()
        }
    }

    /**
     * A logout reinitialises the page and always dismisses the child-account dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent?) {
        setLoginStateChanged(true)
        setAccountStateChanged(true)
        loginRefreshAllowed = false
        presenter?.initPage(false)
        childAccountDialog?.dismiss()
    }

    /**
     * Stops the exchange ticker that onResume and onWelfareDataLoaded start, and tells the scroll
     * helper the page is no longer resumed.
     */
    override fun onPause() {
        super.onPause()
        isPaused = true
        nestedScrollHelper?.setResumed(false)
        AutoExchangeManager.stop()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelfareHeightChanged(event: WelfareHeightChangedEvent?) {
        onHeightChangedHook()
    }

    protected open fun onHeightChangedHook() {
    }

    /**
     * A non-null event with delay 0 refreshes at once. Any other delay is posted to the handler in
     * milliseconds, so 300 refreshes after 300 ms. A null event posts a refresh with delay 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshWelfarePageEvent(event: RefreshWelfarePageEvent?) {
        if (event != null && event.getDelay() == 0L) {
            presenter?.refreshPage()
        } else {
            handler.postDelayed({
                presenter?.refreshPage()
            }, event?.getDelay() ?: 0L)
        }
    }

    /**
     * Order matters: the first-resume setup runs before refreshData, and the state flags are
     * cleared only after refreshData has read them.
     */
    override fun onResume() {
        super.onResume()
        isPaused = false
        AutoExchangeManager.start()
        if (needsRefresh) {
            loadView?.showLoading()
            // The nanoTime stamp is taken just before onFirstResume, so any load the subclass
            // starts there is timed from this point.
            PerformanceTracker.setWelfarePageStartTime(System.nanoTime())
            onFirstResume()
            needsRefresh = false
        }
        // After a payment launch this resume skips refreshData. It waits 1000 ms, queries user
        // info and clears the flag inside the posted block.
        if (payReturnPending) {
            handler.postDelayed({
                presenter?.queryUserInfo()
                payReturnPending = false
            }, 1000)
        } else {
            refreshData()
        }
        setLoginStateChanged(false)
        setAccountStateChanged(false)
        onPageResumed()
        loginRefreshAllowed = true

        PageExposureReporter.reportWelfare(context)

        // The visit time is stored off the main thread on every resume.
        BackgroundExecutor.execute {
            PrefUtils.setLastWelfareVisitTime(System.currentTimeMillis())
        }

        (activity as? TabPageHost)?.onPageSelected(2)
        if (isWelfareTabVisible()) {
            showChildAccountDialog()
        } else {
            childAccountDialog?.dismiss()
        }

        // Runs last, after the other resume work.
        nestedScrollHelper?.setResumed(true)
    }

    protected open fun onFirstResume() {

    }


    /**
     * EventBus registration here pairs with the unregister in onDestroyView, so events reach only
     * a live view. The sign-in observer uses viewLifecycleOwner, so it stops with the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusUtils.register(this)
        loginVerifier.init(getActivity())
        observeSignInData()

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Bottom offset rule, shared with showAdFreeGuidePopup: if the screen is shorter than 480
        // dp the popup sits 78 dp up, otherwise it uses the dimension resource.
        guidePopup?.setBottomDistance(if (ScreenUtils.getScreenHeight() < DisplayUtils.dp2px(480f)) DisplayUtils.dp2px(78f) else DisplayUtils.getDimen(R.dimen.torviria_vpoppush_bottom_distance))
        guidePopup?.onConfigurationChanged(newConfig)
        onConfigurationUpdated(newConfig)
    }

    protected open fun onConfigurationUpdated(newConfig: Configuration) {

    }


    /**
     * popContainer has to be found before showAdFreeGuidePopup, because the popup is built only
     * when the container exists. onViewsBound runs after every lookup is done.
     */
    override fun initViews() {
        topHeaderView = getContentView()?.findViewById(R.id.view_header)
        loadView = getContentView()?.findViewById(R.id.layout_load_data)
        popContainer = getContentView()?.findViewById(R.id.v_pop_push_container)

        context?.let { showAdFreeGuidePopup(it) }
        refreshLayout = getContentView()?.findViewById(R.id.nested_scroll_layout)
        onViewsBound()
    }

    /**
     * Setting needsRefresh back makes a recreated view show loading and run onFirstResume again.
     * The header, verifier, EventBus registration and scroll helper are released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        needsRefresh = true
        cleanupTopHeader()
        loginVerifier.release()
        EventBusUtils.unregister(this)

        nestedScrollHelper?.destroy()
    }

    fun cleanupTopHeader() {
        topHeaderView?.release()
    }

    override fun onPointMallLoaded(pointMall: PointMallModule?) {
    }

    override fun onPageHidden() {
    }

    /**
     * Called on every resume except the one right after a payment launch.
     */
    protected abstract fun refreshData()

    /**
     * Reports whether a login or logout event arrived since the last resume.
     */
    fun getLoginStateChanged(): Boolean {
        return loginStateChanged
    }

    fun setLoginStateChanged(changed: Boolean) {
        loginStateChanged = changed
    }

    fun getAccountStateChanged(): Boolean {
        return accountStateChanged
    }

    fun setAccountStateChanged(changed: Boolean) {
        accountStateChanged = changed
    }

    // True when a child account (type "2") is on the welfare tab
    fun isWelfareTabVisible(): Boolean {
        // A host that is not MainActivity counts as tab not selected, so this returns false.
        val welfareTabSelected = (activity as? MainActivity)?.isWelfareTabSelected() ?: false
        return UserManager.getAccountType() == "2" && welfareTabSelected
    }

    /**
     * Starts a sign-in; the result comes back through the observer set up in observeSignInData.
     */
    fun refreshViewModel() {
        viewModel.signIn()
    }

    /**
     * Called when the earn-points button is clicked while logged in.
     */
    protected abstract fun onLoginNeeded()

    abstract fun onSignInResult(signInResult: SignInResult?)

    /**
     * A null result is ignored. On success, non-empty sdkUrl and sdkParams trigger SDK
     * verification, whose ticket and constId retry the sign-in through signInWithVerify. Without
     * them the result, possibly null, goes to onSignInResult. A failure shows an error toast.
     */
    private fun observeSignInData() {
        viewModel.signInResult.observe(viewLifecycleOwner) { result ->
            if (result != null) {
                if (result.isSuccess) {
                    val signInResult = result.getOrNull()
                    val sdkUrl = signInResult?.sdkUrl
                    val sdkParams = signInResult?.sdkParams
                    if (sdkUrl != null && sdkUrl.isNotEmpty() && sdkParams != null && sdkParams.isNotEmpty()) {
                        verifyWithSdk(sdkUrl, sdkParams) { ticket, constId ->
                            viewModel.signInWithVerify(ticket, constId)
                        }
                    } else {
                        onSignInResult(signInResult)
                    }
                } else if (result.isFailure) {
                    showErrorToast(result.exceptionOrNull())
                }
            }
        }
    }

    /**
     * Starts a non-forced login. The optional action runs only when the login succeeds; a failure
     * is ignored.
     */
    private fun login(action: (() -> Unit)? = null) {
        LoginHelper.getInstance()?.setForceLogin(false)?.setLoginCallback(ActionCallback(action))?.login(context, true)
    }

    /**
     * The click is reported whether or not the user is logged in.
     */
    override fun onEarnPointsClick(pageSource: String?) {
        val loggedIn = UserManager.isLogin()
        if (loggedIn) {
            onLoginNeeded()
        } else {
            login()
        }
        Reporter.reportClick(pageSource, "赚积分按钮")
    }

    /**
     * Signs in when logged in and asks for login otherwise. Both cases report the click.
     */
    override fun onSignInClick(pageSource: String?) {
        val loggedIn = UserManager.isLogin()
        if (loggedIn) {
            refreshViewModel()
        } else {
            login()
        }
        Reporter.reportClick(pageSource, "签到")
    }

    /**
     * The /h5 route opens with the url extra only when pointsDetail is non-null, but the click is
     * reported either way.
     */
    override fun onPointsDetailClick(pageSource: String?, pointsDetail: String?) {
        if (pointsDetail != null) {
            VRouter.openPath(context, "/h5") {
                interceptor = {
                    it.putExtra("url", pointsDetail)
                }
            }
        }
        Reporter.reportClick(pageSource, "积分明细入口")
    }

    /**
     * Gates the detail page on login. Without login nothing is reported, because the report lives
     * in onPointsDetailClick.
     */
    override fun onPointsEntryClick(pageSource: String?, pointsDetail: String?) {
        if (UserManager.isLogin()) {
            onPointsDetailClick(pageSource, pointsDetail)
        } else {
            login()
        }
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK to the intent.
     */
    override fun openUrl(url: String) {
        VRouter.openPath(context, "/webview") {
            interceptor = {
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                it.putExtra("url", url)
            }
        }
    }

    /**
     * Forwards the arguments to onBuyFreeCardViewClick in the order it expects.
     */
    override fun onAdFreeCardBuyClick(
        first: PurchaseAdFreeCardView?,
        second: AdFreeCardAdvertisingBean?,
        thrid: Boolean
    ) {
        onBuyFreeCardViewClick(thrid, second, first)
    }

    /**
     * Picks the base URI by the pay plugin's version code: above 4200 the deep link, otherwise the
     * web cashier. Each non-empty field is added as a query parameter of the same name, and
     * envPackageName is always added. For example, only productId "p1" set gives
     * ?productId=p1&envPackageName=<package>.
     */
    override fun onAdFreePayInfoLoaded(adFreePayInfo: AdFreePayInfoBean) {
        val builder = Uri.parse(
            if (PackageUtils.getVersionCode(context, "com.vivo.sdkplugin") > 4200L) {
                "payunion://union.example/deeplink"
            } else {
                "https://pay.example/vcoin/wap/cashier#/midway"
            }
        ).buildUpon()
        if (!TextUtils.isEmpty(adFreePayInfo.productId)) {
            builder.appendQueryParameter("productId", adFreePayInfo.productId)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.signature)) {
            builder.appendQueryParameter("signature", adFreePayInfo.signature)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.pageNotifyUrl)) {
            builder.appendQueryParameter("pageNotifyUrl", adFreePayInfo.pageNotifyUrl)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.openId)) {
            builder.appendQueryParameter("openId", adFreePayInfo.openId)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.cpOrderNumber)) {
            builder.appendQueryParameter("cpOrderNumber", adFreePayInfo.cpOrderNumber)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.productName)) {
            builder.appendQueryParameter("productName", adFreePayInfo.productName)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.productDesc)) {
            builder.appendQueryParameter("productDesc", adFreePayInfo.productDesc)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.pushBySdk)) {
            builder.appendQueryParameter("pushBySdk", adFreePayInfo.pushBySdk)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.expireTime)) {
            builder.appendQueryParameter("expireTime", adFreePayInfo.expireTime)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.orderAmount)) {
            builder.appendQueryParameter("orderAmount", adFreePayInfo.orderAmount)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.s)) {
            builder.appendQueryParameter("s", adFreePayInfo.s)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.cpAgreementNo)) {
            builder.appendQueryParameter("cpAgreementNo", adFreePayInfo.cpAgreementNo)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.signNotifyUrl)) {
            builder.appendQueryParameter("signNotifyUrl", adFreePayInfo.signNotifyUrl)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.payNotifyUrl)) {
            builder.appendQueryParameter("payNotifyUrl", adFreePayInfo.payNotifyUrl)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.appId)) {
            builder.appendQueryParameter("appId", adFreePayInfo.appId)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.packageName)) {
            builder.appendQueryParameter("packageName", adFreePayInfo.packageName)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.j_type)) {
            builder.appendQueryParameter("j_type", adFreePayInfo.j_type)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.signMethod)) {
            builder.appendQueryParameter("signMethod", adFreePayInfo.signMethod)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.notifyUrl)) {
            builder.appendQueryParameter("notifyUrl", adFreePayInfo.notifyUrl)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.accessOpenid)) {
            builder.appendQueryParameter("accessOpenid", adFreePayInfo.accessOpenid)
        }
        builder.appendQueryParameter("envPackageName", context?.packageName)
        try {
            // Newer pay plugins open the cashier directly, older ones go through the web view
            if (PackageUtils.getVersionCode(context, "com.vivo.sdkplugin") > 4200L) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = builder.build()
                intent.setPackage("com.vivo.sdkplugin")
                val ctx = context
                // The intent is limited to the plugin package and started only if something
                // resolves it. Otherwise nothing opens.
                if (ctx != null && intent.resolveActivity(ctx.packageManager) != null) {
                    ctx.startActivity(intent)
                }
            } else {
                VRouter.openPath(context, "/webview") {
                    interceptor = {
                        it.putExtra("url", builder.build().toString())
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Set even when nothing opened or an exception was caught, so the next resume still waits
        // and queries user info.
        payReturnPending = true
    }

    /**
     * Online, the exception message is shown, or the generic sign-in failure text when the message
     * is null or empty. Offline, a fixed string resource is shown instead.
     */
    private fun showErrorToast(e: Throwable?) {
        if (NetworkUtils.isNetworkAvailable()) {
            val message = e?.message
            if (message.isNullOrEmpty()) {
                ToastUtil.show(getString(R.string.mini_welfare_sign_in_fail))
            } else {
                ToastUtil.show(message)
            }
        } else {
            ToastUtil.show(getString(R.string.mini_common_task_toast_receive_success_tips_empty))
        }
    }

    /**
     * Adapts an optional action to LoginCallback; only a successful login runs it.
     */
    private class ActionCallback(
        private val action: (() -> Unit)?
    ) : LoginCallback {
        override fun onLoginFailed(message: String?) {
        }

        override fun onLoginSuccess() {
            action?.invoke()
        }

    }

    /**
     * The helper looked up for the tag is stored even when it is null, replacing any earlier one,
     * and then bound to the scroll view.
     */
    protected fun setNestedScrollCustomParentTag(tag: String, nestedScrollViewX: NestedScrollViewX?){
        NestedScrollHelperFactory.getHelper(tag).also {
            nestedScrollHelper = it
        }?.bind(nestedScrollViewX)
    }

    /**
     * Runs in lifecycleScope. If the page is inside a smart window, it closes it to a full page
     * and polls every second for up to 5000 ms until the app is on top. A timeout or any other
     * exception is caught and the purchase continues. If the policy is not yet agreed, its dialog
     * agrees and dispatches on confirm.
     */
    fun onBuyFreeCardViewClick(
        isSingleMonthPurchase: Boolean,
        data: AdFreeCardAdvertisingBean?,
        view: PurchaseAdFreeCardView?
    ) {
        lifecycleScope.launch {
            try {
                if (ISmartWinService.isInSmartWin(context)) {
                    ISmartWinService.getServiceOrNull()?.closeSmartWin(
                        ISmartWinService.CloseType.TO_FULL_PAGE,
                        ISmartWinService.ActionFrom.FULL_PAGE,
                        null
                    )
                    // Wait up to 5 seconds for the mini game center to come back to the front
                    withTimeout(5000) {
                        // With the app on top after two polls, the loop ends after about 2
                        // seconds. If the fragment is detached, context!! throws and the catch
                        // above takes it.
                        while (!isMinigameOnTop(context!!)) {
                            delay(1000)
                        }
                        true
                    }
                }

            } catch (_: Exception) {

            }
            if (isSingleMonthPurchase) {
                if (view?.isSingleMonthPolicyNotAgreed() == true) {
                    showPurchasePolicyDialog(
                        context,
                        true
                    ) {
                        view?.agreeSingleMonthPolicy()
                        dispatchAdFreeCardPurchase(data, true)
                    }
                } else {
                    // An already-agreed single-month purchase is dispatched after a 500 ms post,
                    // while the multi-month path dispatches at once.
                    handler.postDelayed({
                        dispatchAdFreeCardPurchase(data, true)
                    }, 500)
                }
            } else {
                if (view?.isMultiMonthPolicyNotAgreed() == true) {
                    showPurchasePolicyDialog(
                        context,
                        false
                    ) {
                        view?.agreeMultiMonthPolicy()
                        dispatchAdFreeCardPurchase(data, false)
                    }
                } else {
                    dispatchAdFreeCardPurchase(data, false)
                }
            }
        }
    }

    /**
     * A logged-in user with the real-name switch on and no verification is sent to verification,
     * and the purchase stops with no click report. Users with multiple accounts get the
     * confirmation dialog; the rest purchase directly. Without login, a successful login only
     * shows a toast, and the user must click again to buy.
     */
    private fun dispatchAdFreeCardPurchase(bean: AdFreeCardAdvertisingBean?, isSingleMonthCard: Boolean) {
        if (UserManager.isLogin()) {
            if (ConfigManager.getConfig().freeCardRealNameSwitch) {
                if (!RealNameManager.isRealNameVerified()) {
                    RealNameManager.startRealNameVerify(context)
                    return
                }
            }
            if (bean?.loginMultipleAccounts == true) {
                showPurchaseConfirmDialog(isSingleMonthCard, bean)
            } else {
                presenter?.purchaseAdFreeCard(
                    if (isSingleMonthCard) 1 else 2,
                    bean
                )
            }
            // btn_name is "0" for a single-month card and "1" for any other card.
            hashMapOf<String, String>().apply {
                this["btn_name"] = if (isSingleMonthCard) "0" else "1"
            }.run {
                DataReporter.clickEvent("00190|113", this)
            }
        } else {
            login {
                showLoginSuccessToast()
            }
        }
    }

    private fun showLoginSuccessToast(){
        val loginSuccessSplash = getString(R.string.mini_welfare_purchase_ad_free_card_login_success)
        ToastUtil.show(loginSuccessSplash)
    }

    /**
     * Builds the popup only when popContainer exists, and any exception leaves guidePopup as it
     * was. The icon is made visible and loaded with Glide at the 24 size dimension in both
     * directions.
     */
    fun showAdFreeGuidePopup(context: Context) {
        val adFreeCardGuideBtn = context.getString(R.string.mini_guide_purchase_ad_free_card_suc_enter)
        val adFreeCardGuideInfo1 = context.getString(R.string.mini_guide_purchase_ad_free_card_content1)
        val adFreeCardGuideInfo2 = context.getString(R.string.mini_guide_purchase_ad_free_card_content2)

        popContainer?.let { container ->
            try {
                guidePopup = GuidePopPush(context, container, adFreeCardGuideInfo1, adFreeCardGuideBtn) {
                }.setSubContent(adFreeCardGuideInfo2).setBottomDistance(if (ScreenUtils.getScreenHeight() < DisplayUtils.dp2px(480f)) DisplayUtils.dp2px(78f) else DisplayUtils.getDimen(R.dimen.torviria_vpoppush_bottom_distance))
                    .setContentTextColor(ColorUtils.getColor(R.color.mini_common_black))
                    .setButtonTextColor(ColorUtils.getColor(R.color.mini_widgets_primary_color))

                guidePopup?.getIconView()?.apply {
                    visibility = View.VISIBLE
                    Glide.with(context)
                        .load(R.drawable.mini_welfare_ad_free_icon)
                        .d()
                        .override(DisplayUtils.getDimen(R.dimen.mini_size_24), DisplayUtils.getDimen(R.dimen.mini_size_24))
                        .into(this)
                }
                guidePopup?.setDuration(-2)


            } catch (e: Exception) {
            }
        }
    }
}

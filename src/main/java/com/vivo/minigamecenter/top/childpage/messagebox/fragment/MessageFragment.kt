/*
 * Shows the message list for one group in a fragment. The group comes from the arguments, and the
 * fragment collects the fragment view model's uiState to switch StateLayout between loading, list,
 * error and empty views. A shown list is the messages plus a trailing bottom item, with a tip card
 * in front when notification permission or the group's push switches are off and the tip was last
 * dismissed over a day ago. pushSwitches is shared state: it starts from defaults, is reloaded
 * from PushSwitchManager in onViewCreated, is forced on by the open button, and is handed to the
 * adapter and tracking. Notification permission is read again on each resume, and a change
 * triggers a refresh.
 */
package com.vivo.minigamecenter.top.childpage.messagebox.fragment

import accessibility.ScrollHelper
import account2.LoginState
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiUrls
import app.message.ViewState
import app.net.RequestFactory
import app.prompt.PromptHelper
import app.resources.attachScrollListener
import app.util5.PushSwitchManager
import com.torviria.widget.responsive.VGridConstraintLayout
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.core.bean.DownloadBean
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.data.model.ApiException
import com.vivo.minigamecenter.core.util.BuildVersion
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.minigamecenter.core.util.PermissionUtil
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.childpage.messagebox.view.StateLayout
import com.vivo.minigamecenter.top.childpage.messagebox.viewmodel.MessageActivityViewModel
import com.vivo.minigamecenter.top.childpage.messagebox.viewmodel.MessageFragmentViewModel
import com.vivo.minigamecenter.top.utils.TopPreferences
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import app.preferences.DownloadPrefs
import exposure.ExposureReporter
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import messagebox.MessageTrack
import model.BottomItem
import model.ListItem
import model.MessageItem
import model.TipItem
import minigame.top.message.MessageAdapter
import recycler.RecyclerHelper
import com.vivo.minigamecenter.page.welfare.WelfareTextUtils
import upgrade.UpgradeManager
import com.vivo.ic.VLog
import callback.ActionCallback

/**
 * Implements MessageListListener so that onMessagesChanged can scroll the list.
 */
class MessageFragment : Fragment(R.layout.mini_top_fragment_message),
    MessageListListener {
    /**
     * These view references are cleared in onDestroyView, so every use goes through a safe call.
     */
    private var recyclerView: RecyclerView? = null
    private var nestedScrollLayout: NestedScrollLayout? = null
    private var gridLayout: VGridConstraintLayout? = null
    private var stateLayout: StateLayout? = null


    /**
     * The activity-scoped model is shared with the activity and provides unreadFlow, unread counts
     * and login checks. The fragment-scoped model holds this group's list state.
     */
    private val activityViewModel: MessageActivityViewModel by activityViewModels()
    private val viewModel: MessageFragmentViewModel by viewModels()

    /**
     * Defaults to "welfare" and is replaced in onCreate from "key_group". It selects which
     * switches are checked or enabled and forms the tracker key "MessageFragment$group".
     */
    private var group: String = "welfare"
    /**
     * Only the first onResume stops the blank animations.
     */
    private var isFirstResume = true
    /**
     * Starts true, is read in onCreate and again on every resume. On Android 13+ it is set to true
     * after the permission notification is silenced.
     */
    private var hasNotificationPermission: Boolean = true
    /**
     * Keys are message types, since handleItemClick looks up pushSwitches[data.type]. No shown
     * code overwrites "app_update", so that entry stays null.
     */
    private var pushSwitches: Map<String, Boolean?> = mapOf(
        "gift_activity_start" to true, // 礼包活动通知
        "points_reminder" to true,     // 签到留存通知
        "ad_free_expiration_reminder" to true, // 免广特权到期通知
        "mini_game_update" to true,    // 秒游更新通知
        "plugin_game_update" to true,   // 插件游戏更新通知
        "gift_pack_reminder" to true,  // 礼包提醒
        "app_update" to null     // 秒游APP的更新
    )

    private fun showEmptyState() {
        hideState()
        recyclerView?.isVisible = false
        stateLayout?.showEmpty2()
    }

    /**
     * When logged in, the unread count decides which empty variant appears. Otherwise a login
     * prompt is shown whose button asks the activity model to check login.
     */
    private fun showErrorState() {
        hideState()
        recyclerView?.isVisible = false
        if (LoginState.isLoggedIn()) {
            // 检查未读数量
            activityViewModel.getMessageCount { unreadCount ->
                updateStateLayout(unreadCount)
            }
        } else {
            stateLayout?.showLogin { activityViewModel.checkLogin(context) }
        }
    }

    /**
     * Picks the enable call for this group and marks that group's switches true in pushSwitches
     * before the call runs, so the cards reflect the change at once.
     */
    private fun handleNotificationPermission() {
        // The action takes a completion callback, which is run once the switches have been
        // enabled.
        val openPushSwitchAction: (() -> Unit) -> Unit
        when {
            group == "welfare" -> {
                openPushSwitchAction = PushSwitchManager::enableCore
                // 礼包与活动页面打开全部按钮。开启礼包相关的通知（礼包活动通知 礼包提醒 免广特权到期通知 账号签到提醒）
                pushSwitches = pushSwitches.plus(
                    mapOf(
                        "gift_activity_start" to true,
                        "points_reminder" to true,
                        "ad_free_expiration_reminder" to true,
                        "gift_pack_reminder" to true,
                    )
                )
            }

            group == "update" -> {
                openPushSwitchAction = PushSwitchManager::enableGameUpdate
                // 游戏更新页面打开全部按钮。开启游戏更新相关的通知（秒游更新通知 插件游戏更新通知）
                pushSwitches = pushSwitches.plus(
                    mapOf(
                        "mini_game_update" to true,
                        "plugin_game_update" to true,
                    )
                )
            }

            else -> {
                // Any other group, such as "notification" checked in showMessages, enables every
                // switch.
                openPushSwitchAction = PushSwitchManager::enableAll
                pushSwitches = pushSwitches.plus(
                    mapOf(
                        "gift_activity_start" to true,
                        "points_reminder" to true,
                        "ad_free_expiration_reminder" to true,
                        "gift_pack_reminder" to true,
                        "mini_game_update" to true,    // 秒游更新通知
                        "plugin_game_update" to true,   // 插件游戏更新通知
                    )
                )
            }
        }
        adapter?.statusMap = pushSwitches
        // If the view is gone by completion, view is null and the permission check is skipped.
        // Otherwise the check is posted to run on the main thread.
        openPushSwitchAction { view?.post { checkNotificationPermission() } }
        MessageTrack.reportMessageButtonClick(group, "打开")
    }

    /**
     * On Android 13+, missing permission is silenced, assumed granted and the adapter is shown,
     * then data reloads. On older versions, missing permission only shows a dialog and nothing is
     * reloaded.
     */
    private fun checkNotificationPermission() {
        if (BuildVersion.isAtLeastT) {
            if (!hasNotificationPermission) {
                activity?.let { PermissionUtil.silencePermissionNotification(it) }
                hasNotificationPermission = true
                adapter?.visible = true
            }
            loadData()
        } else {
            if (!hasNotificationPermission) {
                PromptHelper.showDialog(context)
            } else {
                loadData()
            }
        }
    }

    private fun hideState() {
        stateLayout?.dismissLoading()
    }

    companion object {

        /**
         * Stores the group under "key_group", the key onCreate reads. A missing value falls back
         * to "welfare".
         */
        fun createWithGroup(msgGroup: String): MessageFragment {
            return MessageFragment().apply {
                arguments = Bundle().apply {
                    putString("key_group", msgGroup)
                }
            }
        }
    }

    private var adapter: MessageAdapter? = null

    private fun initAdapter() {
        val tag = MessageTrack.mapMsgGroupToTabName(group)
        // The first argument says whether font level 5 is supported. The tab name comes from the
        // group mapping.
        adapter = MessageAdapter(
            MiniGameFontUtils.isFontLevelSupported(context, 5),
            tabName = tag
        ).apply {
            // Closing removes index 0, where showMessages puts the tip card when it is shown.
            onCloseClick = { removeFirstItem() }
            onItemClick = { data, index ->
                handleItemClick(data, index)
            }
            onButtonOpenClick = { handleNotificationPermission() }
            // The card starts hidden or shown according to the permission read in onCreate.
            visible = hasNotificationPermission
        }
        // Needs recyclerView to be set already, which is why initViews calls initRecyclerView
        // before this.
        recyclerView?.adapter = adapter
    }

    private fun initGridLayout(view: View) {
        gridLayout = view.findViewById<VGridConstraintLayout>(R.id.cl_container)?.apply {
            // Grid indent is used only on pure large screens or pure tablets. Padding is cleared
            // unless the app is in split screen.
            setGridIndent(DeviceUtils.isPureLargeScreen || DeviceUtils.isPureTablet)
            setFoldPageMargin(1)
            if (!isSplitScreen()) {
                setPadding(0, 0, 0, 0)
            }
        }
    }

    private fun initRecyclerView(view: View) {
        recyclerView = view.findViewById<RecyclerView>(R.id.rv_message)?.apply {
            layoutManager = LinearLayoutManager(context)
            RecyclerHelper.setup(this)
            attachScrollListener(activity)
        }
    }

    private fun initNestedScrollLayout(view: View) {
        nestedScrollLayout = view.findViewById<NestedScrollLayout>(R.id.nsl_container)?.apply {
            setDynamicDisallowInterceptEnable(false)
        }
    }

    private fun initStateLayout(view: View) {
        stateLayout = view.findViewById<StateLayout>(R.id.state_layout)?.apply {
            // The state layout's open button runs the same handler as the tip card's button.
            onButtonOpenClick = ActionCallback { handleNotificationPermission() }
        }
    }

    private fun initViews(view: View) {
        initGridLayout(view)
        initStateLayout(view)
        initNestedScrollLayout(view)
        initRecyclerView(view)
        initAdapter()
    }

    /**
     * Launches two collectors in the view lifecycle scope. The first restarts whenever the view
     * reaches STARTED and stops below it. The second runs for the whole view lifetime.
     */
    private fun observeViewModel() {

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { state ->
                    when (state) {
                        is ViewState.Idle -> {
                            // 初始状态,检查是否有数据
                            val currentList = adapter?.currentList
                            // Loading shows only when an adapter exists and its list is empty. A
                            // list already on screen stays visible.
                            if (currentList != null && currentList.isEmpty()) {
                                stateLayout?.showLoading()
                                recyclerView?.isVisible = false
                            }
                        }

                        is ViewState.Success -> {
                            showMessages(state.data)
                        }

                        is ViewState.Error -> {
                            // Posted to stateLayout, so the error view is built on a later
                            // main-thread turn. Nothing happens if stateLayout is null.
                            stateLayout?.post { showErrorState() }
                        }

                        is ViewState.Empty -> {
                            showEmptyState()
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            activityViewModel.unreadFlow.collect { hasUnread ->
                if (hasUnread) {
                    // Only a true value refreshes. False emissions are ignored.
                    viewModel.refresh(group)
                }
            }
        }
    }

    private fun loadData() {
        viewModel.refresh(group)
    }

    private fun showMessages(list: List<MessageItem>) {
        hideState()
        recyclerView?.isVisible = true
        stateLayout?.showSuccess()
        val newList: ArrayList<ListItem> = arrayListOf()
        // 通知权限或当前分组的推送开关未全部开启时显示提示卡片
        val showNotificationBar = !(hasNotificationPermission
                && (group != "welfare" || PushSwitchManager.isCoreEnabled())
                && (group != "update" || PushSwitchManager.isGameUpdateEnabled())
                && (group != "notification" || PushSwitchManager.isAllEnabled()))
        // 24 * 3600 * 1000 is 86,400,000 ms, or one day. For example, a dismissal 25 hours ago
        // gives 90,000,000 ms, which is greater, so the tip shows.
        val tipNeedShow = (System.currentTimeMillis() - TopPreferences.getLastDismissTime()) > (24 * 3600 * 1000)
        if (showNotificationBar && tipNeedShow) {
            newList.add(TipItem("tip"))
        }
        newList.addAll(list)
        // The bottom item is always appended, so the submitted list is never empty even when no
        // messages arrive.
        newList.add(BottomItem("bottom"))
        adapter?.submitList(newList)
        // Uses the same per-group tracker key as onPause, onResume and onDestroyView.
        ExposureReporter.getOrCreatePageTracker("MessageFragment$group")?.scheduleCheck()
    }

    override fun onMessagesChanged() {
        ScrollHelper.scrollToPosition(recyclerView)
    }

    /**
     * The group and permission are read here, before the view exists, so initAdapter can use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        group = arguments?.getString("key_group") ?: "welfare"
        hasNotificationPermission = PermissionUtil.isNotificationAllowed(AppUtils.getApp())
    }

    /**
     * The fragment can outlive its view, so view references and the adapter are dropped and the
     * exposure tracker is released.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // 清理引用
        adapter = null
        recyclerView = null
        nestedScrollLayout = null
        gridLayout = null
        stateLayout = null
        ExposureReporter.getOrCreatePageTracker("MessageFragment$group")?.release()
    }

    override fun onPause() {
        ExposureReporter.getOrCreatePageTracker("MessageFragment$group")?.checkExposure(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            stateLayout?.stopBlankAnimations()
            isFirstResume = false
        }

        val newNotificationStatus = PermissionUtil.isNotificationAllowed(AppUtils.getApp())
        // Only a change in permission updates card visibility and reloads the list.
        if (newNotificationStatus != hasNotificationPermission) {
            hasNotificationPermission = newNotificationStatus
            adapter?.visible = hasNotificationPermission
            viewModel.refresh(group)
        }

        ExposureReporter.getOrCreatePageTracker("MessageFragment$group")?.checkExposure(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views come first so the collectors and the statusMap assignment below find them. The
        // real switch values then override the defaults in pushSwitches.
        initViews(view)
        observeViewModel()
        viewModel.observeAndRefresh(group)
        // Both update types share this one "key_game_update" value.
        val pushStatusMap = PushSwitchManager.isEnabled("key_game_update")
        pushSwitches = pushSwitches.plus(
            mapOf(
                "gift_activity_start" to PushSwitchManager.isEnabled("key_ticket"),
                "gift_pack_reminder" to PushSwitchManager.isEnabled("key_gift_pack"), // 礼包提醒
                "points_reminder" to PushSwitchManager.isEnabled("key_sign"),    // 签到留存通知
                "ad_free_expiration_reminder" to PushSwitchManager.isEnabled("key_free"), // 免广特权到期通知
                "mini_game_update" to (pushStatusMap),                    // 秒游更新通知
                "plugin_game_update" to (pushStatusMap),
            )
        )
        adapter?.statusMap = pushSwitches
        // The exposure tracker needs the recycler view, which initViews created above.
        ExposureReporter.getOrCreatePageTracker("MessageFragment$group")?.attachTo(recyclerView)
    }

    private fun removeFirstItem() {
        // Works on a mutable copy of currentList and submits that copy. An empty list is left
        // untouched.
        adapter?.currentList?.toMutableList()?.apply {
            if (isNotEmpty()) {
                removeAt(0)
                adapter?.submitList(this)
            }
        }
    }

    private fun dealPluginGameClick(pkgName: String?) {
        // A null package name ends the click. Local download history is checked first, and the
        // server is queried only when history has no match.
        pkgName ?: return
        // Uses the fragment's lifecycleScope rather than the view's, so the lookup is not tied to
        // the view lifetime.
        lifecycleScope.launch {
            try {
                (DownloadPrefs.findHistoryGame(pkgName) ?: (queryGameByPackage(pkgName)))?.apply {
                    // The source type is set before the download click is handled.
                    ApfSdk.getInstance().sourceType = "message_box" + "_" + "037|004|01|113"
                    context?.let { GameViewClickManager.handleDownloadClick(it, this, false, "banner") }
                }
            } catch (e: Exception) {
                VLog.e("MessageFragment", "plugin apk game banner type error", e)
            }
        }
    }

    /**
     * The continuation resumes only from onSuccess or onError; onComplete never resumes it. The
     * ApiException from onError is rethrown at the suspension point and caught in
     * dealPluginGameClick.
     */
    private suspend fun queryGameByPackage(pkgName: String) = suspendCoroutine<GameBean?> { cont ->
        val pkgNames = ArrayList<String>().apply {
            add(pkgName)
        }
        val params = HashMap<String, String>().apply {
            // Joining the single-element list gives just the package name, for example "a.b.c".
            put("pkgNames", pkgNames.joinToString(","))
        }
        RequestFactory
            .newRequest(ApiUrls.getPkgInfoUrl())
            .getRequest(params)
            .request(DownloadBean::class.java)
            .setCallBack(object : RequestFactory.Callback<DownloadBean> {
                override fun onSuccess(result: DownloadBean) {
                    // Resumes with the first game when the list is non-empty. Null or empty
                    // results resume with null.
                    if (!result.games.isNullOrEmpty()) {
                        cont.resume(result.games?.firstOrNull())
                    } else {
                        VLog.d("MessageFragment", "plugin apk game info is null")
                        cont.resume(null)
                    }
                }

                override fun onComplete() {
                }

                override fun onError(errorCode: Int, errorMsg: String?) {
                    cont.resumeWithException(ApiException(errorCode, errorMsg ?: ""))
                }
            }).execute2()
    }

    /**
     * Dispatches on message type, then marks unread messages as read only if the dispatch threw
     * nothing. Exceptions are logged.
     */
    private fun handleItemClick(data: MessageItem, position: Int) {
        try {
            when (data.type) {
                "plugin_game_update" -> {
                    val uri = Uri.parse(data.url)
                    // The package name comes from the "pkgName" query parameter of the message
                    // url.
                    dealPluginGameClick(uri.getQueryParameter("pkgName"))
                }

                "app_update" -> {
                    UpgradeManager.getImpl().checkUpgrade(context)
                }

                else -> {
                    WelfareTextUtils.openUrl(data.url, context)
                }
            }
            if (data.isUnread) {
                viewModel.markAsRead(data.id)
            }
        } catch (e: Exception) {
            VLog.d("MessageFragment", "handleItemClick error: $group", e)
        }
        // Runs outside the try, so the card is tracked even after a failed click. "app_update"
        // reports a null switch value.
        MessageTrack.reportMessageCardShow(
            hasNotificationPermission,
            pushSwitches[data.type], data.type, group
        )
    }

    /**
     * With permission granted and the group's switches on, showEmpty2 appears whatever the count.
     * Otherwise unread 0 gives showEmpty and, for example, unread 3 gives showEmpty3.
     */
    private fun updateStateLayout(unreadCount: Int) {
        val openBusiness = when {
            group == "welfare" -> PushSwitchManager.isCoreEnabled()
            group == "update" -> PushSwitchManager.isGameUpdateEnabled()
            else -> PushSwitchManager.isAllEnabled()
        }
        if (unreadCount == 0) {
            if (hasNotificationPermission && openBusiness) {
                stateLayout?.showEmpty2()
            } else {
                stateLayout?.showEmpty()
            }
        } else {
            if (hasNotificationPermission && openBusiness) {
                stateLayout?.showEmpty2()
            } else {
                stateLayout?.showEmpty3()
            }
        }
    }

}

/*
 * Binds a plugin APK game card in the child-mode recent-love-play list and keeps it in step with
 * package and activation state. bindData fills the views, wires the click reporting, then starts
 * two flow collectors in a fresh per-bind scope. Package status events go through calcProgress and
 * onPkgStateChanged, which switch to the main thread to set the status button and speed text.
 * Activation events toggle the red dot. Cancelling the scope on rebind or recycle stops updates
 * from a game this holder no longer shows.
 */
package com.vivo.minigamecenter.top.childpage.recentloveplay

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.pm.ActivateStatusManager
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.apf.sdk.pm.PackageStatusInfo
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.game.download.DownloadInfo
import com.vivo.minigamecenter.common.widgets.PluginStatusButton
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.R.string as GameCenterStrings
import com.vivo.minigamecenter.top.ResourceIds
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import app.exposure3.NullExposure
import app.report4.GameExposureReport
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.image.ImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import app.report.DataReportUtils
import app.util4.SystemInfoUtils

/**
 * 儿童模式 最近爱玩 RLP列表 插件APK游戏卡片 ViewHolder
 * @param parent 父容器
 * @param layoutId Item布局ID
 */
class ChildRecentPluginApkViewHolder(parent: ViewGroup?, layoutId: Int) : BaseViewHolder<PlaceholderGameItem>(parent!!, layoutId) {

    private var itemContainer: ViewGroup? = null
    private var gameIcon: ImageView? = null
    private var pluginMask: ImageView? = null
    private var contentView: RLPListContentView? = null
    private var loadLabel: ImageView? = null
    private var downloadSpeedText: TextView? = null
    private var redDot: View? = null
    private var statusButton: PluginStatusButton? = null

    /**
     * Set in bindData and read later by the exposure data provider; it stays null until the first
     * bind, so exposure reports nothing before then.
     */
    private var itemData: PlaceholderGameItem? = null
    /**
     * Holds one scope per bind; bindData and onViewRecycled cancel it, so there is at most one
     * live pair of collectors.
     */
    private var scope: CoroutineScope? = null

    /**
     * 构建上报参数
     */
    private fun buildReportParams(position: Int, gameBean: GameBean?): HashMap<String, String?> {
        // is_rec and return_type both carry recommendFlag. Interpolated fields become the text
        // "null" when the bean or field is null, while package and gameps keep real nulls.
        return HashMap<String, String?>().apply {
            put("package", gameBean?.pkgName)
            put("position", "$position")
            put("game_type", "${gameBean?.gameType}")
            put("is_rec", "${gameBean?.recommendFlag}")
            put("return_type", "${gameBean?.recommendFlag}")
            put("rec_label", "${gameBean?.label}")
            put("gameps", gameBean?.gameps)
            put("is_loaded_unopened_game", if (gameBean?.apkActiveStatus == 1) "1" else "0")
        }
    }

    /**
     * 计算下载进度
     */
    private fun calcProgress(statusData: PackageStatusInfo, downloadInfo: DownloadInfo?): Float {
        // Statuses 200 to 499 count as complete, e.g. status 220 gives 1f. Otherwise the value is
        // the byte ratio, e.g. 25 of 100 bytes gives 0.25f. A totalBytes of 0 or a missing
        // downloadInfo gives 0f, so there is no division by zero.
        return when {
            statusData.status in 200..499 -> 1f
            downloadInfo != null && downloadInfo.totalBytes > 0 ->
                downloadInfo.currentBytes / downloadInfo.totalBytes.toFloat()
            else -> 0f
        }
    }

    /**
     * 主线程更新按钮状态
     */
    private suspend fun onPkgStateChanged(statusData: PackageStatusInfo, gameBean: GameBean) {
        val downloadInfo = statusData.downloadData
        val progress = calcProgress(statusData, downloadInfo)

        // The collectors run in a scope with no dispatcher, which means Dispatchers.Default, so
        // view changes must hop to Main. The status is saved on the bean first so that
        // reportClickStatus can read it later.
        withContext(Dispatchers.Main) {
            gameBean.downloadStatus = statusData.status

            when (statusData.status) {
                // Statuses 10 and 30 set button state 2 with progress and show the formatted
                // speed. A null downloadInfo shows a speed of 0.
                10, 30 -> {
                    statusButton?.updateState(2, progress)
                    downloadSpeedText?.visibility = View.VISIBLE
                    downloadSpeedText?.let {
                        it.text = String.format(
                            rootView.context.getString(GameCenterStrings.mini_common_apk_game_download_speed),
                            SystemInfoUtils.formatFileSize(
                                itemView.context, downloadInfo?.speed ?: 0L
                            )
                        )

                    }
                }
                40 -> {
                    downloadSpeedText?.visibility = View.VISIBLE
                    downloadSpeedText?.setText(GameCenterStrings.mini_common_already_pause)
                    statusButton?.updateState(1, progress)
                }
                // Both 500 and 501 set button state 3, but only 500 marks the bean installed.
                500 -> {
                    gameBean.isInstalled = true
                    statusButton?.updateState(3)
                    downloadSpeedText?.visibility = View.GONE
                }
                501 -> {
                    downloadSpeedText?.visibility = View.GONE
                    statusButton?.updateState(3)
                }
                220 -> {
                    statusButton?.updateState(6, progress)
                    downloadSpeedText?.visibility = View.GONE
                }
                50, 230 -> {
                    statusButton?.updateState(4)
                    downloadSpeedText?.visibility = View.GONE
                }
                else -> {
                    // Status 0 clears the installed flag. The button resets to state 0 only if the
                    // game is neither installed nor due for an update; otherwise the button keeps
                    // its previous state.
                    if (statusData.status == 0) {
                        gameBean.isInstalled = false
                    }
                    if (!gameBean.isInstalled && !gameBean.isNeedUpdate) {
                        statusButton?.updateState(0)
                        downloadSpeedText?.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * 按钮点击上报：017|001|01|113
     */
    private fun reportClickStatus(position: Int, gameBean: GameBean?) {
        val reportParams = buildReportParams(position, gameBean)
        // The source type is set on the SDK before the event is traced, as the list name, an
        // underscore and the event id.
        ApfSdk.getInstance().sourceType = (
            StringBuilder()
                .append("m_plugin_recent_love_child_list")
                .append("_")
                .append("017|001|01|113")
                .toString()
        )
        // Maps the last status written by onPkgStateChanged, e.g. 40 gives "2" and 500 gives "0".
        // Both 0 and 501 give "1", and any other status, such as 10, sends an empty click_status.
        val clickStatus = when (gameBean?.downloadStatus) {
            40 -> "2"
            30 -> "3"
            501 -> "1"
            500 -> "0"
            0 -> "1"
            else -> ""
        }
        reportParams["click_status"] = clickStatus
        DataReportUtils.traceImmediateEvent(
            "017|001|01|113",
            2,
            reportParams
        )
    }

    /**
     * 刷新数据
     */
    override fun bindData(data: TypedItem?, position: Int) {
        // Items of any other type are ignored, so the views keep whatever was last bound.
        if (data !is PlaceholderGameItem) {
            return
        }
        itemData = data
        val gameBean = data.gameBean

        ImageLoader.loadImageWithPlaceholderSize(
            gameIcon,
            gameBean.icon,
            DrawableIds.mini_common_default_game_icon,
            DrawableIds.mini_common_mask_game_icon
        )

        // No image URL is passed here, only drawable ids.
        ImageLoader.loadImageWithPlaceholderSize(
            pluginMask,
            null,
            DrawableIds.mini_common_plugin_game_mask,
            DrawableIds.mini_common_mask_game_icon
        )

        // 绑定 RLPListContentView
        contentView?.bind(gameBean)

        // 展示新游小红点
        if (gameBean.apkActiveStatus == 1) {
            redDot?.visibility = View.VISIBLE
        } else {
            redDot?.visibility = View.GONE
        }

        // Both the whole item and the status button are registered, and the report lambda captures
        // this bind's position.
        GameViewClickManager.bindClickListeners(itemView.context, gameBean, {
            reportClickStatus(position, gameBean)
        }, listOf(
            Pair(itemView, false),
            Pair(statusButton, true)
        ))

        itemView.contentDescription = gameBean.gameName

        // Cancels the previous bind's collectors before new ones start; otherwise a recycled
        // holder would keep applying another game's status to these views.
        scope?.cancel()
        val newScope = CoroutineScope(SupervisorJob())
        scope = newScope

        // 获取包状态并注册监听
        PackageStatusManager.observePackageStatus(gameBean.pkgName ?: "")
            .filter { it.pkgName == gameBean.pkgName }
            .onEach { onPkgStateChanged(it, gameBean) }
            .launchIn(newScope)

        // 订阅激活状态变化（新游小红点）
        ActivateStatusManager.statusEvents
            .filter { it.pkgName == gameBean.pkgName }
            .onEach { pkgState ->
                gameBean.apkActiveStatus = pkgState.status
                // The bean is updated on the collector's thread, and the red dot is changed on
                // Main.
                withContext(Dispatchers.Main) {
                    if (gameBean.apkActiveStatus == 1) {
                        redDot?.visibility = View.VISIBLE
                    } else {
                        redDot?.visibility = View.GONE
                    }
                }
            }
            .launchIn(newScope)
    }

    /**
     * 初始化 View
     */
    override fun initView(itemView: View) {
        itemContainer = itemView.findViewById(ResourceIds.rl_recent_love_play_item)
        setDefaultBackground(itemContainer)
        gameIcon = itemView.findViewById(ResourceIds.iv_game_icon)
        pluginMask = itemView.findViewById(ResourceIds.iv_plugin_mask)
        contentView = itemView.findViewById(ResourceIds.item_content)
        loadLabel = itemView.findViewById(ResourceIds.iv_game_load_label)
        downloadSpeedText = itemView.findViewById(ResourceIds.tv_download_speed)
        redDot = itemView.findViewById(ResourceIds.red_dot)
        statusButton = itemView.findViewById<PluginStatusButton>(ResourceIds.plugin_status_button)?.apply {
            setTextSize(getButtonTextSize())
            setContentPadding(0, 0, 0, 0)
            setFontLimit(5)
            setFontWeight(500)
        }

        // Only an ExposureConstraintLayout root gets a data provider; with any other root the card
        // reports no exposure.
        if (itemView is ExposureConstraintLayout) {
            itemView.setDataProvider(
                object : ListContainer {
                    override fun getContainer(): ViewGroup? {
                        return null
                    }

                    override fun getExtras(): ExtraInfo? {
                        // Returns null until a game has been bound, which tells the exposure layer
                        // there is nothing to report yet.
                        return if (itemData == null) null else NullExposure()
                    }

                    override fun getTitle(position: Int): String? {
                        return itemData?.gameBean?.pkgName
                    }

                    override fun getRowItems(position: Int): List<JsonSource> {
                        val item = itemData ?: return emptyList()
                        val gameBean = item.gameBean

                        // The hot flag is 1 when label is 1 or 2, otherwise 0.
                        val hotFlag = gameBean?.label == 1 || gameBean?.label == 2

                        // Uses adapterPosition at the time of exposure, not the position passed to
                        // bindData, so the two can differ after list changes.
                        val exposureReport = GameExposureReport(
                            gameBean?.gameps,
                            gameBean?.pkgName,
                            adapterPosition.toString(),
                            gameBean?.recommendFlag,
                            if (hotFlag) 1 else 0,
                            gameBean?.gameType,
                            if (gameBean?.apkActiveStatus == 1) 1 else 0
                        )

                        return mutableListOf<JsonSource>().apply {
                            add(exposureReport)
                        }
                    }
                }
            )
        }
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        // Stops both collectors for the recycled holder; the next bindData creates a new scope.
        scope?.cancel()
    }

    /**
     * 根据屏幕密度获取按钮文字大小
     */
    fun getButtonTextSize(): Float {
        // The 13f base size is divided by the scale of density level 4 or 5, and other levels keep
        // 13f. It is called from initView, so it is read once for each holder.
        return when {
            DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_4 ->
                13f / DensityUtils.DensityLevel.LEVEL_4.scale
            DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_5 ->
                13f / DensityUtils.DensityLevel.LEVEL_5.scale
            else -> 13f
        }
    }
}

/*
 * Renders one game as a single-row list entry and keeps its plugin status button in step with the
 * package's live download and install state. initView must run before bindData, because it looks
 * up and caches every child view. It also sets fixed styling and registers an exposure data
 * provider that reads whichever item was bound last. bindData fills in text and images, then
 * replaces the coroutine scope and starts collecting the package-status flow for the bound
 * package. Each emission goes through onPkgStateChanged, which works out a progress value and then
 * updates the button and speed text on the main thread; onViewRecycled cancels that scope.
 */
package com.vivo.minigamecenter.common.adapter.holder

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.gamestart.DimenIds
import app.gamestart.DrawableIds
import app.gamestart.PrivoLixIds
import app.gamestart.StringIds
import app.gamestart.ColorIds
import app.image.ImageLoader
import app.image.SpecialCornerTransform
import app.util4.SystemInfoUtils
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import app.util5.TextWidthUtils
import app.viewutil.setVisible
import com.vivo.apf.sdk.pm.PackageStatusInfo
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.game.download.DownloadInfo
import com.vivo.ic.VLog
import com.vivo.minigamecenter.common.item.SingleGameItem
import com.vivo.minigamecenter.common.widgets.PluginStatusButton
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.core.utils.LayoutSizeUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn

/**
 *
 * @Description: 单列样式插件apk
 */
open class BaseSingleLinePluginApkViewHolder(parent: ViewGroup, viewType: Int) : BaseViewHolder<SingleGameItem>(parent, viewType) {
    private var itemRoot: ExposureRelativeLayout? = null
    private var gameInfoLayout: View? = null
    private var gameIconLayout: ViewGroup? = null
    private var gameIcon: ImageView? = null
    private var pluginMask: ImageView? = null
    private var loadLabel: ImageView? = null
    private var title: TextView? = null
    private var label: TextView? = null
    private var playCount: TextView? = null
    private var gameSize: TextView? = null
    private var splitLine: View? = null
    private var desc: TextView? = null
    private var singleTitle: TextView? = null
    private var downloadSpeed: TextView? = null
    /**
     * Readable from outside but assigned only in initView, so it stays null until initView has run
     * or if the layout lacks the view.
     */
    var statusButton: PluginStatusButton? = null
        private set
    /**
     * Last bound item. The exposure provider reads it lazily, so it reports the current binding
     * rather than the item present when initView ran.
     */
    private var gameItem: SingleGameItem? = null

    /**
     * Owns the status collection for the current binding only; bindData cancels and replaces it on
     * each call.
     */
    private var scope: CoroutineScope? = null

    companion object {
        private const val TAG = "BaseSingleLinePluginApkViewHolder"
    }

    override fun bindData(data: TypedItem?, position: Int) {
        if(data == null) {
            return
        }

        // Precondition: any non-null item passed here must be a SingleGameItem, or this cast
        // throws ClassCastException.
        gameItem = data as SingleGameItem

        ImageLoader.loadImageWithPlaceholderSize(
            gameIcon,
            data.icon,
            app.gamestart.DrawableIds.mini_common_default_game_icon,
            app.gamestart.DrawableIds.mini_common_mask_game_icon
        )
        // The image URL is null, so this view only ever shows the mask placeholder drawable.
        ImageLoader.loadImageWithPlaceholderSize(
            pluginMask,
            null,
            app.gamestart.DrawableIds.mini_common_plugin_game_mask,
            app.gamestart.DrawableIds.mini_common_mask_game_icon
        )
        val cornerTransform = SpecialCornerTransform(
            0,
            DisplayHelper.getPixelSizeById(app.gamestart.DimenIds.mini_widgets_base_size_30),
            0,
            0
        )

        // TextUtils.isEmpty is true for null or "". In that case the multi-line info block
        // collapses to a lone title; otherwise title, play count, description and type label are
        // filled.
        if (TextUtils.isEmpty(data.playCountDesc)) {
            gameInfoLayout?.visibility = View.GONE
            singleTitle?.visibility = View.VISIBLE
            singleTitle?.text = data.gameName
        } else {
            gameInfoLayout?.visibility = View.VISIBLE
            singleTitle?.visibility = View.GONE
            title?.text = data.gameName
            playCount?.text = String.format(
                DisplayHelper.getStringById(
                    StringIds.mini_common_play_num
                ),
                data.playCountDesc
            )
            desc?.text = data.editorRecommend
            label?.text = data.gameTypeLabel
        }

        // Subclasses override isSizeVisible to hide the size text and its split line together.
        if (isSizeVisible()) {
            // size is multiplied by 1024 before formatting, so it is treated as kilobytes; for
            // example, 2048 becomes 2,097,152 bytes.
            gameSize?.text = SystemInfoUtils.formatFileSize(
                itemView.context,
                data.size * 1024L
            )
            gameSize?.visibility = View.VISIBLE
            splitLine?.visibility = View.VISIBLE
        } else {
            gameSize?.visibility = View.GONE
            splitLine?.visibility = View.GONE
        }

        itemView.contentDescription = data.gameName
        // Cancel first so a recycled holder's previous flow cannot keep writing the old game's
        // state into views that now show another game.
        scope?.cancel()
        // The context has no dispatcher, so launchIn collects on Dispatchers.Default; that is why
        // onPkgStateChanged switches to Main before touching views.
        val newScope = CoroutineScope(SupervisorJob())
        scope = newScope
        // A null package name is observed as "". The filter then passes only emissions whose
        // pkgName equals the bound item's pkgName.
        PackageStatusManager.observePackageStatus(data.pkgName ?: "")
            .filter { statusData ->
                statusData.pkgName == data.pkgName
            }
            .onEach { statusInfo ->
                onPkgStateChanged(statusInfo, data)
            }.launchIn(newScope)
    }

    override fun initView(itemView: View) {
        itemRoot = itemView.findViewById(app.gamestart.PrivoLixIds.item_root)
        gameInfoLayout = itemView.findViewById(app.gamestart.PrivoLixIds.layout_game_info)
        gameIconLayout = itemView.findViewById(app.gamestart.PrivoLixIds.rl_game_icon)
        gameIcon = itemView.findViewById(app.gamestart.PrivoLixIds.iv_game_icon)
        pluginMask = itemView.findViewById(app.gamestart.PrivoLixIds.iv_plugin_mask)
        loadLabel = itemView.findViewById(app.gamestart.PrivoLixIds.iv_game_load_label)
        title = itemView.findViewById(app.gamestart.PrivoLixIds.tv_title)
        // Gives the label a rounded background once here, instead of on every bind.
        label = itemView.findViewById<TextView>(app.gamestart.PrivoLixIds.tv_label)?.apply {
            setRoundBackground(
                DisplayHelper.getPixelSizeById(app.gamestart.DimenIds.mini_size_3),
                DisplayHelper.getColorById(app.gamestart.ColorIds.mini_widgets_color_label_bg)
            )
        }
        playCount = itemView.findViewById(app.gamestart.PrivoLixIds.tv_play_count)
        gameSize = itemView.findViewById(app.gamestart.PrivoLixIds.tv_game_size)
        splitLine = itemView.findViewById(app.gamestart.PrivoLixIds.v_split_line)
        desc = itemView.findViewById(app.gamestart.PrivoLixIds.tv_desc)
        singleTitle = itemView.findViewById(app.gamestart.PrivoLixIds.tv_title_single)
        downloadSpeed = itemView.findViewById(app.gamestart.PrivoLixIds.tv_download_speed)
        statusButton = itemView.findViewById(app.gamestart.PrivoLixIds.plugin_status_button)
        itemRoot.setDefaultBackground()
        statusButton?.setVisible(View.VISIBLE)
        label?.setVisible(View.VISIBLE)
        // True only when the density level is LEVEL_3 and the system font level is 3 at the same
        // time; only in that case is the adaptive button width skipped.
        val isOverMaxLevel: Boolean = DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_3
                && MiniGameFontUtils.getSystemFontLevel(
            itemView.context
        ) == 3

        if (!isOverMaxLevel) {
            // 状态按钮的自适应宽度
            TextWidthUtils.setWidthForViews(3, itemView.findViewById(app.gamestart.PrivoLixIds.plugin_status_button))
        }
        // Precondition: the holder's context must be an Activity, or this cast throws. On
        // fullscreen tablets the icon container is made square, with both sides set to the bottom
        // bar height.
        if (DeviceUtils.isTabletFullscreen(itemView.context as Activity)) {
            gameIconLayout?.layoutParams?.width =
                LayoutSizeUtils.getBottomBarHeight(itemView.context)
            gameIconLayout?.layoutParams?.height =
                LayoutSizeUtils.getBottomBarHeight(itemView.context)
        }
        if (itemView is ExposureRelativeLayout) {
            // Container and title are always null. getRowItems yields a one-element list holding
            // itemMeta, or null when no item or no meta has been bound.
            itemView.setDataProvider(object : ListContainer {
                override fun getContainer(): ViewGroup? {
                    return null
                }

                override fun getTitle(index: Int): String? {
                    return null
                }

                override fun getRowItems(rowIdx: Int): List<JsonSource>? {
                    return if (gameItem != null && gameItem?.itemMeta != null) {
                        val items: MutableList<JsonSource> = ArrayList()
                        items.add(gameItem?.itemMeta!!)
                        items
                    } else {
                        null
                    }
                }

                override fun getExtras(): ExtraInfo? {
                    return if (gameItem != null) gameItem?.itemExtra else null
                }
            })
        }
    }

    /**
     * Cancelling on recycle stops status updates from reaching a detached holder.
     */
    override fun onViewRecycled() {
        super.onViewRecycled()
        scope?.cancel()
    }

    /**
     * Progress and the first log are computed on the collector's thread. The status is written
     * back to gameData and all view changes happen on Main.
     */
    private suspend fun onPkgStateChanged(
        statusData: PackageStatusInfo,
        gameData: GameBean
    ) {
        val downloadInfo = statusData.downloadData
        val progress = getDownloadProgress(statusData, downloadInfo)
        VLog.d(
            TAG,
            "onPkgStateChanged ${gameData.gameName} download progress $progress"
        )
        withContext(Dispatchers.Main) {
            gameData.downloadStatus = statusData.status
            VLog.d(
                TAG,
                "onPkgStateChanged ${gameData.gameName} gameData.downloadStatus ${gameData.downloadStatus}"
            )
            val status = statusData.status

            // Status 10 or 30 puts the button in state 2 with progress and shows the formatted
            // download speed.
            if (status == 10 || status == 30) {
                statusButton?.updateState(2, progress)
                downloadSpeed?.visibility = View.VISIBLE
                downloadSpeed?.text = String.format(
                    DisplayHelper.getStringById(
                        app.gamestart.StringIds.mini_common_apk_game_download_speed
                    ),
                    SystemInfoUtils.formatFileSize(itemView.context, downloadInfo?.speed!!)
                )
            } else if (status == 40) {
                downloadSpeed?.visibility = View.VISIBLE
                downloadSpeed?.setText(app.gamestart.StringIds.mini_common_already_pause)
                statusButton?.updateState(1, progress)
            } else if (status == 50 || status == 230) {
                downloadSpeed?.visibility = View.GONE
                statusButton?.updateState(4)
            } else if (status == 220) {
                statusButton?.updateState(6, progress)
                downloadSpeed?.visibility = View.GONE
            } else if (status == 500) {
                downloadSpeed?.visibility = View.GONE
                statusButton?.updateState(3)
                gameData.isInstalled = true
            } else if (status == 501) {
                downloadSpeed?.visibility = View.GONE
                statusButton?.updateState(3)
            } else {
                // Status 0 clears isInstalled. For any unlisted status, the button resets to state
                // 0 only when the game is neither installed nor needing an update; otherwise the
                // button is left as it was.
                if (statusData.status == 0) {
                    gameData.isInstalled = false
                }
                if (!gameData.isInstalled && !gameData.isNeedUpdate) {
                    downloadSpeed?.visibility = View.GONE
                    statusButton?.updateState(0)
                }
            }
        }
    }

    private fun getDownloadProgress(
        statusData: PackageStatusInfo,
        downloadInfo: DownloadInfo?
    ): Float {
        // Every status from 200 to 499 reports full progress regardless of bytes, so 220 gives 1f.
        // Otherwise progress is the byte ratio: 300 of 1200 gives 0.25. A zero totalBytes or
        // missing download data gives 0f, which avoids division by zero.
        return when (statusData.status) {
            in 200 until 500 -> 1f

            else -> {
                downloadInfo?.let {
                    if (it.totalBytes > 0) {
                        it.currentBytes.toFloat() / it.totalBytes
                    } else {
                        0f
                    }
                } ?: 0f
            }
        }
    }

    /**
     * Default hook keeps the size and split line visible; override it to return false to hide
     * both.
     */
    open fun isSizeVisible(): Boolean {
        return true
    }
}

/*
 * Shows plugin games as cards with an icon, a tinted background, a large picture, a title and a
 * status button that follows the game's package download and install state. On each bind, a holder
 * cancels its previous coroutine scope and starts a new one that collects PackageStatusManager
 * updates for its own package; onViewRecycled cancels that scope too. Taps on the card or the
 * button go through GameViewClickManager, whose callback reports the click. Report parameters come
 * from reportInfoList at the same adapter position, so submitListWithReportInfo stores that list
 * before submitting the games.
 */
package com.vivo.minigamecenter.top.adapter

import accessibility.setHoverListener
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bean.ExposureItem
import app.image.ImageLoader
import app.report.DataReportUtils
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.apf.sdk.pm.PackageStatusInfo
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.game.download.DownloadInfo
import com.vivo.game.util.ColorUtils
import com.vivo.ic.VLog
import com.vivo.minigamecenter.common.widgets.PluginStatusButton
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.top.R.color as ColorRes
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import ui.ViewUtils
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

class PluginApkGamesItemAdapter : ListAdapter<GameBeanWrapper, PluginApkGamesItemAdapter.GameItemHolder>(GameBeanDiffCallback()) {
    /**
     * Indexed by adapter position in parallel with the submitted games; a position with no entry
     * yields an empty report map.
     */
    private var reportInfoList: List<ExposureItem> = emptyList()

    inner class GameItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var containerLayout: ConstraintLayout? = itemView.findViewById(ResourceIds.cl_game_container)
        private var statusButton: PluginStatusButton? = itemView.findViewById(ResourceIds.plugin_status_button)
        private var iconView: ImageView? = itemView.findViewById(ResourceIds.iv_game_icon)
        private var titleView: MiniGameTextView? = itemView.findViewById(ResourceIds.tv_game_title)
        private var bigPictureView: ImageView? = itemView.findViewById(ResourceIds.iv_big_game_picture)
        private val bgView = itemView.findViewById<ImageView>(ResourceIds.iv_bg)
        // One scope per holder, replaced on every bind, so only the latest bound package drives
        // this holder's button.
        private var scope: CoroutineScope? = null
        // Stays null until the first bind with non-null data, and clicks are ignored until then.
        private var gameBean: GameBean? = null

        init {
            // Button styling runs once per holder, not per bind, because it does not depend on the
            // game.
            statusButton?.setContentPadding(0, 0, 0, 0)
            statusButton?.setFontWeight(500)
            statusButton?.setTextSize(12f)
            statusButton?.setFontLimit(5)

            iconView?.let { ViewUtils.setViewMode(it, 0) }
            bgView?.let { ViewUtils.setViewMode(it, 0) }

            setDefaultBackground(containerLayout)
            statusButton?.setQuickPlayIcon()

            // Both the whole card and the status button get a listener; the paired flag becomes
            // openQuickGame, so the button passes true and the card false, while itemView is
            // always passed as the view.
            listOf(
                itemView to false,
                statusButton to true
            ).forEach { (view, openQuickGame) ->
                view?.setOnClickListener {
                    onItemClick(itemView, openQuickGame, it)
                }
            }
        }

        private fun onItemClick(view: View, openQuickGame: Boolean, clickView: View) {
            val gameBeanTemp = gameBean ?: return
            // The callback reports using bindingAdapterPosition and the gameBean field as they are
            // when the callback runs.
            GameViewClickManager.handleDownloadClick(view.context, gameBeanTemp, openQuickGame) {
                reportClick(bindingAdapterPosition, gameBean)
            }
        }

        fun bindData(position: Int, data: GameBean?) {
            // On null data the holder keeps its previous game, images and status scope unchanged.
            if (data == null) {
                return
            }
            gameBean = data
            ImageLoader.loadImageWithPlaceholderSize(
                imageView = iconView,
                url = data.icon,
                placeholderId = DrawableIds.mini_common_default_game_icon,
                errorId = DrawableIds.mini_common_mask_game_icon
            )
            // Null or empty maskColor falls back to the default resource tint; otherwise the
            // string is parsed as the tint.
            if (data.maskColor.isNullOrEmpty()) {
                bgView?.backgroundTintList =
                    ColorStateList.valueOf(ColorUtils.getColorFromResource(ColorRes.mini_top_item_plugin_default_bg_color))
            } else {
                data.maskColor?.let {
                    bgView?.backgroundTintList =
                        ColorStateList.valueOf(ColorUtils.parseColor(it))
                }
            }

            ImageLoader.loadImageWithPlaceholderSize(
                imageView = bigPictureView,
                url = data.picture,
                placeholderId = DrawableIds.mini_top_item_plugin_default_icon,
                errorId = DrawableIds.mini_top_item_plugin_default_icon
            )

            titleView?.text = data.gameName

            setHoverListener(itemView, position)

            // Cancelling first stops collection for the previously bound package; without it, two
            // collectors could update the same button.
            scope?.cancel()
            scope = CoroutineScope(SupervisorJob())

            // A null pkgName is observed as an empty name. The filter drops events for other
            // packages. The scope has no dispatcher, so collection runs on Dispatchers.Default,
            // and onPkgStateChanged switches to Main itself.
            PackageStatusManager.observePackageStatus(data.pkgName.orEmpty())
                .filter { statusInfo ->
                    statusInfo.pkgName == data.pkgName
                }
                .onEach { statusInfo ->
                    onPkgStateChanged(statusInfo, data)
                }
                .launchIn(scope!!)
        }

        // Computes progress on the collecting thread, then on Main stores the status in the bean
        // and picks a button state.
        private suspend fun onPkgStateChanged(
            statusData: PackageStatusInfo,
            gameData: GameBean
        ) {
            val progress = calculateProgress(statusData, statusData.downloadData)
            VLog.d(TAG, "onPkgStateChanged ${gameData.gameName} download progress ${progress}")
            withContext(Dispatchers.Main) {
                gameData.downloadStatus = statusData.status
                VLog.d(
                    TAG,
                    "onPkgStateChanged ${gameData.gameName} gameData.downloadStatus ${gameData.downloadStatus}"
                )
                // Maps the package status code to the button state
                when (statusData.status) {
                    // Codes 10, 30, 40 and 220 pass progress to the button; the other listed codes
                    // set a state without progress.
                    10, 30 -> {
                        statusButton?.updateState(2, progress)
                    }

                    40 -> {
                        statusButton?.updateState(1, progress)
                    }

                    220 -> {
                        statusButton?.updateState(6, progress)
                    }

                    50, 230 -> {
                        statusButton?.updateState(4)
                    }

                    // Only 500 marks the bean installed, which later affects reporting and the
                    // fallback branch.
                    500 -> {
                        statusButton?.updateState(3)
                        gameData.isInstalled = true
                    }

                    501 -> {
                        statusButton?.updateState(3)
                    }

                    else -> {
                        // Status 0 clears the installed flag. The button returns to state 0 only
                        // when the game is neither installed nor needing an update; otherwise
                        // unlisted codes leave the button as it is.
                        if (statusData.status == 0) {
                            gameData.isInstalled = false
                        }
                        if (!gameData.isInstalled && !gameData.isNeedUpdate) {
                            statusButton?.updateState(0)
                        }
                    }
                }
            }
        }

        fun calculateProgress(
            statusInfo: PackageStatusInfo,
            downloadData: DownloadInfo?
        ): Float {
            // Codes 200 to 499 always report full progress. Other codes use byte counts: 250 of
            // 1000 bytes gives 0.25, while zero totalBytes or missing downloadData gives 0.
            return if (statusInfo.status in 200 until 500) {
                1f
            } else {
                downloadData?.let { data ->
                    if (data.totalBytes > 0) data.currentBytes.toFloat() / data.totalBytes
                    else 0f
                } ?: 0f
            }
        }

        // Copies the ExposureItem at this position under report keys, then adds the game's fields.
        // If no item exists at the position, the map comes back empty without the game fields.
        fun buildReportParams(position: Int, data: GameBean?): HashMap<String, String?> {
            val reportInfo = reportInfoList.getOrNull(position) ?: return hashMapOf()
            val hashMap = hashMapOf<String, String?>()
            hashMap["module_id"] = reportInfo.position
            hashMap["m_position"] = reportInfo.gameType.toString()
            hashMap["module_name"] = reportInfo.labelName
            hashMap["tab_position"] = reportInfo.desc
            hashMap["tab_id"] = reportInfo.pictureUrl
            hashMap["tab_name"] = reportInfo.iconUrl
            // gameps is added only when non-blank; rec_open and rec_word are added only when
            // non-null, with blank values sent as "0".
            if (!reportInfo.testStrategy.isNullOrBlank()) {
                hashMap["gameps"] = reportInfo.testStrategy
            }
            reportInfo.labelPosition?.let {
                hashMap["rec_open"] = if (it.isNotBlank()) it else "0"
            }
            reportInfo.topLabel?.let {
                hashMap["rec_word"] = if (it.isNotBlank()) it else "0"
            }
            hashMap["package"] = data?.pkgName
            hashMap["position"] = position.toString()
            hashMap["icon"] = if (data?.isInstalled == true) "1" else "0"
            // A null bean makes these values the text "null", and a missing pkgName leaves package
            // null.
            hashMap["game_type"] = (data?.gameType.toString())
            hashMap["is_rec"] = (data?.recommendFlag.toString())
            return hashMap
        }

        // Sets the SDK's sourceType before tracing. click_status is derived from the status last
        // stored by onPkgStateChanged, and any unlisted status sends an empty string.
        fun reportClick(position: Int, data: GameBean?) {
            val hashMap = buildReportParams(position, data)
            ApfSdk.getInstance().sourceType = "m_plugin_top_001|002|01|113"
            val clickStatus = when (data?.downloadStatus) {
                500 -> {
                    "0" //启动游戏
                }

                0, 501 -> {
                    "1" //下载游戏
                }

                40 -> {
                    "2" //继续下载
                }

                30 -> {
                    "3" //暂停下载
                }

                else -> {
                    ""
                }
            }
            hashMap["click_status"] = clickStatus
            DataReportUtils.traceImmediateEvent(
                "001|002|01|113",
                2,
                hashMap
            )
        }

        fun cancelScope() {
            scope?.cancel()
        }
    }

    /**
     * A recycled holder stops collecting, so a detached view no longer receives package updates.
     */
    override fun onViewRecycled(holder: GameItemHolder) {
        super.onViewRecycled(holder)
        holder.cancelScope()
    }

    override fun onBindViewHolder(holder: GameItemHolder, position: Int) {
        // The wrapper's quickgame is bound; when it is null, bindData returns early and the holder
        // keeps its old content.
        val item = getItem(position)
        holder.bindData(position, item.quickgame)
    }

    companion object {
        const val TAG = "PluginApkGamesItemAdapter"
    }

    interface OnItemClickListener {
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameItemHolder {
        return GameItemHolder(
            LayoutInflater.from(parent.context)
                .inflate(LayoutRes.mini_top_plugin_apk_games_sub_recycle_item, parent, false)
        )
    }

    /**
     * The report list is assigned before submitList, so binds triggered by the new list read
     * matching report entries.
     */
    fun submitListWithReportInfo(
        newList: List<GameBeanWrapper>,
        moduleApkReportInfoList: List<ExposureItem>
    ) {
        reportInfoList = moduleApkReportInfoList
        submitList(newList)
    }

    class GameBeanDiffCallback : DiffUtil.ItemCallback<GameBeanWrapper>() {
        /**
         * Items are matched by their quickgame beans using equals, and contents are compared by
         * wrapper equals.
         */
        override fun areItemsTheSame(oldItem: GameBeanWrapper, newItem: GameBeanWrapper): Boolean {
            return oldItem.quickgame == newItem.quickgame
        }

        override fun areContentsTheSame(
            oldItem: GameBeanWrapper,
            newItem: GameBeanWrapper
        ): Boolean {
            return oldItem == newItem
        }
    }

}

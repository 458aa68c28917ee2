/*
 * Binds one installed-package entry of the my-games list to its row view and keeps that row in
 * step with live package events. The companion create inflates the binding, and bind then fills
 * the data-binding variables, sizes the icon for tablet fullscreen and starts two flow collectors,
 * one for package status and one for activation status, in a fresh coroutine scope. Package status
 * values drive the download button state and the speed text through onPkgStatusChanged. Activation
 * status drives the mask through setApkStatusVisibility. unbind must be called when the row is
 * recycled so the collectors stop touching a view now showing another item.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.ui.viewholder

import accessibility.setDescription
import accessibility.setNotCheckable
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util4.SystemInfoUtils
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import app.util5.TextWidthUtils
import com.vivo.apf.sdk.pm.ActivateStatusManager
import com.vivo.apf.sdk.pm.PackageStatusInfo
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.ic.VLog
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.core.utils.LayoutSizeUtils
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.MyGameItemClickListener
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.MyGameItemViewModel
import com.vivo.minigamecenter.utils.GameUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import mygame.databinding.MyGameApkItemBinding

class ApkViewHolder private constructor(private val binding: MyGameApkItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup): ApkViewHolder {
            // attachToRoot is false because RecyclerView adds the row view to the parent itself.
            val binding = MyGameApkItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ApkViewHolder(binding)
        }
    }

    /**
     * Holds the collectors started by the latest bind; replaced on every bind and cancelled on
     * rebind or unbind.
     */
    private var scope: CoroutineScope? = null
    /**
     * Kept so the activation collector, which runs after bind returns, reuses the flag from the
     * latest bind.
     */
    private var showButton = false

    fun bind(
        viewModel: MyGameItemViewModel,
        data: MyGameItem,
        itemClickListener: MyGameItemClickListener,
        showButton: Boolean
    ) {
        this.binding.viewModel = viewModel
        this.binding.item = data
        this.showButton = showButton
        setApkStatusVisibility(data.gameBean.apkActiveStatus, this.showButton)
        this.binding.itemClickListener = itemClickListener
        this.binding.slideLayout.setDefaultBackground()
        TextWidthUtils.setWidthForViews(3, binding.downloadButton)
        // The row's context must be an Activity, otherwise this cast throws ClassCastException.
        val isTabletFullscreen = DeviceUtils.isTabletFullscreen(itemView.context as Activity)
        // On tablet fullscreen the icon becomes a square the height of the bottom bar, and the
        // root drops horizontal padding while keeping its top and bottom padding.
        if (isTabletFullscreen) {
            val layoutParams = binding.icon.layoutParams
            val size: Int = LayoutSizeUtils.getBottomBarHeight(binding.icon.context)
            layoutParams.height = size
            layoutParams.width = size
            with(binding.root) {
                setPadding(0, paddingTop, 0, paddingBottom)
            }
        }

        // Stops the collectors of the previous item before new ones start, so events for the old
        // package cannot update this reused row.
        scope?.cancel()
        val pkgName = data.gameBean.pkgName ?: ""
        // SupervisorJob keeps one failing collector from cancelling the other; the scope has no
        // dispatcher, so collection runs on Dispatchers.Default and view updates must switch to
        // Main.
        scope = CoroutineScope(SupervisorJob())
        // The extra filter drops any emitted status whose package name differs from this row's.
        PackageStatusManager.observePackageStatus(pkgName)
            .filter { it.pkgName == pkgName }
            .onEach {
                data.gameBean.downloadStatus = it.status
                onPkgStatusChanged(it, viewModel, data)
            }.launchIn(scope!!)
        ActivateStatusManager.statusEvents
            .filter { it.pkgName == pkgName }
            .onEach {
                data.gameBean.apkActiveStatus = it.status
                withContext(Dispatchers.Main) {
                    setApkStatusVisibility(data.gameBean.apkActiveStatus, this@ApkViewHolder.showButton)
                }
            }.launchIn(scope!!)
        // Applies the new binding values at once, so a recycled row does not show the previous
        // item's values until the next frame.
        binding.executePendingBindings()
        setNotCheckable(binding.checkBox)
    }

    /**
     * Switches to the main thread because it is called from the collector on a background
     * dispatcher and changes views.
     */
    private suspend fun onPkgStatusChanged(
        pkgStatusData: PackageStatusInfo,
        viewModel: MyGameItemViewModel,
        data: MyGameItem
    ) = withContext(Dispatchers.Main) {
        data.gameBean.downloadStatus = pkgStatusData.status
        VLog.d(
            "ApkViewHolder",
            "onPkgStateChanged ${data.gameBean.gameName} gameData.downloadStatus ${data.gameBean.downloadStatus}"
        )
        when (pkgStatusData.status) {
            10, 30 -> {
                binding.downloadButton.updateState(
                    2,
                    GameUtils.calcProgress(
                        pkgStatusData.downloadData,
                        pkgStatusData.status
                    )
                )
                // While the item's checked state is on, the speed line is hidden even during a
                // download.
                if (viewModel.checkedState.get()) {
                    binding.tvDownloadSpeed.visibility = View.GONE
                } else {
                    binding.tvDownloadSpeed.visibility = View.VISIBLE
                    setDescription(
                        binding.tvDownloadSpeed, binding.tvDownloadSpeed.text.toString().replace("s", "秒")
                    )
                    binding.tvDownloadSpeed.isFocusable = false
                    binding.tvDownloadSpeed.text = String.format(
                        DisplayHelper.getStringById(R.string.mini_common_apk_game_download_speed),
                        SystemInfoUtils.formatFileSize(itemView.context, pkgStatusData.downloadData?.speed ?: 0L)
                    )
                }
            }

            40 -> {
                if (viewModel.checkedState.get()) {
                    binding.tvDownloadSpeed.visibility = View.GONE
                } else {
                    binding.tvDownloadSpeed.visibility = View.VISIBLE
                    binding.tvDownloadSpeed.setText(R.string.mini_common_already_pause)
                }
                binding.downloadButton.updateState(
                    1,
                    GameUtils.calcProgress(
                        pkgStatusData.downloadData,
                        pkgStatusData.status
                    )
                )
            }

            50 -> {
                binding.tvDownloadSpeed.visibility = View.GONE
                binding.downloadButton.updateState(
                    4
                )
            }

            220 -> {
                binding.downloadButton.updateState(
                    6,
                    GameUtils.calcProgress(
                        pkgStatusData.downloadData,
                        pkgStatusData.status
                    )
                )
                binding.tvDownloadSpeed.visibility = View.GONE
            }

            230 -> {
                binding.tvDownloadSpeed.visibility = View.GONE
                binding.downloadButton.updateState(
                    4
                )
            }

            // This status marks the game installed, which later lets the else branch skip
            // resetting the button.
            500 -> {
                binding.tvDownloadSpeed.visibility = View.GONE
                binding.downloadButton.updateState(
                    3
                )
                data.gameBean.isInstalled = true
            }

            501 -> {
                binding.tvDownloadSpeed.visibility = View.GONE
                binding.downloadButton.updateState(
                    3
                )
            }

            else -> {
                // Status 0 clears the installed flag first; for example, a status-0 event on a
                // game with isInstalled true and isNeedUpdate false sets isInstalled false, hides
                // the speed text and puts the button in state 0.
                if (pkgStatusData.status == 0) {
                    data.gameBean.isInstalled = false
                }
                // Any other status on an installed game or one needing an update leaves the button
                // and speed text unchanged.
                if (!data.gameBean.isInstalled && !data.gameBean.isNeedUpdate) {
                    binding.tvDownloadSpeed.visibility = View.GONE
                    binding.downloadButton.updateState(
                        0
                    )
                }
            }
        }
        return@withContext
    }


    /**
     * The scope is cancelled but kept; the next bind cancels it again, which has no further
     * effect.
     */
    fun unbind() {
        scope?.cancel()
        this.binding.itemClickListener = null
    }

    /**
     * Updates the bound item's checked flag and the checkbox together so the model and view agree.
     */
    fun setChecked(checked: Boolean) {
        binding.item?.checked = checked
        binding.checkBox.isChecked = checked
    }

    /**
     * The mask is shown only when the status is not 2 and showButton is true; for example status 1
     * with showButton true gives VISIBLE, while status 2 gives GONE whatever the flag.
     */
    private fun setApkStatusVisibility(apkActiveStatus: Int, showButton: Boolean) {
        if (apkActiveStatus == 2) {
            binding.mask.visibility = View.GONE

        } else {
            binding.mask.visibility = if (showButton) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}

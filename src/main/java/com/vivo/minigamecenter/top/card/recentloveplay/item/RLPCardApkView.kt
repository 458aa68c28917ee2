/*
 * Card item for installed-package games. A click goes to the download click handler. While bound,
 * the view copies activation status events for its game into the game bean. Each bind starts a
 * fresh coroutine scope to collect those events, and rebinding or recycling cancels it, so only
 * the latest bound game is updated.
 */
package com.vivo.minigamecenter.top.card.recentloveplay.item

import android.content.Context
import com.vivo.apf.sdk.pm.ActivateStatusManager
import com.vivo.apf.sdk.pm.GameViewClickManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import top.report.TopStatReporter

class RLPCardApkView @JvmOverloads constructor(
    context: Context
) : RLPCardItemView(context) {

    private var bindJob: CoroutineScope? = null

    override fun bind(data: ViewData) {
        super.bind(data)
        // The previous binding's collector is cancelled first; otherwise old events would keep
        // writing into the bean of the game that was bound before.
        bindJob?.cancel()
        val bindJob = CoroutineScope(SupervisorJob())
        this.bindJob = bindJob
        // Only events for this package pass. Each one writes its status into the bean itself, not
        // into any view.
        ActivateStatusManager.statusEvents.filter { it.pkgName == data.gameBean.pkgName }.onEach {
            data.gameBean.apkActiveStatus = it.status
        }.launchIn(bindJob)
    }

    override fun onItemClick(data: ViewData) {
        GameViewClickManager.handleDownloadClick(context, data.gameBean, false)
        // Reports with type 3, where the rpk item uses 1.
        TopStatReporter.reportRecentLikeExposure(data, 3)
    }

    override fun onRecycle() {
        super.onRecycle()
        // Stops status collection once the view is recycled.
        bindJob?.cancel()
    }
}

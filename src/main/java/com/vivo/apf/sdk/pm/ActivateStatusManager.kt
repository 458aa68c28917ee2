/*
 * Tracks a per-package status set and broadcasts every change as an ActivateStatusData event.
 * deactivate adds a package to activatedPackages, and activate removes it. Both emit to a shared
 * flow that replays the latest event to new collectors.
 */
package com.vivo.apf.sdk.pm

import com.vivo.game.download.GameDownloader
import java.util.Collections
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * 应用激活状态管理器
 *
 * 该类用于管理应用的激活状态，包括激活和取消激活操作
 */
object ActivateStatusManager {

    /**
     * 由 [deactivate] 加入、由 [activate] 移除的包名集合
     */
    val activatedPackages: MutableSet<String> = Collections.synchronizedSet(mutableSetOf<String>())

    /**
     * The one-slot buffer with DROP_OLDEST means tryEmit never fails or suspends. A slow collector
     * may miss older events.
     */
    private val mutableStatusEvents = MutableSharedFlow<ActivateStatusData>(
        replay = 1, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * 获取状态变更流
     */
    val statusEvents: SharedFlow<ActivateStatusData> = mutableStatusEvents.asSharedFlow()

    /**
     * 激活应用
     *
     * @param pkgName 包名
     * @param result 操作结果
     */
    fun activate(pkgName: String?, result: Int) {
        // A null package is ignored, so nothing is emitted.
        if (pkgName == null) return
        activatedPackages.remove(pkgName)
        // The set is updated before emitting, so collectors reacting to the event see the new
        // membership.
        mutableStatusEvents.tryEmit(ActivateStatusData(pkgName, result))
        // This call is fire-and-forget and not tied to the caller's lifecycle. Exceptions are
        // swallowed, and the event has already been emitted whatever the outcome.
        GlobalScope.launch {
            try {
                GameDownloader.activateGame(pkgName)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 取消激活应用
     *
     * @param pkgName 包名
     * @param result 操作结果
     */
    fun deactivate(pkgName: String?, result: Int) {
        if (pkgName == null) return
        activatedPackages.add(pkgName)
        mutableStatusEvents.tryEmit(ActivateStatusData(pkgName, result))
    }
}

/*
 * Keeps one shared flow per package in PackageStatusManager.stateFlows and creates it under
 * PackageStatusManager.mutex, so concurrent callers get the same instance.
 */
package com.vivo.apf.sdk.pm

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.withLock

/**
 * 获取一个指定包名的状态[MutableSharedFlow]
 *
 * 1、该方法内部会上锁，并向[PackageStatusManager.stateFlows]存入[MutableSharedFlow]；
 * 2、重复调用该方法会返回已存入的同一个[MutableSharedFlow]
 * @param pkgName 包名
 * @param needInit 是否需要初始化该[MutableSharedFlow]
 * @return 该包名对应的状态[MutableSharedFlow]
 */
internal suspend fun obtainPkgStateFlow(
    pkgName: String,
    needInit: Boolean
): MutableSharedFlow<PkgStatusData> {
    PackageStatusManager.mutex.withLock {
        PackageStatusManager.stateFlows[pkgName]?.let {
            return it
        }
        // Replays the latest status to new collectors and drops the oldest value instead of
        // suspending.
        val stateFlow = MutableSharedFlow<PkgStatusData>(
            replay = 1,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
        // needInit only matters on creation; a cached flow is returned unchanged.
        if (needInit) {
            val pkgStatus = PackageStatusManager.getPkgStatus(pkgName)
            stateFlow.emit(pkgStatus)
        }
        PackageStatusManager.stateFlows[pkgName] = stateFlow
        return stateFlow
    }
}

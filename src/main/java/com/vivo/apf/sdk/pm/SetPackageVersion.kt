/*
 * Re-emits a package's current status into its existing state flow while holding the manager's
 * mutex.
 */
package com.vivo.apf.sdk.pm

import kotlinx.coroutines.sync.withLock

/**
 * 设置小游戏版本号
 */
suspend fun setPackageVersion(pkgName: String): Unit = PackageStatusManager.mutex.withLock {
    PackageStatusManager.stateFlows[pkgName]?.tryEmit(PackageStatusManager.getPkgStatus(pkgName))
}

/*
 * Re-emits into this collector every value of the flow for pkgName that PackageStatusManager
 * returns with initialisation requested.
 */
package com.vivo.apf.sdk.pm

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * 观察指定包名的应用状态变化。
 *
 * @param pkgName 包名。
 */
internal suspend fun FlowCollector<PackageStatusInfo>.observePackageStatusFor(pkgName: String) {
    val packageStateFlow =
        PackageStatusManager.getPkgStateFlow(pkgName, true)
    emitAll(packageStateFlow as Flow<PackageStatusInfo>)
}

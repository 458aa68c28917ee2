/*
 * Narrows an upstream flow of package status updates to one package: each collect wraps the
 * caller's collector in a PackageStatusFilterCollector, so filtering is set up anew for every
 * collection.
 */
package com.vivo.minigamecenter.apf.loading

import com.vivo.apf.sdk.pm.PackageStatusInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PackageStatusFilterFlow(
    private val upstream: Flow<PackageStatusInfo>,
    private val pkgName: String
) : Flow<PackageStatusInfo> {
    override suspend fun collect(collector: FlowCollector<PackageStatusInfo>) {
        upstream.collect(PackageStatusFilterCollector(collector, pkgName))
    }
}

/*
 * Passes to the downstream collector only the values, taken as PackageStatusInfo, whose package
 * name equals the given one; all others are dropped.
 */
package com.vivo.minigamecenter.apf.loading

import com.vivo.apf.sdk.pm.PackageStatusInfo
import kotlinx.coroutines.flow.FlowCollector

class PackageStatusFilterCollector<T>(
    private val downstream: FlowCollector<T>,
    private val pkgName: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as PackageStatusInfo).pkgName == this.pkgName) {
            downstream.emit(value)
        }
    }
}

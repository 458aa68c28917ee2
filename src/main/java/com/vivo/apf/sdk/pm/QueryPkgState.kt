package com.vivo.apf.sdk.pm

/***
 * 查询指定包名应用状态，根据包名返回包名及状态信息
 *
 * @param pkgName 包名。
 */
internal suspend fun queryPkgState(pkgName: String): PackageStatusInfo {
    // Reads the status directly each call, without going through a state flow.
    return PackageStatusManager.getPkgStatus(pkgName)
}

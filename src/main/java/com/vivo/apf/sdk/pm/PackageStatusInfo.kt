/*
 * Holds a package's name and status code, and builds one from a DownloadInfo by turning its
 * control flag and download status into a status code while keeping the DownloadInfo attached.
 * Instances that carry download data equal only themselves.
 */
package com.vivo.apf.sdk.pm

import com.vivo.game.download.DownloadInfo
import java.util.Objects

class PackageStatusInfo(val pkgName: String) {

    /**
     * Sets status after the primary constructor leaves it at 0; downloadData stays null.
     */
    constructor(pkgName: String, status: Int) : this(pkgName) {
        this.status = status
    }

    companion object {
        fun create(data: DownloadInfo): PackageStatusInfo {
            val packageStatusInfo = PackageStatusInfo(data.pkgName)
            // 根据下载控制位和下载状态换算包状态
            packageStatusInfo.status = when {
                // Control 1 yields 40 whatever the download status.
                data.control == 1 ->
                    40
                // Only control 0 consults the download status, and unlisted statuses fall back to
                // 10; any control other than 0 or 1 gives 0.
                data.control == 0 ->
                    when (data.status) {
                        0 ->
                            10
                        10 ->
                            30
                        20 ->
                            40
                        30 ->
                            50
                        40 ->
                            200
                        100 ->
                            220
                        110 ->
                            230
                        200 ->
                            500
                        else ->
                            10
                    }
                else ->
                    0
            }
            // Because the data is attached, instances returned by create never equal one another.
            packageStatusInfo.downloadData = data
            return packageStatusInfo
        }
    }

    /**
     *状态值
     */
    var status = 0

    /**
     * 下载缓存状态
     */
    var downloadData: DownloadInfo? = null

    /**
     * Equal only with the same package and status and no download data: a job's snapshot carries the
     * downloader's one live DownloadInfo, so each snapshot passes a status flow; the hash is the package's.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as PackageStatusInfo
        return pkgName == other.pkgName && status == other.status && downloadData == null && other.downloadData == null
    }

    override fun hashCode(): Int {
        // Hashing only the name agrees with equals, since equal instances share a name.
        return Objects.hash(pkgName)
    }
}

package status

import com.vivo.apf.sdk.pm.PackageStatusInfo

/** The last package status that each APK game button saw, so a rebound button starts from it. */
object AccountEventDispatcher {
    private val statuses = HashMap<String, PackageStatusInfo>()

    fun getPackageStatus(pkgName: String): PackageStatusInfo? = statuses[pkgName]

    fun updatePackageStatus(pkgName: String?, status: PackageStatusInfo) {
        if (pkgName != null) statuses[pkgName] = status
    }
}

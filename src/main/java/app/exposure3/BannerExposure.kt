/*
 * Describes a banner exposure event that is always enabled and reports the banner's id, position,
 * type and content as string parameters under one fixed key.
 */
package app.exposure3

import android.os.SystemClock
import android.text.TextUtils
import contracts.ExtraInfo

class BannerExposure(
        var bannerId: String,
        var bannerPosition: Int,
        var bannerType: Int,
        var bannerContent: String?
) : ExtraInfo {


    override fun getKey(): String {
        return "001|003|02|113"
    }

    override fun isEnabled(): Boolean {
        return true
    }

    @Suppress("UNCHECKED_CAST")
    override fun getParams(): HashMap<String, String> {
        val params = HashMap<String, String?>()
        params["banner_id"] = this.bannerId
        // Position and type are written as decimal strings, so a position of 2 is sent as "2".
        params["b_position"] = bannerPosition.toString()
        params["banner_type"] = bannerType.toString()
        // A null bannerContent is stored as a null value, and the unchecked cast at the return
        // does not filter it out.
        params["banner_content"] = this.bannerContent
        return params as HashMap<String, String>
    }

    override fun equals(o: Any?): Boolean {
        return false
    }

    override fun hashCode(): Int {
        var hashCode = 0
        if (!TextUtils.isEmpty(this.bannerId)) {
            hashCode += this.bannerId.hashCode()
        }
        hashCode += this.bannerPosition + bannerType
        if (!TextUtils.isEmpty(this.bannerContent)) {
            hashCode += this.bannerContent.hashCode()
        }
        hashCode += SystemClock.elapsedRealtime().toInt()
        return hashCode
    }

}

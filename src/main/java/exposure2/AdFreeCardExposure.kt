/*
 * Describes an always-enabled exposure with a fixed key whose parameters come from
 * AdFreeStatusHelper, built from the nullable source and ad-free card user info held by the
 * instance.
 */
package exposure2

import com.vivo.minigamecenter.common.bean.AdFreeCardUserInfo
import com.vivo.minigamecenter.page.mine.AdFreeStatusHelper
import contracts.ExtraInfo

class AdFreeCardExposure(private val source: Int?, private val userInfo: AdFreeCardUserInfo?) :
    ExtraInfo {
    companion object {
        private const val KEY = "00215|113"
    }

    override fun getParams(): HashMap<String, String>?
         = AdFreeStatusHelper.buildStatusParams(source, userInfo) as HashMap<String, String>?

    override fun getKey(): String
         = KEY

    override fun isEnabled(): Boolean
         = true

    // Every instance counts as the same exposure.
    override fun equals(other: Any?): Boolean {
        return other is AdFreeCardExposure
    }

    override fun hashCode(): Int {
        // All instances share the class's hash, keeping hashCode consistent with the type-only
        // equals.
        return AdFreeCardExposure::class.java.hashCode()
    }
}

/*
 * Exposes the privacy policy and user agreement URLs, read from GlobalConfigManager once when this
 * object is initialized.
 */
package app.util5

import com.vivo.minigamecenter.core.bean.GlobalConfigManager

object AgreementUrls {
    private val policyUrl: String = GlobalConfigManager.policyUrl
    private val userUrl: String = GlobalConfigManager.userUrl

    fun getPolicyUrl(): String {
        return policyUrl
    }

    fun getUserUrl(): String {
        return userUrl
    }
}

/*
 * Hosts PrivacyComplianceFragment in the base container and forwards the intent extras as its
 * arguments.
 */
package com.vivo.minigamecenter

import androidx.fragment.app.Fragment
import com.vivo.minigamecenter.core.base.BaseFragmentContainerActivity

class PrivacyComplianceActivity : BaseFragmentContainerActivity() {
    override fun createFragment(): Fragment {
        return PrivacyComplianceFragment().apply {
            arguments = intent.extras
        }
    }
}

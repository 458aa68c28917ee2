/*
 * Hosts WelfareFragment in the base container, forwarding the launching intent's extras so the
 * fragment can read them as arguments.
 */
package com.vivo.minigamecenter

import androidx.fragment.app.Fragment
import com.vivo.minigamecenter.core.base.BaseFragmentContainerActivity
import com.vivo.minigamecenter.page.welfare.WelfareFragment

/**
 * 福利页
 */
class WelfareActivity : BaseFragmentContainerActivity() {
    override fun createFragment(): Fragment {
        return WelfareFragment().apply {
            arguments = intent.extras
        }
    }
}

/*
 * Container activity whose only fragment is a CommonParams receiving the launching intent's extras
 * as its arguments.
 */
package com.vivo.minigamecenter.smartwin

import androidx.fragment.app.Fragment
import com.vivo.minigamecenter.core.base.BaseFragmentContainerActivity

class SmartWinTestActivity  : BaseFragmentContainerActivity() {
    override fun createFragment(): Fragment {
        return CommonParams().apply { arguments = intent.extras }
    }
}

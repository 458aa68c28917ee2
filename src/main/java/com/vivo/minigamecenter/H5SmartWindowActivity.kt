/*
 * Hosts H5SmartWindowFragment in the base container and hands it the launching intent's extras as
 * its arguments.
 */
package com.vivo.minigamecenter

import androidx.fragment.app.Fragment
import com.vivo.minigamecenter.core.base.BaseFragmentContainerActivity
import h5.H5SmartWindowFragment

class H5SmartWindowActivity : BaseFragmentContainerActivity() {
    override fun createFragment(): Fragment {
        return H5SmartWindowFragment().apply {
            arguments = intent.extras
        }
    }
}

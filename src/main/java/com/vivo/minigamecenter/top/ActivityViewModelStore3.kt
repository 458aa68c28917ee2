/*
 * Returns the activity's ViewModelStore when invoked; calling it before the fragment is attached
 * throws from requireActivity.
 */
package com.vivo.minigamecenter.top

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStore3(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore { return fragment.requireActivity().viewModelStore }
}

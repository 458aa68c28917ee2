/*
 * Returns the default ViewModel factory of the fragment's host activity on each invocation;
 * requireActivity throws if the fragment is detached.
 */
package com.vivo.minigamecenter.top

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactory4(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory { return fragment.requireActivity().defaultViewModelProviderFactory }
}

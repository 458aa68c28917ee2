/*
 * Lazily supplies the host activity's default ViewModel factory, so view models created through it
 * are scoped to that activity.
 */
package com.vivo.minigamecenter.top

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactory2(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory { return fragment.requireActivity().defaultViewModelProviderFactory }
}

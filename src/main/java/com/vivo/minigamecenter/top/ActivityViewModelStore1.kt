/*
 * Yields the host activity's ViewModelStore, so view models obtained through it are shared across
 * that activity.
 */
package com.vivo.minigamecenter.top

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStore1(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore { return fragment.requireActivity().viewModelStore }
}

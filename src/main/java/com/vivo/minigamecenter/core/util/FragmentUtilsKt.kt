/*
 * Tells whether a fragment is added to its host and not detached from it.
 */
package com.vivo.minigamecenter.core.util

import androidx.fragment.app.Fragment

val Fragment.isFragmentActive: Boolean
    get() = isAdded && !this.isDetached

/*
 * Records into the shared flag whether a state change went from 2 to 3.
 */
package com.vivo.minigamecenter.page.classify.sub

import kotlin.jvm.internal.Ref

class ReleaseToLoadMoreListener(private val isReleaseToLoadMore: Ref.BooleanRef) : (Int, Int) -> Unit {

    override fun invoke(oldState: Int, newState: Int) {
        isReleaseToLoadMore.element = newState == 3 && oldState == 2
    }
}

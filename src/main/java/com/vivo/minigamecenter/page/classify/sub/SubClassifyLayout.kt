/*
 * Returns the sub classify layout resource id whenever it is invoked.
 */
package com.vivo.minigamecenter.page.classify.sub

import com.vivo.minigamecenter.R

object SubClassifyLayout : () -> Int {

    override operator fun invoke() = R.layout.mini_fragment_classify_sub

}

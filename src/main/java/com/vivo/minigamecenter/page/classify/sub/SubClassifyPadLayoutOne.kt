/*
 * Returns the pad layout resource id each time it is invoked.
 */
package com.vivo.minigamecenter.page.classify.sub

import com.vivo.minigamecenter.R

object SubClassifyPadLayoutOne : () -> Int {

    override operator fun invoke() = R.layout.mini_fragment_classify_sub_pad

}

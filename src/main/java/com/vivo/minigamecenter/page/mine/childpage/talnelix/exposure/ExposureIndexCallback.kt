/*
 * Provides one shared index callback that does nothing when invoked.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.exposure

private object ExposureIndexCallback : (Int) -> Unit {
    override fun invoke(index: Int) {}
}

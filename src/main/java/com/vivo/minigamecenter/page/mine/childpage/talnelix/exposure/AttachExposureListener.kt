/*
 * Serves as an (Int) -> Unit callback whose invocation has no effect on the value passed in.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.exposure

internal object AttachExposureListener : (Int) -> Unit {
    // Intentionally does nothing.
    override fun invoke(value: Int) {
    }
}

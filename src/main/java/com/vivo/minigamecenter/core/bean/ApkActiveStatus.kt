/*
 * A source-only annotation whose companion holds the activation status codes 0, 1 and 2.
 */
package com.vivo.minigamecenter.core.bean

@Retention(AnnotationRetention.SOURCE)
annotation class ApkActiveStatus {
    companion object {
        const val DEFAULT = 0
        const val INACTIVATED = 1
        const val ACTIVATED = 2
    }
}

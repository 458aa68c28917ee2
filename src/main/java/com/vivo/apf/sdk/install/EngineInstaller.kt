/*
 * Contract for engine install strategies; handle suspends and returns a Boolean.
 */
package com.vivo.apf.sdk.install

import android.content.Context

interface EngineInstaller {
    suspend fun handle(context: Context): Boolean
}

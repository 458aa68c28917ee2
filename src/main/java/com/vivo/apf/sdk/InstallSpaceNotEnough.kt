/*
 * Reports an install failure to the callback with a fixed space-shortage message.
 */
package com.vivo.apf.sdk

internal fun reportSpaceNotEnough(callback: (Boolean, String) -> Unit): Unit = callback.invoke(false,
    "sdcard space not enough")

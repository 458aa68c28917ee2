/*
 * Holds one main-thread handler and one handler on a background-priority thread, which starts when
 * this object is first used and is never quit.
 */
package com.vivo.minigamecenter.core.util

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process

object HandlerUtils {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val bgHandlerThread = HandlerThread("HandlerUtils_bg_ht", Process.THREAD_PRIORITY_BACKGROUND)

    init {
        bgHandlerThread.start()
    }

    /**
     * This line must stay below the init block. Initializers run in source order, and the looper
     * is only available once the thread has been started.
     */
    private val bgHandler = Handler(bgHandlerThread.looper)

    fun getBackgroundHandler(): Handler {
        return bgHandler
    }

    fun getMainHandler(): Handler {
        return mainHandler
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean {
        return mainHandler.postDelayed(runnable, delayMillis)
    }
}

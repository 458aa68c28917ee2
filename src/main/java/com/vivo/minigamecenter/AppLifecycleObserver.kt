/*
 * Observes the whole process lifecycle. Each time the app comes to the foreground, it asks the
 * app-wide view model, if one exists, to reload messages. The first time the app goes to the
 * background, it runs SPCleanTask once in a coroutine on the app scope.
 */
package com.vivo.minigamecenter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.coroutine.AppScope
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.common.viewmodel.AppViewModelHolder
import com.vivo.minigamecenter.utils.SPCleanTask
import kotlinx.coroutines.launch

class AppLifecycleObserver : DefaultLifecycleObserver {

    companion object {
        private const val TAG = "AppLifecycleObserver"
    }

    /**
     * Set as soon as the coroutine is launched and never reset, so later onStop calls in this
     * process skip the cleanup even if it failed.
     */
    private var stopTaskScheduled = false

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        VLog.d(TAG, "onStart")
        AppViewModelHolder.getViewModel()?.loadMessages()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        VLog.d(TAG, "onStop")
        
        // 在后台执行 SPCleanTask，避免阻塞主线程
        if (!stopTaskScheduled) {
            AppScope.scope.launch {
                try {
                    SPCleanTask.executeIfNeeded()
                } catch (e: Exception) {
                    VLog.d(TAG, "SPCleanTask error", e)
                }
            }
            stopTaskScheduled = true
        }
    }
}

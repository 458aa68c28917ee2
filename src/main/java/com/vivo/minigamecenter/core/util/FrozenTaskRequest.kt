/*
 * Wraps the hidden platform class ActivityManager$LongTask through reflection so a caller can hold
 * and release a task named by its scene. The companion resolves the constructor and methods once
 * per process, and each instance builds its own task from the activity service, the scene string
 * and the main handler. acquireTask and releaseTask both call isTaskHeld first, so an acquire is
 * skipped while the task reports it is held. A failed lookup or construction leaves fields null,
 * and the affected calls log and do nothing.
 */
package com.vivo.minigamecenter.core.util

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import com.vivo.game.util.AppUtils
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import com.vivo.ic.VLog

class FrozenTaskRequest(val scene: String) {

    companion object {
        private var taskConstructor: Constructor<*>? = null
        private var acquireTaskMethod: Method? = null
        private var acquireTaskWithTimeoutMethod: Method? = null
        private var releaseTaskMethod: Method? = null
        private var isHeldMethod: Method? = null

        /**
         * The lookups run in order inside one try, so a failure leaves the failing member and
         * every later one null while the earlier ones stay set.
         */
        init {
            try {
                val taskClass = Class.forName("android.app.ActivityManager\$LongTask")
                taskConstructor = taskClass.getDeclaredConstructor(ActivityManager::class.java, String::class.java, Handler::class.java).apply {
                    isAccessible = true
                }
                acquireTaskMethod = taskClass.getDeclaredMethod("acquireTask").apply {
                    isAccessible = true
                }
                acquireTaskWithTimeoutMethod = taskClass.getDeclaredMethod("acquireTask", Long::class.java).apply {
                    isAccessible = true
                }
                releaseTaskMethod = taskClass.getDeclaredMethod("releaseTask").apply {
                    isAccessible = true
                }
                isHeldMethod = taskClass.getDeclaredMethod("isHeld").apply {
                    isAccessible = true
                }
            } catch (t: Throwable) {
                VLog.e("FrozenTaskRequest", "init ActivityManager.LongTask failed $t")
            }
        }
    }

    /**
     * Null when the constructor was not resolved or construction threw; each public method then
     * does nothing, and isTaskHeld returns false.
     */
    private var task: Any? = null

    init {
        taskConstructor?.let {
            try {
                task = it.newInstance(AppUtils.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager, scene, HandlerUtils.getMainHandler())
            } catch (t: Throwable) {
                VLog.e("FrozenTaskRequest", "scene=$scene, init error=$t")
            }
        }
    }

    fun acquireTask() {
        task?.let {
            try {
                // When isHeldMethod is null, isTaskHeld returns false, so the acquire still goes
                // ahead.
                val isHeld = isTaskHeld()
                if (!isHeld) {
                    acquireTaskMethod?.invoke(it)
                }
                VLog.d("FrozenTaskRequest", "scene=$scene, acquireTask $isHeld")
            } catch (t: Throwable) {
                VLog.e("FrozenTaskRequest", "scene=$scene, acquireTask error=$t")
            }
        }
    }

    fun isTaskHeld(): Boolean {
        // Stays false for a missing task, a missing method, a non-Boolean result or a thrown
        // exception.
        var isHeld = false
        task?.let {
            try {
                val ret = isHeldMethod?.invoke(it)
                if (ret is Boolean) {
                    isHeld = ret
                }
                VLog.d("FrozenTaskRequest", "scene=$scene, isHeld $isHeld")
            } catch (t: Throwable) {
                isHeld = false
                VLog.e("FrozenTaskRequest", "scene=$scene, isHeld error=$t")
            }
        }
        return isHeld
    }

    fun releaseTask() {
        task?.let {
            try {
                // Release is attempted when the task reports it is held, or when isHeld cannot
                // be resolved. All errors are logged and never thrown.
                val isHeld = isTaskHeld()
                if (isHeld || isHeldMethod == null) {
                    releaseTaskMethod?.invoke(it)
                }
                VLog.d("FrozenTaskRequest", "scene=$scene, releaseTask $isHeld")
            } catch (t: Throwable) {
                VLog.e("FrozenTaskRequest", "scene=$scene, releaseTask error=$t")
            }
        }
    }
}

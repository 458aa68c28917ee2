/*
 * Tracks per-user daily game tasks, advances their progress when a game package is opened, and
 * calls the server to report completed tasks, query task status, fetch range games and claim
 * credits. The task list is stored as one JSON row per openId in a local table. Reads and writes
 * run on the IO dispatcher, and query results come back on the main thread through
 * TaskQueryCallback. A progress update reads and then writes: queryTaskFromDB loads the tasks,
 * updateNativeTaskProgress changes them in place and may call requestCompleteTask, then
 * saveTaskToDB inserts or updates the row. When nobody is signed in, the same progress logic runs
 * on tasks held in common preferences, and no completion is reported.
 */
package com.vivo.minigamecenter.common.task

import account2.LoginState
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.text.format.DateUtils
import android.widget.Toast
import api.ApiUrls
import app.zalvino.CommonPreferencesManager
import app.gamestart.R
import app.net.RequestFactory
import app.ui2.ListUtils
import app.util5.WorkerThread
import com.vivo.ic.VLog
import com.vivo.minigamecenter.common.task.bean.TaskBean
import com.vivo.minigamecenter.common.task.bean.TaskCompleteResponseBean
import com.vivo.minigamecenter.common.task.bean.TaskCreditsBean
import com.vivo.minigamecenter.common.task.bean.TaskRangeGamesBean
import com.vivo.minigamecenter.common.task.bean.TaskReceiveCreditsBean
import com.vivo.minigamecenter.common.task.room.TaskDaoCRUD
import com.vivo.minigamecenter.common.task.room.TaskEntity
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.util.JsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * All state lives in this singleton and is shared by every caller; some of it is written from
 * main-thread callbacks and some from IO coroutines.
 */
object TaskManager {
    private const val TAG = "TaskManager"
    /**
     * Set to true when the server accepts a completion request; nothing in this object resets it.
     */
    private var completed = false
    /**
     * Maps an openId to the real-name task's nativeCompleteTimes, filled by RealNameCheckCallback;
     * LinkedHashMap keeps insertion order.
     */
    private var userCompleteTimes: MutableMap<String, Int> = LinkedHashMap()
    /**
     * In this object the list is only emptied, through clearOpenedPkgNames.
     */
    private val openedPkgNames: MutableList<String> = ArrayList()
    /**
     * Built when the object is first accessed; the !! throws if the application context is still
     * null then.
     */
    private val database = TaskDaoCRUD(BaseApplication.getAppContext()!!)

    /**
     * Receives the outcome of requestReceiveCredits: success only when points were awarded, with
     * errorCode set to a server code, a fixed text or an error message.
     */
    interface ReceiveCreditsListener {
        fun onReceiveResult(success: Boolean, errorCode: String?)
    }

    /**
     * Gets either the parsed range-games response or the error message from requestRangeGames.
     */
    interface RangeGamesListener {
        fun onRangeGames(response: TaskRangeGamesBean)
        fun onRangeError(errorCode: String?)
    }

    /**
     * Has no methods; it is only passed through requestCompleteTask into CompleteTaskCallback.
     */
    interface TaskCompleteListener

    /**
     * Counts distinct packages opened today toward task.playGameNum and changes the task in place,
     * so the caller must persist it. When the count reaches the target, receiveStatus is 0 and
     * isCounted is true, it reports completion. Example: with playGameNum 3 and count 1, a new
     * package gives 2; the next one gives tmp 3, so a request is sent and 3 is stored.
     */
    private fun updateNativeTaskProgress(task: TaskBean?, pkgName: String, isCounted: Boolean) {
        if (task == null) return
        // Only the empty case can trigger here, since the parameter is non-null.
        if (pkgName.isNullOrEmpty()) return

        var tmpPlayGameNum = task.playGameNum
        // Progress is kept per day; reset it when the last completion was not today
        if (!DateUtils.isToday(task.nativeLastCompleteTime)) {
            // nativeOpenGame is replaced with a new list, so yesterday's package names no longer
            // block repeats.
            task.nativeCompleteTimes = 0
            task.nativeOpenGame = ArrayList()
        }

        // Task bound to one quick game: only opening that exact package counts.
        if (task.quickGame != null) {
            if (pkgName == task.quickGame!!.pkgName) {
                val tmp = task.nativeCompleteTimes + 1
                // A package already counted today changes nothing, not even the timestamp.
                if (task.nativeOpenGame.contains(pkgName)) {
                    return
                } else if (task.nativeOpenGame.size < tmpPlayGameNum) {
                    task.nativeOpenGame.add(pkgName)
                }
                // On reaching the target, playGameNum itself is stored, so the count is capped and
                // never goes past the target.
                if (tmp >= tmpPlayGameNum) {
                    // receiveStatus 0 is the only state that triggers a request; isCounted is
                    // false on the signed-out path.
                    if (task.receiveStatus == 0) {
                        if (isCounted) {
                            requestCompleteTask(task, null)
                        }
                    }
                } else {
                    tmpPlayGameNum = tmp
                }
                task.nativeCompleteTimes = tmpPlayGameNum
                task.nativeLastCompleteTime = System.currentTimeMillis()
            }
        } else {
            // secondType 2 depends on duration: it compares nativeTaskCompleteTime with
            // taskDuration and does not look at pkgName.
            if (task.secondType == 2) {
                if (task.nativeTaskCompleteTime >= task.taskDuration) {
                    if (task.receiveStatus == 0) {
                        if (isCounted) {
                            requestCompleteTask(task, null)
                        }
                    }
                    // Progress here is 1 once the duration is met and 0 otherwise; the timestamp
                    // moves only on success.
                    task.nativeCompleteTimes = 1
                    task.nativeLastCompleteTime = System.currentTimeMillis()
                } else {
                    task.nativeCompleteTimes = 0
                }
            } else if (task.secondType == 4) {
                // secondType 4 counts only when pkgName equals the fixed string below, and it adds
                // it without the size limit used in the other branches.
                if (task.nativeOpenGame.contains(pkgName)) {
                    return
                }
                if ("I am a pkgName" == pkgName) {
                    task.nativeOpenGame.add(pkgName)
                    val tmp = task.nativeCompleteTimes + 1
                    if (tmp >= tmpPlayGameNum) {
                        if (task.receiveStatus == 0) {
                            if (isCounted) {
                                requestCompleteTask(task, null)
                            }
                        }
                    } else {
                        tmpPlayGameNum = tmp
                    }
                    task.nativeCompleteTimes = tmpPlayGameNum
                    task.nativeLastCompleteTime = System.currentTimeMillis()
                }
            } else {
                // Every other type counts any distinct package, with the same cap as the
                // quick-game branch.
                if (task.nativeOpenGame.contains(pkgName)) {
                    return
                } else if (task.nativeOpenGame.size < tmpPlayGameNum) {
                    task.nativeOpenGame.add(pkgName)
                }
                val tmp = task.nativeCompleteTimes + 1
                if (tmp >= tmpPlayGameNum) {
                    if (task.receiveStatus == 0) {
                        if (isCounted) {
                            requestCompleteTask(task, null)
                        }
                    }
                } else {
                    tmpPlayGameNum = tmp
                }
                task.nativeCompleteTimes = tmpPlayGameNum
                task.nativeLastCompleteTime = System.currentTimeMillis()
            }
        }
    }

    @JvmStatic
    fun clearOpenedPkgNames() {
        openedPkgNames.clear()
    }

    /**
     * Catches only exceptions thrown while starting the query; failures inside the launched
     * coroutine or the callback happen later and are not caught here.
     */
    fun checkRealNameTask() {
        try {
            if (!LoginState.isLoggedIn()) return
            queryTaskFromDB(RealNameCheckCallback())
        } catch (e: Exception) {
        }
    }

    /**
     * Marks the real-name task done: it loads the tasks, and the callback reports the first
     * real-name task and saves the list.
     */
    fun updateRealNameTask() {
        VLog.d(TAG, "updateRealNameTask")
        if (!LoginState.isLoggedIn()) return
        queryTaskFromDB(RealNameTaskCallback())
    }

    /**
     * Serializes the whole TaskCreditsBean to JSON and stores it as a new row keyed by user, in
     * its own IO coroutine; an empty user drops the write.
     */
    private fun insertIntoDB(database: SQLiteDatabase?, task: TaskCreditsBean?, user: String?) {
        VLog.w(TAG, "insertIntoDB()")
        if (user.isNullOrEmpty()) {
            VLog.e(TAG, "insertIntoDB() error, user is empty")
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            // Qualified with TaskManager because the parameter named database shadows the field.
            TaskManager.database.put(TaskEntity(key = user, value = JsonUtil.toJson(task)))
        }
    }

    /**
     * Same as insertIntoDB, but replaces the existing row for user.
     */
    private fun updateDB(database: SQLiteDatabase?, task: TaskCreditsBean?, user: String?) {
        VLog.w(TAG, "updateDB()")
        if (user.isNullOrEmpty()) {
            VLog.e(TAG, "updateDB() error, user is empty")
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            TaskManager.database.update(TaskEntity(key = user, value = JsonUtil.toJson(task)))
        }
    }

    /**
     * Asks the server for a package's task-category status. When signed out it returns without
     * calling either callback. Null openId or token values still go into the map.
     */
    fun requestTaskStatus(pkgName: String?, taskCategory: String?, onSuccess: () -> Unit = {}, onFail: (String?) -> Unit = {}) {
        if (!LoginState.isLoggedIn()) return
        val user = LoginState.getUserInfo()
        val params = hashMapOf<String, String?>(
            "openId" to user?.openId,
            "vivoToken" to user?.token,
            "pkgName" to pkgName,
            "taskCategory" to taskCategory
        )
        // The response is parsed as a boxed Boolean; RequestCallback discards its value and just
        // calls onSuccess.
        RequestFactory.newRequest(ApiUrls.taskStatusUrl())
            .requestWithMode(params, 1)
            .request(Boolean::class.javaObjectType)
            .setCallBack(RequestCallback(onSuccess, onFail))
            .execute2()
    }

    @JvmStatic
    fun updateDailyTask(pkgName: String) {
        VLog.w(TAG, "updateDailyTask()")
        if (pkgName.isNullOrEmpty()) {
            VLog.e(TAG, "updateDailyTask error, pkgName is null")
            return
        }
        if (LoginState.isLoggedIn()) {
            VLog.w(TAG, "updateDailyTask() status login")
            queryTaskFromDB(object : TaskQueryCallback {
                override fun onTasksLoaded(response: TaskCreditsBean?) {
                    if (response == null) return
                    val tasks = response.tasks
                    if (ListUtils.isNullOrEmpty(tasks)) return
                    for (task in tasks!!) {
                        // secondType 5 tasks are skipped, but only on the signed-in path.
                        if (task == null || 5 == task.secondType) continue
                        updateNativeTaskProgress(task, pkgName, true)
                    }
                    // Saves once, after every task is updated; this callback runs on the main
                    // thread and the save moves to IO.
                    saveTaskToDB(response)
                }
            })
        } else {
            VLog.w(TAG, "updateDailyTask() status logout")
            // Returns when no task info is stored.
            val taskCredits = CommonPreferencesManager.getCommonTaskInfo() ?: return
            if (!ListUtils.isNullOrEmpty(taskCredits.tasks)) {
                for (task in taskCredits.tasks!!) {
                    // isCounted is false: progress moves, but no completion request is made.
                    updateNativeTaskProgress(task, pkgName, false)
                }
                WorkerThread.post {
                    CommonPreferencesManager.saveCommonTaskInfo(taskCredits)
                }
            }
        }
    }

    /**
     * Returns the live map, so changes made by the caller change this object's state.
     */
    fun getUserCompleteTimes(): MutableMap<String, Int> = userCompleteTimes

    /**
     * Adapts the two lambdas to RequestFactory.Callback; onFail gets only the message, not the
     * code.
     */
    class RequestCallback(
        private val onSuccess: () -> Unit,
        private val onFail: (String?) -> Unit
    ) : RequestFactory.Callback<Boolean> {
        override fun onSuccess(result: Boolean) {
            onSuccess.invoke()
        }

        override fun onError(code: Int, errorMessage: String?) {
            onFail(errorMessage)
        }

        override fun onComplete() {
        }
    }

    /**
     * queryTaskFromDB calls this on the main thread, passing null when there is no row or the JSON
     * is empty.
     */
    interface TaskQueryCallback {
        fun onTasksLoaded(taskCreditsBean: TaskCreditsBean?)
    }

    /**
     * Records the first real-name task's count under the current openId, then stops; nothing is
     * stored when openId is null.
     */
    class RealNameCheckCallback : TaskQueryCallback {
        override fun onTasksLoaded(taskCreditsBean: TaskCreditsBean?) {
            if (taskCreditsBean == null) return
            val tasks = taskCreditsBean.tasks
            if (tasks.isNullOrEmpty()) return
            for (task in tasks) {
                if (task == null || (!task.isRealNameTask())) continue
                val openId = LoginState.getOpenId()
                openId?.let {
                    userCompleteTimes.put(it, task.nativeCompleteTimes)
                }
                return
            }
        }
    }

    class RealNameTaskCallback : TaskQueryCallback {
        override fun onTasksLoaded(taskCreditsBean: TaskCreditsBean?) {
            if (taskCreditsBean == null) return
            val tasks = taskCreditsBean.tasks
            if (tasks.isNullOrEmpty()) return
            for (task in tasks) {
                if (task == null) continue
                if (task.isRealNameTask()) {
                    // Count 1 and receiveStatus 2 are saved locally without waiting for the
                    // server's answer.
                    task.nativeCompleteTimes = 1
                    task.receiveStatus = 2
                    requestCompleteTask(task, null)
                    saveTaskToDB(taskCreditsBean)
                    return
                }
            }
        }
    }

    /**
     * Only success has an effect, setting completed; errors and the response body are ignored.
     */
    class CompleteTaskCallback(listener: TaskCompleteListener?) : RequestFactory.Callback<TaskCompleteResponseBean> {
        override fun onError(code: Int, message: String?) {
        }

        override fun onComplete() {
        }

        override fun onSuccess(response: TaskCompleteResponseBean) {
            completed = true
        }
    }

    /**
     * Checks on IO whether a row exists, then chooses insert or update. Those launch another IO
     * coroutine, so the write finishes after this one.
     */
    private fun saveTaskToDB(task: TaskCreditsBean?) {
        VLog.w(TAG, "saveTaskToDB()")
        if (task == null) {
            VLog.e(TAG, "saveTaskToDB() error task is null")
            return
        }
        val user = LoginState.getUserInfo()
        val openId = user?.openId
        // Skipped when signed out or openId is empty, so signed-out progress never reaches the
        // table.
        if (!LoginState.isLoggedIn() || TextUtils.isEmpty(openId)) return
        GlobalScope.launch(Dispatchers.IO) {
            // Insert a new row for this user, or update the existing one
            if (database.get(openId!!) == null) {
                insertIntoDB(null, task, openId)
            } else {
                updateDB(null, task, openId)
            }
        }
    }

    /**
     * Reads the current openId's row on IO and posts the parsed bean, or null, to the main thread.
     * It does not check login itself, and it returns without any callback when openId is empty.
     */
    fun queryTaskFromDB(taskCallback: TaskQueryCallback?) {
        VLog.w(TAG, "queryTaskFromDB()")
        val user = LoginState.getUserInfo()
        val openId = user?.openId
        if (TextUtils.isEmpty(openId)) return
        GlobalScope.launch(Dispatchers.IO) {
            val entity = database.get(openId!!)
            val json = entity?.value
            if (json.isNullOrEmpty()) {
                // Null is still delivered so callers get an answer; return@launch then stops the
                // IO coroutine before parsing.
                launch(Dispatchers.Main) {
                    taskCallback?.onTasksLoaded(null)
                }
                return@launch
            }
            val task = JsonUtil.fromJson(json, TaskCreditsBean::class.java)
            VLog.w(TAG, "query DB success")
            launch(Dispatchers.Main) {
                taskCallback?.onTasksLoaded(task)
            }
        }
    }

    /**
     * Reports a task as finished using taskId and taskKey; openId and token are added only when
     * user info exists.
     */
    fun requestCompleteTask(task: TaskBean?, listener: TaskCompleteListener?) {
        VLog.w(TAG, "requestCompleteTask()")
        if (!LoginState.isLoggedIn() || task == null) return
        val user = LoginState.getUserInfo()
        val params = mutableMapOf<String, String?>().apply {
            user?.let {
                put("openId", it.openId)
                put("token", it.token)
            }
            put("taskId", task.taskId.toString())
            put("taskKey", task.taskKey)
        }
        RequestFactory.newRequest(ApiUrls.completeTaskUrl())
            .requestWithMode(params, 1)
            .request(TaskCompleteResponseBean::class.java)
            .setCallBack(CompleteTaskCallback(listener))
            .execute2()
    }

    fun requestRangeGames(recommendCode: String?, listener: RangeGamesListener?) {
        // Returns without calling the listener when signed out or recommendCode is null.
        if (!LoginState.isLoggedIn() || recommendCode == null) return
        val user = LoginState.getUserInfo()
        val params = hashMapOf<String, String?>(
            "openId" to user?.openId,
            "recommendCode" to recommendCode
        )
        RequestFactory.newRequest(ApiUrls.rangeGamesUrl())
            .requestWithMode(params, 1)
            .request(TaskRangeGamesBean::class.java)
            .setCallBack(RangeGamesCallback(listener))
            .execute2()
    }

    /**
     * Forwards the result or the message; a null listener drops both.
     */
    class RangeGamesCallback(private val listener: RangeGamesListener?) : RequestFactory.Callback<TaskRangeGamesBean> {
        override fun onError(code: Int, message: String?) {
            listener?.onRangeError(message)
        }

        override fun onComplete() {
        }

        override fun onSuccess(result: TaskRangeGamesBean) {
            listener?.onRangeGames(result)
        }
    }

    fun requestReceiveCredits(taskId: String?, listener: ReceiveCreditsListener?) {
        // Returns silently, with no listener call, when signed out or taskId is null.
        if (!LoginState.isLoggedIn() || taskId == null) return
        val user = LoginState.getUserInfo()
        val params = hashMapOf<String, String?>(
            "openId" to user?.openId,
            "taskId" to taskId,
            "vivoToken" to user?.token
        )
        RequestFactory.newRequest(ApiUrls.receiveCreditsUrl())
            .requestWithMode(params, 1)
            .request(TaskReceiveCreditsBean::class.java)
            .setCallBack(ReceiveCreditsCallback(listener))
            .execute2()
    }

    /**
     * The order of checks matters: code 30004 wins over any reward. For example, code 30004 with
     * pointsReward 10 reports failure "30004". Any other code with pointsReward 10 shows the
     * reward toast and reports success. Any other code with pointsReward 0 reports "pointsReward
     * is zero".
     */
    class ReceiveCreditsCallback(private val listener: ReceiveCreditsListener?) : RequestFactory.Callback<TaskReceiveCreditsBean> {
        override fun onSuccess(result: TaskReceiveCreditsBean) {
            when {
                result.code == 30004 -> {
                    Toast.makeText(
                        BaseApplication.getAppContext(),
                        if (result.toast.isNullOrBlank()) {
                            BaseApplication.getAppContext()?.getString(R.string.mini_common_task_toast_receive_success_tips_empty)
                        } else {
                            result.toast
                        },
                        Toast.LENGTH_SHORT
                    ).show()
                    listener?.onReceiveResult(false, result.code.toString())
                }
                result.pointsReward > 0 -> {
                    Toast.makeText(
                        BaseApplication.getAppContext(),
                        BaseApplication.getAppContext()!!.getString(
                            R.string.mini_common_task_toast_receive_success,
                            result.pointsReward
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    listener?.onReceiveResult(true, "")
                }
                else -> {
                    Toast.makeText(
                        BaseApplication.getAppContext(),
                        if (result.toast.isNullOrBlank()) {
                            BaseApplication.getAppContext()?.getString(R.string.mini_common_task_toast_receive_success_tips_empty)
                        } else {
                            result.toast
                        },
                        Toast.LENGTH_SHORT
                    ).show()
                    listener?.onReceiveResult(false, "pointsReward is zero")
                }
            }
        }

        /**
         * Network or server errors report failure with only the message, and no toast is shown.
         */
        override fun onError(code: Int, message: String?) {
            listener?.onReceiveResult(false, message)
        }

        override fun onComplete() {
        }
    }
}

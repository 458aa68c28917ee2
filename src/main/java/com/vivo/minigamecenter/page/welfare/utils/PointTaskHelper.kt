/*
 * Turns a tap on a daily or novice point task into an action. After a shared click throttle and a
 * login check, an unfinished task is sent to its game, link or game dialog. A finished but
 * unclaimed task asks TaskManager for the credits, and the result comes back through the caller's
 * callback. The two label functions read the same two state fields, so the dialog buttons match
 * what a tap does. A daily game start reports task status once it returns code 0.
 */
package com.vivo.minigamecenter.page.welfare.utils

import android.content.Context
import app.base.NonInstantiableBase
import app.gamestart.GameStartHelper
import app.report.welfare.WelfareReport
import account2.AccountManager2
import account2.LoginState
import com.vivo.minigamecenter.common.task.TaskManager
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.ActivityUtils
import com.vivo.minigamecenter.page.welfare.WelfareTextUtils
import com.vivo.minigamecenter.page.welfare.bean.DailyPointTask
import com.vivo.minigamecenter.page.welfare.bean.NovicePointTask
import login.LoginCallback
import minigame.welfare.RangeGameDialog

object PointTaskHelper {

    /**
     * 处理点击任务的核心逻辑
     */
    fun handleTaskClick(
        context: Context?,
        pointTask: NonInstantiableBase?,
        callback: (Boolean, String) -> Unit,
    ) {
        context ?: return
        // The throttle is one shared timestamp, so a tap within 600 ms of any other ClickThrottle
        // check is dropped, and even a dropped tap restarts the window.
        if (ClickThrottle.isRapidClick()) return

        if (!LoginState.isLoggedIn()) {
            // Logging in does not resume this click; the user has to tap again afterwards.
            requestLogin(context)
            return
        }

        // Any other task type, including null, is ignored.
        when (pointTask) {
            is DailyPointTask -> handleDailyTask(context, pointTask, callback)
            is NovicePointTask -> handleNoviceTask(context, pointTask, callback)
        }
    }

    /**
     * 获取取消按钮的文字（根据任务状态动态显示）
     */
    fun getCancelLabel(pointTask: NonInstantiableBase?): String =
        when (pointTask) {
            is DailyPointTask ->
                if (pointTask.taskCompleteState == 0 || pointTask.pointReceiveState == 0) {
                    "取消"
                } else {
                    "关闭"
                }

            is NovicePointTask ->
                if (pointTask.taskCompleteState == 0 || pointTask.pointReceiveState == 0) {
                    "取消"
                } else {
                    "关闭"
                }

            else -> ""
        }

    /**
     * 获取确认按钮的文字
     */
    fun getReceiveLabel(pointTask: NonInstantiableBase?): String =
        when (pointTask) {
            is DailyPointTask ->
                when {
                    // Completion is checked first, so a task with both states at 0 shows 去完成
                    // rather than 领取, and one with neither at 0 gets an empty label.
                    pointTask.taskCompleteState == 0 -> "去完成"
                    pointTask.pointReceiveState == 0 -> "领取"
                    else -> ""
                }

            is NovicePointTask ->
                when {
                    pointTask.taskCompleteState == 0 -> "去完成"
                    pointTask.pointReceiveState == 0 -> "领取"
                    else -> ""
                }

            else -> ""
        }

    /**
     * 处理日常任务点击逻辑
     */
    private fun handleDailyTask(
        context: Context,
        pointTask: DailyPointTask,
        callback: (Boolean, String) -> Unit,
    ) {
        // The branches mirror getReceiveLabel, so a task that is both completed and claimed does
        // nothing on tap.
        when {
            // 未完成状态 -> 跳转去完成
            pointTask.taskCompleteState == 0 -> {
                // pointTaskType values other than 0 to 3 do nothing.
                when (pointTask.pointTaskType) {
                    // 启动游戏
                    0 -> launchGame(context, pointTask.quickGame, pointTask)

                    // 打开任务跳转链接
                    1, 2 -> {
                        pointTask.taskJumpUrl?.let { WelfareTextUtils.openUrl(it, context) }
                    }

                    // 显示游戏弹窗
                    3 -> {
                        val activity = ActivityUtils.findActivity(context)
                        RangeGameDialog(
                            activity,
                            pointTask.recommendCode,
                            pointTask.taskId?.toString()
                        ).show4()
                    }
                }
            }

            // 已完成未领取 -> 发起领取请求
            pointTask.pointReceiveState == 0 -> {
                // The claim result arrives later through the listener; this method returns before
                // it does.
                TaskManager.requestReceiveCredits(
                    pointTask.taskId.toString(),
                    DailyTaskCallback(callback)
                )
            }
        }
    }

    /**
     * 处理萌新任务点击逻辑
     */
    private fun handleNoviceTask(
        context: Context,
        pointTask: NovicePointTask,
        callback: (Boolean, String) -> Unit,
    ) {
        when {
            pointTask.taskCompleteState == 0 -> {
                pointTask.taskJumpUrl?.let { WelfareTextUtils.openUrl(it, context) }
            }

            pointTask.pointReceiveState == 0 -> {
                TaskManager.requestReceiveCredits(
                    pointTask.taskId.toString(),
                    NoviceTaskCallback(callback)
                )
            }
        }
    }

    /**
     * 启动游戏结果回调
     * code == 0 时上报任务状态并打点
     */
    private fun onQuickGameInstalled(
        quickGame: GameBean?,
        pointTask: DailyPointTask,
        code: Int,
        msg: String?,
    ) {
        // Only code 0 counts as a successful start; other codes send no status and no report.
        if (code == 0) {
            TaskManager.requestTaskStatus(quickGame?.pkgName, "0")
            WelfareReport.reportIntegralClick(
                pointTask.taskId?.toString(),
                pointTask.taskName,
                quickGame?.pkgName,
            )
        }
    }

    /**
     * 启动游戏
     */
    private fun launchGame(context: Context, quickGame: GameBean?, pointTask: DailyPointTask) {
        // A null quickGame still reaches startGame, with every game argument null. The trailing
        // lambda carries the start result back to onQuickGameInstalled.
        GameStartHelper.startGame(
            context,
            quickGame?.pkgName,
            quickGame?.gameVersionCode,
            quickGame?.screenOrient,
            quickGame?.downloadUrl,
            quickGame?.rpkCompressInfo,
            quickGame?.rpkUrlType,
            "richangrenwu",
        ) { code, msg ->
            onQuickGameInstalled(quickGame, pointTask, code, msg)
        }
    }

    /**
     * 请求登录
     */
    fun requestLogin(context: Context?) {
        // Each step is a safe call, so a null AccountManager2 instance skips login entirely. The
        // EmptyCallback listener ignores both cancel and success.
        AccountManager2.getInstance()
            ?.setEnabled(false)
            ?.setListener(EmptyCallback())
            ?.sync(context, true)
    }

    // 回调实现类
    class EmptyCallback : LoginCallback {

        override fun onLoginCancel() { }

        override fun onLoginSuccess(token: String) { }

    }

    /**
     * The daily and novice adapters behave the same, forwarding the result with a null message
     * turned into an empty string.
     */
    class DailyTaskCallback(private val callback: (Boolean, String) -> Unit) :
        TaskManager.ReceiveCreditsListener {

        override fun onReceiveResult(success: Boolean, message: String?) {
            callback.invoke(success, message.orEmpty())
        }

    }

    class NoviceTaskCallback(private val callback: (Boolean, String) -> Unit) :
        TaskManager.ReceiveCreditsListener {

        override fun onReceiveResult(success: Boolean, message: String?) {
            callback.invoke(success, message.orEmpty())
        }
    }
}

/*
 * Task data model that holds task fields, reward, and locally tracked completion data, plus
 * companion constants for task types, statuses and reward-receive states. The nativeCompleteTimes
 * getter works out the count from receiveStatus and playGameNum, so those should be set before it
 * is read. Equality and hashing use taskKey and taskId.
 */
package com.vivo.minigamecenter.common.task.bean

import android.text.TextUtils
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.utils.NotProguard

@NotProguard
class TaskBean {
    companion object {

        /**
         * 其他任务
         */
        const val TASK_TYPE_OTHERS = 0

        /**
         * 指定游戏任务
         */
        const val TASK_TYPE_SPECIAL_GAME = 1

        /**
         * 定时任务
         */
        const val TASK_TYPE_TIMING_TASK = 2

        /**
         * 随手玩游戏
         */
        const val TASK_TYPE_RANDOM_PLAY = 4

        /**
         * 实名认证
         */
        const val TASK_TYPE_REAL_NAME = 5

        /**
         * 玩旧游戏任务
         */
        const val TASK_TYPE_NOVICE_MINI_GAME_PLAY_OLD_GAMES = 6

        /**
         * 玩新游戏任务
         */
        const val TASK_TYPE_NOVICE_PLAY_NEW_GAMES = 7

        /**
         * 新用户微游戏
         */
        const val TASK_TYPE_NOVICE_NEW_APK_USER = 8

        /**
         * 新手创建微游戏图标任务
         */
        const val TASK_TYPE_NOVICE_CREATE_APK_ICON = 9

        /**
         * 添加桌面任务
         */
        const val TASK_TYPE_TICKET_ADD_DESKTOP = 10

        /**
         * 分享任务
         */
        const val TASK_TYPE_TICKET_SHARE = 11

        /**
         * 玩游戏时长任务
         */
        const val TASK_TYPE_TICKET_DURATION = 12

        /**
         * 每日签到任务 无法完成的任务
         */
        const val TASK_TYPE_DAILY_THREE = 3

        /**
         * 任务未完成
         */
        const val TASK_DOWN = 1

        /**
         * 任务已完成，金币已领取
         */
        const val TASK_NO_MORE_POINTS = 2

        /**
         * 任务已结束
         */
        const val TASK_STATUS_DOWN = 3

        /**
         * 任务未完成
         */
        const val TASK_RECEIVE_STATUS_UN_COMPLETE = 0

        /**
         * 尚未领取积分奖励
         */
        const val TASK_RECEIVE_STATUS_UN_RECEIVE = 1

        /**
         * 已领取积分奖励
         */
        const val TASK_RECEIVE_STATUS_RECEIVED = 2

        /**
         * 任务参数：玩游戏时长
         */
        const val KEY_DURATION = "duration"
    }

    var id = 0
    var type = 0
    var secondType = 0
    var icon: String? = null
    var name: String? = null
    var taskId = 0
    var taskKey: String? = null
    var taskDuration = 0
    /**
     * Starts as an empty mutable list rather than null, so callers can add to it directly.
     */
    var nativeOpenGame: MutableList<String> = ArrayList()
    var ticketTaskDetail: TicketTaskDetail? = null

    // 微游戏信息
    var quickGame: GameBean? = null

    // 任务奖励
    var reward = 0

    // 保存本地任务完成次数；非实名任务在可领取或已领取时视为已全部完成
    var nativeCompleteTimes = 0
        get() {
            // Real-name tasks always return the stored count untouched.
            if (isRealNameTask()) {
                return field
            }
            // Once the reward can be claimed (1) or has been claimed (2), the stored count is
            // overwritten with the required count; for example, playGameNum 3 with receiveStatus 1
            // returns 3, while receiveStatus 0 returns whatever was stored.
            if (TASK_RECEIVE_STATUS_UN_RECEIVE == receiveStatus || TASK_RECEIVE_STATUS_RECEIVED == receiveStatus) {
                field = playGameNum
            }
            return field
        }

    // 保存本地任务完成今天最后一次上报完成时间
    var nativeLastCompleteTime: Long = 0

    var nativeTaskCompleteTime = 0

    // 任务需完成的游戏次数
    var playGameNum = 1

    /**
     * Compared against the TASK_RECEIVE_STATUS_* values in the nativeCompleteTimes getter.
     */
    var receiveStatus = 0

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is TaskBean) {
            return false
        }
        // A bean whose taskKey is null or empty equals only itself; otherwise both taskKey and
        // taskId must match.
        return if (TextUtils.isEmpty(other.taskKey)) {
            false
        } else other.taskKey == taskKey && other.taskId == taskId
    }

    override fun hashCode(): Int {
        // Falls back to taskId when taskKey is null. Beans that are equal share a taskKey, so
        // their hashes stay consistent.
        return taskKey?.hashCode() ?: taskId
    }

    fun isRealNameTask(): Boolean {
        // Judged by secondType, not type.
        return TASK_TYPE_REAL_NAME == secondType
    }

    fun isTicketTask(): Boolean {
        // Ticket tasks are the secondType values 10, 11 and 12.
        return secondType == TASK_TYPE_TICKET_ADD_DESKTOP || secondType == TASK_TYPE_TICKET_DURATION
            || secondType == TASK_TYPE_TICKET_SHARE
    }
}

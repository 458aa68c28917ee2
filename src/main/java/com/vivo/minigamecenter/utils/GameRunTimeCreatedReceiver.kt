/*
 * Receives broadcasts and, when a game runtime reports that it was created, starts a game through
 * TaskManager; any other action shows a failure toast. For the random-game page sources it passes
 * a fixed literal, and otherwise it passes the package from the intent extra.
 */
package com.vivo.minigamecenter.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast

import com.vivo.minigamecenter.common.task.TaskManager

import lib.game.center.common.PageSourceManager

/**
 * 游戏引擎创建完成回调通知
 */
class GameRunTimeCreatedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            // A broadcast without an action is ignored entirely, so no toast is shown either.
            val action = it.action ?: return
            when (action) {
                "com.vivo.hybrid.action.GAME_RUNTIME_CREATED" -> {
                    // Only these four exact page-source strings take the fixed-literal branch.
                    if (PageSourceManager.current() == "m_random_game"
                        || PageSourceManager.current() == "m_top_random_game"
                        || PageSourceManager.current() == "m_pull_down_random_game_anim_alpha"
                        || PageSourceManager.current() == "m_task_random_game") {
                        TaskManager.startGame("I am a pkgName")
                    } else {
                        // If the "app_packag" extra is missing, nothing is started.
                        val pkgName = intent.getStringExtra("app_packag")
                        pkgName?.let {
                            TaskManager.startGame(pkgName)
                        }
                    }
                }
                else -> {
                    //游戏启动失败
                    Toast.makeText(context!!, "游戏打开失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

/*
 * Handles broadcasts from the game runtime: on the runtime-created action it credits a daily task,
 * posts an EventBus event and reports statistics, and for any other non-null action it shows a
 * failure toast. The package it credits depends on GameStartHelper.startType, so the launching
 * code must set that value before the broadcast arrives.
 */
package com.vivo.minigamecenter.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.gamestart.GameStartHelper
import app.state.IntValue
import app.util5.HybridUtil
import app.util5.WebCommonHelper
import com.vivo.ic.VLog
import com.vivo.minigamecenter.common.task.TaskManager
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class GameRunTimeCreatedReceiver : BroadcastReceiver() {

    companion object {}

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }
        try {
            // A broadcast without an action is ignored, so no toast is shown for it.
            val action = intent.action ?: return
            VLog.d("GameRunTimeCreatedReceiver", "onReceive action $action")
            if (action == "com.vivo.hybrid.action.GAME_RUNTIME_CREATED") {
                // The four random-play start types credit the daily task with a fixed string
                // instead of the package extra. The extra is used only when it is present.
                if (GameStartHelper.startType == "dibusuijiwan_anim_alpha" || GameStartHelper.startType == "suijiwananniu_anim_alpha"
                    || GameStartHelper.startType == "dingbusuijiwan_anim_alpha" || GameStartHelper.startType == "m_task_random_game") {
                    TaskManager.updateDailyTask("I am a pkgName")
                } else {
                    val pkg = intent.getStringExtra("app_packag")
                    if (pkg != null) {
                        TaskManager.updateDailyTask(pkg)
                    }
                }

                EventBus.getDefault().post(IntValue.setValue(1))

                // The package value is null when the extra is absent, and the map allows null
                // values.
                var reportPair = HashMap<String, String?>()
                reportPair["package"] = intent.getStringExtra("app_packag")
                reportPair["source_pkg"] = context.packageName
                reportPair["source_type"] = GameStartHelper.startType
                reportPair["visitor_id"] = WebCommonHelper.getPrimaryId()
                reportPair["upload_type"] = "1"
                HybridUtil.reportStatistics(context, "00413|068", 6, reportPair)
            } else {
                Toast.makeText(context, "小游戏打开失败", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // Any exception from the steps above is printed and swallowed. The remaining steps are
            // skipped, but the receiver still returns normally.
            e.printStackTrace()
        }
    }
}

/*
 * Reacts to package install and uninstall broadcasts. An installed package's name is matched
 * against game beans from CommonHybridDataModel2, or from SearchPreferences when that set is
 * empty. A match either opens InstalledCompletedDialogActivity with the game's details, or is
 * queued at the front of GameListHolder.games. Uninstalls outside an update are only logged.
 */
package com.vivo.minigamecenter.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import app.evtenia.CommonHybridDataModel2
import app.search3.SearchPreferences

import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.activity.InstalledCompletedDialogActivity
import com.vivo.apf.sdk.receiver.GameListHolder
import com.vivo.minigamecenter.core.bean.GameBean

import com.vivo.ic.VLog

class GameSearchReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "GameSearchReceiver"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        val action = intent.action ?: return

        when (action) {
            Intent.ACTION_PACKAGE_ADDED -> {
                // For a package broadcast the data URI has the form package:com.example.game, so
                // the scheme-specific part is just the package name.
                val packageName = intent.data?.schemeSpecificPart
                if (!TextUtils.isEmpty(packageName)) {
                    VLog.d(TAG, "ACTION_PACKAGE_ADDED packageName $packageName")
                    // The primary source wins whenever it yields at least one non-null bean; an
                    // empty result falls back to the stored search-click games, which may itself
                    // be null.
                    val games: Set<GameBean>? =
                        CommonHybridDataModel2.getGameBeans().filterNotNullTo(HashSet()).takeIf { it.isNotEmpty() }
                            ?: SearchPreferences.getClickSearchResultApkGames()
                    games?.forEach { gameBean ->
                        if (gameBean.pkgName == packageName) {
                            when {
                                ApfSdk.getInstance().isForeground() && !GameListHolder.initialized -> {
                                    val intent = Intent(
                                        context,
                                        InstalledCompletedDialogActivity::class.java
                                    ).apply {
                                        // Needed because the receiver's context is not an
                                        // Activity, so starting an activity from it requires a new
                                        // task.
                                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        putExtra("gameIcon", gameBean.icon)
                                        putExtra("gameName", gameBean.gameName)
                                        putExtra("pkgName", gameBean.pkgName)
                                        putExtra("gameVersionCode", gameBean.gameVersionCode)
                                        putExtra("gameType", gameBean.gameType)
                                    }
                                    context.startActivity(intent)
                                }
                                else -> {
                                    GameListHolder.games.add(0, gameBean)
                                    VLog.d(TAG, "main process not visible, abort landing $packageName")
                                    // This returns from onReceive itself, not only from the
                                    // lambda, so any later matching beans are not visited.
                                    return
                                }
                            }
                        }
                    }
                }
            }
            Intent.ACTION_PACKAGE_REMOVED -> {
                // EXTRA_REPLACING is true when the removal is part of an update, so only a real
                // uninstall is logged.
                if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    val packageName = intent.data?.schemeSpecificPart
                    if (!TextUtils.isEmpty(packageName)) {
                        VLog.d(TAG, "ACTION_PACKAGE_REMOVED packageName $packageName")
                    }
                }
            }
        }
    }
}

/*
 * Keeps small persistent state in PreferencesStore: three game lists (history, need update, need
 * force update) stored as JSON strings, plus engine flags, an engine download id, per-package flow
 * flags and a device UUID. Each list getter returns an empty DownloadBean when its key is empty,
 * when parsing throws or when parsing yields null, so callers never receive null. The history
 * deletions load the list, remove entries from it and write the whole list back through
 * saveHistoryGames. Save methods catch and log write errors instead of throwing.
 */
package com.vivo.apf.sdk.preferences

import android.text.TextUtils
import com.vivo.minigamecenter.core.bean.DownloadBean
import com.vivo.minigamecenter.core.bean.GameBean
import json.JsonUtils
import util.UuidUtils
import com.vivo.ic.VLog

open class BasePreferencesManager {
    companion object {
        /**
         * @return 返回是否删除成功。
         */
        fun deleteHistoryGame(pkgName: String): Boolean {
            // Returns false without writing when the stored list has no games or no entry matches;
            // every entry with that pkgName is removed, so two entries for "a" both go in one
            // save.
            val games = getHistoryGames().games ?: return false
            return games.removeAll { it.pkgName == pkgName }
                .let { if (it) saveHistoryGames(DownloadBean(games)) else false }
        }

        fun deleteHistoryGames(pkgNames: List<String>): Boolean {
            // Same flow as deleteHistoryGame, but any game whose pkgName appears in pkgNames is
            // removed; an empty pkgNames matches nothing and returns false.
            val games = getHistoryGames().games ?: return false
            return games.removeAll { pkgNames.contains(it.pkgName) }
                .let { if (it) saveHistoryGames(DownloadBean(games)) else false }
        }

        fun getApfEngineDownloadId(): Long {
            // -1 means no download id has been saved yet.
            return PreferencesStore.getLong("apf_engine_download_id", -1L)
        }


        /**
         * Generates a UUID only when none is stored and persists it, so later calls return the
         * same value.
         */
        fun getUuid(): String {
            val prefs = PreferencesStore
            val uuid = prefs.getString("c_UUID")
            if (!TextUtils.isEmpty(uuid)) {
                return uuid!!
            }
            return UuidUtils.generateUuid()
                .apply {
                    prefs.putString("c_UUID", this)
                }
        }

        fun findGame(bean: DownloadBean?, pkgName: String?): GameBean? {
            return try {
                // first throws when no game matches, and the catch turns that into null; a null
                // bean or null games list also gives null. A null pkgName matches only games whose
                // pkgName is null.
                bean?.games?.first { it.pkgName == pkgName }
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Reads and parses the whole stored history list on each call.
         */
        fun getHistoryGame(pkgName: String?): GameBean? {
            return findGame(getHistoryGames(), pkgName)
        }

        fun hasApfEngineInstalled(): Boolean {
            return PreferencesStore.getBoolean("has_apf_engine_installed", false)
        }

        fun hasConfirmedApfEngineDownload(): Boolean {
            return PreferencesStore.getBoolean("has_confirm_apf_engine_download", false)
        }

        fun getHistoryGames(): DownloadBean {
            // An empty or missing value short-circuits to an empty bean before any parsing.
            val gamesJson = PreferencesStore.getString("c_history_games")
            if (TextUtils.isEmpty(gamesJson)) {
                return DownloadBean()
            }
            return try {
                JsonUtils.fromJson(gamesJson, DownloadBean::class.java)
            } catch (e: Exception) {
                VLog.e("BasePreferencesManager", "get history games error", e)
                DownloadBean()
            } ?: DownloadBean()
        }

        fun getNeedForceUpdateGames(): DownloadBean {
            val gamesJson = PreferencesStore.getString("c_need_force_update_games")
            if (TextUtils.isEmpty(gamesJson)) {
                return DownloadBean()
            }
            return try {
                JsonUtils.fromJson(gamesJson, DownloadBean::class.java)
            } catch (e: Exception) {
                VLog.e("BasePreferencesManager", "get need force update games error", e)
                DownloadBean()
            } ?: DownloadBean()
        }

        fun getNeedUpdateGames(): DownloadBean {
            val gamesJson = PreferencesStore.getString("c_need_update_games")
            if (TextUtils.isEmpty(gamesJson)) {
                return DownloadBean()
            }
            return try {
                JsonUtils.fromJson(gamesJson, DownloadBean::class.java)
            } catch (e: Exception) {
                VLog.e("BasePreferencesManager", "get need update games error", e)
                DownloadBean()
            } ?: DownloadBean()
        }

        fun isForceUseFlow(pkg: String): Boolean {
            // The key includes the package name, so each package has its own flag, defaulting to
            // false.
            return PreferencesStore.getBoolean("c_is_force_use_flow_$pkg", false)
        }

        fun saveApfEngineDownloadId(id: Long) {
            try {
                PreferencesStore.putLong("apf_engine_download_id", id)
            } catch (e: Exception) {
                VLog.e("BasePreferencesManager", "save apf engine download id error", e)
            }
        }

        fun saveApfEngineInstalled(installed: Boolean) {
            try {
                PreferencesStore.putBoolean("has_apf_engine_installed", installed)
            } catch (e: Exception) {
                VLog.e("BasePreferencesManager", "save apf engine installed error", e)

            }
        }

        fun saveConfirmApfEngineDownload(confirm: Boolean) {
            try {
                PreferencesStore.putBoolean("has_confirm_apf_engine_download", confirm)
            } catch (e: Exception) {
                VLog.e("BasePreferencesManager", "save confirm apf engine download error", e)

            }
        }

        /**
         * @return 是否保存成功
         */
        fun saveHistoryGames(bean: DownloadBean?): Boolean {
            // A null bean is rejected before any write, leaving the stored history unchanged.
            if (bean == null) {
                return false
            }
            // Both serialization and the write are inside the try, so a failure in either returns
            // false.
            try {
                val json = JsonUtils.toJson(bean)
                PreferencesStore.putString("c_history_games", json)
            } catch (e: Exception) {
                VLog.e("BasePreferencesManager", "save history games error ", e)
                return false
            }
            return true
        }

        fun saveForceUseFlow(pkg: String, useFlow: Boolean) {
            try {
                // The key matches isForceUseFlow, so the value saved here is what that method
                // reads back.
                PreferencesStore.putBoolean("c_is_force_use_flow_$pkg", useFlow)
            } catch (e: Exception) {
                VLog.e("BasePreferencesManager", "save show mode in top page error ", e)
            }
        }

        /**
         * Returns nothing; callers cannot tell whether the write succeeded, since errors are only
         * logged.
         */
        fun saveNeedForceUpdateGames(bean: DownloadBean?) {
            try {
                val json = JsonUtils.toJson(bean)
                PreferencesStore.putString("c_need_force_update_games", json)
            } catch (e: Exception) {
                VLog.e("BasePreferencesManager", "save need force update games error", e)
            }
        }

        /**
         * Overwrites the whole stored need-update list with this bean; there is no merge with the
         * previous value.
         */
        fun saveNeedUpdateGames(bean: DownloadBean?) {
            try {
                val json = JsonUtils.toJson(bean)
                PreferencesStore.putString("c_need_update_games", json)
            } catch (e: Exception) {
                VLog.e("BasePreferencesManager", "save need update games error", e)
            }
        }
    }
}

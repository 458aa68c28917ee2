/*
 * Persists download-related settings in the key-value store wrapped by MmkvStore: a client UUID
 * made on first request, APF engine flags and a download id, per-package force-use-flow flags, and
 * three game lists kept as JSON-serialized DownloadBean objects. A game list is read whole,
 * parsed, changed in memory and written back whole, so history edits go through getHistoryGames
 * and then saveHistoryGames. Save methods catch and log failures instead of throwing. Readers fall
 * back to false, -1 or an empty DownloadBean when a key is absent or cannot be parsed.
 */
package app.preferences

import android.text.TextUtils
import app.util4.DeviceUtils
import com.vivo.minigamecenter.core.bean.DownloadBean
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.JsonUtil
import com.vivo.ic.VLog

class DownloadPrefs {
    companion object {
        
        /**
         * Returns the stored UUID if there is one; otherwise it generates one, stores it under
         * c_UUID and returns it, so later calls get the same value.
         */
        fun getClientUuid(): String {
            val s = MmkvStore.getString("c_UUID")
            if (!TextUtils.isEmpty(s)) return s!!
            val uuid = DeviceUtils.generateUuid()
            MmkvStore.putString("c_UUID", uuid)
            return uuid
        }
        
        /**
         * A failed write is only logged, so the caller gets no signal and hasApfEngineInstalled
         * keeps returning the previous value or false.
         */
        fun saveApfEngineInstalled(installed: Boolean) {
            try {
                MmkvStore.putBoolean("has_apf_engine_installed", installed)
            } catch (e: Exception) {
                VLog.e(
                    "BasePreferencesManager",
                    "save apf engine installed error",
                    e
                )
            }
        }
        
        fun hasApfEngineInstalled(): Boolean {
            return MmkvStore.getBoolean("has_apf_engine_installed", false)
        }
        
        fun saveConfirmedApfEngineDownload(confirmed: Boolean) {
            try {
                MmkvStore.putBoolean("has_confirm_apf_engine_download", confirmed)
            } catch (e: Exception) {
                VLog.e(
                    "BasePreferencesManager",
                    "save confirm apf engine download error",
                    e
                )
            }
        }
        
        fun hasConfirmedApfEngineDownload(): Boolean {
            return MmkvStore.getBoolean("has_confirm_apf_engine_download", false)
        }
        
        fun saveApfEngineDownloadId(downloadId: Long) {
            try {
                MmkvStore.putLong("apf_engine_download_id", downloadId)
            } catch (e: Exception) {
                VLog.e(
                    "BasePreferencesManager",
                    "save apf engine download id error",
                    e
                )
            }
        }
        
        fun getApfEngineDownloadId(): Long {
            // -1 is returned when no id has been saved.
            return MmkvStore.getLong("apf_engine_download_id", -1L)
        }
        
        /**
         * Looks up pkgName in the stored history and returns null when the history has no such
         * game.
         */
        fun findHistoryGame(pkgName: String?): GameBean? {
            return findGame(getHistoryGames(), pkgName)
        }
        
        fun findGame(downloadBean: DownloadBean?, pkgName: String?): GameBean? {
            return try {
                // first throws NoSuchElementException when no game matches, and the catch turns
                // that into null; a null bean or a null game list also gives null. With games A
                // and B and pkgName B, B's bean is returned.
                downloadBean?.games?.first { it.pkgName == pkgName }
            } catch (e: Exception) {
                null
            }
        }
        
        // Removes the matching game from the history and saves the history if anything was removed
        fun isGameInHistory(pkgName: String): Boolean {
            val games = getHistoryGames().games?.toMutableList() ?: return false
            // The result is true only when at least one game was removed and saveHistoryGames
            // succeeded; with no match nothing is written.
            return if (games.removeAll { it.pkgName == pkgName }) saveHistoryGames(DownloadBean(games)) else false
        }
        
        // Removes all matching games from the history and saves the history if anything was removed
        fun isAnyGameInHistory(pkgNames: List<String>): Boolean {
            val games = getHistoryGames().games?.toMutableList() ?: return false
            // With history A, B, C and pkgNames [A, C], only B is saved and the result is true.
            return if (games.removeAll { pkgNames.contains(it.pkgName) }) saveHistoryGames(DownloadBean(games)) else false
        }
        
        fun getHistoryGames(): DownloadBean {
            val games = MmkvStore.getString("c_history_games")
            var result = DownloadBean()
            // isEmpty covers both a null from the store and an absent key, which MmkvStore reads
            // back as empty.
            if (TextUtils.isEmpty(games))
                return result
            try {
                // A null parse result returns the empty default; an exception leaves result
                // unchanged, so callers always get a non-null bean.
                result = JsonUtil.fromJson(games!!, DownloadBean::class.java) ?: return result
            } catch (e: Exception) {
                VLog.e(
                    "BasePreferencesManager",
                    "get history games error",
                    e
                )
            }
            return result
        }
        
        /**
         * Same read-and-parse pattern as getHistoryGames, on the c_need_force_update_games key.
         */
        fun getNeedForceUpdateGames(): DownloadBean {
            val games = MmkvStore.getString("c_need_force_update_games")
            var result = DownloadBean()
            if (TextUtils.isEmpty(games))
                return result
            try {
                val parsed = JsonUtil.fromJson(games!!, DownloadBean::class.java) ?: return result
                return parsed
            } catch (e: Exception) {
                VLog.e(
                    "BasePreferencesManager",
                    "get need force update games error",
                    e
                )
            }
            return result
        }
        
        /**
         * Same pattern again, on the c_need_update_games key.
         */
        fun getNeedUpdateGames(): DownloadBean {
            val games = MmkvStore.getString("c_need_update_games")
            var result = DownloadBean()
            if (TextUtils.isEmpty(games))
                return result
            try {
                val parsed = JsonUtil.fromJson(games!!, DownloadBean::class.java) ?: return result
                return parsed
            } catch (e: Exception) {
                VLog.e(
                    "BasePreferencesManager",
                    "get need update games error",
                    e
                )
            }
            return result
        }
        
        /**
         * The flag is stored per package by appending pkg to the key, so com.a and com.b keep
         * separate values, each defaulting to false.
         */
        fun isForceUseFlow(pkg: String): Boolean {
            return MmkvStore.getBoolean("c_is_force_use_flow_$pkg", false)
        }
        
        fun saveForceUseFlow(pkg: String, isUse: Boolean) {
            try {
                MmkvStore.putBoolean("c_is_force_use_flow_$pkg", isUse)
            } catch (e: Exception) {
                VLog.e(
                    "BasePreferencesManager",
                    "save show mode in top page error ",
                    e
                )
            }
        }
        
        /**
         * Overwrites the whole stored history. It returns false for a null bean or when
         * serialization or the write throws, and the removal helpers above pass that result back
         * to their callers.
         */
        fun saveHistoryGames(downloadBean: DownloadBean?): Boolean {
            if (downloadBean == null) return false
            try {
                val json = JsonUtil.toJson(downloadBean)!!
                MmkvStore.putString("c_history_games", json)
                return true
            } catch (e: Exception) {
                VLog.e(
                    "BasePreferencesManager",
                    "save history games error ",
                    e
                )
            }
            return false
        }
        
        /**
         * Unlike saveHistoryGames, this returns no result; failures are only logged.
         */
        fun saveNeedForceUpdateGames(downloadBean: DownloadBean?) {
            try {
                val json = JsonUtil.toJson(downloadBean)!!
                MmkvStore.putString("c_need_force_update_games", json)
            } catch (e: Exception) {
                VLog.e(
                    "BasePreferencesManager",
                    "save need force update games error",
                    e
                )
            }
        }
        
        fun saveNeedUpdateGames(downloadBean: DownloadBean?) {
            try {
                val json = JsonUtil.toJson(downloadBean)!!
                MmkvStore.putString("c_need_update_games", json)
            } catch (e: Exception) {
                VLog.e(
                    "BasePreferencesManager",
                    "save need update games error",
                    e
                )
            }
        }
    }
}

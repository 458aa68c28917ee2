/*
 * Persists search-page data (clicked APK games, hot games, hot words and history words) as JSON
 * strings under fixed preference keys, plus a boolean downloading-toast flag. Each getter reads
 * the stored string and parses it with a TypeToken subclass, so the generic element type is kept
 * for JsonUtil. Each saver serializes with JsonUtil and writes only when that returns non-null.
 * Errors during saving are logged rather than thrown.
 */
package app.search3

import app.storage.PrefsAccessor
import app.util5.AppPreferences
import com.google.gson.reflect.TypeToken
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.JsonUtil
import com.vivo.minigamecenter.search.data.HotGameBean
import com.vivo.minigamecenter.search.data.HotWordBean

object SearchPreferences : AppPreferences() {

    // -------------------- Click Search Result APK Games --------------------
    class ClickSearchResultTypeToken : TypeToken<Set<GameBean>>()

    /**
     * The getters pass the raw stored string straight to JsonUtil.fromJsonType, so how an absent
     * or malformed value comes back depends on that call.
     */
    fun getClickSearchResultApkGames(): Set<GameBean>? = JsonUtil.fromJsonType(PrefsAccessor.getString("click_search_result_apk_games"), ClickSearchResultTypeToken().type)

    fun saveClickSearchResultApkGames(gameSet: Set<GameBean>?) {
        /**
         * A null set returns early, which leaves the previously stored value in place rather than
         * clearing it.
         */
        if (gameSet == null) return
        try {
            val json = JsonUtil.toJson(gameSet) ?: return
            PrefsAccessor.putString("click_search_result_apk_games", json)
        } catch (e: Exception) {
            VLog.e("SearchPreferencesManager", "saveClickSearchResultApkGames error")
        }
    }

    // -------------------- Search Hot Games --------------------
    class SearchHotGamesTypeToken : TypeToken<List<HotGameBean?>>()

    fun getSearchHotGames(): List<HotGameBean?>? = JsonUtil.fromJsonType(PrefsAccessor.getString("searchHotGames"), SearchHotGamesTypeToken().type)

    /**
     * This saver has no null guard, so a null list goes to JsonUtil.toJson, and nothing is written
     * if that call returns null.
     */
    fun saveSearchHotGames(list: List<HotGameBean?>?) {
        try {
            val json = JsonUtil.toJson(list) ?: return
            PrefsAccessor.putString("searchHotGames", json)
        } catch (e: Exception) {
            VLog.e("SearchPreferencesManager", "savePageCache error", e)
        }
    }

    // -------------------- Search History Words --------------------
    class SearchHistoryWordsTypeToken : TypeToken<List<String?>>()

    fun getSearchHistoryWords(): List<String?>? = JsonUtil.fromJsonType(
        PrefsAccessor.getString("searchHistoryWords"), SearchHistoryWordsTypeToken().type
    )

    fun saveSearchHistoryWords(list: List<String?>?) {
        if (list == null) return
        try {
            val json = JsonUtil.toJson(list) ?: return
            PrefsAccessor.putString("searchHistoryWords", json)
        } catch (e: Exception) {
            VLog.e("SearchPreferencesManager", "savePageCache error", e)
        }
    }

    // -------------------- Show Downloading Toast Flag --------------------
    fun isShowDownloadingToast(): Boolean = PrefsAccessor.getBoolean("search_show_downloading_toast", false)

    fun saveShowDownloadingToast(isShow: Boolean) {
        try {
            // Passes isShow to PrefsAccessor.getFlag under the same key that
            // isShowDownloadingToast reads, where false is the default. A failure here is logged,
            // not rethrown.
            PrefsAccessor.getFlag("search_show_downloading_toast", isShow)
        } catch (e: Exception) {
            VLog.e("SearchPreferencesManager", "saveShowDownloadingToast error")
        }
    }

    // -------------------- Search Hot Words --------------------
    class SearchHotWordsTypeToken : TypeToken<List<HotWordBean>>()

    fun getSearchHotWords(): List<HotWordBean>? = JsonUtil.fromJsonType(PrefsAccessor.getString("searchHotWords"), SearchHotWordsTypeToken().type)

    fun saveSearchHotWords(list: List<HotWordBean?>?) {
        /**
         * A null list is ignored, as in the history and APK game savers, so the cached hot words
         * stay as they were.
         */
        if (list == null) return
        try {
            val json = JsonUtil.toJson(list) ?: return
            PrefsAccessor.putString("searchHotWords", json)
        } catch (e: Exception) {
            VLog.e("SearchPreferencesManager", "savePageCache error", e)
        }
    }
}

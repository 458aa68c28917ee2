/*
 * Preloads at most one uncached quick game per call. preloadGames returns early while a preload is
 * pending, when the list is null or empty, or when the request cap is reached. Otherwise it asks
 * QuickGameAPI which packages are cached and passes the first uncached one to preloadGame.
 * preloadGame raises isPreloading and counts a request before calling the API, and onPreloadResult
 * handles the callback. Code 0 clears the flag but keeps the count, other codes except -600 clear
 * the flag and lower the count, and -600 changes nothing.
 */
package com.vivo.minigamecenter.core.engine.quickgame.preload

import com.vivo.minigamecenter.core.engine.quickgame.QuickGameAPI
import com.vivo.ic.VLog

/**
 * Manager for preloading quick games, limited by [maxConcurrent] active requests.
 * */
class QuickGamePreloadManager(
    val sourceType: String,
    val maxConcurrent: Int = -1
) {
    
    companion object {
        private const val TAG = "QuickGamePreloadManager"
    }

    private var isPreloading = false
    private var activeRequests = 0

    /**
     * Callback for preload results
     * */
    private fun onPreloadResult(code: Int?, packageName: String?) {
        when (code) {
            0 -> {
                isPreloading = false
            }
            -600 -> {
                // -600 leaves the preload state unchanged
            }
            else -> {
                isPreloading = false
                if (activeRequests > 0) activeRequests--
            }
        }
    }

    /*** Preload a game
     * @param packageName game package name
     * */
    private fun preloadGame(packageName: String) {
        try {
            isPreloading = true
            activeRequests++
            QuickGameAPI.preloadGame(packageName, sourceType, false, true, ::onPreloadResult)
        } catch (e: Exception) {
            isPreloading = false
            if (activeRequests > 0) activeRequests--
            VLog.e(TAG, "Failed to preload game: ${e.message}", e)
        }
    }

    /**
     * Preloads the first game in [packages] that is not cached yet
     */
    suspend fun preloadGames(packages: List<String>?) {
        try {
            if (isPreloading) return
            if (packages.isNullOrEmpty()) return
            // The range check only matches when maxConcurrent is at least 1, so the default of -1
            // means no cap. For example, with maxConcurrent 2 and activeRequests 2 it returns;
            // with activeRequests 1 the range 1..1 excludes 2, so it goes on.
            if (maxConcurrent in 1..activeRequests) return
            val savedList = QuickGameAPI.queryMiniGameCache(packages)
            // Merges the keys of every returned map into one set; a null query result makes every
            // package count as uncached.
            val Set = savedList?.flatMap { it.keys }?.toSet() ?: emptySet()
            val packageName =  packages.firstOrNull { it !in Set }
            packageName?.let {
                preloadGame(it)
            }
        } catch (e: Exception){
            VLog.e(TAG, "Failed to preload games: ${e.message}", e)
        }
    }
}

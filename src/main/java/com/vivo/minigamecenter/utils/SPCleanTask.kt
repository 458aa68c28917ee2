package com.vivo.minigamecenter.utils

import android.content.Context
import android.content.SharedPreferences
import com.vivo.game.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.vivo.ic.VLog

/**
 * 通用 SP 清理工具 - 只在跨越指定版本时执行一次
 *
 * 【机制】
 *   1. 每个版本都维护一份"该版本上传版本"对应需要删除的 SP key 列表
 *   2. 自老版本直接升到新版本时，会把所有跨越版本区间的 SP 键全部删除，不遗漏
 *   3. SP 中记录 sp_last_cleaned_version = CURRENT_VERSION，重复更新不重复执行
 *
 * 【新增 KEY 时如何处理】
 *   当前版本是 2660，新增了一批 SP KEY 想在版本升级时清理
 *     → 把你新增的 KEY 加入 keysByVersion[2660] 的 listOf() 中，之后所有跨越 2660 的版本升级都会删除它们
 *
 */
object SPCleanTask {

    private const val LOG_TAG = "SPCleaner"
    private const val SP_NAME = "com.vivo.minigamecenter_cache"  // SP 文件名
    private const val CURRENT_VERSION = 2660                   // 当前版本号
    private const val SP_CHEATED = "sp_last_cleaned_version"    // SP 中记录上次清理版本的键名

    // ===================== 配置区域（按上传版本搜集当次要清理的 SP key） =====================
    //
    // 格式: 版本号 to listOf("key1", "key2", ...)
    // 有新增 KEY 时往当前版本补充即可。
    //
    private val keysByVersion: Map<Int, List<String>> = mapOf(
        2486 to listOf(
            "topHomePagesData",
            "sub_classify_game",
            "random_play_games",
            "everybody_loves",
            "top_high_quality_game",
            "welfare_page",
            "classify_game",
            "cache_games_page",
            "hot_board_game",
            "new_board_game",
            "top_board_game"
        )
    )

    /**
     * 只在用户版本跨越配置的版本时执行一次键清理
     */
    suspend fun executeIfNeeded() {
        withContext(Dispatchers.IO) {  // 在后台线程执行 SP 删除操作
            // 获取 SP 实例并判断是否执行清理操作
            val prefs = AppUtils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            // With no stored value this reads -1, so a first run cleans every configured version
            // up to CURRENT_VERSION, currently only 2486.
            val lastVersion = prefs.getInt(SP_CHEATED, -1)  // 上次清理时记录的版本

            // 跨越多版本升级：删除自上次清理以来所有版本的 SP 键值
            val versionsToClean = keysByVersion.keys.filter {
                // Strictly after the recorded version: a baseline of 2486 skips 2486 but would
                // include a later entry such as 2660.
                lastVersion + 1 <= it &&  // 只处理上次记录版本之后的版本
                        it <= CURRENT_VERSION  // 不能超过当前版本（未来版本不清理）
            }.sorted()

            if (versionsToClean.isEmpty()) {  // 没有需要清理的版本
                // Returning here writes no baseline, so the check repeats on later runs until a
                // configured version falls in range.
                return@withContext
            }

            val editor: SharedPreferences.Editor = prefs.edit()
            val allKeys = prefs.all.keys  // 收集全部键名，过滤后删除
            var removedCount = 0

            // Matching is by substring: a stored key goes if any listed name occurs anywhere in
            // it, so one entry can remove several keys.
            for (cleanVersion in versionsToClean) {
                // 获取该版本需要删除的 key 列表
                val prefixes = keysByVersion[cleanVersion] ?: emptyList()

                // 过滤出包含所列 key 的 SP 键
                val keysToDelete = allKeys.filter { key ->
                    prefixes.any { prefix ->
                        key.contains(prefix)
                    }
                }

                keysToDelete.forEach { key ->
                    editor.remove(key)
                    VLog.d(LOG_TAG, "移除 key: $key (from v$cleanVersion)")
                }

                removedCount += keysToDelete.size
            }

            // 记录当前版本为清理基线，保证只清理一次
            editor.putInt(SP_CHEATED, CURRENT_VERSION)
            // Removals and the new baseline go out in one synchronous commit, which is why this
            // runs on the IO dispatcher.
            val committed = editor.commit()  // 提交修改后的 SP 数据

            VLog.d(
                LOG_TAG,
                "清理完成，共移除 $removedCount 个键。版本: $lastVersion → $CURRENT_VERSION，写入结果: $committed"
            )
        }
    }
}

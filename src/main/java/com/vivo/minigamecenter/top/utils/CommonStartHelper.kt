/*
 * Starts mini games and sends a click report for each one, along two paths. The first picks a
 * random game from the locally cached random-play list, launches it through
 * GameStartHelper.startGameChecked, and then reports it under an event ID chosen from the source
 * string. The second builds a report map from a GameExposureInfo, reports it first, and then
 * launches through GameStartHelper.startGame. The object keeps no state of its own, but
 * randomStartGame is a suspend function and must be called from a coroutine.
 */
package com.vivo.minigamecenter.top.utils

import android.content.Context
import android.widget.Toast
import app.bean.GameExposureInfo
import com.vivo.minigamecenter.core.data.dto.RandomPlayDTO
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import app.gamestart.GameStartHelper
import app.report.DataReportUtils

/**
 * 通用游戏启动辅助类
 */
object CommonStartHelper {

    /**
     * 从本地缓存的随机玩数据中随机选择一个游戏启动，并上报点击事件
     *
     * @param context 上下文
     * @param reportEvent 启动来源，同时决定上报的事件 ID
     */
    suspend fun randomStartGame(
        context: Context,
        reportEvent: String
    ) {
        // 在 IO 线程读取本地缓存的随机玩数据
        val randomPlayData = LocalJsonCache.getAsync2<RandomPlayDTO>("random_play_games")

        // 开始检查数据
        val gameList = randomPlayData?.quickgames
        // A missing cache entry, a null quickgames list and an empty list all end here with a
        // toast and no launch or report. Ruling out emptiness also keeps indices.random() below
        // away from an empty range.
        if (gameList.isNullOrEmpty()) {
            Toast.makeText(context, "网络异常，稍后再试试吧~", Toast.LENGTH_SHORT).show()
            return
        }

        // 随机选择一个游戏启动
        val index = gameList.indices.random()
        // indices.random() picks any index from 0 to size-1, so a list of three games yields 0, 1
        // or 2.
        val gameDTO = gameList[index]

        // A game with no package name ends the call with no toast, no launch and no report, unlike
        // the empty-list case.
        val pkg = gameDTO.pkgName ?: return
        val versionCode = gameDTO.gameVersionCode
        val screenOrient = gameDTO.screenOrient
        val downloadUrl = gameDTO.downloadUrl
        val compressInfo = gameDTO.rpkCompressInfo
        val rpkUrlType = gameDTO.rpkUrlType
        val gameName = gameDTO.gameps

        // The map takes nullable values, so gameps goes in as whatever the game entry holds.
        val params: HashMap<String, String?> = HashMap()
        params["package"] = pkg
        params["gameps"] = gameName

        // The launch comes before the report, and the source string is also handed to the start
        // call.
        GameStartHelper.startGameChecked(
            context, pkg, versionCode, screenOrient,
            downloadUrl, compressInfo, rpkUrlType, reportEvent, true, null
        )

        val eventId: String
        // Only these four source strings map to an event ID; any other source gets an empty ID,
        // which is still passed to traceImmediateEvent.
        if (reportEvent.equals("m_task_random_game")) {
            eventId = "026|012|01|113"
        } else if (reportEvent.equals("suijiwananniu_anim_alpha")) {
            eventId = "001|015|01|113"
        } else if (reportEvent.equals("dingbusuijiwan_anim_alpha")) {
            eventId = "001|009|01|113"
        } else if (reportEvent.equals("dibusuijiwan_anim_alpha")) {
            eventId = "001|011|01|113"
        } else {
            eventId = ""
        }

        DataReportUtils.traceImmediateEvent(eventId, 2, params)
    }

    /**
     * 上报点击事件 001|007|01|113 并启动游戏
     *
     * @param context 启动上下文
     * @param info 曝光信息
     */
    fun launchGameFromPanel(context: Context, info: GameExposureInfo) {
        // Passes true, which selects event 001|007|01|113.
        launchGameWithReport(context, info, true)
    }

    /**
     * 上报点击事件 001|002|01|113 并启动游戏
     *
     * @param context 启动上下文
     * @param info 曝光信息
     */
    fun launchGameWithoutReport(context: Context, info: GameExposureInfo) {
        // Leaves reportEvent at its default false, so a click is still reported, under
        // 001|002|01|113.
        launchGameWithReport(context, info)
    }

    /**
     * 上报点击并启动游戏
     *
     * @param context 启动上下文
     * @param exposureInfo 曝光信息
     * @param reportEvent 为 true 时上报 001|007|01|113，否则上报 001|002|01|113
     */
    private fun launchGameWithReport(
        context: Context,
        exposureInfo: GameExposureInfo,
        reportEvent: Boolean = false
    ) {
        // 首先执行上报
        val params: HashMap<String, String?> = HashMap()
        // Keys are paired with fields exactly as written here, for example module_id takes
        // gamePackage and package takes gameId, so follow the code and not name matching when
        // changing them.
        params.put("module_id", exposureInfo.gamePackage)
        params.put("package", exposureInfo.gameId)
        // A negative position is sent as an empty string, and 0 or above is sent as digits, so
        // position 3 becomes "3".
        params.put("m_position", if (exposureInfo.position >= 0) exposureInfo.position.toString() else "")
        params.put("position", exposureInfo.rank.toString())
        params.put("game_type", "1")
        params.put("click_status", "0")
        params.put("tab_id", exposureInfo.exposePosition)
        params.put("tab_name", exposureInfo.exposeTag)
        params.put("tab_position", exposureInfo.exposeExtra)
        // A null, empty or blank exposeType all become "", so module_name always carries a string.
        params.put("module_name", exposureInfo.exposeType.takeIf { !it.isNullOrBlank() } ?: "")

        // The optional fields below add their key only when they are non-null, so an absent field
        // is left out of the map rather than sent as null.
        exposureInfo.moduleName?.let {
            params["classify"] = it
        }
        exposureInfo.moduleId?.let {
            params["classify_nm"] = it
        }
        exposureInfo.moduleType?.let {
            params["classify_position"] = it
        }
        exposureInfo.cardType?.let {
            params["material_type"] = it
        }
        exposureInfo.exposeSource?.let {
            params["rank_type"] = it
        }
        exposureInfo.exposeKey?.let {
            params["time_type"] = it
        }
        exposureInfo.resType?.let {
            params["is_save"] = it
        }
        exposureInfo.desc?.let {
            params["charm_id"] = it
        }
        exposureInfo.tagName?.let {
            params["testStrategy"] = it
        }
        // gameps is added only for a non-blank title; a blank title is dropped just like a null
        // one.
        exposureInfo.title?.takeIf { it.isNotBlank() }?.let {
            params.put("gameps", it)
        }

        // For rec_open and rec_word, a blank value becomes "0" while null leaves the key out; for
        // example, subtitle " " sends "0" and a null subtitle sends nothing.
        exposureInfo.subtitle?.let {
            if (it.isNotBlank()) {
                params["rec_open"] = it
            } else {
                params["rec_open"] = "0"
            }
        }
        exposureInfo.tag?.let {
            if (it.isNotBlank()) {
                params["rec_word"] = it
            } else {
                params["rec_word"] = "0"
            }
        }
        // is_ad is "1" for true and "0" for false, and is absent when autoPlay is null.
        exposureInfo.autoPlay?.let {
            params["is_ad"] = if (it) "1" else "0"
        }

        val eventId: String
        if (reportEvent) {
            eventId = "001|007|01|113"
        } else {
            eventId = "001|002|01|113"
        }
        // The report goes out before the start call, so it is sent even if starting the game then
        // throws.
        DataReportUtils.traceImmediateEvent(eventId, 2, params)

        // 然后启动游戏
        GameStartHelper.startGame(
            context,
            exposureInfo.gameId,
            exposureInfo.iconUrl,
            exposureInfo.sortIndex,
            exposureInfo.downloadUrl,
            exposureInfo.version,
            exposureInfo.versionCode,
            exposureInfo.bannerUrl ?: "",
            null
        )
    }
}

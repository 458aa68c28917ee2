/*
 * Turns a GameBean into a grid item tagged with a view type. The constructor copies the given
 * bean's fields into this instance, which is itself a GameBean. toJsonWithTrace then builds a JSON
 * object from the copied package, game type, charm id and test strategy, plus trace objects the
 * caller passes in. The four mutable fields are only stored here, and nothing in this file reads
 * them.
 */
package com.vivo.minigamecenter.common.item

import app.grid.TypedItem
import com.google.gson.JsonObject
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.JsonUtil
import contracts.ExtraInfo
import contracts.JsonSource
import org.json.JSONException
import org.json.JSONObject

class SingleGameItem(
    bean: GameBean?, override val itemViewType: Int
) : GameBean(), TypedItem {
    var itemMeta: JsonSource? = null
    var itemExtra: ExtraInfo? = null
    var searchTraceData: JsonObject? = null
    var traceData: JsonObject? = null

    init {
        // This runs after GameBean's constructor, so the copied values replace the superclass
        // defaults.
        copyFromBean(bean)
    }

    private fun copyFromBean(bean: GameBean?) {
        // A null bean leaves every inherited field at GameBean's defaults.
        if (bean == null) return
        this.id = bean.id
        this.pkgName = bean.pkgName
        this.gameName = bean.gameName
        this.icon = bean.icon
        this.gameVersion = bean.gameVersion
        this.gameVersionCode = bean.gameVersionCode
        this.platformVersion = bean.platformVersion
        this.screenOrient = bean.screenOrient
        this.playCount = bean.playCount
        this.playCountDesc = bean.playCountDesc
        this.newGame = bean.newGame
        this.editorRecommend = bean.editorRecommend
        this.typeId = bean.typeId
        this.typeName = bean.typeName
        this.apkCompressDTOList = bean.apkCompressDTOList
        this.charmFactor = bean.charmFactor
        this.charmId = bean.charmId
        this.testStrategy = bean.testStrategy
        // This builds a new list of new SubType objects that carry only the id and the name, and
        // it skips null entries. For example, a source list of [A, null, B] becomes two entries.
        // If bean.subTypes is null, this.subTypes keeps its default.
        bean.subTypes?.let {
            val list = mutableListOf<SubType>()
            for (subType in it) {
                if (subType == null) continue
                val subType1 = SubType().apply {
                    subTypeId = subType.subTypeId
                    subTypeName = subType.subTypeName
                }
                list.add(subType1)
            }
            this.subTypes = list
        }
        this.gameType = bean.gameType
        this.h5Url = bean.h5Url
        this.gameps = bean.gameps
        this.totalTime = bean.totalTime
        this.dateDiff = bean.dateDiff
        this.recommendFlag = bean.recommendFlag
        this.recommendSentence = bean.recommendSentence
        this.highQualityLabel = bean.highQualityLabel
        this.picture = bean.picture
        this.highQualityRecommend = bean.highQualityRecommend
        this.label = bean.label
        this.labels = bean.labels
        this.lastOpenTime = bean.lastOpenTime
        this.appId = bean.appId
        this.size = bean.size
        this.updateDesc = bean.updateDesc
        this.downloadUrl = bean.downloadUrl
        this.rpkCompressInfo = bean.rpkCompressInfo
        this.patchUrl = bean.patchUrl
        this.status = bean.status
        this.anVersion = bean.anVersion
        this.outSourceInfo = bean.outSourceInfo
        this.hdiffPatchs = bean.hdiffPatchs
        this.shieldModel = bean.shieldModel
        this.apkMd5 = bean.apkMd5
        this.rpkUrlType = bean.rpkUrlType
        this.updateSize = bean.updateSize
        this.additionTime = bean.additionTime
        this.downloadStatus = bean.downloadStatus
        this.isInstalled = bean.isInstalled
        this.isNeedUpdate = bean.isNeedUpdate
        this.apkActiveStatus = bean.apkActiveStatus
        this.hasGiftActivity = bean.hasGiftActivity
    }

    /**
     * The package, position and game_type keys are written first, and charm_id, testStrategy,
     * traceData and searchTrace are added only when present. If a JSONException occurs, it is
     * logged and the object is returned holding whatever was put before the failure.
     */
    fun toJsonWithTrace(
        pos: Int, traceData: JsonObject?, searchTrace: JsonObject?
    ): JSONObject {
        val json = JSONObject()
        try {
            // org.json removes a key whose value is null, so a null pkgName leaves package out.
            json.put("package", this.pkgName)
            json.put("position", pos)
            json.put("game_type", this.gameType.toString())
            // Only a positive charmId is written, and it is written as a string: 42 gives "42",
            // while 0 or a negative value omits the key.
            this.charmId.takeIf { it > 0L }?.let { json.put("charm_id", it.toString()) }
            this.testStrategy?.let { json.put("testStrategy", it) }
            // The Gson objects go through JsonUtil.toJSONObject before they are nested into the
            // org.json object.
            traceData?.let { json.put("traceData", JsonUtil.toJSONObject(it)) }
            searchTrace?.let { json.put("searchTrace", JsonUtil.toJSONObject(it)) }
        } catch (e: JSONException) {
            VLog.e("SingleLineItem", "JSONException: ${e.message}")
        }
        return json
    }

    companion object
}

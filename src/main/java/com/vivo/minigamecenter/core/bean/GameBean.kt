/*
 * Holds one game's catalogue, server and local-state data and moves it between Android components
 * as a Parcelable. Most nullable text fields have getters that read back "" when the stored value
 * is null or empty, while the backing field keeps whatever was assigned. writeToParcel fixes the
 * parcel layout, and both the Parcel constructor and readFromParcel must read the same fields in
 * the same order and with the same types. The nested SubType and ApkCompress lists travel inside
 * that layout through their own CREATORs. gameTypeLabel builds a display label from gameType,
 * labels, subTypes and typeName.
 */
package com.vivo.minigamecenter.core.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.vivo.minigamecenter.core.utils.NotProguard
import core.ResourceHelper
import com.vivo.minigamecenter.R.string as StringRes
import app.ui2.ListUtils

/** rpk游戏 */
const val GAME_RPK = 1

/** h5游戏 */
const val GAME_H5 = 2

/** Apk游戏 */
const val GAME_APK = 3

/** 通用Apk游戏 */
const val GAME_COMMON_APK = 4

@NotProguard
open class GameBean() : Parcelable {
    //基本信息
    var id = 0
    /**
     * The getter maps both null and "" to "", so callers never get null from it, though the field
     * itself may hold null. The other string properties with the same getter shape behave the same
     * way, and equals and hashCode see these normalized values.
     */
    var pkgName: String? = null
        get() = if (TextUtils.isEmpty(field)) {
            ""
        } else {
            field
        }

    var gameName: String? = null
        get() = if (TextUtils.isEmpty(field)) {
            ""
        } else {
            field
        }

    var icon: String? = null
        get() = if (TextUtils.isEmpty(field)) {
            ""
        } else {
            field
        }

    var gameVersion: String? = null
        get() = if (TextUtils.isEmpty(field)) {
            ""
        } else {
            field
        }

    var gameVersionCode: String? = null
        get() = if (TextUtils.isEmpty(field)) {
            ""
        } else {
            field
        }

    var platformVersion = 0
    /**
     * Only the value 0 makes isLand true; every other value reads as not landscape.
     */
    var screenOrient = 0
    var playCount: Long = 0
    var playCountDesc: String? = null
        get() = if (TextUtils.isEmpty(field)) {
            ""
        } else {
            field
        }

    var newGame = false//标记新游
    var editorRecommend: String? = null
        get() = if (TextUtils.isEmpty(field)) {
            ""
        } else {
            field
        }

    var typeId = 0
    var typeName: String? = null
        get() = if (TextUtils.isEmpty(field)) {
            ""
        } else {
            field
        }

    var gameType = 0
    var h5Url: String? = null
        get() = if (TextUtils.isEmpty(field)) {
            ""
        } else {
            field
        }

    var gameps: String? = null
        get() = if (TextUtils.isEmpty(field)) {
            ""
        } else {
            field
        }

    var totalTime = 0
    var dateDiff = 0
    var recommendFlag = 0
    var recommendSentence: String? = null
    var highQualityLabel: String? = null
    var picture: String? = null
    var highQualityRecommend: String? = null
    var label = 0

    /**
     * Kept nullable so that "no time" survives a parcel round trip: writeValue records null, and
     * readValue returns null rather than 0.
     */
    var lastOpenTime: Long? = null

    // 服务器数据
    var appId = 0            // id
    var size: Long = 0            // 自身大小
    var updateDesc: String? = null    // 更新说明
        get() = if (TextUtils.isEmpty(field)) {
            ""
        } else {
            field
        }
    /**
     * There is no empty-to-"" getter here, so null stays null, and equals and hashCode compare the
     * raw value.
     */
    var downloadUrl // 下载url
            : String? = null
    var rpkCompressInfo: String? = null // 增量包信息
    var patchUrl: String? = null    // 补丁更新包url
    var status: Short? = null    // 状态
    var anVersion: String? = null    // 引擎版本
    var outSourceInfo: String? = null    // 渠道号
    var hdiffPatchs: String? = null    // Hdiff更新包
    var shieldModel: String? = null    // 屏蔽机型
    var apkMd5: String? = null    // apk的md5值

    /**
     * gameTypeLabel uses only the first entry. A null list is written by writeTypedList as a -1
     * length marker, and createTypedArrayList reads that back as null.
     */
    var subTypes: List<SubType>? = null

    var rpkUrlType = 0    // url类型
    var updateSize: Long = 0    // url Size
    var additionTime = 0f
    var apkCompressDTOList: List<ApkCompress>? = null
    var labels: List<String>? = null
    //标签列表
    var charmFactor: String? = ""
    //颜值宣传语
    var charmId: Long = 0
    //颜值Id
    var maskColor: String? = ""
    //颜值蒙层颜色
    var videoUrl: String? = ""
    //颜值视频
    var hasGiftActivity: Boolean? = false
    var giftPackDescription: String? = ""
    var testStrategy: String? = null

    // 方便本地记录game状态
    var downloadStatus = 0
    var isInstalled = false
    var isNeedUpdate = false
    var recentPlayDay: String? = null
    /**
     * Derived on every read from screenOrient, not stored separately. Example: screenOrient = 0
     * gives true, and screenOrient = 1 gives false.
     */
    val isLand: Boolean
        get() = screenOrient == 0
    var apkActiveStatus = 0
    /**
     * Computed on each access, so the result follows later changes to gameType, labels, subTypes
     * or typeName. Any exception thrown inside is swallowed, and the label becomes "".
     */
    val gameTypeLabel: String
        get() {
            try {
                // RPK games take the first server label, or the fixed text 近期热门 when labels is
                // null, empty, or its first entry is empty. Example: labels = ["", "x"] gives
                // 近期热门, not "x".
                if (gameType == GAME_TYPE_RPK) {
                    val game = labels?.getOrNull(0)
                    return if (game.isNullOrEmpty()) "近期热门" else game
                } else {
                    var tag: String? = null
                    // Other game types prefer the first sub type's name, then typeName. The
                    // typeName getter never returns null, so the typeName checks always pass when
                    // they are reached and at worst give "". Example: subTypes empty and typeName
                    // "RPG" gives "RPG".
                    if (!ListUtils.isNullOrEmpty(subTypes)) {
                        val subType = subTypes?.getOrNull(0)
                        if (subType != null) {
                            tag = subType.subTypeName
                        } else if (typeName != null) {
                            tag = typeName
                        }
                    } else if (typeName != null) {
                        tag = typeName
                    }
                    // An empty tag, such as a null or empty subTypeName or an empty typeName,
                    // falls back to the default label string resource.
                    if (TextUtils.isEmpty(tag)) {
                        tag = ResourceHelper.getString(StringRes.mini_core_default_game_label)
                    }
                    return tag ?: ""
                }
            } catch (ignored: Exception) {
            }
            // Reached only when the code above threw, for example while loading the resource, so
            // the label degrades to empty instead of propagating the failure.
            return ""
        }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fills an existing instance in exactly the order that writeToParcel writes. A field added to
     * or moved in writeToParcel must change here and in the Parcel constructor at the same
     * position. Otherwise every later read is shifted and picks up the wrong type or value.
     */
    fun readFromParcel(source: Parcel) {
        id = source.readInt()
        pkgName = source.readString()
        gameName = source.readString()
        icon = source.readString()
        gameVersion = source.readString()
        gameVersionCode = source.readString()
        platformVersion = source.readInt()
        screenOrient = source.readInt()
        playCount = source.readLong()
        playCountDesc = source.readString()
        // Booleans travel as one byte, written as 1 or 0. On read, any nonzero byte means true.
        newGame = source.readByte().toInt() != 0
        editorRecommend = source.readString()
        typeId = source.readInt()
        typeName = source.readString()
        subTypes = source.createTypedArrayList(SubType.CREATOR)
        gameType = source.readInt()
        h5Url = source.readString()
        gameps = source.readString()
        totalTime = source.readInt()
        dateDiff = source.readInt()
        recommendFlag = source.readInt()
        recommendSentence = source.readString()
        highQualityLabel = source.readString()
        picture = source.readString()
        highQualityRecommend = source.readString()
        label = source.readInt()
        // The primitive long class has no class loader, so null is passed. readValue needs no
        // loader for a boxed Long, and it returns null when null was written.
        lastOpenTime = source.readValue(Long::class.javaPrimitiveType?.classLoader) as Long?
        appId = source.readInt()
        size = source.readLong()
        updateDesc = source.readString()
        downloadUrl = source.readString()
        rpkCompressInfo = source.readString()
        patchUrl = source.readString()
        // status is written with writeValue, as lastOpenTime is, so a null Short is read back as
        // null rather than 0.
        status = source.readValue(Short::class.javaPrimitiveType?.classLoader) as Short?
        anVersion = source.readString()
        outSourceInfo = source.readString()
        hdiffPatchs = source.readString()
        shieldModel = source.readString()
        apkMd5 = source.readString()
        rpkUrlType = source.readInt()
        updateSize = source.readLong()
        additionTime = source.readFloat()
        apkCompressDTOList = source.createTypedArrayList(ApkCompress.CREATOR)
        charmId = source.readLong()
        charmFactor = source.readString()
        maskColor = source.readString()
        videoUrl = source.readString()
        labels = source.createStringArrayList()
        testStrategy = source.readString()

    }

    /**
     * Two beans are equal when package, name, icon, gift flag, both version fields and download
     * URL all match. id, appId and all state fields are ignored. Because of the normalizing
     * getters, a null pkgName equals an empty one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // GameBean, even with identical fields.
        if (javaClass != other?.javaClass) {
            return false
        }
        if (pkgName != (other as GameBean).pkgName) return false
        if (gameName != other.gameName) return false
        if (icon != other.icon) return false
        if (hasGiftActivity != other.hasGiftActivity) return false
        if (gameVersion != other.gameVersion) return false
        if (gameVersionCode != other.gameVersionCode) return false
        if (downloadUrl != other.downloadUrl) return false
        return true
    }

    /**
     * Hashes the same seven fields that equals compares, so equal beans produce equal hashes. The
     * order differs from equals, which does not affect that consistency. Example: all seven values
     * empty or null gives 0.
     */
    override fun hashCode(): Int {
        var result = pkgName?.hashCode() ?: 0
        result = 31 * result + (gameName?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (gameVersion?.hashCode() ?: 0)
        result = 31 * result + (gameVersionCode?.hashCode() ?: 0)
        result = 31 * result + (downloadUrl?.hashCode() ?: 0)
        result = 31 * result + (hasGiftActivity?.hashCode() ?: 0)
        return result
    }


    /**
     * Reading gameTypeLabel here runs its full derivation, including the possible resource lookup,
     * each time the bean is printed.
     */
    override fun toString(): String {
        return "GameBean(id=$id, pkgName=$pkgName, gameName=$gameName, icon=$icon, gameVersion=$gameVersion, gameVersionCode=$gameVersionCode, platformVersion=$platformVersion, screenOrient=$screenOrient, playCount=$playCount, playCountDesc=$playCountDesc, newGame=$newGame, editorRecommend=$editorRecommend, typeId=$typeId, typeName=$typeName, subTypes=$subTypes, gameType=$gameType, h5Url=$h5Url, gameps=$gameps, totalTime=$totalTime, dateDiff=$dateDiff, recommendFlag=$recommendFlag, recommendSentence=$recommendSentence, highQualityLabel=$highQualityLabel, picture=$picture, highQualityRecommend=$highQualityRecommend, label=$label, lastOpenTime=$lastOpenTime, appId=$appId, size=$size, updateDesc=$updateDesc, downloadUrl=$downloadUrl, rpkCompressInfo=$rpkCompressInfo, patchUrl=$patchUrl, status=$status, anVersion=$anVersion, outSourceInfo=$outSourceInfo, hdiffPatchs=$hdiffPatchs, shieldModel=$shieldModel, apkMd5=$apkMd5, rpkUrlType=$rpkUrlType, updateSize=$updateSize, additionTime=$additionTime, gameTypeLabel='$gameTypeLabel', downloadStatus=$downloadStatus, isInstalled=$isInstalled, isNeedUpdate=$isNeedUpdate, apkActiveStatus=$apkActiveStatus" +
                ",apkCompressDTOList=$apkCompressDTOList" +
                "),charmFactor=$charmFactor" +
                "),charmId=$charmId" +
                "),maskColor=$maskColor" +
                "),videoUrl=$videoUrl" +
                "),labels=$labels" +
                "),testStrategy=$testStrategy"
    }

    /**
     * Defines the parcel layout that both the Parcel constructor and readFromParcel consume. Each
     * write must pair with a read of the same type at the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(pkgName)
        dest.writeString(gameName)
        dest.writeString(icon)
        dest.writeString(gameVersion)
        dest.writeString(gameVersionCode)
        dest.writeInt(platformVersion)
        dest.writeInt(screenOrient)
        dest.writeLong(playCount)
        dest.writeString(playCountDesc)
        // Encodes newGame as 1 or 0 to match the readByte check on the reading side.
        dest.writeByte((if (newGame) 1 else 0).toByte())
        dest.writeString(editorRecommend)
        dest.writeInt(typeId)
        dest.writeString(typeName)
        // A null subTypes list is written as a -1 length marker, which createTypedArrayList turns
        // back into null.
        dest.writeTypedList(subTypes)
        dest.writeInt(gameType)
        dest.writeString(h5Url)
        dest.writeString(gameps)
        dest.writeInt(totalTime)
        dest.writeInt(dateDiff)
        dest.writeInt(recommendFlag)
        dest.writeString(recommendSentence)
        dest.writeString(highQualityLabel)
        dest.writeString(picture)
        dest.writeString(highQualityRecommend)
        dest.writeInt(label)
        // writeValue tags the value's type before the data, so a null lastOpenTime is stored as
        // null instead of being forced to a number.
        dest.writeValue(lastOpenTime)
        dest.writeInt(appId)
        dest.writeLong(size)
        dest.writeString(updateDesc)
        dest.writeString(downloadUrl)
        dest.writeString(rpkCompressInfo)
        dest.writeString(patchUrl)
        dest.writeValue(status)
        dest.writeString(anVersion)
        dest.writeString(outSourceInfo)
        dest.writeString(hdiffPatchs)
        dest.writeString(shieldModel)
        dest.writeString(apkMd5)
        dest.writeInt(rpkUrlType)
        dest.writeLong(updateSize)
        dest.writeFloat(additionTime)
        dest.writeTypedList(apkCompressDTOList)
        dest.writeLong(charmId)
        dest.writeString(charmFactor)
        dest.writeString(maskColor)
        dest.writeString(videoUrl)
        // writeStringList also writes a -1 marker for a null list, so createStringArrayList
        // restores labels as null.
        dest.writeStringList(labels)
        dest.writeString(testStrategy)
    }


    /**
     * Used by CREATOR.createFromParcel and mirrors readFromParcel read for read. hasGiftActivity
     * and giftPackDescription are not part of the layout, so a bean rebuilt from a parcel keeps
     * their defaults of false and "".
     */
    constructor(`in`: Parcel) : this() {
        id = `in`.readInt()
        pkgName = `in`.readString()
        gameName = `in`.readString()
        icon = `in`.readString()
        gameVersion = `in`.readString()
        gameVersionCode = `in`.readString()
        platformVersion = `in`.readInt()
        screenOrient = `in`.readInt()
        playCount = `in`.readLong()
        playCountDesc = `in`.readString()
        newGame = `in`.readByte().toInt() != 0
        editorRecommend = `in`.readString()
        typeId = `in`.readInt()
        typeName = `in`.readString()
        subTypes = `in`.createTypedArrayList(SubType.CREATOR)
        gameType = `in`.readInt()
        h5Url = `in`.readString()
        gameps = `in`.readString()
        totalTime = `in`.readInt()
        dateDiff = `in`.readInt()
        recommendFlag = `in`.readInt()
        recommendSentence = `in`.readString()
        highQualityLabel = `in`.readString()
        picture = `in`.readString()
        highQualityRecommend = `in`.readString()
        label = `in`.readInt()
        lastOpenTime = `in`.readValue(Long::class.javaPrimitiveType?.classLoader) as Long?
        appId = `in`.readInt()
        size = `in`.readLong()
        updateDesc = `in`.readString()
        downloadUrl = `in`.readString()
        rpkCompressInfo = `in`.readString()
        patchUrl = `in`.readString()
        status = `in`.readValue(Short::class.javaPrimitiveType?.classLoader) as Short?
        anVersion = `in`.readString()
        outSourceInfo = `in`.readString()
        hdiffPatchs = `in`.readString()
        shieldModel = `in`.readString()
        apkMd5 = `in`.readString()
        rpkUrlType = `in`.readInt()
        updateSize = `in`.readLong()
        additionTime = `in`.readFloat()
        apkCompressDTOList = `in`.createTypedArrayList(ApkCompress.CREATOR)
        charmId = `in`.readLong()
        charmFactor = `in`.readString()
        maskColor = `in`.readString()
        videoUrl = `in`.readString()
        labels = `in`.createStringArrayList()
        testStrategy = `in`.readString()
    }

    /**
     * Two fields are written and read in the same order. The private Parcel constructor can only
     * be reached through CREATOR.
     */
    @NotProguard
    class SubType : Parcelable {
        var subTypeId = 0
        var subTypeName: String? = null
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(subTypeId)
            dest.writeString(subTypeName)
        }

        private constructor(parcel: Parcel) {
            subTypeId = parcel.readInt()
            subTypeName = parcel.readString()
        }

        constructor()

        /**
         * Android finds this creator by the name CREATOR. The outer class passes it to
         * createTypedArrayList to rebuild subTypes.
         */
        companion object CREATOR : Parcelable.Creator<SubType> {
            override fun createFromParcel(parcel: Parcel): SubType {
                return SubType(parcel)
            }

            override fun newArray(size: Int): Array<SubType?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The parcel layout is size, algorithm, compressRatio, compressUrl, md5. compressUrl and md5
     * start as "", but a parcel read can set them to null when null was written.
     */
    @NotProguard
    class ApkCompress() : Parcelable {
        var size: Long = 0 //大小
        var algorithm: String? = null //算法
        var compressRatio = 0f // 压缩比例
        var compressUrl: String? = "" // 下载链接
        var md5: String? = ""

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, i: Int) {
            dest.writeLong(size)
            dest.writeString(algorithm)
            dest.writeFloat(compressRatio)
            dest.writeString(compressUrl)
            dest.writeString(md5)
        }

        constructor(parcel: Parcel) : this() {
            size = parcel.readLong()
            algorithm = parcel.readString()
            compressRatio = parcel.readFloat()
            compressUrl = parcel.readString()
            md5 = parcel.readString()
        }

        /**
         * The outer class passes this creator to createTypedArrayList to rebuild
         * apkCompressDTOList in the same order it was written.
         */
        companion object CREATOR : Parcelable.Creator<ApkCompress> {
            override fun createFromParcel(parcel: Parcel): ApkCompress {
                return ApkCompress(parcel)
            }

            override fun newArray(size: Int): Array<ApkCompress?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Acts both as the Parcelable creator for GameBean and as the holder of the game type
     * constants. GAME_TYPE_RPK has the same value as the top-level GAME_RPK, and GAME_TYPE_APK the
     * same as GAME_APK, so either constant matches the same gameType.
     */
    companion object CREATOR : Parcelable.Creator<GameBean> {
        // 1 rpk 平台
        const val GAME_TYPE_RPK = 1

        const val GAME_TYPE_APK = 3

        /**
         * Always builds through the Parcel constructor, never through readFromParcel, so the two
         * must stay identical in order.
         */
        override fun createFromParcel(parcel: Parcel): GameBean {
            return GameBean(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which Parcel fills when it reads arrays
         * of GameBean.
         */
        override fun newArray(size: Int): Array<GameBean?> {
            return arrayOfNulls(size)
        }
    }

}

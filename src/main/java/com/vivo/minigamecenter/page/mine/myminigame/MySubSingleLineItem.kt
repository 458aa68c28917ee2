/*
 * Wraps a FavoriteBean as a list item: copies its fields on construction, keeps a selection flag,
 * and derives the view type from the source bean.
 */
package com.vivo.minigamecenter.page.mine.myminigame

import app.grid.TypedItem
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.FavoriteBean

class MySubSingleLineItem(sourceBean: FavoriteBean?) : FavoriteBean(), TypedItem {
    private val mSourceBean: FavoriteBean? = sourceBean
    private var checked = false
    /**
     * Follows the constructor's bean, not the copied gameType: source gameType 3 gives 103, any
     * other type or a null source gives 102.
     */
    override val itemViewType: Int get() {
        return if (mSourceBean != null && mSourceBean.gameType == 3) {
            103
        } else {
            102
        }
    }

    fun isChecked(): Boolean {
        return checked
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    /**
     * mSourceBean and checked are declared above, so they are set before the fields are copied.
     */
    init {
        copyFromBean(sourceBean)
    }

    /**
     * A null bean changes nothing; subTypes are rebuilt as new SubType objects without null
     * entries, and a null source list leaves subTypes as they are.
     */
    fun copyFromBean(bean: FavoriteBean?) {
        if (bean == null) {
            return
        }
        gameName = bean.gameName
        gameType = bean.gameType
        gameVersion = bean.gameVersion
        gameVersionCode = bean.gameVersionCode
        icon = bean.icon
        id = bean.id
        pkgName = bean.pkgName
        editorRecommend = bean.editorRecommend
        playCount = bean.playCount
        typeName = bean.typeName
        typeId = bean.typeId
        playCountDesc = bean.playCountDesc
        screenOrient = bean.screenOrient
        platformVersion = bean.platformVersion
        newGame = bean.newGame
        apkCompressDTOList = bean.apkCompressDTOList
        testStrategy = bean.testStrategy
        val sourceSubTypes = bean.subTypes
        if (sourceSubTypes != null) {
            val list = ArrayList<GameBean.SubType>()
            for (subType in sourceSubTypes) {
                if (subType == null) {
                    continue
                }
                val type = GameBean.SubType()
                type.subTypeId = subType.subTypeId
                type.subTypeName = subType.subTypeName
                list.add(type)
            }
            subTypes = list
        }
    }
}

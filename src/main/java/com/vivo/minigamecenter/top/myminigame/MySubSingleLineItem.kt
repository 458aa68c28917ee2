/*
 * Builds an adapter item of view type 102 that is itself a FavoriteBean, filled at construction by
 * copying each listed field from the source bean, and it carries its own selection flag. Plain
 * fields are assigned directly. The subTypes list is rebuilt as a new list of new SubType objects,
 * so later edits to the source's list or its entries do not reach this item.
 */
package com.vivo.minigamecenter.top.myminigame

import com.vivo.minigamecenter.common.bean.GameBean
import com.vivo.minigamecenter.top.childpage.mygame.data.FavoriteBean

import vendor.game.center.list.adapter.AdapterItem

import java.util.ArrayList

class MySubSingleLineItem(bean: FavoriteBean) : FavoriteBean(), AdapterItem {
    /**
     * Starts false, and copyFrom never touches it, so the selection stays local to this item.
     */
    var isSelected = false

    init {
        copyFrom(bean)
    }

    override fun getItemViewType(): Int {
        return 102
    }

    /**
     * A null source is ignored and leaves this item's fields as they were.
     */
    fun copyFrom(bean: FavoriteBean?) {
        if (bean == null) {
            return
        }
        gameName = bean.gameName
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
        isNewGame = bean.isNewGame

        // A null source subTypes leaves this item's subTypes untouched. Null entries are dropped,
        // so a source of [A, null, B] gives a copy with two elements.
        bean.subTypes?.let {
            val list: MutableList<GameBean.SubType> = ArrayList()
            for (subType in it) {
                subType ?: continue
                val newType = GameBean.SubType()
                newType.subTypeId = subType.subTypeId
                newType.subTypeName = subType.subTypeName
                list.add(newType)
            }
            subTypes = list
        }
    }
}

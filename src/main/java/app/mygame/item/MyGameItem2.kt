/*
 * Flattens two optional sources into one list of FavoriteBean for a view of type 103. The history
 * item's favorites come first, then each game of the single-line list, converted field by field.
 * The constructor fills the list through bindItems, and getFavorites and getFavoriteList both
 * return that same mutable list.
 */
package app.mygame.item

import favorite.FavoriteListItem
import app.gamelist.GameListItem as SingleLineListItem
import app.grid.TypedItem
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.FavoriteBean

class MyGameItem2(singleLineList: SingleLineListItem?, historyGameItem: FavoriteListItem?) : TypedItem {
    private var singleLineList: SingleLineListItem? = null
    private var historyGameItem: FavoriteListItem? = null
    private val favoriteBeans = ArrayList<FavoriteBean?>()

    /**
     * Property initializers and init blocks run in declaration order, so this block must stay
     * below favoriteBeans; moved above it, bindItems would add to a list not yet created.
     */
    init {
        bindItems(singleLineList, historyGameItem)
    }

    fun getFavorites() = favoriteBeans

    fun getFavoriteList() = favoriteBeans

    fun getHistoryItem() = historyGameItem


    /**
     * Appends without clearing, so a second call adds the new entries after the old ones and
     * replaces both stored items.
     */
    fun bindItems(singleLineItem: SingleLineListItem?, historyItem: FavoriteListItem?) {
        // 两者都为 null 时放入一个 null 占位
        singleLineList = singleLineItem
        historyGameItem = historyItem
        
        if (historyGameItem == null && singleLineList == null) {
            favoriteBeans.add(null)
            VLog.e("MyGameItem", "Both are null")
            return
        }

        if (historyGameItem == null) {
            VLog.e("MyGameItem", "historyGameItem is null")
        } else {
            // historyItem.favorites must not be null; a null list throws NullPointerException
            // here.
            favoriteBeans.addAll(historyGameItem!!.favorites!!)
        }

        if (singleLineList == null) {
            VLog.e("MyGameItem", "mSingleFavoriteLineListItem is null")
        } else {
            for (gameBean in singleLineList!!.gameList) {
                favoriteBeans.add(toFavoriteBean(gameBean))
            }
        }
    }

    /**
     * Copies only the listed fields; any other FavoriteBean field keeps the value its constructor
     * gives it.
     */
    fun toFavoriteBean(gameBean: GameBean) : FavoriteBean {
        val favoriteBean = FavoriteBean()
        favoriteBean.gameName = gameBean.gameName
        favoriteBean.gameVersion = gameBean.gameVersion
        favoriteBean.gameVersionCode = gameBean.gameVersionCode
        favoriteBean.icon = gameBean.icon
        favoriteBean.id = gameBean.id
        favoriteBean.gameType = gameBean.gameType
        favoriteBean.pkgName = gameBean.pkgName
        favoriteBean.editorRecommend = gameBean.editorRecommend
        favoriteBean.playCount = gameBean.playCount
        favoriteBean.typeName = gameBean.typeName
        favoriteBean.typeId = gameBean.typeId
        favoriteBean.playCountDesc = gameBean.playCountDesc
        favoriteBean.screenOrient = gameBean.screenOrient
        favoriteBean.platformVersion = gameBean.platformVersion
        favoriteBean.newGame = gameBean.newGame
        favoriteBean.subTypes = gameBean.subTypes
        return favoriteBean
    }

    override val itemViewType get() = 103
}

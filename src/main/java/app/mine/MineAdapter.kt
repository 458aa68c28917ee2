/*
 * Recycler adapter for the mine page that rebuilds its whole item list from two cached parts, a
 * current-game item and a game-list item. Each setter, and refreshItems, clears the shared scratch
 * list and adds a spacer first. It then adds the current game only if its favorite list is
 * non-empty, and the game list only if its quickgames are non-empty, before handing the list to
 * replaceItems. Holders are registered in init for view types 102, 103 and 106; the last one is
 * built with the adapter's coroutine scope.
 */
package app.mine

import android.view.ViewGroup
import app.grid.BaseViewHolder
import app.grid.ReflectViewHolderCreator
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import app.grid.ViewHolderCreator
import app.mygame.holder.SpacerViewHolderCreator
import app.mygame.item.GameListItem
import app.mygame.item.MyGameItem2
import app.mygame.item.SpacerItem
import app.ui2.ListUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.mine.holder.EverybodyLovesViewHolder
import com.vivo.minigamecenter.page.mine.holder.MyGameOnTopViewHolder
import kotlinx.coroutines.CoroutineScope

class MineAdapter(private val scope: CoroutineScope) :
    SuperRecyclerAdapter<TypedItem, BaseViewHolder<TypedItem>>() {
    private var currentGame: MyGameItem2? = null
    private var gameList: GameListItem? = null
    /**
     * Scratch list reused by every rebuild; each build clears it before adding items.
     */
    private val items2: ArrayList<TypedItem> = arrayListOf()

    init {
        addViewHolderCreator(102, SpacerViewHolderCreator())
        addViewHolderCreator(
            103, ReflectViewHolderCreator(
                MyGameOnTopViewHolder::class.java,
                R.layout.mini_top_my_game_on_top_item
            )
        )
        addViewHolderCreator(106, object : ViewHolderCreator<EverybodyLovesViewHolder> {
            override fun create(parent: ViewGroup): EverybodyLovesViewHolder {
                return EverybodyLovesViewHolder(scope, parent)
            }
        })
    }

    fun setGameList(gameListItem: GameListItem?) {
        items2.clear()
        items2.add(SpacerItem())
        if (currentGame != null && !ListUtils
                .isNullOrEmpty(currentGame?.getFavoriteList())
        ) {
            items2.add(currentGame!!)
        }
        if (gameListItem != null && !ListUtils
                .isNullOrEmpty(gameListItem.gameListBean?.quickgames)
        ) {
            // Cached only when it has games, so a null or empty argument leaves the earlier cached
            // list in place for later rebuilds.
            gameList = gameListItem
            items2.add(gameListItem)
        }
        replaceItems(items2)
    }

    fun setCurrentGame(myGameItem: MyGameItem2?) {
        items2.clear()
        // Stored even when null or without favorites, so that rebuild and later refreshes leave
        // the current-game row out.
        currentGame = myGameItem
        items2.add(SpacerItem())
        if (currentGame != null && !ListUtils
                .isNullOrEmpty(currentGame?.getFavoriteList())
        ) {
            currentGame = myGameItem
            items2.add(currentGame!!)
        }
        if (gameList != null && !ListUtils
                .isNullOrEmpty(gameList?.gameListBean?.quickgames)
        ) {
            items2.add(gameList!!)
        }
        replaceItems(items2)
    }

    /**
     * Rebuilds from both cached values without changing either, in the same order the setters use.
     */
    fun refreshItems() {
        items2.clear()
        items2.add(SpacerItem())
        if (currentGame != null && !ListUtils
                .isNullOrEmpty(currentGame?.getFavoriteList())
        ) {
            items2.add(currentGame!!)
        }
        if (gameList != null && !ListUtils
                .isNullOrEmpty(gameList?.gameListBean?.quickgames)
        ) {
            items2.add(gameList!!)
        }
        replaceItems(items2)
    }

    companion object
}

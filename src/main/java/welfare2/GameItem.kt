/*
 * Grid entry that wraps a game with its title and description; its view type is fixed at 100.
 */
package welfare2

import app.grid.TypedItem
import com.vivo.minigamecenter.core.bean.GameBean

//游戏item
class GameItem (val title:String?,val desc:String?,val game:GameBean?) : TypedItem {
    var index:Int = 0
    override val itemViewType: Int get() = 100
}

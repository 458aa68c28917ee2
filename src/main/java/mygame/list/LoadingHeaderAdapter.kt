/*
 * Header row that shows the loading title string within the view-type range given by viewType.
 */
package mygame.list

import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.R

class LoadingHeaderAdapter(val viewType: Int) :
    TitleAdapter(AppUtils.getApp().getString(R.string.mini_my_game_history_loading_title)) {
    override fun baseViewType() = viewType
}

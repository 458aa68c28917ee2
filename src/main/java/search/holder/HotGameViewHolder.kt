/*
 * Shows one hot-game entry in a grid cell as an icon and a name. initView looks up the three views
 * and gives the content layout its default background, and bindData then loads the icon with
 * default and mask drawables and sets the name.
 */
package search.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.image.ImageLoader
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.search.SearchDrawableRes
import com.vivo.minigamecenter.search.SearchResourceIds
import com.vivo.minigamecenter.search.data.HotGameBean

class HotGameViewHolder(parent: ViewGroup, viewType: Int) :
    BaseViewHolder<HotGameBean>(parent, viewType) {
    /**
     * These stay null until initView runs; bindData writes through safe calls, so a view missing
     * from the layout is skipped.
     */
    private var contentLayout: RelativeLayout? = null
    private var gameIcon: ImageView? = null
    private var gameName: TextView? = null

    /**
     * The cast throws for a null item or for an item of any other type.
     */
    override fun bindData(data: TypedItem?, position: Int) {
        val bean = data as HotGameBean
        ImageLoader.loadImageWithPlaceholderSize(
            gameIcon,
            bean.icon,
            SearchDrawableRes.mini_common_default_game_icon,
            SearchDrawableRes.mini_common_mask_game_icon
        )
        gameName?.text = bean.gameName
    }

    override fun initView(itemView: View) {
        contentLayout = itemView.findViewById(SearchResourceIds.rl_content)
        gameIcon = itemView.findViewById(SearchResourceIds.game_icon)
        gameName = itemView.findViewById(SearchResourceIds.game_name)

        contentLayout?.setDefaultBackground()
    }
}

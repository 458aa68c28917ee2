/*
 * Binds one recommended game into a grid cell and supplies exposure data for it. initView looks up
 * the child views once and, when the root is an ExposureConstraintLayout, installs a data provider
 * on it. bindData stores the bound item in game, and that provider reads the field only when
 * asked, so extras and row reports reflect the most recently bound item. Selected items hide the
 * status button and get the smaller spacer height. Other items show the button reset to state 0
 * with the larger spacer.
 */
package app.recommend

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.zalvino.bindLongPressPopup
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.list.item.GameItem
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import app.exposure3.ModuleExposure
import com.vivo.minigamecenter.common.widgets.CacheGameStatusButton
import com.vivo.minigamecenter.common.widgets.CommonSmallIconView
import com.vivo.minigamecenter.core.util.WindowModeUtils
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.top.R.dimen as DimenRes
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.R.string as StringRes
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import report2.GameReport
import java.util.ArrayList

class GameItemViewHolder(viewGroup: ViewGroup, i: Int) :
    BaseViewHolder<GameItem>(viewGroup, i) {

    var iconView: CommonSmallIconView? = null
    var nameText: TextView? = null
    var playCountText: TextView? = null
    /**
     * Null until the first bind; while it is null the exposure provider returns null for both
     * extras and row items.
     */
    var game: GameItem? = null
    var viewClick: View? = null
    var spacer: Space? = null
    var statusButton: CacheGameStatusButton? = null

    override fun bindData(item: TypedItem?, i: Int) {
        // A null item returns early, but a non-null item of another type fails this cast with an
        // exception.
        val gameItem = item as GameItem? ?: return
        game = gameItem

        // selected is nullable, so only an explicit true takes this branch, and null is handled as
        // unselected.
        if (gameItem.selected == true) {
            statusButton?.visibility = View.GONE
            // Reassigning the edited params, rather than only mutating them, is what makes the
            // view pick up the new height.
            spacer?.layoutParams = (spacer?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                height = DisplayHelper.getPixelSizeById(DimenRes.mini_size_1)
            }
        } else {
            statusButton?.visibility = View.VISIBLE
            // Resetting to state 0 on every bind stops a recycled holder from showing a state left
            // over from an earlier game.
            statusButton?.updateState(0)
            spacer?.layoutParams = (spacer?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                height = DisplayHelper.getPixelSizeById(DimenRes.mini_size_5)
            }
        }
        iconView?.bindGame(gameItem.game)

        // Reset to 5 on each bind so that the value 4 from the check below is not carried over to
        // a later bind.
        nameText?.maxEms = 5
        nameText?.text = gameItem.game?.gameName

        // Shorter names on fold screens at the largest density, outside multi-window mode
        if (
            DeviceUtils.isNonExcludedFoldWidth(rootView.context) &&
            !WindowModeUtils.isMultiWindowMode(rootView.context as? Activity) &&
            DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_4
        ) {
            nameText?.maxEms = 4
        }
        // playCountDesc fills the placeholder in the localized play-count string.
        val format = String.format(
            DisplayHelper.getStringById(
                StringRes.mini_common_play_num
            ),
            gameItem.game?.playCountDesc
        )
        playCountText?.text = format
        bindLongPressPopup(itemView, gameItem.game, "推荐")
    }

    override fun initView(itemView: View) {
        iconView = itemView.findViewById(ResourceIds.icon)
        nameText = itemView.findViewById(ResourceIds.tv_game_name)
        playCountText = itemView.findViewById(ResourceIds.tv_play_count)
        viewClick = itemView.findViewById(ResourceIds.view_click)
        statusButton = itemView.findViewById(ResourceIds.tv_operation)
        spacer = itemView.findViewById(ResourceIds.space)

        setDefaultBackground(viewClick)
        statusButton?.let { addExtraView(it) }
        // With any other root type no provider is set, and this cell supplies no exposure data.
        val constraintLayout = itemView as? ExposureConstraintLayout ?: return
        constraintLayout.setDataProvider(object : ListContainer {
            override fun getContainer(): ViewGroup? {
                return null
            }

            override fun getExtras(): ExtraInfo? {
                // The adapter position is sent as a string, and exposeTag fills two of the
                // argument slots.
                return game?.let { game ->
                    ModuleExposure(
                        "",
                        adapterPosition.toString(), "", game.extra?.exposeTag,
                        "",
                        game.extra?.exposePosition,
                        game.extra?.exposeTag,
                        game.extra?.exposeExtra,
                        "",
                    )
                }
            }

            override fun getRowItems(i: Int): List<JsonSource>? {
                // A negative row index or an unbound holder yields null; otherwise the result is a
                // list holding one report.
                val game = game?.takeIf {
                    i >= 0
                } ?: return null
                val report = GameReport(
                    game.game?.pkgName, game.position.toString(),
                    if (game.game?.recommendSentence == null) "0" else "1",
                    game.game?.gameps,
                    game.game?.gameType,
                    game.game?.charmId,
                    game.game?.testStrategy
                )
                return ArrayList<JsonSource>().apply { add(report) }
            }

            override fun getTitle(i: Int): String? {
                return null
            }
        })
    }

    companion object
}

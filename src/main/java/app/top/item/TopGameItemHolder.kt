/*
 * Shows one recommended game as a tile with its icon, name, play count and gift marker, and wires
 * press, long-press and exposure reporting for it. initView runs once per holder: it finds the
 * views and installs listeners. bindData then stores the item, its statistics and its game in
 * fields. The listeners and the exposure provider read those fields when they fire, so they act on
 * the most recently bound game. The touch listener saves the press point, and the long-press popup
 * later anchors at that point.
 */
package app.top.item

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.evtenia.CommonHybridDataModel2
import app.zalvino.ListPopupHelper
import com.vivo.minigamecenter.common.widgets.CommonPlayCountView
import com.vivo.minigamecenter.common.widgets.CommonSmallIconView
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.top.R
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import app.top.module.QuickGameItem
import app.top.module.ReportInfo
import report2.GameReport

class TopGameItemHolder(parent: ViewGroup, convertResId: Int) :
    BaseViewHolder<QuickGameItem>(parent, convertResId) {
    /**
     * Set on every bindData. These stay null before the first bind and when the bound item is not
     * a QuickGameItem.
     */
    private var item: QuickGameItem? = null
    private var game: GameBean? = null
    private var clickView: View? = null
    private var smallIconView: CommonSmallIconView? = null
    private var nameView: MiniGameTextView? = null
    private var playCountView: CommonPlayCountView? = null
    private var giftIcon: ImageView? = null
    private var statistics: ReportInfo? = null
    /**
     * Holds the x and y of the last ACTION_DOWN in itemView coordinates. The touch listener writes
     * it and the long-click popup reads it.
     */
    private val touchPoint = FloatArray(2)
    override fun initView(itemView: View) {
        giftIcon = itemView.findViewById<ImageView?>(R.id.iv_gift_pack)
        clickView = itemView.findViewById<View?>(R.id.view_click)

        val view = clickView
        view?.let { setDefaultBackground(it) }
        smallIconView = itemView.findViewById<CommonSmallIconView?>(R.id.icon)
        nameView = itemView.findViewById<MiniGameTextView?>(R.id.tv_game_name)
        playCountView = itemView.findViewById<CommonPlayCountView?>(R.id.play_count)
        // When font level 5 is supported, the name may span 6 ems; otherwise it is capped at 5.
        if (MiniGameFontUtils.isFontLevelSupported(rootView.context, 5)) {
            nameView?.maxEms = 6
        } else {
            nameView?.maxEms = 5
        }
        // Returns false so the event still reaches normal click and long-click handling. The
        // listener only records where the press started.
        itemView.setOnTouchListener { v, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                touchPoint[0] = event.x
                touchPoint[1] = event.y
            }
            false
        }
        // Shows the popup only when the support check passes and the bound game's gameType is 1.
        // Returning true consumes the long press; every other case returns false and leaves
        // default handling in place.
        itemView.setOnLongClickListener { v ->
            if (!CommonHybridDataModel2.isTalneLixSupported(itemView.context)) {
                return@setOnLongClickListener false
            }
            if (game != null && game!!.gameType == 1) {
                ListPopupHelper.showPopupForBean(v, touchPoint, game, "推荐")
                return@setOnLongClickListener true
            }
            false
        }

        // Exposure reporting is wired only when the root view is an ExposureConstraintLayout.
        if (itemView is ExposureConstraintLayout) {
            itemView.setDataProvider(object : ListContainer {
                // The tile has no nested list, so there is no container to report.
                override fun getContainer(): ViewGroup? {
                    return null
                }

                override fun getRowItems(position: Int): MutableList<JsonSource>? {
                    // A negative position or an unbound game yields no row. Any other position is
                    // not used, because the reported position comes from the bound item.
                    if (game == null || position < 0) {
                        return null
                    }
                    // The flag is "0" when recommendSentence is null and "1" otherwise. A null
                    // item turns the position into the string "null".
                    val reportBean = GameReport(
                        game!!.pkgName, item?.position.toString(),
                        if (game!!.recommendSentence == null) "0" else "1",
                        game!!.gameps, game!!.gameType, game!!.charmId, game!!.testStrategy
                    )
                    val list: MutableList<JsonSource> = ArrayList<JsonSource>()
                    list.add(reportBean)
                    return list
                }

                override fun getTitle(position: Int): String? {
                    return if (game == null) {
                        null
                    } else {
                        game!!.pkgName
                    }
                }

                // Requires both item and statistics, although only the item's module exposure is
                // returned.
                override fun getExtras(): ExtraInfo? {
                    return if (item == null || statistics == null) {
                        null
                    } else {
                        item!!.getModulePosExposure()
                    }
                }
            })
        }
    }

    override fun bindData(item: TypedItem?, position: Int) {
        this.item = item as? QuickGameItem
        statistics = this.item?.statistics
        game = this.item?.game

        smallIconView?.bindGame(game)
        // A null or false hasGiftActivity hides the icon with INVISIBLE, which keeps its layout
        // space. Only true shows it.
        giftIcon?.visibility =
            if (game?.hasGiftActivity == null || game?.hasGiftActivity == false) View.INVISIBLE else View.VISIBLE
        nameView?.setText(game?.gameName)
        playCountView?.bindPlayCount(game)
    }
}

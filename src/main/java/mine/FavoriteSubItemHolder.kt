/*
 * Binds one favorite-game entry of a sub list: icon, title, a favorite label and a long-press
 * popup. initView sets up the views and then, only when the root is an exposure layout, installs a
 * data provider that reads the item field. bindData stores each new entry there, shows the label
 * by its checked state, loads the icon and rebinds the popup, so exposure data and popup both
 * follow the latest entry.
 */
package mine

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.zalvino.LongPressPopupUtils
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.image.ImageLoader
import module.FloatingBallModule
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.setDefaultBackground
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout
import com.vivo.minigamecenter.page.mine.myminigame.MySubSingleLineItem
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import report2.GameReport
import app.util5.DeviceUtils
import app.util5.DisplayHelper

class FavoriteSubItemHolder(parent: ViewGroup, itemViewType: Int) : BaseViewHolder<MySubSingleLineItem>(parent,
    itemViewType) {
    var containerView: ExposureRelativeLayout? = null
    var iconView: ImageView? = null
    var gameNameView: MiniGameTextView? = null
    var favoriteLabel: ImageView? = null

    private var item: MySubSingleLineItem? = null

    override fun initView(itemView: View) {
        iconView = itemView.findViewById<ImageView>(R.id.iv_icon) as ImageView?
        favoriteLabel = itemView.findViewById<ImageView>(R.id.mini_favorite_label) as ImageView?
        gameNameView = itemView.findViewById<MiniGameTextView>(R.id.tv_game_name) as MiniGameTextView?
        containerView = itemView.findViewById<ExposureRelativeLayout>(R.id.rl_container) as ExposureRelativeLayout?
        setDefaultBackground(containerView)
        // Same rule as the installed-game holder: two title lines only with font level 5 on a
        // non-tablet, otherwise one.
        if (MiniGameFontUtils.isFontLevelSupported(itemView.context, 5) &&
            !DeviceUtils.isTablet
        ) {
            gameNameView?.setMaxLines(2)
        } else {
            gameNameView?.setMaxLines(1)
        }
        // 平板全面屏样式调整
        if (DeviceUtils.isTabletFullscreen(itemView.context as Activity)) {
            gameNameView?.setTextSize(12f)
            gameNameView?.setHanYiTypeface(60)
            val titleLayoutParams = gameNameView?.layoutParams as RelativeLayout.LayoutParams
            // Converts 8 dp to pixels for the current context before setting the title's top
            // margin.
            titleLayoutParams.topMargin = DisplayHelper.dipToPxForContext(itemView.context, 8f)
        }
        (itemView as? ExposureRelativeLayout)?.setDataProvider(object : ListContainer {
            override fun getTitle(size: Int): String? {
                // Title, extras and rows all return null until bindData has stored an item.
                return if (item == null) null else item!!.pkgName
            }

            override fun getContainer(): ViewGroup? {
                return null
            }

            override fun getExtras(): ExtraInfo? {
                return if (item == null) null else FloatingBallModule(
                    "-4", "${this@FavoriteSubItemHolder.adapterPosition}")
            }

            override fun getRowItems(index: Int): List<JsonSource>? {
                val data = item ?: return null

                val pullWord: String = if (data.recommendSentence == null) "0" else "1"

                // Unlike the installed-game report, this one also carries the item's test
                // strategy.
                val reportBean = GameReport(pkgName = data.pkgName, gamePos = "0", recWord = pullWord, gameps = data.gameps, testStrategy = data.testStrategy)

                val report = reportBean
                return ArrayList<JsonSource>().apply { add(report) }
            }
        })
    }

    override fun bindData(data: TypedItem?, position: Int) {
        data ?: return
        // The cast throws if the adapter hands this holder another item type.
        val item = data as MySubSingleLineItem

        this.item = item

        // 根据情况显示对应标签
        favoriteLabel?.visibility = if (item.isChecked()) View.VISIBLE else View.GONE
        gameNameView?.setText(item.gameName)

        // Loads the item's icon URL into iconView, passing the default game icon and mask
        // drawables along with it.
        ImageLoader.loadImageWithPlaceholderSize(iconView, item.icon,
            R.drawable.mini_common_default_game_icon,
            R.drawable.mini_common_mask_game_icon)

        // 长按提示
        LongPressPopupUtils.bindLongPressPopup(itemView, this.item, "我的")
    }

    companion object
}

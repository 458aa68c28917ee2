/*
 * Binds one installed-game entry of a sub list: an icon view and a title. initView looks up the
 * views once, picks the title's line limit and tablet styling, and attaches an exposure data
 * provider that reads the holder's item field. bindData later fills that field, so the provider
 * reports the most recently bound entry.
 */
package mine

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.grid.BaseViewHolder
import app.grid.TypedItem
import module.FloatingBallModule
import com.vivo.apf.sdk.widget.ApfGameIconView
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

class ApkSubItemHolder(parent: ViewGroup, itemViewType: Int) : BaseViewHolder<MySubSingleLineItem>(parent, itemViewType) {

    var containerView: ExposureRelativeLayout? = null
    var iconView: ApfGameIconView? = null
    var gameNameView: MiniGameTextView? = null
    private var item: MySubSingleLineItem? = null

    override fun initView(itemView: View) {
        iconView = itemView.findViewById<ApfGameIconView>(R.id.apf_icon) as ApfGameIconView?
        gameNameView = itemView.findViewById<MiniGameTextView>(R.id.tv_game_name) as MiniGameTextView?
        containerView = itemView.findViewById(R.id.rl_container)
        setDefaultBackground(containerView)
        // Allows two title lines only when font level 5 is supported and the device is not a
        // tablet; otherwise one.
        if (MiniGameFontUtils.isFontLevelSupported(itemView.context, 5) &&
            !DeviceUtils.isTablet) {
            gameNameView?.setMaxLines(2)
        } else {
            gameNameView?.setMaxLines(1)
        }

        if (itemView is ExposureRelativeLayout) {
            // Before the first bind, item is null and every provider method below except
            // getRowItems checks it and returns null.
            itemView.setDataProvider(object : ListContainer {
                override fun getTitle(size: Int): String? {
                    return if (item == null) null else item!!.pkgName
                }

                override fun getContainer(): ViewGroup? {
                    return null
                }

                override fun getExtras(): ExtraInfo? {
                    // The extras carry the holder's adapter position as read at report time, not
                    // at bind time.
                    return if (item == null) null else FloatingBallModule(
                        "-4", "${this@ApkSubItemHolder.adapterPosition}")
                }

                override fun getRowItems(index: Int): List<JsonSource>? {
                    val data = item ?: return null

                    // Marks whether the entry has a recommend sentence: "1" when present, "0" when
                    // null.
                    val pullWord: String = if (data.recommendSentence == null) "0" else "1"

                    val reportBean = GameReport(pkgName = data.pkgName, gamePos = "0", recWord = pullWord, gameps = data.gameps)

                    return ArrayList<JsonSource>().apply { add(reportBean) }
                }
            })
        }
        // 平板全面屏样式调整
        if (DeviceUtils.isTabletFullscreen(itemView.context as Activity)) {
            gameNameView?.setTextSize(12f)
            gameNameView?.setHanYiTypeface(60)
            // The unchecked casts here need the view's context to be an Activity and the title
            // view to exist inside a RelativeLayout.
            val titleLayoutParams = gameNameView?.layoutParams as RelativeLayout.LayoutParams
            titleLayoutParams.topMargin = DisplayHelper.dipToPxForContext(itemView.context, 8f)
        }
    }

    override fun bindData(data: TypedItem?, position: Int) {
        data ?: return
        // Any other item type throws here, while a null item returns early and leaves the previous
        // binding in place.
        val item = data as MySubSingleLineItem
        this.item = item
        // The icon view binds from the whole item, and onViewRecycled cancels this binding again.
        iconView?.bind(ApfGameIconView.ViewData(item))
        gameNameView?.setText(item.gameName)
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        iconView?.cancelBind()
    }

    companion object
}

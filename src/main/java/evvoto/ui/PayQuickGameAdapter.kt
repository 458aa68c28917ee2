/*
 * Shows a RecyclerView list of games with routine and lucky tickets. Each row shows the game's
 * tickets, an expandable detail area, a receive button, and, once all tickets are received,
 * fireworks and recommended games. Lists go in through submitList, which also records the newest
 * list in latestList. markTicketReceived and updateGameBeans edit a copy of that list and resubmit
 * it. The diff callback then turns the change into a string payload, and onBindViewHolder uses the
 * payload to refresh only the fireworks or the recommendations instead of rebinding the whole row.
 * Button taps go through a double-click check and the reward animation before reaching
 * clickListener with the row's pkgName.
 */
package evvoto.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Layer
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.zalvino.LongPressPopupUtils
import app.image.ImageLoader
import app.ui2.DoubleClickChecker
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.core.util.CornerType
import com.vivo.minigamecenter.core.util.setCornerOutline
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.PayQuickGameBean
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.TalneLixGameContentButton
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.TalneLixOfflineGameSubContent
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.TalneLixRecommendGameList
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.TalneLixTicketList
import com.vivo.minigamecenter.top.widget.RotateImageView
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import org.libpag.PAGFile
import org.libpag.PAGImageView
import stats.report.TicketCountReport
import tracking.GameReporter

/**
 * Rows are keyed by pkgName. If two beans share a pkgName, the edit methods only ever touch the
 * first one.
 */
class PayQuickGameAdapter : ListAdapter<PayQuickGameBean, PayQuickGameAdapter.PayQuickGameViewHolder>(
    PayQuickGameDiffCallback()
) {

    /**
     * Receives the tapped row's pkgName. It is read at tap time, so a listener assigned after
     * binding still takes effect.
     */
    var clickListener: ((String?) -> Unit)? = null

    // The list last submitted: currentList holds the previous one until the background diff is done, and an
    // edit built on that would drop a submission still pending (a claim's mark when its recommendations come
    // back first).
    private var latestList: List<PayQuickGameBean> = emptyList()

    override fun submitList(list: List<PayQuickGameBean>?) {
        // A null submission is recorded as an empty list, so later edits find no row and submit
        // nothing.
        latestList = list.orEmpty()
        super.submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayQuickGameViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.mini_item_pay_no_worry_offline_game_content, parent, false)
        return PayQuickGameViewHolder(view)
    }

    override fun onBindViewHolder(holder: PayQuickGameViewHolder, position: Int) {
        // Forwards with an empty payload list, which makes the three-argument overload do a full
        // bind.
        onBindViewHolder(holder, position, ArrayList())
    }

    override fun onBindViewHolder(
        holder: PayQuickGameViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val bean = getItem(position)
        // No payload means a new or fully changed row, so every view is set from the bean.
        if (payloads.isEmpty()) {
            holder.bindBean(bean)
            return
        }
        // Only the first payload is read. A missing, non-String or unknown payload leaves the row
        // as it was.
        when (payloads[0] as? String) {
            "STATUS_CHANGE" -> {
                holder.updateFireworks(bean.receiveAllTicket == 1, true)
            }
            "GAME_CHANGE" -> {
                holder.bindRecommendGames(bean.gameBeans, bean.pkgName)
            }
            "STATUS_GAME_CHANGE" -> {
                holder.updateFireworks(bean.receiveAllTicket == 1, true)
                holder.bindRecommendGames(bean.gameBeans, bean.pkgName)
            }
        }
    }

    fun markTicketReceived(pkgName: String?) {
        // The edit starts from latestList rather than currentList, so it builds on any submission
        // still being diffed.
        val mutableList = latestList.toMutableList()
        // indexOfFirst returns -1 when no row has this pkgName, and then the guard below skips the
        // submit.
        val existingItem = mutableList.indexOfFirst { it.pkgName == pkgName }

        if (existingItem > -1 && existingItem < mutableList.size) {
            val item = mutableList[existingItem]
            // The flag is set on the copy rather than on the item held in the list, so the diff
            // can still see the old receiveAllTicket. A 0 to 1 change then yields the
            // STATUS_CHANGE payload, which starts the fireworks.
            mutableList[existingItem] = item.copy().apply {
                this.pkgName = item.pkgName
                this.receiveAllTicket = 1
            }

            submitList(mutableList)
        }
    }

    /**
     * Works like markTicketReceived. A changed gameBeans list makes the diff send GAME_CHANGE,
     * which rebinds only the recommendation strip.
     */
    fun updateGameBeans(pkgName: String?, gameBeans: List<GameBean>?) {
        val mutableList = latestList.toMutableList()
        val existingItem = mutableList.indexOfFirst { it.pkgName == pkgName }

        if (existingItem > -1 && existingItem < mutableList.size) {
            val item = mutableList[existingItem]
            mutableList[existingItem] = item.copy().apply {
                this.pkgName = item.pkgName
                this.gameBeans = gameBeans
            }
            submitList(mutableList)
        }
    }

    /**
     * Declared inner so the holder can reach currentList and clickListener on the adapter.
     */
    inner class PayQuickGameViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val icon: ImageView? = view.findViewById(R.id.iv_icon)
        private val desc: TextView? = view.findViewById(R.id.tv_desc)
        private val rotateArrow: RotateImageView? = view.findViewById(R.id.iv_rotate)
        private val operation: TextView? = view.findViewById(R.id.tv_operation)
        private val typeIcon: ImageView? = view.findViewById(R.id.iv_type)
        private val name: TextView? = view.findViewById(R.id.tv_name)
        /**
         * The rounded label background is set once when the holder is created, not on each bind.
         */
        private val label: TextView? = view.findViewById<TextView>(R.id.tv_label).apply {
            setRoundBackground(
                radius = DisplayHelper.getPixelSizeById(R.dimen.mini_size_3),
                backGroundColor = DisplayHelper.getColorById(R.color.mini_widgets_color_label_bg)
            )
        }

        private val splitLine1: View? = view.findViewById(R.id.view_split_line1)
        private val splitLine2: View? = view.findViewById(R.id.view_split_line2)
        private val group1: Group? = view.findViewById(R.id.group1)
        private val group2: Group? = view.findViewById(R.id.group2)
        private val routineContent: TalneLixOfflineGameSubContent? = view.findViewById(R.id.content1)
        private val luckyContent: TalneLixOfflineGameSubContent? = view.findViewById(R.id.content2)
        private val routineTicketList: TalneLixTicketList? = view.findViewById(R.id.ticket_list1)
        private val luckyTicketList: TalneLixTicketList? = view.findViewById(R.id.ticket_list2)
        private val recommendGameList: TalneLixRecommendGameList? = view.findViewById(R.id.recommend_game_list)
        private val leftFireworks: PAGImageView? = view.findViewById(R.id.pag_left)
        private val rightFireworks: PAGImageView? = view.findViewById(R.id.pag_right)
        private val gameContentButton: TalneLixGameContentButton? = view.findViewById(R.id.game_content_bottom)

        /**
         * Tapping this layer toggles the detail area, using group2's visibility as the expanded
         * state.
         */
        val detailLayer: Layer? = view.findViewById(R.id.layer_detail)

        init {
            // Only the top corners of the row are rounded.
            itemView.setCornerOutline(
                radius = DisplayHelper.getPixelSizeById(R.dimen.mini_size_18),
                cornerType = CornerType.TOP
            )

            detailLayer?.setOnClickListener {
                toggleExpand(view)
            }

            gameContentButton?.setDataProvider(object : ListContainer {
                override fun getContainer(): ViewGroup? = null

                override fun getExtras(): ExtraInfo? {
                    // getOrNull returns null when adapterPosition is -1, for a holder that is not
                    // bound to a row. No extras are reported then.
                    val item = currentList.getOrNull(adapterPosition) ?: return null

                    // The count adds the sizes of both ticket lists; a missing ticket or list
                    // counts as 0. For example, 3 routine and 2 lucky tickets give 5.
                    val totalTickets = (item.routineTicket?.tickets?.size ?: 0) +
                            (item.luckyTicket?.tickets?.size ?: 0)

                    return TicketCountReport(item.pkgName, totalTickets)
                }

                override fun getTitle(index: Int): String? = null

                override fun getRowItems(index: Int): List<JsonSource> = arrayListOf()


            })
        }

        /**
         * 绑定数据到UI
         */
        fun bindBean(bean: PayQuickGameBean?) {

            if (bean == null) {
                return
            }

            // True when luckyTicket, its tickets or the list itself is null, or the list is empty.
            val isLuckyTicketEmpty = bean.luckyTicket?.tickets?.isNotEmpty() != true

            val receiveAllTicket = bean.receiveAllTicket == 1

            val totalTicket = (bean.routineTicket?.tickets?.size ?: 0) +
                    (bean.luckyTicket?.tickets?.size ?: 0)

            ImageLoader.loadImageWithPlaceholderSize(
                icon,
                bean.icon,
                R.drawable.mini_common_default_big_game_icon,
                R.drawable.mini_common_mask_game_icon
            )

            name?.text = bean.gameName ?: ""

            label?.text = bean.gameTypeLabel

            routineContent?.bindTicket(bean.routineTicket)
            // At most the first six tickets of each kind are shown.
            routineTicketList?.bindTickets(bean.routineTicket?.tickets?.take(6))


            if (isLuckyTicketEmpty) {

                // The tag remembers whether the lucky section is empty, so toggleExpand can decide
                // whether to show group1 without the bean.
                operation?.tag = "1"

                group1?.visibility = View.GONE

            } else {

                operation?.tag = "0"

                group1?.visibility = View.VISIBLE

                luckyContent?.bindTicket(bean.luckyTicket)
                luckyTicketList?.bindTickets(bean.luckyTicket?.tickets?.take(6))

            }

            if (receiveAllTicket) {

                val routineAmount = bean.routineTicket?.totalAmount ?: 0
                val luckyAmount = bean.luckyTicket?.totalAmount ?: 0
                // This is integer division, so the result is truncated. For example, 1250 + 380 =
                // 1630 gives 16.
                val totalAmount = (routineAmount + luckyAmount) / 100

                // count1 is the length of the text before the amount, which is where the amount
                // starts. With a null receiveDate the prefix is a space, four characters and a
                // space, so count1 is 6. count2 is the number of digits in the amount, for example
                // 2 for 16.
                val count1 = "${bean.receiveDate ?: ""} 已领补贴 ".length
                val count2 = totalAmount.toString().length

                desc?.text = "${bean.receiveDate ?: ""} 已领补贴 $totalAmount" + " 元"

                if (desc != null) {
                    LongPressPopupUtils.highlightKeywordSpans(
                        textView = desc,
                        keywordStart = count1,
                        keywordEnd = count2,
                        keywordColorNormal = ColorUtils.getColorFromResource(R.color.mini_pay_no_worry_desc_text_color),
                        keywordColorPressed = ColorUtils.getColorFromResource(R.color.mini_widgets_secondary_color),
                    )
                }

                desc?.visibility = View.VISIBLE
                operation?.visibility = View.VISIBLE
                rotateArrow?.visibility = View.VISIBLE


                // A received row starts collapsed: both groups are hidden, and the later toggle
                // tap expands it.
                splitLine1?.visibility = View.GONE
                group2?.visibility = View.GONE
                group1?.visibility = View.GONE

                gameContentButton?.updateState()

            } else {

                desc?.visibility = View.GONE
                operation?.visibility = View.GONE
                rotateArrow?.visibility = View.GONE

                // An unreceived row starts expanded, showing group1 and its split line only when
                // there are lucky tickets.
                group2?.visibility = View.VISIBLE

                gameContentButton?.showReceiveText(totalTicket)

                if (isLuckyTicketEmpty) {
                    group1?.visibility = View.GONE
                    splitLine1?.visibility = View.GONE
                } else {
                    group1?.visibility = View.VISIBLE
                    splitLine1?.visibility = View.VISIBLE
                }

            }

            // A full bind always hides the recommendations and fireworks. Only the GAME_CHANGE and
            // STATUS_CHANGE payload paths show them again.
            recommendGameList?.visibility = View.GONE
            updateFireworks(false, false)

            // The listener captures this bind's bean and total, so it is replaced on every full
            // bind.
            gameContentButton?.setOnClickListener { view ->
                onButtonClick(bean, totalTicket, view)

            }

        }

        /**
         * 切换展开/收起状态
         */
        private fun toggleExpand(view: View) {

            // A visible group2 counts as expanded, so this branch collapses the row. Since the
            // check passed, group2 is known to be non-null, which is why the next lines need no
            // safe call.
            if (group2?.visibility == View.VISIBLE) {

                operation?.text = view.context.getString(R.string.mini_pay_no_worry_expand_detail)
                rotateArrow?.animateToStart()
                group1?.visibility = View.GONE
                group2.visibility = View.GONE

                gameContentButton?.visibility = View.GONE

            } else {

                operation?.text = view.context.getString(R.string.mini_pay_no_worry_collapse_detail)
                rotateArrow?.animateToEnd()

                // A tag of "1", set in bindBean, means there are no lucky tickets, so group1 stays
                // hidden when expanding.
                if (operation?.tag == "1") {
                    group1?.visibility = View.GONE
                } else {
                    group1?.visibility = View.VISIBLE
                }
                group2?.visibility = View.VISIBLE

                gameContentButton?.visibility = View.VISIBLE
            }

            // The split line is hidden after every toggle, whichever way it goes.
            splitLine1?.visibility = View.GONE

        }

        /**
         * 按钮点击处理
         */
        private fun onButtonClick(
            bean: PayQuickGameBean,
            totalTicket: Int,
            view: View?
        ) {
            // A second tap that counts as a double click is dropped before any animation starts.
            if (DoubleClickChecker.isDoubleClick()) return

            // The click callback is passed as the lambda to playRewardAnimation, so clickListener
            // is reached only when that call invokes it.
            gameContentButton?.playRewardAnimation(bean.pkgName, totalTicket) {
                invokeClickCallback(bean)
            }
        }

        /**
         * 调用点击回调
         */
        private fun invokeClickCallback(bean: PayQuickGameBean) {
            val cb = clickListener
            if (cb != null) {
                cb(bean.pkgName)
            }
        }

        fun getRecommendSpanCount(): Int {
            val context = itemView.context
            // Tablets pick one of five counts through selectByScreenStyle. Phones use 6 in
            // foldable full-screen mode and 4 otherwise.
            return if (DeviceUtils.isTablet) {
                DeviceUtils.selectByScreenStyle(
                    context,
                    {
                        5
                    },
                    {
                       7
                    },
                    {
                        7
                    },
                    {
                        6
                    },
                    {
                        4
                    }
                )
            } else {
                if (DeviceUtils.isFoldableFullscreenByContext(context)) {
                    6
                } else {
                    4
                }
            }
        }

        /**
         * 绑定推荐游戏列表
         */
        fun bindRecommendGames(gameBeans: List<GameBean>?, pkgName: String?) {
            // A null or empty list hides the strip instead of showing an empty one.
            if (!gameBeans.isNullOrEmpty()) {
                recommendGameList?.visibility = View.VISIBLE
                val spanCount = getRecommendSpanCount()
                // take keeps the first spanCount games in their original order. For example, 9
                // games with a span count of 4 show and report the first 4.
                val distinctGames = gameBeans.take(spanCount)
                recommendGameList?.updateGames(distinctGames, pkgName)
                // Exposure is reported only for the games actually passed to the list, not for the
                // full input.
                GameReporter.reportChildGameListExposure(distinctGames, pkgName)
            } else {
                recommendGameList?.visibility = View.GONE
            }
        }

        /**
         * 更新烟花效果
         */
        fun updateFireworks(receiveAllTicket: Boolean, playAnimation: Boolean) {


            // If all tickets are received, the button is switched to its received state whether or
            // not the animation plays.
            if (receiveAllTicket) {

                gameContentButton?.updateState(true)

                leftFireworks?.visibility = View.VISIBLE
                rightFireworks?.visibility = View.VISIBLE

                // The fireworks are loaded from assets on each play and repeat once. Without
                // playAnimation they are hidden again right away, so only the button state
                // changes.
                if (playAnimation) {

                    leftFireworks?.setComposition(PAGFile.Load(itemView.context.assets, "fireworks_left.pag"))
                    leftFireworks?.setRepeatCount(1)
                    leftFireworks?.play()

                    rightFireworks?.setComposition(PAGFile.Load(itemView.context.assets, "fireworks_right.pag"))
                    rightFireworks?.setRepeatCount(1)
                    rightFireworks?.play()

                } else {

                    leftFireworks?.visibility = View.GONE
                    rightFireworks?.visibility = View.GONE

                }

            } else {

                leftFireworks?.visibility = View.GONE
                rightFireworks?.visibility = View.GONE

            }
        }

    }

    class PayQuickGameDiffCallback : DiffUtil.ItemCallback<PayQuickGameBean>() {

        /**
         * Rows count as the same item when their pkgName matches, so a changed pkgName shows up as
         * a removal and an insert.
         */
        override fun areItemsTheSame(oldItem: PayQuickGameBean, newItem: PayQuickGameBean): Boolean {
            return oldItem.pkgName == newItem.pkgName
        }

        override fun areContentsTheSame(oldItem: PayQuickGameBean, newItem: PayQuickGameBean): Boolean {
            // Only pkgName, receiveAllTicket and gameBeans are compared. Changes to tickets, icon
            // or name alone do not trigger a rebind.
            return oldItem.pkgName == newItem.pkgName &&
                    oldItem.receiveAllTicket == newItem.receiveAllTicket &&
                    oldItem.gameBeans == newItem.gameBeans
        }

        override fun getChangePayload(oldItem: PayQuickGameBean, newItem: PayQuickGameBean): Any? {
            return when {
                // If both status and games change, STATUS_GAME_CHANGE is sent so both are
                // rebound in that pass.
                oldItem.receiveAllTicket != newItem.receiveAllTicket &&
                        oldItem.gameBeans != newItem.gameBeans -> "STATUS_GAME_CHANGE"
                // The payload strings must match the cases in onBindViewHolder. A null result
                // falls back to a full bind with no payload.
                oldItem.receiveAllTicket != newItem.receiveAllTicket -> "STATUS_CHANGE"
                oldItem.gameBeans != newItem.gameBeans -> "GAME_CHANGE"
                else -> null
            }
        }
    }

    companion object
}

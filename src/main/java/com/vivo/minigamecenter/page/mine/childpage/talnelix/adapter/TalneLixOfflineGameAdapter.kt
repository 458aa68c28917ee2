/*
 * Shows one card per PayQuickGameBean, with routine and lucky ticket sections, a received or
 * not-received state, fireworks PAG views, a recommend game list and a bottom button. Lists reach
 * the card through submitList; GameDiffCallback turns a change in the received flag or the
 * recommended games into a "STATUS_CHANGE" or "GAME_CHANGE" payload, and onBindViewHolder then
 * redraws only that part. markTicketReceived and updateGameBeans produce those changes by swapping
 * one bean for an edited copy and resubmitting the list. Within a holder, bind and toggleDetail
 * share state through the operation text's tag and the visibility of the two groups.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.adapter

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

import com.vivo.game.util.ResColorHelper
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import app.util5.DeviceUtils
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.PayQuickGameBean
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.TalneLixGameContentButton
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.TalneLixOfflineGameSubContent
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.TalneLixRecommendGameList
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.TalneLixTicketList
import com.vivo.minigamecenter.top.widget.RotateImageView

import gamereport.PayGameReporter
import ticketexposure.TicketExposureData
import viewstyle.setRoundBackground
import viewstyle.setRoundCorner
import exposure.ExposureData
import exposure.ExposureDataProvider
import exposure.ExposureItem
import imageload.ImageLoader
import textstyle.ExposureTracker
import clickcheck.FastClickHelper

import org.libpag.PAGFile
import org.libpag.PAGImageView

/**
 * The list is diffed by package name, so a given package should appear once; the lookups below act
 * on the first match only.
 */
class TalneLixOfflineGameAdapter :
    ListAdapter<PayQuickGameBean, TalneLixOfflineGameAdapter.GameContentViewHolder>(
        GameDiffCallback()
    ) {
    // 底部按钮点击回调，参数为游戏包名
    var gameClickListener: ((pkgName: String?) -> Unit)? = null

    override fun onBindViewHolder(holder: GameContentViewHolder, position: Int) {
        // An empty payload list sends this into the full-bind branch of the three-argument
        // overload.
        onBindViewHolder(holder, position, arrayListOf())
    }

    override fun onBindViewHolder(
        holder: GameContentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val bean = getItem(position)
        if (payloads.isEmpty()) {
            holder.bind(bean)
        } else {
            // Only the first payload is read. If RecyclerView merges several pending payloads for
            // one item, any after the first are ignored in this pass.
            when (payloads.getOrNull(0) as? String) {
                "STATUS_CHANGE" -> {
                    // The fireworks animate only on this partial refresh. A full bind calls
                    // showFireworks without animation.
                    holder.showFireworks(bean.receiveAllTicket == 1, true)
                }

                "GAME_CHANGE" -> {
                    // The recommend list is re-trimmed to the current screen size and exposure is
                    // reported again on every such refresh.
                    holder.bindRecommendGames(bean.gameBeans, bean.pkgName)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameContentViewHolder {
        return GameContentViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.mini_item_pay_no_worry_offline_game_content,
                parent,
                false
            )
        )
    }

    inner class GameContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView? = view.findViewById(R.id.iv_icon)
        private val descText: TextView? = view.findViewById(R.id.tv_desc)
        val arrowView: RotateImageView? = view.findViewById(R.id.iv_rotate)
        private val operationText: TextView? = view.findViewById(R.id.tv_operation)
        private val typeIcon: ImageView? = view.findViewById(R.id.iv_type)
        private val nameText: TextView? = view.findViewById(R.id.tv_name)
        /**
         * The rounded label background is applied once, when the holder is created, not on each
         * bind.
         */
        val labelText: TextView? = view.findViewById<TextView>(R.id.tv_label).apply {
            setRoundBackground(
                DisplayUtils.getDimen(R.dimen.mini_size_3),
                DisplayUtils.getColor(R.color.mini_widgets_color_label_bg)
            )
        }
        private val splitLine1: View? = view.findViewById(R.id.view_split_line1)
        private val splitLine2: View? = view.findViewById(R.id.view_split_line2)
        private val group1: Group? = view.findViewById(R.id.group1)
        private val group2: Group? = view.findViewById(R.id.group2)
        private val content1: TalneLixOfflineGameSubContent? = view.findViewById(R.id.content1)
        private val content2: TalneLixOfflineGameSubContent? = view.findViewById(R.id.content2)
        private val ticketList1: TalneLixTicketList? = view.findViewById(R.id.ticket_list1)
        private val ticketList2: TalneLixTicketList? = view.findViewById(R.id.ticket_list2)
        private val recommendGameList: TalneLixRecommendGameList? = view.findViewById(R.id.recommend_game_list)
        private val leftPag: PAGImageView? = view.findViewById(R.id.pag_left)
        private val rightPag: PAGImageView? = view.findViewById(R.id.pag_right)
        private val bottomButton: TalneLixGameContentButton? = view.findViewById(R.id.game_content_bottom)
        private val detailLayer: Layer? = view.findViewById(R.id.layer_detail)

        init {
            itemView.setRoundCorner(
                DisplayUtils.getDimen(R.dimen.mini_size_16),
                true
            )
            // Taps on the detail layer flip the card between expanded and collapsed, starting from
            // the state that bind left.
            detailLayer?.setOnClickListener { toggleDetail(view, it) }
            bottomButton?.setDataProvider(object : ExposureDataProvider {
                override fun getParentView(): ViewGroup? = null

                override fun getReportInfo(): ExposureData? {
                    // The position is read when the report is built, not when the holder was
                    // bound. For a detached holder it is -1, getOrNull returns null, and no
                    // exposure data is reported.
                    val bean = currentList.getOrNull(adapterPosition) ?: return null
                    return TicketExposureData(
                        bean.pkgName,
                        (bean.routineTicket?.tickets?.size ?: 0) + (bean.luckyTicket?.tickets?.size ?: 0)
                    )
                }

                override fun getSourceName(style: Int): String? = null

                override fun getExposureItems(source: Int): List<ExposureItem> = ArrayList()
            })
        }

        private fun toggleDetail(rootView: View, view: View) {
            // group2 being visible is taken to mean the card is expanded, so this check depends on
            // the visibility that bind last set.
            if (group2?.visibility == View.VISIBLE) {
                operationText?.text = rootView.context.getString(R.string.mini_pay_no_worry_expand_detail)
                arrowView?.rotateBack()
                group1?.visibility = View.GONE
                group2?.visibility = View.GONE
                bottomButton?.visibility = View.GONE
            } else {
                operationText?.text = rootView.context.getString(R.string.mini_pay_no_worry_collapse_detail)
                arrowView?.rotateToExpanded()
                // A tag of "1" is set by bind when the bean has no lucky tickets, so expanding
                // keeps the lucky section hidden for such cards.
                if (operationText?.tag as? String == "1") {
                    group1?.visibility = View.GONE
                } else {
                    group1?.visibility = View.VISIBLE
                }
                group2?.visibility = View.VISIBLE
                bottomButton?.visibility = View.VISIBLE
            }
            // The first split line stays hidden after either toggle, even if bind had shown it.
            splitLine1?.visibility = View.GONE
        }

        private fun onBottomButtonClick(bean: PayQuickGameBean, position: Int, adapter: TalneLixOfflineGameAdapter, view: View) {
            // Rapid repeated taps are dropped before the button handles the click, so the listener
            // is not invoked twice for one gesture.
            if (FastClickHelper.isFastClick()) return
            bottomButton?.onBottomClick(bean.pkgName, position) {
                // gameClickListener is read from the adapter when the click completes, so setting
                // it after binding still takes effect.
                adapter.gameClickListener?.invoke(bean.pkgName)
            }
        }

        fun bind(bean: PayQuickGameBean?) {
            // A null bean leaves the holder's views exactly as the previous bind left them.
            if (bean == null) return

            val hasLucky = bean.luckyTicket?.tickets.isNullOrEmpty().not()
            val hasReceived = bean.receiveAllTicket == 1
            // Example: 3 routine tickets and 2 lucky tickets give 5; missing sections count as 0.
            val totalCount = (bean.routineTicket?.tickets?.size ?: 0) +
                    (bean.luckyTicket?.tickets?.size ?: 0)

            ImageLoader.loadIcon(
                iconView,
                bean.icon,
                R.drawable.mini_common_default_big_game_icon,
                R.drawable.mini_common_mask_game_icon
            )
            nameText?.text = bean.gameName ?: ""
            labelText?.text = bean.gameTypeLabel

            content1?.bindContent(bean.routineTicket)
            // Each ticket list shows at most the first 6 tickets; the count on the bottom button
            // still uses the full totals.
            ticketList1?.bindTickets(bean.routineTicket?.tickets?.take(6))
            if (!hasLucky) {
                operationText?.tag = "1"
                group1?.visibility = View.GONE
            } else {
                operationText?.tag = "0"
                group1?.visibility = View.VISIBLE
                content2?.bindContent(bean.luckyTicket)
                ticketList2?.bindTickets(bean.luckyTicket?.tickets?.take(6))
            }

            // A received card starts collapsed, with only the summary line, the expand text and
            // the arrow visible; toggleDetail opens the sections.
            if (hasReceived) {
                // 已领取
                val totalAmount = (bean.routineTicket?.totalAmount ?: 0) +
                        (bean.luckyTicket?.totalAmount ?: 0)
                // Amounts are divided by 100 with the remainder dropped for integer amounts, e.g.
                // 1250 + 300 = 1550 gives 15.
                val amountStr = totalAmount / 100
                val desc =
                    (bean.receiveDate ?: "") + " 已领补贴 $amountStr 元"
                // The highlight starts right after the date and the fixed phrase. With no date the
                // prefix is " 已领补贴 " (6 characters), so for amount 15 the span covers characters 6
                // to 7.
                val descGrayColorStart = "${bean.receiveDate ?: ""} 已领补贴 ".length
                val amountStrLength = amountStr.toString().length
                descText?.text = desc
                descText?.let {
                    ExposureTracker.highlightText(
                        it,
                        descGrayColorStart,
                        amountStrLength,
                        ResColorHelper.getColor(R.color.mini_pay_no_worry_desc_text_color),
                        ResColorHelper.getColor(R.color.mini_widgets_secondary_color)
                    )
                }
                descText?.visibility = View.VISIBLE
                operationText?.visibility = View.VISIBLE
                arrowView?.visibility = View.VISIBLE
                splitLine1?.visibility = View.GONE
                group2?.visibility = View.GONE
                group1?.visibility = View.GONE
                // resetState runs before showFireworks marks the button as received further down.
                bottomButton?.resetState()
            } else {
                descText?.visibility = View.GONE
                operationText?.visibility = View.GONE
                arrowView?.visibility = View.GONE
                // 未领取
                group2?.visibility = View.VISIBLE
                bottomButton?.setTicketCount(totalCount)
                if (!hasLucky) {
                    group1?.visibility = View.GONE
                    splitLine1?.visibility = View.GONE
                } else {
                    group1?.visibility = View.VISIBLE
                    // The split line is shown only when a lucky section sits below the routine
                    // section.
                    splitLine1?.visibility = View.VISIBLE
                }
            }

            showFireworks(hasReceived, false)

            // A full bind shows the recommend list only when the bean already has recommended
            // games. A "GAME_CHANGE" payload updates it later.
            bindRecommendGames(bean.gameBeans, bean.pkgName)

            // The listener is replaced on every full bind so that it captures the current bean.
            // The second argument is the total ticket count computed above.
            bottomButton?.setOnClickListener { onBottomButtonClick(bean, totalCount, this@TalneLixOfflineGameAdapter, it) }
        }

        /**
         * 获取推荐游戏列表的展示个数
         */
        private fun getRecommendGameListSize(): Int {
            val context = itemView.context
            // Large screens pick a count by screen style; small screens use 6 in landscape and 4
            // in portrait. For example, a small portrait device trims a list of 10 to the first 4.
            return if (!DeviceUtils.isSmallScreenDevice) {
                DeviceUtils.selectByScreenStyle(context, { 6 }, { 9 }, { 9 }, { 6 }, { 4 })
            } else if (!DeviceUtils.isPortrait(context)) {
                6
            } else {
                4
            }
        }

        fun bindRecommendGames(list: List<GameBean>?, pkgName: String?) {
            // A null or empty list hides the recommend view and reports no exposure.
            if (list.isNullOrEmpty()) {
                recommendGameList?.visibility = View.GONE
            } else {
                recommendGameList?.visibility = View.VISIBLE
                val trimGameList = list.take(getRecommendGameListSize())
                recommendGameList?.bindGames(trimGameList, pkgName)
                PayGameReporter.reportExposure(trimGameList, pkgName)
            }
        }

        fun showFireworks(hasReceived: Boolean, isAnimated: Boolean) {
            if (hasReceived) {
                bottomButton?.setReceived(true)
                leftPag?.visibility = View.VISIBLE
                rightPag?.visibility = View.VISIBLE
                // Both animations load from the assets and play once. Only the "STATUS_CHANGE"
                // path asks for animation.
                if (isAnimated) {
                    leftPag?.setComposition(PAGFile.Load(itemView.context.assets, "fireworks_left.pag"))
                    leftPag?.setRepeatCount(1)
                    leftPag?.play()
                    rightPag?.setComposition(PAGFile.Load(itemView.context.assets, "fireworks_right.pag"))
                    rightPag?.setRepeatCount(1)
                    rightPag?.play()
                } else {
                    // Without animation the two PAG views end up hidden, although the button is
                    // still marked received.
                    leftPag?.visibility = View.GONE
                    rightPag?.visibility = View.GONE
                }
            } else {
                leftPag?.visibility = View.GONE
                rightPag?.visibility = View.GONE
            }
        }
    }

    class GameDiffCallback : DiffUtil.ItemCallback<PayQuickGameBean>() {
        /**
         * Only package name, received flag and recommended games are compared, so changes to other
         * fields such as tickets or names do not rebind an item that is already shown.
         */
        override fun areContentsTheSame(oldItem: PayQuickGameBean, newItem: PayQuickGameBean): Boolean =
            oldItem.pkgName == newItem.pkgName
                && oldItem.receiveAllTicket == newItem.receiveAllTicket
                && oldItem.gameBeans == newItem.gameBeans

        /**
         * Package name is the identity key, so two beans with the same package are treated as the
         * same row.
         */
        override fun areItemsTheSame(oldItem: PayQuickGameBean, newItem: PayQuickGameBean): Boolean = oldItem.pkgName == newItem.pkgName

        override fun getChangePayload(oldItem: PayQuickGameBean, newItem: PayQuickGameBean): Any? {
            // 状态变化时，使用 payload 进行部分刷新
            // 游戏变化时，使用 payload 进行部分刷新
            val statusChanged = oldItem.receiveAllTicket != newItem.receiveAllTicket
            val gameChanged = oldItem.gameBeans != newItem.gameBeans
            // The status change wins when both fields differ. The card then replays only the
            // fireworks, and its recommend list is not rebound in that pass.
            return if (statusChanged) {
                "STATUS_CHANGE"
            } else if (gameChanged) {
                "GAME_CHANGE"
            } else {
                // A null payload makes RecyclerView run a full bind when the contents differ for
                // another reason.
                null
            }
        }
    }

    /**
     * 标记指定包名的游戏已领取补贴
     */
    fun markTicketReceived(pkgName: String?) {
        // The current list is copied into a new mutable list before editing, because ListAdapter
        // compares the new list with the one it already holds.
        val list = currentList.toMutableList()
        // An unknown package gives -1 and nothing is submitted. A null pkgName matches the first
        // bean whose pkgName is also null.
        val index = list.indexOfFirst { it.pkgName == pkgName }
        if (index > -1 && index < list.size) {
            val bean = list.getOrNull(index)
            bean?.let {
                // A copy is edited instead of the existing bean. If that bean were changed in
                // place, the old and new lists would hold the same object, the diff would find no
                // change, and the "STATUS_CHANGE" refresh with fireworks would not run.
                val newBean = it.copy()
                newBean.pkgName = it.pkgName
                newBean.receiveAllTicket = 1
                list[index] = newBean
                submitList(list)
            }
        }
    }

    /**
     * 更新指定应用的推荐相关游戏列表
     */
    fun updateGameBeans(pkgName: String?, gameBeans: List<GameBean>?) {
        // Uses the same copy, replace and resubmit steps as markTicketReceived, so the diff sends
        // "GAME_CHANGE" unless the received flag also differs.
        val list = currentList.toMutableList()
        val index = list.indexOfFirst { it.pkgName == pkgName }
        if (index > -1 && index < list.size) {
            val bean = list.getOrNull(index)
            bean?.let {
                val newBean = it.copy()
                newBean.pkgName = it.pkgName
                // Passing null or an empty list hides the recommend view on the next refresh.
                newBean.gameBeans = gameBeans
                list[index] = newBean
                submitList(list)
            }
        }
    }

    companion object
}

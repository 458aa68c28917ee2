/*
 * Builds the welfare page's stack of cards from a WelfareBean and keeps them reusable between
 * binds. bindWelfare runs one add method per card type; each takes that type's card out of
 * cachedViews or creates it, binds it, and records a ViewHolder with the card's sort value and
 * margins. The holders are sorted by sort, the points mall title is appended last, and applyItems
 * replaces the children and refills the cache. The scroll, refresh and callback methods look cards
 * up in that cache, so they reach only cards kept by the latest applyItems.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.core.widget.NestedScrollView
import app.util5.DisplayHelper
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.page.welfare.bean.WelfareBean
import com.vivo.minigamecenter.page.welfare.view.game.welfare.GameWelfareView

/**
 * Vertical container whose children are always the ViewHolder views from the last applyItems, in
 * that order.
 */
class WelfareTopHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * Holds the card shown for each type. bindWelfare takes a card out, rebinds it and applyItems
     * puts it back. A type that is not applied again loses its entry.
     */
    private val cachedViews = mutableMapOf<Int, View>()
    private val interpolator: Interpolator = PathInterpolatorCompat.create(0.2f, 0.9f, 0.1f, 1.0f)

    init {
        // Cards are stacked top to bottom in the order applyItems adds them.
        orientation = VERTICAL
    }

    /**
     * The getters return null when the type is absent or the cached view is not of the expected
     * class.
     */
    private fun getAdPrivilegeView() = cachedViews[TYPE_AD_PRIVILEGE] as? AdPrivilegeView

    private fun getGameWelfare() = cachedViews[TYPE_GAME_WELFARE] as? GameWelfareView

    private fun getPointsMallTitleView() = cachedViews[TYPE_POINT_MALL_TITLE] as? CardHeaderView

    private fun getPurchaseAdFreeCardView() = cachedViews[TYPE_PURCHASE_AD_FREE_CARD] as? PurchaseAdFreeCardView

    private fun getSignInCardView() = cachedViews[TYPE_SIGN_IN_CARD] as? SignInCardView

    private fun getTaskDailyView() = cachedViews[TYPE_TASK_DAILY] as? TaskDailyView

    private fun getTaskNoviceView() = cachedViews[TYPE_TASK_NOVICE] as? TaskNoviceView

    /**
     * Removing, not reading, lets the add methods claim a card for reuse; each claim must be
     * followed by applyItems or the card drops out of the cache.
     */
    fun takeCachedView(key: Int): View? {
        return cachedViews.remove(key)
    }

    /**
     * Maps a nav code to a card: "0" sign-in, "1" ad-free card purchase, "2" ad privilege, "3"
     * points mall title, "4" daily tasks, "5" game welfare. Any other code, null, or a card that
     * is not currently shown does nothing. The VIP card has no code.
     */
    fun scrollToSection(scrollView: NestedScrollView?, actionView: WelfareActionView?, currentNav: String?, isFromAdFreeCard: Boolean = false) {
        val section = when (currentNav) {
            "0" -> getSignInCardView()
            "1" -> getPurchaseAdFreeCardView()
            "2" -> getAdPrivilegeView()
            "3" -> getPointsMallTitleView()
            "4" -> getTaskDailyView()
            "5" -> getGameWelfare()
            else -> null
        }
        section?.let {
            if (isFromAdFreeCard) {
                // The scroll is posted on this view 500 ms later instead of running at once.
                postDelayed(
                    { scrollToView(scrollView, actionView, it) },
                    500
                )
            } else {
                scrollToView(scrollView, actionView, it)
            }
        }
    }

    /**
     * Null when no sign-in card is shown.
     */
    fun getPointIconLocation(): Pair<Int, Int>? {
        return getSignInCardView()?.getPointIconLocation()
    }

    fun scrollToView(scrollView: NestedScrollView?, actionView: WelfareActionView?, view: View) {
        // Nothing scrolls when actionView is null; its value is not otherwise used.
        actionView?.let { _ ->
            val top = view.top
            // Smooth scroll lasting 1000 ms.
            scrollView?.smoothScrollTo(0, top, 1000)
        }
    }

    fun refreshSignInCard() {
        getSignInCardView()?.refreshOwnPointsState()
    }

    fun refreshAdFreeCard() {
        getPurchaseAdFreeCardView()?.refresh()
    }

    fun bindWelfare(
        login: Boolean,
        welfare: WelfareBean?,
    ) {
        // A null bean returns early, so the current cards and cache stay as they are.
        welfare ?: return
        val viewHolders = mutableListOf<ViewHolder>()
        addSignInItem(login, viewHolders, welfare)
        addVipTicketItem(viewHolders, welfare)
        addWelfareGameItem(viewHolders, welfare)
        addAdFreeCardItem(viewHolders, welfare)
        addAdPrivilegeItem(viewHolders, welfare)
        addPointTaskItem(viewHolders, welfare)
        addNoviceTaskItem(viewHolders, welfare)
        // sortedWith is stable, so equal sort values keep the add order above. Daily and novice
        // tasks both use pointTaskModule.sort, so the daily card always lands just above the
        // novice card.
        val sortedHolders = viewHolders.sortedWith(ViewHolderSortComparator()).toMutableList()
        welfare.pointMallModule?.let {
            // A reused title keeps its earlier binding; only a new one gets the fixed text and
            // hidden "more" view.
            val titleView = (takeCachedView(TYPE_POINT_MALL_TITLE) as? CardHeaderView) ?: CardHeaderView(context).apply {
                bindData(CardHeaderView.ViewData("积分兑好礼"))
                hideMoreView()
            }
            // Appended after sorting, so the title is always last whatever this number is; with
            // three cards its sort is 3.
            val sort = sortedHolders.size
            val viewHolder = ViewHolder(
                sort,
                TYPE_POINT_MALL_TITLE,
                titleView,
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    topMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_size_16)
                },
            )
            sortedHolders.add(viewHolder)
        }
        // With no pointMallModule the title is not added and applyItems drops it.
        applyItems(sortedHolders)
    }

    fun addAdFreeCardItem(
        viewHolders: MutableList<ViewHolder>,
        welfare: WelfareBean

    ) {
        // Both the module and its advertising entity are required; returning before takeCachedView
        // leaves the old card cached until applyItems clears it.
        val adFreeCardModule = welfare.adFreeCardModule ?: return
        val adFreeCardEntity = adFreeCardModule.adFreeCardAdvertisingEntity ?: return
        val cardView = (takeCachedView(TYPE_PURCHASE_AD_FREE_CARD) as? PurchaseAdFreeCardView)
            ?: PurchaseAdFreeCardView(context).apply {
                initViews()
            }
        cardView.bindAdvertising(adFreeCardEntity)
        val sort = adFreeCardModule.sort
        val viewHolder = ViewHolder(
            sort,
            TYPE_PURCHASE_AD_FREE_CARD,
            cardView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                leftMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_page_margin)
                rightMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_page_margin)
                topMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_size_16)
            },
        )
        viewHolders.add(viewHolder)
    }

    /**
     * Adds the game welfare card only when welfareGameModule is present, reusing the cached one if
     * it is a GameWelfareView.
     */
    fun addWelfareGameItem(viewHolders: MutableList<ViewHolder>, it: WelfareBean) {
        val module = it.welfareGameModule ?: return
        val gameWelfare = (takeCachedView(TYPE_GAME_WELFARE) as? GameWelfareView)
            ?: GameWelfareView(context).apply {
                initViews()
            }
        gameWelfare.bindGameBean(module)
        viewHolders.add(
            ViewHolder(
                module.sort,
                TYPE_GAME_WELFARE,
                gameWelfare,
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_page_margin)
                    rightMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_page_margin)
                    topMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_size_16)
                },
            )
        )
    }

    /**
     * Passes the points to the sign-in card, if one is shown.
     */
    fun updateSignInStatus(points: Int) {
        getSignInCardView()?.addPoints(points)
    }

    fun addAdPrivilegeItem(viewHolders: MutableList<ViewHolder>, it: WelfareBean) {
        val module = it.adFreePrivilegeModule ?: return
        // A missing or empty config list adds no privilege card. The cached card is dropped
        // when the items are applied.
        val configs = module.adFreePrivilegeConfigs
        if (configs.isNullOrEmpty()) {
            return
        }
        val view = takeCachedView(TYPE_AD_PRIVILEGE) as? AdPrivilegeView
            ?: AdPrivilegeView(context).apply {
                initViews()
            }
        view.bindData(
            it.totalPoints,
            it.adFreeCardModule?.adFreeCardUserInfoEntity,
            module.adFreePrivilege,
            module.adFreePrivilege?.freeTime ?: 0,
            configs,
            it.tokenValid,
            it.ruleUrl
        )
        viewHolders.add(
            ViewHolder(
                module.sort,
                TYPE_AD_PRIVILEGE,
                view,
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    topMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_size_16)
                    leftMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_page_margin)
                    rightMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_page_margin)
                },
            )
        )
    }

    /**
     * Adds the sign-in card only when signModule is present. Unlike most cards it gets no top
     * margin, so it sits flush with the top of this container.
     */
    fun addSignInItem(login: Boolean, viewHolders: MutableList<ViewHolder>, it: WelfareBean) {
        val module = it.signModule ?: return
        val signInCardView =
            (takeCachedView(TYPE_SIGN_IN_CARD) as? SignInCardView) ?: SignInCardView(context).apply {
                initViews()
            }
        signInCardView.bindData(SignInCardView.ViewData(module, login, it.pointDetailLink))
        viewHolders.add(
            ViewHolder(
                sort = module.sort,
                type = TYPE_SIGN_IN_CARD,
                view = signInCardView,
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_page_margin)
                    rightMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_page_margin)
                },
            )
        )
    }

    /**
     * Adds the daily task card whenever pointTaskModule is present, independently of the novice
     * task card.
     */
    fun addPointTaskItem(viewHolders: MutableList<ViewHolder>, it: WelfareBean) {
        val module = it.pointTaskModule ?: return
        val taskDailyView = (takeCachedView(TYPE_TASK_DAILY) as? TaskDailyView) ?: TaskDailyView(context).apply {
            initViews()
        }
        taskDailyView.bindDailyTasks(module)
        viewHolders.add(
            ViewHolder(
                sort = module.sort,
                type = TYPE_TASK_DAILY,
                view = taskDailyView,
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_page_margin)
                    rightMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_page_margin)
                    topMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_size_16)
                },
            )
        )
    }

    fun addNoviceTaskItem(viewHolders: MutableList<ViewHolder>, it: WelfareBean) {
        // Needs both the point task module and its novice info; either missing leaves the novice
        // card out.
        val module = it.pointTaskModule ?: return
        val novicePointTaskInfo = module.novicePointTaskInfo ?: return
        val taskNoviceView =
            (takeCachedView(TYPE_TASK_NOVICE) as? TaskNoviceView) ?: TaskNoviceView(context).apply {
                initViews()
            }
        taskNoviceView.bindTaskInfo(novicePointTaskInfo)
        viewHolders.add(
            ViewHolder(
                sort = module.sort,
                type = TYPE_TASK_NOVICE,
                view = taskNoviceView,
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_page_margin)
                    rightMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_page_margin)
                },
            )
        )
    }


    /**
     * Sets the callback only on the card cached now; a card created by a later bindWelfare is a
     * new instance and is not given it here, so this must be called again after such a bind.
     */
    fun setAdFreeCardCallback(callback: PurchaseAdFreeCardView.Callback) {
        getPurchaseAdFreeCardView()?.callback = callback
    }

    fun setSignInCardCallback(callback: SignInCardView.Callback) {
        getSignInCardView()?.callback = callback
    }

    fun setTaskNoviceViewCallback(callback: TaskNoviceView.Callback) {
        getTaskNoviceView()?.callback = callback
    }

    /**
     * Replaces every child with the given views in list order and makes the cache match them
     * exactly.
     */
    fun applyItems(viewHolders: List<ViewHolder>) {
        // Detaching first lets a reused card be added again without it still having this view as
        // parent.
        removeAllViews()
        cachedViews.clear()
        viewHolders.forEach {
            addView(it.view, it.layoutParams)
            // If two holders share a type, both views are added but only the later one stays in
            // the cache.
            cachedViews[it.type] = it.view
        }
        requestLayout()
    }

    /**
     * Adds the VIP card only when vipTicketModule is present; it gets a larger top margin
     * (mini_size_20) than the 16 used by the other cards.
     */
    fun addVipTicketItem(viewHolders: MutableList<ViewHolder>, welfare: WelfareBean) {
        val module = welfare.vipTicketModule ?: return
        val vipDetailView = (takeCachedView(TYPE_VIP_DETAIL) as? VipDetailView) ?: VipDetailView(context).apply {
            initViews()
        }
        vipDetailView.bindData(module)
        viewHolders.add(
            ViewHolder(
                sort = module.sort,
                type = TYPE_VIP_DETAIL,
                view = vipDetailView,
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_page_margin)
                    rightMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_page_margin)
                    topMargin = DisplayHelper.getPixelSizeById(R.dimen.mini_size_20)
                },
            )
        )
    }

    /**
     * One card to show: sort orders it, type is its cache key, and layoutParams are used when it
     * is added.
     */
    @NotProguard
    data class ViewHolder(
        val sort: Int,
        val type: Int,
        val view: View,
        val layoutParams: LayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT),
    )

    class ViewHolderSortComparator : Comparator<ViewHolder> {
        override fun compare(o1: ViewHolder, o2: ViewHolder): Int {
            // Ascending by sort; compareValues does not overflow the way subtracting two ints can.
            return compareValues(o1.sort, o2.sort)
        }
    }

    /**
     * Type values are the keys of cachedViews and ViewHolder.type; each card type has its own
     * value.
     */
    companion object {
        //签到区视图类型
        const val TYPE_SIGN_IN_CARD = 1

        //会员信息的视图类型
        const val TYPE_VIP_DETAIL = 2

        //好游戏 游戏福利视图类型
        const val TYPE_GAME_WELFARE = 3

        //ye免卡购买视图类型
        const val TYPE_PURCHASE_AD_FREE_CARD = 4

        //免广告特权视图类型
        const val TYPE_AD_PRIVILEGE = 5

        //每日任务视图类型
        const val TYPE_TASK_DAILY = 6

        //新手任务视图类型
        const val TYPE_TASK_NOVICE = 7

        /**
         * Points mall title header, always placed after all other cards.
         */
        const val TYPE_POINT_MALL_TITLE = 8
    }

}

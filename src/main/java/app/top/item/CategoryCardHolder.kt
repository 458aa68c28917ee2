/*
 * Shows a module as a card with a header and a horizontal, snapping list of category cards, and
 * wires clicks, snapping and exposure reporting. bindData stores the module and its report info,
 * feeds the cards to one CategoryAdapter, and sets the click and snap listeners. Those listeners
 * and the exposure provider set up in initView read module and reportParams later, so they always
 * use the most recent bind. Before the first bind, the provider returns null. Card, header and
 * empty clicks post a DispatchEvent. An icon click launches the card's first game, and snapping
 * changes which items the adapter redraws.
 */
package app.top.item

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.bean.GameExposureInfo
import app.exposure3.ModuleExposure
import app.gamestart.GameStartHelper
import app.grid.BaseViewHolder
import app.grid.TypedItem
import app.util5.EventBusUtils
import app.util5.ItemSnapHelper
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.adapter.CategoryAdapter
import com.vivo.minigamecenter.top.bean.CategoryCard
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.top.utils.CommonStartHelper
import com.vivo.minigamecenter.top.widget.TopClassifyViewHolder
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import navigation.DispatchEvent
import app.top.module.ModuleItem
import app.top.module.ReportInfo
import recycler.RecyclerHelper
import report2.GameReport
import top.report.TopStatReporter

/**
 * @Desc 分类卡片
 */
class CategoryCardHolder(parent: ViewGroup, layoutId: Int) : BaseViewHolder<ModuleItem>(parent, layoutId) {

    companion object {

    }

    /**
     * Replaced on every bindData, and read afterwards by the click listeners and the exposure
     * provider.
     */
    private var reportParams: ReportInfo? = null
    private var module: TopModuleBean? = null
    private var adapter: CategoryAdapter? = null
    private var headerView: CardHeaderView? = null
    private var categoryRecycler: RecyclerView? = null
    private var snapHelper: ItemSnapHelper? = null
    /**
     * Last index passed to onSnap.
     */
    private var scrollPosition = 0

    /**
     * One adapter per holder; each bindData only submits a new list to it.
     */
    init {
        adapter = CategoryAdapter()
        categoryRecycler?.adapter = adapter
    }

    override fun bindData(data: TypedItem?, position: Int) {
        module = (data as? ModuleItem)?.module
        reportParams = (data as? ModuleItem)?.reportInfo
        headerView?.bindData(CardHeaderView.ViewData(module?.title))
        headerView?.setOnMoreClickListener {
            moreCategory()
        }

        // Falls back to an empty list when categoryCards is null or is not an ArrayList.
        val cards = module?.moduleConfig?.categoryCards as? ArrayList<CategoryCard> ?: arrayListOf()
        adapter?.submitList(cards)
        // Resumes the snap at the adapter's iconLimit, which onSnap last set, or 0 when there is
        // no adapter.
        snapHelper?.setCurrentPosition(adapter?.iconLimit ?: 0)
        adapter?.setOnItemClickListener(object : CategoryAdapter.OnItemClickListener {
            override fun onCardClick(item: CategoryCard?) {
                // A missing item or tagId posts tag 0.
                EventBusUtils.postEvent(DispatchEvent(item?.tagId ?: 0))
                // Click type "2" marks a card click; moreCategory reports "0".
                TopStatReporter.reportModuleClick(adapterPosition, module, reportParams, "2", item?.tagId.toString(), item?.mainTitle)
            }

            override fun onIconClick(index: Int, item: CategoryCard?) {
                // Only the card's first game is launched; it is null when the card has no games.
                val game = item?.games?.getOrNull(0)
                val reportData = GameExposureInfo(
                    game?.pkgName, module?.moduleId.toString(), adapterPosition, index, game?.gameVersionCode,
                    game?.screenOrient, game?.downloadUrl, game?.rpkCompressInfo, game?.rpkUrlType
                )
                reportData.bannerUrl = module?.sourceType
                reportData.title = game?.gameps
                // "1" when highQualityRecommend is present, otherwise "0".
                reportData.tag = if (game?.highQualityRecommend != null) "1" else "0"
                reportData.exposePosition = reportParams?.exposePosition
                reportData.exposeTag = reportParams?.exposeTag
                reportData.exposeKey = reportParams?.exposeExtra
                reportData.exposeType = module?.title ?: ""
                reportData.subtitle = module?.allowedLabel?.toString()
                reportData.desc = game?.charmId?.toString()
                reportData.tagName = game?.testStrategy
                reportData.moduleName = item?.tagId?.toString()
                reportData.moduleId = item?.mainTitle
                reportData.moduleType = index.toString()

                // Launches without reporting inside the helper, then records the game through
                // addQuickGame.
                CommonStartHelper.launchGameWithoutReport(rootView.context, reportData)
                GameStartHelper.addQuickGame(game)
            }

            override fun onEmptyClick() {
                // Posts the same argument-less event as moreCategory.
                EventBusUtils.postEvent(DispatchEvent())
            }

        })

        // Snapping to index i sets iconLimit to i, refreshes item i with payload "1" and items i+1
        // and i+2 with payload "2", e.g. a snap to 3 refreshes 3, 4 and 5.
        snapHelper?.setSnapListener(object : ItemSnapHelper.OnSnapListener {
            override fun onSnap(index: Int) {
                adapter?.iconLimit = index
                adapter?.notifyItemChanged(index, "1")
                adapter?.notifyItemChanged(index + 1, "2")
                adapter?.notifyItemChanged(index + 2, "2")
                scrollPosition = index
            }
        })
    }

    override fun initView(rootView: View) {
        rootView.findViewById<NestedScrollLayout>(R.id.nested_scroll_layout)?.apply {
            // Turns off dynamic intercept and left and right overscroll on the surrounding nested
            // scroll layout.
            setDynamicDisallowInterceptEnable(false)
            setLeftOverScrollEnable(false)
            setRightOverScrollEnable(false)
        }
        categoryRecycler = rootView.findViewById<RecyclerView>(R.id.rv_classify)?.apply {
            RecyclerHelper.setup(this)
        }
        // Keeps up to 10 offscreen item views cached instead of recycling them.
        categoryRecycler?.setItemViewCacheSize(10)

        headerView = rootView.findViewById(R.id.header_title)
        // Snaps items to the start edge with no offset.
        snapHelper = ItemSnapHelper(Gravity.START, false)
        snapHelper?.setScrollSpeed(130f)
        snapHelper?.setSnapOffset(0f)
        val layoutManager = SuperLinearLayoutManager(rootView.context, RecyclerView.HORIZONTAL, false)
        snapHelper?.attachToRecyclerView(categoryRecycler)
        categoryRecycler?.itemAnimator = null
        categoryRecycler?.layoutManager = layoutManager
        // The scroll listener is given the same layout manager the list uses.
        categoryRecycler?.addOnScrollListener(TopClassifyViewHolder(layoutManager))
        (categoryRecycler?.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)

        // Exposure data is supplied only when the root view is an ExposureConstraintLayout.
        if (rootView is ExposureConstraintLayout) {
            rootView.setDataProvider(object : ListContainer {
                override fun getContainer(): ViewGroup? {
                    return categoryRecycler
                }

                override fun getExtras(): ExtraInfo? {
                    // Module extras exist only after a bind has set both module and reportParams.
                    return if (module != null && reportParams != null) {
                        ModuleExposure(
                            moduleId = module!!.moduleId.toString(),
                            modulePos = adapterPosition.toString(),
                            recOpen = module!!.allowedLabel.toString(),
                            moduleName = module!!.title,
                            "",
                            reportParams!!.exposePosition,
                            reportParams!!.exposeTag,
                            reportParams!!.exposeExtra,
                            "",
                        )
                    } else {
                        null
                    }
                }

                // Positions index categoryCards, as in getRowItems. The title is the card's first
                // game's package name followed by the position, e.g. "pkg" at 3 gives "pkg3", and a
                // card without games gives "null3".
                override fun getTitle(position: Int): String? {
                    // Unbound holders and negative positions give no title.
                    if (module == null || position < 0) {
                        return null
                    }
                    val bean = module?.moduleConfig?.categoryCards ?: arrayListOf<CategoryCard>()
                    // Positions beyond the card list give no title.
                    if (position >= bean.size) {
                        return null
                    }
                    val game = bean[position].games?.getOrNull(0)
                    return "${game?.pkgName}$position"
                }

                override fun getRowItems(position: Int): MutableList<JsonSource>? {
                    // Same bounds rules as getTitle: null when unbound or out of range.
                    if (module == null || position < 0) {
                        return null
                    }
                    val bean = module?.moduleConfig?.categoryCards ?: arrayListOf<CategoryCard>()
                    if (position >= bean.size) {
                        return null
                    }
                    val item = bean[position].games
                    val game = item?.getOrNull(0)
                    // Each position yields one GameReport built from its card's first game, e.g.
                    // position 2 gives gamePos "2". recWord is "1" only when recommendSentence is
                    // set.
                    val gameReport = GameReport(
                        pkgName = game?.pkgName,
                        gamePos = position.toString(),
                        recWord = if (game?.recommendSentence == null) "0" else "1",
                        gameps = game?.gameps,
                        gameType = game?.gameType,
                        charmId = game?.charmId,
                        testStrategy = game?.testStrategy,
                    )
                    val list = mutableListOf<JsonSource>()
                    list.add(gameReport)
                    return list
                }
            })
        }
    }

    /**
     * Header "more" click: posts an argument-less DispatchEvent and reports click type "0".
     */
    private fun moreCategory() {
        EventBusUtils.postEvent(DispatchEvent())
        TopStatReporter.reportModuleClick(adapterPosition, module, reportParams, "0")
    }
}

/*
 * Shows a module of the top page as a header plus a horizontal, snapping list of category cards,
 * and reports clicks and exposure for it. initViews finds the views, sets up the scroll container,
 * list and snap helper, and installs an exposure data provider. onBindData stores the module bean
 * and exposure info, passes the cards to the adapter and sets the click and snap listeners. The
 * stored bean and info are shared by the click reports and the provider, which reads them only
 * when asked, so it always sees the last bound module.
 */
package com.vivo.minigamecenter.top.holder

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.bean.GameBean
import app.util5.EventBusUtils
import com.vivo.minigamecenter.core.utils.StartSnapHelper
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.adapter.ClassifyAdapter
import com.vivo.minigamecenter.top.bean.CategoryCard
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.top.widget.ClassifyScrollListener
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import topmodule.ExposureInfo
import topmodule.TopModuleItem
import modulereport.ModuleReporter
import clickreport.ClickReporter
import gamelaunch.GameLauncher
import exposure.ExposureData
import exposure.ExposureDataProvider
import exposure.ExposureItem
import exposureitem.ExposureItemBean
import clickevent.ClickEventInfo
import viewholder.BaseItem
import viewholder.BaseViewHolder
import recyclerhelper.RecyclerViewHelper
import event.ExposureEvent
import exposureparams.ExposureParams

class ClassifyItemViewHolder(parent: ViewGroup, layoutId: Int) : BaseViewHolder<TopModuleItem>(parent, layoutId) {

    companion object {}

    private var recyclerView: RecyclerView? = null
    private var headerView: CardHeaderView? = null
    private var snapHelper: StartSnapHelper? = null
    private var moduleBean: TopModuleBean? = null
    private var exposureInfo: ExposureInfo? = null
    private var selectedPosition = 0

    private var adapter: ClassifyAdapter? = null

    /**
     * The adapter is attached as soon as the holder is built, so each later submitList has a list
     * to feed.
     */
    init {
        adapter = ClassifyAdapter()
        itemView.findViewById<RecyclerView>(R.id.rv_classify)?.adapter = adapter
    }

    /**
     * Data that is not a TopModuleItem leaves both fields null: the header gets a null title, the
     * adapter gets an empty list and the exposure provider returns null.
     */
    override fun onBindData(data: BaseItem?, position: Int) {
        moduleBean = (data as? TopModuleItem)?.data
        exposureInfo = (data as? TopModuleItem)?.exposure
        headerView?.bindData(CardHeaderView.ViewData(moduleBean?.title))
        // The listener is set again on every bind. adapterPosition is read when the click happens,
        // so the report carries the holder's current row.
        headerView?.setOnMoreClickListener {
            EventBusUtils.postEvent(ExposureEvent())
            ModuleReporter.reportModuleClick(adapterPosition, moduleBean, exposureInfo, "0")
        }
        // A null list, or one that is not an ArrayList, becomes an empty ArrayList here.
        adapter?.submitList((moduleBean?.moduleConfig?.categoryCards as? ArrayList<CategoryCard>) ?: ArrayList())
        // The snap helper starts from the adapter's selected index, or 0 if the adapter is
        // missing.
        snapHelper?.setCurrentPosition(adapter?.getSelectedIndex() ?: 0)
        adapter?.setOnItemClickListener(object : ClassifyAdapter.OnItemClickListener {
            override fun onMoreClick() {
                EventBusUtils.postEvent(ExposureEvent())
            }

            // position is the card's index inside the horizontal list, while adapterPosition is
            // the module's row in the outer list.
            override fun onGameClick(position: Int, data: CategoryCard?) {
                // Only the card's first game is used. A card with no games leaves every game field
                // in the event null, and the launcher is given null.
                val gameBean = data?.games?.getOrNull(0)
                val clickEvent = ClickEventInfo(gameBean?.pkgName, moduleBean?.moduleId.toString(), adapterPosition, position, gameBean?.gameVersionCode, gameBean?.screenOrient, gameBean?.downloadUrl, gameBean?.rpkCompressInfo, gameBean?.rpkUrlType)
                clickEvent.sourceType = moduleBean?.sourceType
                clickEvent.gameps = gameBean?.gameps
                // The flag is "1" when the game has any high-quality recommendation object and "0"
                // when it has none.
                clickEvent.highQualityFlag = if (gameBean?.highQualityRecommend == null) "0" else "1"
                clickEvent.dataSource = exposureInfo?.dataSource
                clickEvent.moduleType = exposureInfo?.moduleType
                clickEvent.moduleTag = exposureInfo?.moduleTag
                clickEvent.moduleTitle = moduleBean?.title ?: ""
                clickEvent.moduleLabel = moduleBean?.allowedLabel?.toString()
                clickEvent.charmId = gameBean?.charmId?.toString()
                clickEvent.testStrategy = gameBean?.testStrategy
                clickEvent.tagId = data?.tagId?.toString()
                clickEvent.tagTitle = data?.mainTitle
                clickEvent.cardPosition = position.toString()
                ClickReporter.report(rootView.context, clickEvent)
                GameLauncher.launch(gameBean)
            }

            override fun onTagClick(data: CategoryCard?) {
                // The event falls back to tag 0, but the report gets data?.tagId.toString(), which
                // gives the text "null" when the id is missing.
                EventBusUtils.postEvent(ExposureEvent(data?.tagId ?: 0))
                ModuleReporter.reportCardClick(adapterPosition, moduleBean, exposureInfo, "2", data?.tagId.toString(), data?.mainTitle)
            }
        })
        snapHelper?.setOnSnapListener(object : StartSnapHelper.OnSnapListener {
            override fun onSnap(index: Int) {
                // Mark the snapped card as selected and refresh the two cards after it
                adapter?.apply {
                    setSelectedIndex(index)
                    notifyItemChanged(index, "1")
                    notifyItemChanged(index + 1, "2")
                    notifyItemChanged(index + 2, "2")
                }
                selectedPosition = index
            }
        })
    }

    override fun initViews(view: View) {
        val scrollLayout = view.findViewById<NestedScrollLayout>(R.id.nested_scroll_layout)
        scrollLayout?.apply {
            // Dynamic intercept and overscroll at both horizontal ends are all turned off on the
            // scroll container.
            setDynamicDisallowInterceptEnable(false)
            setLeftOverScrollEnable(false)
            setRightOverScrollEnable(false)
        }
        recyclerView = view.findViewById<RecyclerView>(R.id.rv_classify)
            ?.apply {
                RecyclerViewHelper.configure(this)
                setItemViewCacheSize(10)
            }
        headerView = view.findViewById(R.id.header_title)

        snapHelper = StartSnapHelper(Gravity.START).apply {
            setSnapThreshold(130f)
            setStartOffset(0f)
        }
        val layoutManager = SuperLinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        snapHelper?.attachToRecyclerView(recyclerView)
        // With no item animator, the payload updates from onSnap redraw cards without animation.
        // The SimpleItemAnimator cast below then finds nothing to change.
        recyclerView?.itemAnimator = null
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addOnScrollListener(ClassifyScrollListener(layoutManager))
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // The exposure provider is installed only when the root view is an
        // ExposureConstraintLayout. Otherwise this holder reports no exposure.
        if (view is ExposureConstraintLayout) {
            val dataProvider = object : ExposureDataProvider {

                override fun getContainerView(): ViewGroup? {
                    return recyclerView
                }

                override fun getModuleData(): ExposureData? {
                    // Exposure data is null until a bind has set both the module bean and the
                    // exposure info. After that it is built fresh from the current values on every
                    // call.
                    return if (moduleBean != null && exposureInfo != null) {
                        ExposureParams(
                            moduleBean!!.moduleId.toString(),
                            adapterPosition.toString(),
                            moduleBean!!.allowedLabel.toString(),
                            moduleBean!!.title,
                            "",
                            exposureInfo!!.dataSource,
                            exposureInfo!!.moduleType,
                            exposureInfo!!.moduleTag,
                            ""
                        )
                    } else {
                        null
                    }
                }

                // This returns null when nothing is bound or the position is outside the card
                // list.
                override fun getItemKey(position: Int): String? {
                    moduleBean?.apply {
                        // Keys are the card's first game's package name followed by the position,
                        // e.g. "abc" at 3 gives "abc3", and "null3" when there is no game.
                        if (position >= 0 && position < (moduleConfig?.categoryCards ?: ArrayList()).size) {
                            val game = (moduleConfig?.categoryCards ?: ArrayList())[position].games?.getOrNull(0)
                            return "${game?.pkgName}$position"
                        }
                    }
                    return null
                }

                // Each card in range gives a one-element list built from its first game. The
                // recommendation flag is "1" when that game has a recommend sentence. An index out
                // of range, or no bound module, gives null.
                override fun getItemData(index: Int): List<ExposureItem>? {
                    moduleBean?.apply {
                        if (index >= 0 && index < (moduleConfig?.categoryCards ?: ArrayList()).size) {
                            val data = (moduleConfig?.categoryCards ?: ArrayList())[index]
                            val bean = data.games?.getOrNull(0)
                            val exposureItem = ExposureItemBean(
                                bean?.pkgName,
                                index.toString(),
                                if (bean?.recommendSentence == null) "0" else "1",
                                bean?.gameps,
                                bean?.gameType,
                                bean?.charmId,
                                bean?.testStrategy
                            )
                            return ArrayList<ExposureItem>().apply { add(exposureItem) }
                        }
                    }
                    return null
                }
            }
            // From here the layout pulls module and item data through the provider, instead of the
            // holder pushing it.
            view.setDataProvider(dataProvider)
        }
    }
}

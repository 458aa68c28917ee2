/*
 * Hosts one category's list of new games. The factory stores the category id, tab position and
 * name in the arguments, and onCreate reads them back. onViewCreated sets up the views and the
 * recycler, then collects the view model's state and toast flows for as long as the view lives.
 * The first onResume asks the view model for data, using the category values, a span count and the
 * system font level, and each Success state replaces the adapter's items. All lifecycle callbacks
 * reach the same exposure tracker by page name: it is checked on resume and pause and released
 * when the view is destroyed.
 */
package com.vivo.minigamecenter.top.childpage.newgame

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import app.grid.TypedItem
import app.message.UiEvent
import app.message.ViewState
import app.minigame.top.TopAdapter
import app.recycler.LoadMoreViewHolder
import app.util5.DeviceUtils
import accessibility.ScrollHelper
import accessibility.addLastItemFocusListener
import app.resources.attachScrollListener
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.TopFragment
import com.vivo.minigamecenter.widgets.LoadView
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import com.vivo.minigamecenter.widgets.state.BlankView
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout
import exposure.ExposureReporter
import kotlinx.coroutines.launch
import bundle.putValue
import app.grid.listener.ChildClickListener

class NewGameFragment : Fragment(LayoutRes.mini_top_fragment_new_game) {
    companion object Factory {
        private const val ExposurePageName = "NewGameFragment"

        /**
         * @param id 分类id
         * @param position tab页位置
         */
        fun newInstance(id: Long?, position: Int, name: String?): NewGameFragment {
            val f = NewGameFragment()
            // These keys must match the ones onCreate reads back with getLong, getString and
            // getInt.
            f.arguments = Bundle().apply {
                putValue("id", id)
                putValue("position", position)
                putValue("name", name)
            }
            return f
        }
    }

    private val viewModel: NewGamePageViewModel by viewModels()

    private var recyclerView: RecyclerView? = null
    private var adapter: TopAdapter? = null
    private var loadView: LoadView? = null

    /**
     * These defaults are overwritten in onCreate, and become null there if the fragment has no
     * arguments.
     */
    private var categoryId: Long? = 0L
    private var categoryName: String? = ""
    private var tabPosition: Int? = 0

    /**
     * The pool belongs to the fragment rather than the view, and initViews and initRecyclerView
     * give it to both the RecyclerView and the adapter so they share recycled holders.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        categoryId = arguments?.getLong("id")
        categoryName = arguments?.getString("name")
        tabPosition = arguments?.getInt("position")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ExposureReporter.getOrCreatePageTracker(ExposurePageName)?.release()
    }

    override fun onPause() {
        super.onPause()
        ExposureReporter.getOrCreatePageTracker(ExposurePageName)?.checkExposure(false)
    }

    /**
     * Because this flag lives on the fragment, loadData runs only once per instance; later
     * resumes, even after the view is recreated, only re-run the exposure check.
     */
    private var firstResume = true

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            loadData()
        }
        ExposureReporter.getOrCreatePageTracker(ExposurePageName)?.checkExposure(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initRecyclerView relies on the recyclerView and loadView found here, and
        // the observers start only once the adapter exists.
        initViews(view)
        initRecyclerView()
        observeUiState()
        observeEvents()
    }

    private fun observeUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.newGameStateFlow.collect { state ->
                when (state) {
                    is ViewState.Idle -> {
                        loadView?.showContent()
                    }

                    is ViewState.Success -> {
                        updateEmptyState()
                        adapter?.replaceItems(state.data)
                        // The load-more footer is closed after every Success, so this screen never
                        // requests further pages.
                        adapter?.loadMoreEnd()
                        // The check is scheduled after the items are replaced, so the tracker sees
                        // the new rows.
                        ExposureReporter.getOrCreatePageTracker(ExposurePageName)?.scheduleCheck()
                    }

                    is ViewState.Error -> {
                        // Error states and any unhandled state both fall back to the loading view;
                        // its reload action, set in initRecyclerView, calls loadData(true).
                        loadView?.showLoading()
                    }

                    else -> {
                        loadView?.showLoading()
                    }
                }
            }
        }
    }


    private fun playHomeAnimation() {
        // Does nothing unless the parent fragment is a TopFragment.
        val parentFragment = getParentTopFragment() ?: return
        parentFragment.setSourceType("dibusuijiwan_anim_alpha")
    }

    private fun initRecyclerView() {
        adapter = TopAdapter(recycledViewPool)
        adapter?.enableLoadMore(true)?.setEmptyEnabled(true)
        // Setting the animator to null disables item animations, so replaceItems swaps content
        // without animating each change.
        recyclerView?.itemAnimator = null
        loadView?.setReloadAction {
            loadData(true)
        }
        context?.let {
            adapter?.setErrorView(BlankView.create(it))
        }
        // The !! throws if initViews did not find rv_game_list.
        adapter?.setLoadMoreView(LoadMoreViewHolder(recyclerView!!))
        adapter?.setChildClickListener(object : ChildClickListener<TypedItem> {
            override fun onChildClick(
                model: TypedItem?,
                parentView: View,
                clickView: View,
                position: Int,
                childId: Int
            ) {
                when (childId) {
                    // Only child id 113 is handled; clicks with any other child id are ignored.
                    113 -> {
                        playHomeAnimation()
                    }
                }
            }
        })
        // The exposure tracker is attached before the adapter is set on the list.
        ExposureReporter.getOrCreatePageTracker(ExposurePageName)?.attachTo(recyclerView)
        recyclerView?.adapter = adapter

    }

    private fun updateEmptyState() {
        // isNullOrEmpty is also true when the adapter is null.
        if (adapter?.getItemList().isNullOrEmpty()) {
            loadView?.switchWithAnimation(recyclerView)
        }
    }

    private fun getSpanCount(): Int {
        // Tablets choose a value by screen style: large 12, medium 18, small 18, mini 6, min 8.
        // Other devices get 6 on a foldable in fullscreen and 8 otherwise; for example, a regular
        // phone gets 8. Any exception also yields 8.
        try {
            return if (DeviceUtils.isTablet) {
                DeviceUtils.selectByScreenStyle(
                    context,
                    { this.spanCountLarge() },
                    { this.spanCountMedium() },
                    { this.spanCountSmall() },
                    { this.spanCountMini() },
                    { this.spanCountMin() }
                ).toInt()
            } else {
                if (DeviceUtils.isFoldableFullscreenByContext(
                        requireContext()
                    )
                ) 6 else 8
            }
        } catch (e: Exception) {
            return 8
        }
    }

    private fun spanCountLarge(): Int {
        return 12
    }

    private fun spanCountMedium(): Int {
        return 18
    }

    private fun spanCountSmall(): Int {
        return 18
    }

    private fun spanCountMini(): Int {
        return 6
    }

    private fun spanCountMin(): Int {
        return 8
    }

    /**
     * 获取父级TopFragment
     */
    private fun getParentTopFragment(): TopFragment? {
        return parentFragment as? TopFragment
    }

    /**
     * refresh is false for the first load in onResume and true when it comes from the reload
     * action.
     */
    private fun loadData(refresh: Boolean = false) {
        viewModel.getNewGame(
            refresh,
            categoryId,
            categoryName,
            tabPosition,
            getSpanCount(),
            MiniGameFontUtils.getSystemFontLevel(AppUtils.getApp())
        )
    }

    private fun initViews(view: View) {
        val refreshLayout: NestedScrollRefreshLoadMoreLayout? =
            view.findViewById(ResourceIds.nested_scroll_layout)
        refreshLayout?.setRefreshEnabled(false)

        loadView = view.findViewById(ResourceIds.layout_load_data)
        recyclerView = view.findViewById(ResourceIds.rv_game_list)
        recyclerView?.setItemViewCacheSize(10)
        recyclerView?.setRecycledViewPool(recycledViewPool)
        val manager = SuperLinearLayoutManager(context)
        recyclerView?.layoutManager = manager
        // The parent receives scroll events only on phones, foldables in split mode, or tablets in
        // split mode with a 9:16 ratio.
        if ((DeviceUtils.isPhone
                    || DeviceUtils.isFoldableSplit(context?.let { ActivityUtils2.getActivity(it) })
                    || (DeviceUtils.isTabletSplit(context?.let { ActivityUtils2.getActivity(it) }) && DeviceUtils.isRatio9By16(
                context
            )))
        ) {
            recyclerView?.attachScrollListener(parentFragment)
        }
        // Adds the accessibility listener for focus on the last item.
        recyclerView?.let { addLastItemFocusListener(it) }
    }

    private fun observeEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.toastEventFlow.collect { event ->
                when (event) {
                    is UiEvent.ShowToast ->
                        context?.let {
                            // The toast appears only while a context is attached, and messageRes
                            // is passed to makeText as is.
                            Toast.makeText(it, event.messageRes, Toast.LENGTH_SHORT).show()
                        }
                }
            }
        }
    }

    fun showSkeleton(isShow: Boolean) {
        // Both values of isShow scroll the list; isShow only chooses smooth or immediate
        // scrolling, at speed 25.
        ScrollHelper.scrollToPosition(recyclerView, smooth = isShow, speed = 25F)
    }
}

package com.vivo.minigamecenter.page.classify

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.classify.ClassifyTagPagerAdapter
import app.gamestart.GameStartHelper
import app.mainpage.MainPage
import app.ui.base.PresenterFragment
import classify.SubClassifyFragment
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.classify.data.ClassifyBean
import com.vivo.minigamecenter.page.classify.entity.ThreeLevelCategory
import com.vivo.minigamecenter.page.main.MainActivity
import com.vivo.minigamecenter.widget.AllLabelTabContainerView
import com.vivo.minigamecenter.widget.CategoryItemView
import com.vivo.minigamecenter.widget.VerticalTabLayout
import com.vivo.minigamecenter.widget.VerticalTabPagerLinker
import com.vivo.minigamecenter.widgets.LoadView
import kotlinx.coroutines.launch
import app.util5.EventBusHelper
import category.CategoryViewModel
import navigation.SwitchClassifyEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Category page, tab 0 of the discover tab: the tags from ClassifyPresenter down the side, one
 * SubClassifyFragment a tag in a vertical pager (pulling past a page's end moves to the next tag
 * through tabPosLiveData), the all-categories picker and a random game of the current tag.
 */
class ClassifyFragment : PresenterFragment<ClassifyPresenter>(), ClassifyView {
    private var loadView: LoadView? = null
    private var tabLayout: VerticalTabLayout? = null
    private var viewPager: ViewPager2? = null
    private var randomTip: View? = null
    private var adapter: ClassifyTagPagerAdapter? = null
    private val tabPosLiveData = MutableLiveData<Int>()
    private var labelView: AllLabelTabContainerView? = null

    companion object {
        /** Counts the rows that the category lists have bound. */
        @JvmField
        var pageIndex = 0

        fun newInstance(): ClassifyFragment = ClassifyFragment()
    }

    override fun getLayoutId(): Int = R.layout.mini_fragment_classify

    override fun createPresenter(): ClassifyPresenter = ClassifyPresenter(requireContext(), this)

    override fun onInit() {
        val root = rootView ?: return
        EventBusHelper.register(this)
        loadView = root.findViewById(R.id.layout_load_data)
        tabLayout = root.findViewById(R.id.classify_tab_layout)
        randomTip = root.findViewById(R.id.classify_random_tip)
        viewPager = root.findViewById<ViewPager2>(R.id.classify_view_pager)?.apply {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            isUserInputEnabled = false
        }
        adapter = ClassifyTagPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, tabPosLiveData)
        viewPager?.adapter = adapter
        tabPosLiveData.observe(viewLifecycleOwner) { position ->
            if (position in 0 until (adapter?.itemCount ?: 0)) viewPager?.setCurrentItem(position, true)
        }
        loadView?.setReloadAction { reload() }
        root.findViewById<View>(R.id.classify_all_label)?.setOnClickListener { showAllLabels() }
        root.findViewById<View>(R.id.classify_random_play)?.setOnClickListener {
            randomTip?.visibility = View.GONE
            presenter?.loadQuickGame(currentTag()?.tagId, null)
        }
    }

    override fun initData() {
        reload()
    }

    fun reload() {
        loadView?.showContent()
        viewLifecycleOwner.lifecycleScope.launch { presenter?.getClassifyTypes(true) }
    }

    override fun showClassifyData(tags: List<ClassifyBean.Tag>?, data: ArrayList<GameBean?>?, refresh: Boolean, hasMore: Boolean) {
        // refresh is ClassifyPresenter's flag, true for the cached tags: they fill an empty page only, and the
        // server's tags replace them. They come in a new adapter, as ViewPager2 keeps the pages that an adapter
        // has made (a page's id is its position) and the first page would keep the games it was made with.
        if (refresh && (adapter?.itemCount ?: 0) > 0) return
        val pagerAdapter = ClassifyTagPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle, tabPosLiveData)
        adapter = pagerAdapter
        pagerAdapter.updateData(tags, ArrayList(data?.filterNotNull() ?: emptyList()), hasMore)
        viewPager?.adapter = pagerAdapter
        loadView?.hideLoading()
        val layout = tabLayout ?: return
        val pager = viewPager ?: return
        VerticalTabPagerLinker(layout, pager) { tab, position ->
            val tabView = CategoryItemView(pager.context, 14f)
            tabView.bindText(tags?.getOrNull(position)?.tagName, position)
            tab.tabView = tabView
        }.link()
    }

    override fun showEmpty() {
        if ((adapter?.itemCount ?: 0) == 0) loadView?.showLoading()
    }

    override fun showGame(game: GameBean?) {
        game ?: return
        GameStartHelper.startGame(
            context, game.pkgName, game.gameVersionCode, game.screenOrient, game.downloadUrl,
            game.rpkCompressInfo, game.rpkUrlType, "sort_page", null
        )
        GameStartHelper.addQuickGame(game)
    }

    private fun currentTag(): ClassifyBean.Tag? = adapter?.tagList?.getOrNull(viewPager?.currentItem ?: 0)

    private fun currentPage(): SubClassifyFragment? =
        childFragmentManager.findFragmentByTag("f" + (viewPager?.currentItem ?: 0)) as? SubClassifyFragment

    /** Name and position of the tag whose page is shown. */
    fun getSelectedLabel(): Pair<String?, Int?>? {
        val tag = currentTag() ?: return null
        return Pair(tag.tagName, viewPager?.currentItem)
    }

    fun showRandomTip() {
        randomTip?.visibility = View.VISIBLE
    }

    fun onSubPullDistance(distance: Float) {
        tabLayout?.translationY = distance
    }

    private fun showAllLabels() {
        val activity = activity ?: return
        val view = labelView ?: AllLabelTabContainerView(activity).also {
            labelView = it
            // The picker shows the categories of the activity's view model: its first opening loads them.
            ViewModelProvider(activity)[CategoryViewModel::class.java].loadCategories()
        }
        view.onDismissListener = object : AllLabelTabContainerView.DismissListener {
            override fun onDismiss() {}

            override fun onCategoryClick(
                categoryId: Long?, categoryName: String?, tabIndex: String?, tabName: String?,
                threeCategory: ThreeLevelCategory?, categoryType: String?
            ) {
                // The picked category is shown on the page of tag 0, the page of all games.
                val position = adapter?.tagList?.indexOfFirst { it.tagId == 0 } ?: -1
                if (position < 0) return
                viewPager?.setCurrentItem(position, false)
                (childFragmentManager.findFragmentByTag("f$position") as? SubClassifyFragment)
                    ?.onCategorySelected(threeCategory)
            }
        }
        view.show(activity, viewPager?.currentItem ?: 0)
    }

    // FindGameFragment hands these to updateBlurTargets as (scroll parent, list), as it hands the
    // rank page's (refreshLayout, recyclerView).
    fun recyclerView(): View? = currentPage()?.getRefreshLayout()

    fun getScrollBarView(): View? = currentPage()?.getRecyclerView()

    fun scrollToTop() {
        currentPage()?.scrollToTop()
    }

    /** Back closes the all-categories picker, else goes to the home tab as the other tabs do. */
    fun handleBack() {
        val view = labelView
        if (view?.parent != null) view.dismissWithAnimation()
        else (activity as? MainActivity)?.switchTab(MainPage.HomePage)
    }

    /** A home category card opens the discover tab on its tag (the main screen passes the tag on). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchClassifyEvent(event: SwitchClassifyEvent?) {
        event ?: return
        val position = adapter?.tagList?.indexOfFirst { it.tagId == event.target } ?: -1
        if (position >= 0) viewPager?.setCurrentItem(position, false)
    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        labelView?.removeObservers()
        super.onDestroyView()
    }
}

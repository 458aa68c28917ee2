/*
 * Hosts the classify tab. It inflates a layout with a header and a container, sets up the header,
 * and then places a new ClassifyFragment in the container through the child fragment manager.
 * BaseTabFragment delivers the tab lifecycle calls (visibility, show, hide, scroll to top and
 * reload), and this class passes them on to the child held in currentFragment. Before the child is
 * set, or when it is not a ClassifyFragment, those calls do nothing.
 */
package com.vivo.minigamecenter.page.classify

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import base.BaseTabFragment
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.main.MainActivity
import com.vivo.minigamecenter.utils.childFragmentManagerOrNull
import com.vivo.minigamecenter.widgets.header.MiniHeaderView1

class ClassifyContainerFragment : BaseTabFragment() {

    /**
     * Set by addClassifyFragment and read by every forwarding override.
     */
    private var currentFragment: Fragment? = null

    private fun openSearch() {
        (activity as? MainActivity)?.openSearchPage()
    }

    override fun onTabVisibilityChanged(visible: Boolean) {
        (currentFragment as? ClassifyFragment)?.onTabVisibilityChanged(visible)
    }
    
    override fun onHide() {
        (currentFragment as? ClassifyFragment)?.onHide()
    }
    
    override fun onShow() {
        (currentFragment as? ClassifyFragment)?.onShow()
    }
    
    override fun scrollToTop() {
        (currentFragment as? ClassifyFragment)?.scrollToTop()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.mini_fragment_classify_container, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val headerTitle = view.findViewById<MiniHeaderView1>(R.id.header_title)
        headerTitle.applyDefaultStyle()
        headerTitle.setTitle(R.string.mini_title_classify)
        // Tapping the title goes through scrollToTop, so it reaches the child list by the same
        // route as the tab callback.
        headerTitle.setOnTitleClickListener { scrollToTop() }
        headerTitle.addActionButton(3873, getString(R.string.talkback_btn_search)) { openSearch() }
        addClassifyFragment()
    }

    override fun onReload() {
        (currentFragment as? ClassifyFragment)?.reload()
    }

    fun addClassifyFragment() {
        val transaction = childFragmentManagerOrNull()?.beginTransaction()
        // This is assigned even when no child fragment manager is returned, in which case the
        // transaction calls below are skipped.
        currentFragment = ClassifyFragment.newInstance()
        currentFragment?.let {
            transaction?.q(R.id.fl_container, it)
            transaction?.h()
        }
    }
}

/*
 * Adapts WebPageFragment to FragmentController, delegating activity checks to back handling and
 * show calls to scrolling to the top.
 */
package web

import androidx.fragment.app.Fragment
import app.home.ui.FragmentController
import web.ui.WebPageFragment

class WebFragmentHelper : FragmentController {

    override fun findFragmentByTag(url: String): Fragment {
        // A new fragment is built for the url on every call.
        return WebPageFragment.newInstance(url)

    }

    override fun isFragmentActive(fragment: Fragment?): Boolean? {
        // Null when the fragment is null or not a WebPageFragment.
        return (fragment as? WebPageFragment)?.handleBackPress()
    }

    override fun showFragment(fragment: Fragment?) {
        (fragment as? WebPageFragment)?.scrollToTop()
    }
}

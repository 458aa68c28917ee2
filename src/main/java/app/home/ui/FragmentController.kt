package app.home.ui

import androidx.fragment.app.Fragment

/**
 * Contract for looking up a fragment by tag, asking whether it is active, and showing it.
 */
interface FragmentController {
    fun findFragmentByTag(tag: String): Fragment?
    fun isFragmentActive(fragment: Fragment?): Boolean?
    fun showFragment(fragment: Fragment?)
}

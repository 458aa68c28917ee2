package app.ui.base

import androidx.fragment.app.Fragment

/**
 * Fragment基类
 */
open class BaseFragment : Fragment()

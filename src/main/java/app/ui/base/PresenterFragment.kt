/*
 * Inflates the layout given by getLayoutId and, once the view exists, creates a fresh presenter,
 * calls its init and then initData. onDestroyView detaches the view from the presenter and drops
 * rootView, so each recreated view gets a new presenter.
 */
package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 包含P层的fragment
 *
 */
abstract class PresenterFragment<T : BasePresenter<*>> : BaseFragment() {

    var rootView: View? = null
        protected set

    protected var presenter: T? = null

    /**
     * True when the fragment has no host activity, that activity is finishing, or the fragment is
     * not added.
     */
    fun isFinishing(): Boolean =
        activity == null || activity!!.isFinishing || !isAdded

    /**
     * 布局id
     */
    abstract fun getLayoutId(): Int

    /**
     * The presenter's second set-up call. A fragment's onDetach is the framework's lifecycle
     * method, so fragments take this call under this name.
     */
    open fun initData() {}

    /**
     * 创建presenter
     */
    abstract fun createPresenter(): T

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter drops its view here because the fragment's views are gone while the
        // fragment itself may live on.
        presenter?.detachView()
        rootView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
    }

    private fun initPresenter() {
        presenter = createPresenter()
        presenter?.init()
        initData()
    }
}

/*
 * Ties a presenter to an optional view: init and release forward to the view's onInit and
 * onDetach. After detachView clears the view, those calls do nothing and isViewAlive returns
 * false.
 */
package app.ui.base

import android.content.Context

/**
 * Presenter基类
 *
 */
abstract class BasePresenter<T : PresenterView>(mContext: Context, view: T?) {
    var context: Context = mContext

    protected var view: T? = view

    fun init() {
        view?.onInit()
    }

    open fun start() {}

    fun release() {
        view?.onDetach()
    }

    fun isViewAlive(): Boolean {
        return (view != null && !view!!.isFinishing())
    }

    /**
     * 释放view，用于onDestroyView
     */
    open fun detachView() {
        this.view = null
    }
}

package com.vivo.minigamecenter.core.base

import android.os.Bundle
import app.ui.base.BasePresenter

abstract class BaseMVPActivity<T: BasePresenter<*>> : BaseActivity() {

    protected var presenter: T? = null

    abstract fun getLayoutId() : Int

    abstract fun createPresenter(): T?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initPresenter()
    }

    protected open fun initPresenter() {
        presenter = createPresenter()
        presenter?.init()
        presenter?.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

}

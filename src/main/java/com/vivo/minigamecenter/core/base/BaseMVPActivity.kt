package com.vivo.minigamecenter.core.base

import android.os.Bundle
import androidx.core.view.WindowCompat
import app.ui.base.BasePresenter

abstract class BaseMVPActivity<T: BasePresenter<*>> : BaseActivity() {

    protected var presenter: T? = null

    abstract fun getLayoutId() : Int

    abstract fun createPresenter(): T?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWindow()
        setContentView(getLayoutId())
        initPresenter()
        // Start-up counts as complete once the first layout pass has run.
        window.decorView.post { onStartupCompleted() }
    }

    /** True lays the content out under the system bars. */
    protected open fun useFullScreenLayout(): Boolean = false

    protected open fun initWindow() {
        if (useFullScreenLayout()) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
    }

    protected open fun onStartupCompleted() {}

    /** True lets the screen handle back by its own pages before the default. */
    protected open fun interceptBackPressed(): Boolean = true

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

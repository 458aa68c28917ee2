/*
 * Base for activities that show one fragment from createFragment inside a FrameLayout, which is
 * created in code with a fixed id.
 */
package com.vivo.minigamecenter.core.base

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import res.MiniCoreIds

abstract class BaseFragmentContainerActivity : BaseActivity() {
    abstract fun createFragment(): Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container: View = FrameLayout(this).apply {
            id = MiniCoreIds.mini_core_activity_container
        }
        setContentView(container)
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding another would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, createFragment(), javaClass.simpleName)
                .commit()
        }
    }
}

/*
 * Abstract base activity for topic pages that keeps each instance registered with ExposureTracker
 * for its lifetime.
 */
package com.vivo.minigamecenter.top.childpage.topic

import android.os.Bundle
import com.vivo.minigamecenter.core.base.BaseIntentActivity
import app.ui.base.BasePresenter
import ug.ExposureTracker

abstract class TopicBaseActivity<P : BasePresenter<*>> : BaseIntentActivity<P>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ExposureTracker.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering pairs the register call in onCreate.
        ExposureTracker.unregister(this)
    }
}

/*
 * Tracks exposure of row 0 from the provider set through setDataProvider. On attach, while the
 * view is mostly visible, it reports that row's items once per title key. It drops the key when
 * the view is not visible, so a later visible attach reports again. Detach clears all recorded
 * keys.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import app.ui2.ListUtils
import contracts.Lifecycle2
import contracts.ListContainer
import exposure.ExposureReporter

class SignInView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Lifecycle2 {
    private val exposedKeys: MutableList<String?> = mutableListOf()
    private var dataProvider: ListContainer? = null

    private fun isViewExposed(view: View?): Boolean {
        return ExposureReporter.isMostlyVisible(view)
    }

    override fun onAttach() {
        val provider = dataProvider ?: return

        val extras = provider.getExtras() ?: return
        val isExposed = isViewExposed(this)

        // An empty title falls back to "0", so all untitled rows share one key.
        var key = provider.getTitle(0)
        if (TextUtils.isEmpty(key)) {
            key = "0"
        }
        val models = provider.getRowItems(0)
        // Skips only when extras are disabled and there are no items; with enabled extras and null
        // items, an empty list is reported.
        if (!extras.isEnabled() && ListUtils.isNullOrEmpty(models)) {
            return
        }
        if (isExposed && !exposedKeys.contains(key)) {
            exposedKeys.add(key)
            ExposureReporter.getInstance().addExposure(extras, models ?: emptyList())
        }
        if (!isExposed) {
            exposedKeys.remove(key)
        }
    }

    public override fun onDetach2() {
        // With no provider the recorded keys are kept; otherwise they are cleared, so the next
        // visible attach reports again.
        if (dataProvider == null) {
            return
        }

        exposedKeys.clear()
    }

    fun setDataProvider(dataProvider: ListContainer?) {
        this.dataProvider = dataProvider
    }
}

/*
 * Keeps one caller-set hint in p through every refresh state. Each state change lets
 * VClassicsHeader update first, then writes the hint over p, and finishing shows the hint again.
 */
package com.vivo.minigamecenter.page.leaderboard.view

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.torviria.widget.smartrefresh.header.VClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout

class RankClassicsHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : VClassicsHeader(context, attrs) {

    private var mHintText = ""

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        super.onStateChanged(refreshLayout, oldState, newState)
        p.text = mHintText
    }

    override fun onFinish(
        layout: RefreshLayout,
        success: Boolean,
        fromRefresh: Boolean
    ): Int {
        p.text = mHintText
        // SmartRefreshLayout reads this return value as the delay in milliseconds before the
        // header finishes. super.onFinish is not called, so only the hint is shown.
        return 300
    }

    fun setHintText(text: String) {
        mHintText = text
    }
}

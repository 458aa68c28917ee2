/*
 * Binds recent-play card data to its view and turns the lifecycle owner's pause and resume into
 * the card's hide and show calls. The holder observes the lifecycle from creation, re-registers on
 * attach and unregisters on detach.
 */
package com.vivo.minigamecenter.top.card.recentloveplay

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import app.grid.BaseViewHolder
import app.grid.TypedItem

/**
 * 顶部 [RLPCardViewData] 数据模型绑定器。
 *
 */
internal class RLPCardVH(
    view: RLPCardView,
    private val lifecycleOwner: LifecycleOwner
) : BaseViewHolder<RLPCardViewData>(view), DefaultLifecycleObserver {
    private val cardView = view
    private var viewData: RLPCardViewData? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        // Lets code inside the card find this owner through its view tree.
        view.setViewTreeLifecycleOwner(lifecycleOwner)
    }

    override fun bindData(data: TypedItem?, position: Int) {
        // Null or other item types return early and keep the previous data.
        val viewData = data as? RLPCardViewData ?: return
        this.viewData = viewData
        (itemView as? RLPCardView)?.bindData(viewData, position)
    }

    override fun initView(itemView: View) {
    }

    // Added again each time the card comes back on screen.
    override fun onViewAttached() {
        super.onViewAttached()
        // Re-adding a registered observer does nothing; if the lifecycle is already resumed,
        // adding it replays onResume, so the card shows again.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // A detached card then gets no hide or show calls.
        lifecycleOwner.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) = cardView.onCardHide()
    override fun onResume(owner: LifecycleOwner) = cardView.onCardShow()

    fun getBubbleAnchor(): View? {
        return (itemView as? RLPCardView)?.bubbleAnchorView
    }
}

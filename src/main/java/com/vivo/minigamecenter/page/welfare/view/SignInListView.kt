/*
 * Horizontal list of sign-in items. On XML inflation, onFinishInflate chooses spacing by device
 * kind, then installs a horizontal SuperLinearLayoutManager and the adapter, and submitItems feeds
 * data to that adapter. Spacing is either a left padding alone or a SpacingItemDecoration, which
 * gives edge offsets to the first and last items and splits the gap between neighbours.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util5.DeviceUtils
import app.welfare2.SignInItemAdapter
import com.vivo.minigamecenter.data.models.welfare.SignInItem
import com.vivo.minigamecenter.page.welfare.utils.WelfareDimens
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager

class SignInListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Exists from construction, but is attached to the list only in onFinishInflate, which runs
     * only when the view is inflated from XML.
     */
    private val adapter = SignInItemAdapter()

    override fun onFinishInflate() {
        super.onFinishInflate()
        itemAnimator = null
        // On non-tablets, a foldable in fullscreen gets the edge-plus-gap decoration and any other
        // phone gets only a left padding with no gap between items. On tablets, the first four
        // screen-style branches add that same decoration and the fifth only sets a left padding.
        if (!DeviceUtils.isTablet) {
            if (DeviceUtils.isFoldableFullscreenByContext(context)) {
                val padding = WelfareDimens.edgeSpacing
                val decoration = WelfareDimens.itemGap
                addItemDecoration(SpacingItemDecoration(padding, padding, decoration))
            } else {
                val padding = WelfareDimens.edgeSpacing
                setPadding(padding, 0, 0, 0)
            }
        } else {
            DeviceUtils.selectByScreenStyle(
                context,
                {
                    val padding = WelfareDimens.edgeSpacing
                    val decoration = WelfareDimens.itemGap
                    addItemDecoration(
                        SpacingItemDecoration(padding, padding, decoration)
                    )

                },
                {
                    val padding = WelfareDimens.edgeSpacing
                    val decoration = WelfareDimens.itemGap
                    addItemDecoration(
                        SpacingItemDecoration(padding, padding, decoration)
                    )

                },
                {
                    val padding = WelfareDimens.edgeSpacing
                    val decoration = WelfareDimens.itemGap
                    addItemDecoration(
                        SpacingItemDecoration(padding, padding, decoration)
                    )

                },
                {
                    val padding = WelfareDimens.edgeSpacing
                    val decoration = WelfareDimens.itemGap
                    addItemDecoration(
                        SpacingItemDecoration(padding, padding, decoration)
                    )

                },
                {
                    val padding = WelfareDimens.edgeSpacing
                    setPadding(padding, 0, 0, 0)
                }
            )
        }
        layoutManager = SuperLinearLayoutManager(context, HORIZONTAL, false)
        setAdapter(adapter)
    }

    fun submitItems(newList: List<SignInItem>, commitCallback: Runnable) {
        // Each item is wrapped with its position in the incoming list, so the third item becomes
        // ViewData(2, item). The callback goes unchanged to the adapter's submitList.
        val paddedList = newList.mapIndexed { index, signInItem ->
            SignInItemView.ViewData(index, signInItem)
        }
        adapter.submitList(paddedList, commitCallback)
    }

    class SpacingItemDecoration(
        private val firstItemLeft: Int,
        private val lastItemRight: Int,
        private val itemSpacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val pos = parent.getChildAdapterPosition(view)
            if (pos == NO_POSITION) return

            // Position 0 is tested first, so a one-item list gets firstItemLeft on its left and
            // half a gap on its right, never lastItemRight. With itemSpacing 20, each inner side
            // gets 10, so neighbours sit 20 apart. An odd value of 15 gives 7 per side, 14 in
            // total.
            when (pos) {
                0 -> {
                    outRect.left = firstItemLeft
                    outRect.right = itemSpacing / 2
                }

                // If the adapter is null, this branch value is null, which never equals an Int, so
                // the item falls through to the else case.
                parent.adapter?.itemCount?.minus(1) -> {
                    outRect.left = itemSpacing / 2
                    outRect.right = lastItemRight
                }

                else -> {
                    outRect.left = itemSpacing / 2
                    outRect.right = itemSpacing / 2
                }
            }
        }
    }
}

/*
 * View holder for an HQVideoCardView built with the shared MiniPlayerManager, binding
 * HQVideoViewData with the position fixed at construction and the PlayPermissionListener on every
 * bind. The last bound item is kept in currentData. The exposure data provider installed once in
 * initView reads currentData on demand, so it reports null until the first bind. initView also
 * registers the APK and RPK buttons through addExtraView when they exist, and recycling calls the
 * card's onRecycle.
 */
package app.highquality2

import android.view.View
import android.view.ViewGroup
import app.grid.BaseViewHolder
import app.grid.TypedItem
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.page.highquality.PlayPermissionListener
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQVideoViewData
import com.vivo.minigamecenter.page.highquality.view.HQVideoCardView
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import miniplayer.MiniPlayerManager

/**
 * HQ 横版视频
 *
 * @see [com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQVideoViewData]
 * @see [BaseViewHolder.addExtraView]
 * @see [ExposureConstraintLayout.setDataProvider] 数据字段要在 `bindData` 时获取，否则是空
 * */
internal class HQVideoViewHolder(
    parent: ViewGroup,
    private val position: Int,
    private val config: PlayPermissionListener?,
    playerManager: MiniPlayerManager,
) : BaseViewHolder<HQVideoViewData>(
    HQVideoCardView(parent.context, playerManager)
) {
    /**
     * Most recently bound item, read lazily by the exposure provider; it is not cleared on
     * recycle, so it keeps the old item until the next bind.
     */
    private var currentData: HQVideoViewData? = null

    override fun bindData(data: TypedItem?, index: Int) {
        val viewData = (data as? HQVideoViewData) ?: return
        currentData = viewData
        (itemView as? HQVideoCardView)?.bindData(viewData, position, config)
    }

    override fun initView(itemView: View) {
        if (itemView is HQVideoCardView) {
            itemView.bottomView?.gameButton?.apkButton?.let {
                addExtraView(it)
            }
        }

        if (itemView is HQVideoCardView) {
            itemView.bottomView?.gameButton?.rpkButton?.let {
                addExtraView(it)
            }
        }

        // Takes effect only if the card view itself is an ExposureConstraintLayout; the container
        // and title are always reported as null.
        if (itemView is ExposureConstraintLayout) {
            itemView.setDataProvider(object : ListContainer {
                override fun getContainer(): ViewGroup? {
                    return null
                }

                override fun getExtras(): ExtraInfo? {
                    return currentData?.exposureModule
                }

                override fun getTitle(position: Int): String? {
                    return null
                }

                // Returns a one-element list holding the bound exposure item, or null when nothing
                // is bound or the item is null; pos is not used.
                override fun getRowItems(pos: Int): MutableList<JsonSource>? {
                    return currentData?.exposureItem?.let {
                        mutableListOf(it)
                    }
                }
            })
        }
    }

    override fun onViewRecycled() {
        (itemView as? HQVideoCardView)?.onRecycle()
    }
}

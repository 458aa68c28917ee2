/*
 * View holder for an HQImageCardView that binds HQImageViewData using the position fixed at
 * construction, not the index passed to bindData. The last bound item is kept in currentData. The
 * exposure data provider installed once in initView reads currentData on demand, so it reports
 * null module and items until the first bind. initView also registers the card's APK and RPK
 * buttons, when present, through addExtraView.
 */
package app.highquality2

import android.view.View
import android.view.ViewGroup
import app.grid.BaseViewHolder
import app.grid.TypedItem
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQImageViewData
import com.vivo.minigamecenter.page.highquality.view.HQImageCardView
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer

/*
 * HQ图片卡片
 * @see [com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQImageViewData]
 * @see [BaseViewHolder.addExtraView]
 * @see [ExposureConstraintLayout.setDataProvider] 数据字段要在 `bindData` 时获取，否则是空
 */
internal class HQImageViewHolder(
    parent: ViewGroup,
    private val position: Int,
) : BaseViewHolder<HQImageViewData>(
    HQImageCardView(parent.context)
) {
    /**
     * Most recently bound item, read lazily by the exposure provider; onViewRecycled does not
     * clear it, so it keeps the old item until the next bind.
     */
    private var currentData: HQImageViewData? = null

    override fun bindData(data: TypedItem?, index: Int) {
        val viewData = (data as? HQImageViewData) ?: return
        currentData = viewData
        (itemView as? HQImageCardView)?.bindData(viewData, position)
    }

    override fun initView(itemView: View) {
        if (itemView is HQImageCardView) {
            itemView.bottomView?.gameButton?.apkButton?.let {
                addExtraView(it)
            }
        }

        if (itemView is HQImageCardView) {
            itemView.bottomView?.gameButton?.rpkButton?.let {
                addExtraView(it)
            }
        }

        // Takes effect only if the card view itself is an ExposureConstraintLayout; each provider
        // call reads currentData at that moment.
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
        (itemView as? HQImageCardView)?.onRecycle()
    }
}

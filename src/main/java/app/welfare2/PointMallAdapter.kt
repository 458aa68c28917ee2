/*
 * Feeds a staggered-grid RecyclerView with point-mall rows of six kinds, each tied to a view-type
 * constant that the matching view data reports. The init block registers one holder factory per
 * constant with the base adapter, and this class's onCreateViewHolder first lets the base adapter
 * create the holder. Each holder builds its custom view once and calls its init method. On bind it
 * casts the item to its view data, skipping items of any other type. updateItemRange swaps items
 * in place from a keyed map, then asks the list to redraw that range.
 */
package app.welfare2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.grid.BaseViewHolder
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import app.grid.ViewHolderCreator
import com.vivo.minigamecenter.page.welfare.view.point.mall.AddMoneyView
import com.vivo.minigamecenter.page.welfare.view.point.mall.BillBoardView
import com.vivo.minigamecenter.page.welfare.view.point.mall.ExchangeView
import com.vivo.minigamecenter.page.welfare.view.point.mall.LotteryView
import com.vivo.minigamecenter.page.welfare.view.point.mall.OffsetCashView
import com.vivo.minigamecenter.page.welfare.view.point.mall.PointMallItemView
import com.vivo.minigamecenter.page.welfare.view.point.mall.SKView
import com.vivo.ic.VLog

class PointMallAdapter : SuperRecyclerAdapter<TypedItem, BaseViewHolder<*>>() {
    companion object {
        /**
         * Each value must equal the itemViewType of the view data it renders, such as
         * OffsetCashViewData or SKViewData, so that a row reaches the creator registered for it.
         */
        const val VIEW_TYPE_ADD_MONEY = 24
        const val VIEW_TYPE_BILLBOARD = 21
        const val VIEW_TYPE_EXCHANGE = 22
        const val VIEW_TYPE_LOTTERY = 23
        const val VIEW_TYPE_OFFSET_CASH = 25

        const val VIEW_TYPE_SK = 26
    }

    init {
        // Each call pairs a view type with a factory that receives the RecyclerView as parent; the
        // holder builds its view from the parent's context.
        addViewHolderCreator(VIEW_TYPE_SK, object : ViewHolderCreator<SKViewHolder> {
            override fun create(parent: ViewGroup): SKViewHolder {
                return SKViewHolder(parent)
            }
        })
        addViewHolderCreator(VIEW_TYPE_BILLBOARD, object : ViewHolderCreator<BillBoardViewHolder> {
            override fun create(parent: ViewGroup): BillBoardViewHolder {
                return BillBoardViewHolder(parent)
            }
        })
        addViewHolderCreator(VIEW_TYPE_EXCHANGE, object : ViewHolderCreator<ExchangeViewHolder> {
            override fun create(parent: ViewGroup): ExchangeViewHolder {
                return ExchangeViewHolder(parent)
            }
        })
        addViewHolderCreator(VIEW_TYPE_LOTTERY, object : ViewHolderCreator<LotteryViewHolder> {
            override fun create(parent: ViewGroup): LotteryViewHolder {
                return LotteryViewHolder(parent)
            }
        })
        addViewHolderCreator(VIEW_TYPE_ADD_MONEY, object : ViewHolderCreator<AddMoneyViewHolder> {
            override fun create(parent: ViewGroup): AddMoneyViewHolder {
                return AddMoneyViewHolder(parent)
            }
        })
        addViewHolderCreator(
            VIEW_TYPE_OFFSET_CASH, object : ViewHolderCreator<OffsetCashViewHolder> {
                override fun create(parent: ViewGroup): OffsetCashViewHolder {
                    return OffsetCashViewHolder(parent)
                }
            })
    }

    /**
     * Holders are inner classes, so each keeps a reference to this adapter.
     */
    inner class SKViewHolder(parent: ViewGroup) : BaseViewHolder<SKViewData>(
        SKView(parent.context).apply {
            initView()
        }
    ) {
        override fun bindData(item: TypedItem?, position: Int) {
            // The safe cast with early return leaves the view showing its previous data when the
            // item is not SKViewData.
            val viewData = item as? SKViewData ?: return
            (itemView as? SKView)?.setData(viewData)
        }

        // View setup already ran in the constructor through initView on the view, so this hook
        // does nothing.
        override fun initView(itemView: View) = Unit
    }

    inner class BillBoardViewHolder(parent: ViewGroup) : BaseViewHolder<BillBoardViewData>(
        BillBoardView(parent.context).apply {
            initView()
        }
    ) {
        override fun bindData(item: TypedItem?, position: Int) {
            val viewData = item as? BillBoardViewData ?: return
            (itemView as? BillBoardView)?.bindData(viewData)
        }

        override fun initView(itemView: View) = Unit
    }

    /**
     * Shared parent of the four simple-item holders; onCreateViewHolder tests against it, so all
     * four keep their own layout params instead of full span.
     */
    inner abstract class BaseItemViewHolder(view: PointMallItemView) :
        BaseViewHolder<SimpleItemViewData>(view)

    inner class ExchangeViewHolder(parent: ViewGroup) : BaseItemViewHolder(
        ExchangeView(parent.context).apply {
            initViews()
        }
    ) {
        override fun bindData(item: TypedItem?, position: Int) {
            // Accepts any SimpleItemViewData, not only the subtype for this view type, and hands
            // it to the view.
            val viewData = item as? SimpleItemViewData ?: return
            (itemView as? ExchangeView)?.bindData(viewData)
        }

        override fun initView(itemView: View) = Unit
    }

    inner class LotteryViewHolder(parent: ViewGroup) : BaseItemViewHolder(
        LotteryView(parent.context).apply {
            initViews()
        }
    ) {
        override fun bindData(item: TypedItem?, position: Int) {
            val viewData = item as? SimpleItemViewData ?: return
            (itemView as? LotteryView)?.bindData(viewData)
        }

        override fun initView(itemView: View) = Unit
    }

    inner class AddMoneyViewHolder(parent: ViewGroup) : BaseItemViewHolder(
        AddMoneyView(parent.context).apply {
            initViews()
        }
    ) {
        override fun bindData(item: TypedItem?, position: Int) {
            val viewData = item as? SimpleItemViewData ?: return
            (itemView as? AddMoneyView)?.bindData(viewData)
        }

        override fun initView(itemView: View) = Unit
    }

    inner class OffsetCashViewHolder(parent: ViewGroup) : BaseItemViewHolder(
        OffsetCashView(parent.context).apply {
            initViews()
        }
    ) {
        override fun bindData(item: TypedItem?, position: Int) {
            val viewData = item as? SimpleItemViewData ?: return
            (itemView as? OffsetCashView)?.bindData(viewData)
        }

        override fun initView(itemView: View) = Unit
    }

    /**
     * Holders of the six registered kinds come back untouched; only a holder the base adapter
     * produced for some other view type gets full-span params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val vh = super.onCreateViewHolder(parent, viewType)
        if (vh is SKViewHolder || vh is BillBoardViewHolder || vh is BaseItemViewHolder) {
            return vh
        }

        // Any other holder spans the full width of the staggered grid
        val layoutParams =
            StaggeredGridLayoutManager.LayoutParams(
                StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                if (viewType == 3)
                    StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT
                else
                    StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
            ).apply {
                // Full span makes the row cover every column of the staggered grid instead of one
                // cell.
                isFullSpan = true
            }

        // The safe calls let a null holder from the base adapter pass through and be returned as
        // is.
        vh?.itemView?.layoutParams = layoutParams

        return vh
    }

    /**
     * Replaces rows at list indices startPosition through endPosition inclusive. Simple items are
     * looked up in newData by their item id as a string, and the SK row by the key "sk"; other row
     * kinds are left alone. Example: start 2 and end 4 visit indices 2, 3 and 4, then notify three
     * changed rows.
     */
    fun updateItemRange(newData: Map<String, TypedItem>?, startPosition: Int, endPosition: Int) {
        // A null or empty map, a negative start, or a start after the end does nothing and sends
        // no notification.
        if (newData.isNullOrEmpty() || startPosition < 0 || startPosition > endPosition) {
            return
        }

        try {
            getItems()?.apply {
                // 注意这个for循环只是做替换
                for (i in startPosition..endPosition) {
                    // Past the list end getOrNull gives null, which matches no branch, so an
                    // over-long range is skipped quietly; a missing map key hits break and ends
                    // the loop, leaving later rows unchanged.
                    when (val item = getOrNull(i)) {
                        is SimpleItemViewData ->
                            set(i, newData[item.data.itemId.toString()] ?: break)

                        is SKViewData ->
                            set(i, newData["sk"] ?: break)
                    }
                }
            }
            // The notification always covers the whole requested range, even when the loop stopped
            // early; startPosition is mapped through toAdapterPosition before notifying.
            notifyItemRangeChanged(
                toAdapterPosition(startPosition),
                endPosition - startPosition + 1)
        } catch (e: Exception) {
            // Any exception while replacing or notifying is logged at debug level and swallowed;
            // rows already replaced stay replaced.
            VLog.d("PointMallAdapter", e.toString())
        }
    }
}

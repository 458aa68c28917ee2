/*
 * Shows a list of subcategory cards, each with a title, a count of its third-level categories and
 * a nested grid of those categories drawn by CategoryLabelAdapter. The outer adapter passes its
 * parent category, tab, shared selectedCategory LiveData and click listener down to every inner
 * adapter it creates or reuses. All inner grids share one item decoration that reads spanCount and
 * containerWidth, so callers set those before layout. While attached, each card observes
 * selectedCategory and redraws its inner grid when the value changes.
 */
package app.classify

import android.app.Activity
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.font.util.FontLoader
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.utils.LayoutSizeUtils
import com.vivo.minigamecenter.page.classify.entity.SubCategory
import com.vivo.minigamecenter.page.classify.entity.ThreeLevelCategory
import com.vivo.minigamecenter.page.main.MainActivity

internal class ClassifyLabelAdapter(
    var categoryId: Long?,
    var categoryName: String?,
    var tabPosition: String,
    var subCategories: List<SubCategory>?,
    var selectedCategory: MutableLiveData<ThreeLevelCategory>,
    var onClickListener: CategoryLabelAdapter.OnCategoryClickListener
) : RecyclerView.Adapter<ClassifyLabelAdapter.LabelViewHolder>() {

    /**
     * Read both when a holder is created and on every bind, so a changed value reaches recycled
     * grids.
     */
    var spanCount: Int = 4
    /**
     * While this stays 0, extraSpace is 0 and no column gets a left offset.
     */
    var containerWidth: Int = 0

    // Spreads the spare row width between the grid columns.
    private val itemDecoration = object : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // This is the position inside the nested grid, because the decoration is added to each
            // inner RecyclerView.
            val pos = parent.getChildAdapterPosition(view)
            val itemWidth = LayoutSizeUtils.getHeaderHeight(view.context)
            val extraSpace = if (containerWidth - (spanCount * itemWidth) > 0) {
                containerWidth - (spanCount * itemWidth)
            } else {
                0
            }
            if (spanCount > 1) {
                // Integer example: containerWidth 1000, spanCount 4, itemWidth 200 gives
                // extraSpace 200, then 200/3 - 200/4 = 66 - 50 = 16, so columns 0 to 3 shift left
                // by 0, 16, 32 and 48.
                outRect.left =
                    (pos % spanCount) * (extraSpace / (spanCount - 1) - extraSpace / spanCount)
            }
            outRect.top = DisplayHelper.dipToPxForContext(view.context, 8.0f)
        }
    }

    override fun getItemCount(): Int {
        // A null list shows no cards.
        return subCategories?.size ?: 0
    }

    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        val gridLayoutManager = (holder.recyclerView?.layoutManager as? GridLayoutManager)
        // Recycled holders keep their layout manager, so the current spanCount is copied in here.
        gridLayoutManager?.spanCount = spanCount
        val category = subCategories?.get(position)
        holder.titleView?.text = category?.name
        // Shows an empty string when there are no third-level categories.
        holder.subTitleView?.text = category?.threeLevelCategory?.size?.toString() ?: ""

        // A new holder gets its own inner adapter; a recycled one keeps it and only has its fields
        // swapped, followed by a full refresh.
        if (holder.recyclerView?.adapter == null) {
            holder.recyclerView?.adapter =
                CategoryLabelAdapter(
                    parentId = categoryId,
                    parentName = categoryName,
                    tabPos = tabPosition,
                    tabName = category?.name,
                    selectedCategory = selectedCategory,
                    categories = category?.threeLevelCategory,
                    onClickListener = onClickListener
                )
        } else {
            (holder.recyclerView?.adapter as? CategoryLabelAdapter)?.apply {
                parentId = this@ClassifyLabelAdapter.categoryId
                parentName = this@ClassifyLabelAdapter.categoryName
                tabPos = this@ClassifyLabelAdapter.tabPosition
                tabName = category?.name
                selectedCategory = this@ClassifyLabelAdapter.selectedCategory
                categories = category?.threeLevelCategory
                onClickListener = this@ClassifyLabelAdapter.onClickListener
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.mini_category_all_label_container_view, parent, false)

        val recyclerView = itemView.findViewById<RecyclerView>(R.id.label_item_recycler_view)
        recyclerView?.layoutManager = GridLayoutManager(itemView.context, spanCount)
        recyclerView?.addItemDecoration(itemDecoration)
        // The !! throws unless the inner list's context is MainActivity, which serves as the
        // lifecycle owner for the observer.
        val activity = (recyclerView?.context as? MainActivity)!!
        val liveData = selectedCategory
        val observer = Observer<ThreeLevelCategory> {
            refreshAdapter(recyclerView, it)
        }
        // Observing only between attach and detach keeps off-screen cards from reacting, and
        // removing the observer on detach stops it being registered twice when the view attaches
        // again.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                liveData.observe(activity, observer)
            }

            override fun onViewDetachedFromWindow(v: View) {
                liveData.removeObserver(observer)
            }
        })
        return LabelViewHolder(itemView!!)
    }

    companion object {
        /**
         * The category argument is not read; the inner adapter is simply rebound in full.
         */
        private fun refreshAdapter(recycleView: RecyclerView?, category: ThreeLevelCategory?) {
            recycleView?.adapter?.let {
                it.notifyDataSetChanged()
            }
        }
    }

    inner class LabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView?
        var subTitleView: TextView?
        var recyclerView: RecyclerView?

        init {
            val tv = itemView.findViewById<TextView>(R.id.label_item_title)
            // The title uses weight 500.
            tv.typeface = FontLoader.getTypefaceByWeight(500)
            titleView = tv
            subTitleView = itemView.findViewById(R.id.label_item_sub_title)
            recyclerView = itemView.findViewById(R.id.label_item_recycler_view)
            // With nested scrolling off, the inner grid does not take scroll gestures from the
            // outer list.
            recyclerView?.isNestedScrollingEnabled = false

            val context = itemView.context as? Activity
            // Fullscreen tablet and foldable layouts add 20dp above the title and 9dp above the
            // inner grid.
            if (DeviceUtils.isTabletFullscreen(context) || DeviceUtils.isFoldableFullscreen(context)) {
                (titleView?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    0,
                    DisplayHelper.dipToPxForContext(itemView.context, 20.0f),
                    0,
                    0
                )
                (recyclerView?.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    0,
                    DisplayHelper.dipToPxForContext(itemView.context, 9.0f),
                    0,
                    0
                )
            }
        }

    }
}

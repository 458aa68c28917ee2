/*
 * Binds the rows of the all-labels view. Each second-level category becomes a row with a title, a
 * count of its third-level entries, and a nested grid whose adapter is ThreeLevelCategoryAdapter.
 * All rows share the same category id, name, tab position, click listener and selectedCategory
 * LiveData. When that LiveData changes, each attached row rebinds its grid so the cells can
 * reflect the new selection. A shared item decoration spreads the grid columns using
 * availableWidth and GRID_COUNT, and callers may change both after construction.
 */
package com.vivo.minigamecenter.page.classify.adapter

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
import com.vivo.minigamecenter.R
import app.util5.DeviceUtils
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.core.utils.PadUIUtil
import com.vivo.minigamecenter.page.classify.entity.SubCategory
import com.vivo.minigamecenter.page.classify.entity.ThreeLevelCategory
import com.vivo.minigamecenter.page.main.MainActivity
import typeface.TypefaceUtils

class AllLabelTabAdapter(
    var categoryId: Long?,
    var categoryName: String?,
    var tabPos: String,
    var subCategories: List<SubCategory>?,
    var selectedCategory: MutableLiveData<ThreeLevelCategory>,
    var onClickListener: ThreeLevelCategoryAdapter.OnItemClickListener
) : RecyclerView.Adapter<AllLabelTabAdapter.LabelViewHolder>() {

    override fun getItemCount(): Int = subCategories?.size ?: 0

    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        (holder.childRecyclerView?.layoutManager as? GridLayoutManager)?.spanCount = GRID_COUNT
        val subCategory = subCategories?.get(position)
        holder.titleView?.text = subCategory?.name
        // Shows the number of third-level entries, or an empty string when that list is missing.
        holder.subTitleView?.text = subCategory?.threeLevelCategory?.size?.toString() ?: ""
        // 设置RecycleView数据: a new adapter a bind, so a recycled row takes this row's names too
        holder.childRecyclerView?.let {
            val adapter = ThreeLevelCategoryAdapter(
                categoryId,
                categoryName,
                tabPos,
                subCategory?.name,
                selectedCategory,
                subCategory?.threeLevelCategory,
                onClickListener
            )
            it.adapter = adapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.mini_category_all_label_container_view, parent, false)
        val labelItemRecyclerView = view.findViewById<RecyclerView>(R.id.label_item_recycler_view)
        labelItemRecyclerView?.layoutManager = GridLayoutManager(view.context, GRID_COUNT)
        labelItemRecyclerView?.addItemDecoration(itemDecoration)
        (labelItemRecyclerView?.context as? MainActivity)!!.let { mainActivity ->
            val liveData = selectedCategory
            // The observer is tied to the row view's attachment, so only rows on screen rebind
            // their grid when the selection changes, and a detached row stops listening. The
            // observe call is scoped to the activity's lifecycle.
            val observer = Observer<ThreeLevelCategory> {
                labelItemRecyclerView?.adapter?.notifyDataSetChanged()
            }
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    liveData.observe(mainActivity, observer)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    liveData.removeObserver(observer)
                }
            })
        }
        return LabelViewHolder(view)
    }

    inner class LabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var titleView: TextView? = null
        var subTitleView: TextView? = null
        var childRecyclerView: RecyclerView? = null

        init {
            titleView = view.findViewById(R.id.label_item_title)
            titleView!!.typeface = TypefaceUtils.getTypefaceByWeight(500)
            subTitleView = view.findViewById(R.id.label_item_sub_title)
            childRecyclerView = view.findViewById(R.id.label_item_recycler_view)
            childRecyclerView?.isNestedScrollingEnabled = false
            applyMargins(view)
        }

        private fun applyMargins(view: View) {
            // On pad and fold widths, extra top spacing is added above the title and above the
            // grid.
            if (DeviceUtils.isPadMode(view.context as? Activity) || DeviceUtils.isNonExcludedFoldWidth(view.context as? Activity)) {
                (titleView?.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, DisplayUtils.dp2px(view.context, 20f), 0, 0)
                (childRecyclerView?.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, DisplayUtils.dp2px(view.context, 9f), 0, 0)
            }
        }
    }

    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position: Int = parent.getChildAdapterPosition(view) // item position
            val width = PadUIUtil.getTopBarHeight(view.context)
            // For example, availableWidth 1000 and width 200 with 4 columns give totalSpace 200.
            // If availableWidth is left at 0, totalSpace is 0 and no column gets a left offset.
            val totalSpace: Int = if (availableWidth - GRID_COUNT * width > 0) {
                availableWidth - GRID_COUNT * width
            } else {
                0
            }
            if (GRID_COUNT > 1) {
                val column = position % GRID_COUNT
                // The steps use integer division: 200/3 - 200/4 = 66 - 50 = 16, so columns 0 to 3
                // get left offsets of 0, 16, 32 and 48.
                outRect.left = column * (totalSpace / (GRID_COUNT - 1) - totalSpace / GRID_COUNT)
            }
            // Every cell, including those in the first row, gets an 8 dp top gap.
            outRect.top = DisplayUtils.dp2px(view.context, 8f)
        }
    }

    /**
     * This is the width in pixels that the decoration spreads columns across. It is read on each
     * layout pass, so it should be set before the grid lays out.
     */
    var availableWidth = 0
    var GRID_COUNT = 4
}

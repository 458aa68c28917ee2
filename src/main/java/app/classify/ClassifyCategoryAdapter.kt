/*
 * Shows a list of top-level categories, each row holding its own vertical list of sub-category
 * sections built by ClassifyLabelAdapter, which in turn nests CategoryLabelAdapter grids. All
 * nested adapters share one MutableLiveData of the selected third-level category. A click is first
 * forwarded to the outer listener and then posted to that LiveData, whose observers refresh every
 * label grid. spanCount and containerWidth are copied into each nested adapter when a row is
 * bound, so set them before binding or rebind afterwards.
 */
package app.classify

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.classify.entity.Category
import com.vivo.minigamecenter.page.classify.entity.ThreeLevelCategory
import com.vivo.springkit.nestedScroll.NestedScrollLayout3

internal class ClassifyCategoryAdapter(
    var categories: List<Category>?,
    var onClickListener: CategoryLabelAdapter.OnCategoryClickListener
) : RecyclerView.Adapter<ClassifyCategoryAdapter.CategoryViewHolder>() {

    /**
     * Width handed down to the label grids for spacing their columns; with 0 the spare width
     * clamps to 0, so no extra offset is added.
     */
    var containerWidth: Int = 0

    /**
     * Shared by reference with every nested adapter, so a click in one row triggers redraws in all
     * rows.
     */
    private var selectedCategory: MutableLiveData<ThreeLevelCategory> =
        MutableLiveData()

    var spanCount: Int = 4

    /**
     * A null category list counts as empty, so no rows are shown.
     */
    override fun getItemCount(): Int {
        val categoryList = categories
        return categoryList?.size ?: 0
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.boundPosition = position
        holder.recyclerView.layoutManager = LinearLayoutManager(holder.recyclerView.context)
        val category = categories?.get(position)
        // The first bind of a holder creates its label adapter; later binds reuse it and only swap
        // in the new row's data, so recycled rows keep their original click wrapper.
        if (holder.recyclerView.adapter == null) {
            holder.recyclerView.adapter = ClassifyLabelAdapter(
                categoryId = category?.id,
                categoryName = category?.name,
                tabPosition = position.toString(),
                subCategories = category?.subCateGoryList,
                selectedCategory = selectedCategory,
                onClickListener = object : CategoryLabelAdapter.OnCategoryClickListener {
                    override fun onCategoryClick(
                        parentId: Long?,
                        parentName: String?,
                        tabPos: String?,
                        tabName: String?,
                        category: ThreeLevelCategory?,
                        name: String?
                    ) {
                        // The outer listener property is read at click time, so replacing
                        // onClickListener here also affects rows already created; the sub-category
                        // name is passed on as posInTag.
                        onClickListener.onCategoryClick(
                            parentId = parentId,
                            parentName = parentName,
                            tabPos = tabPos,
                            tabName = tabName,
                            category = category,
                            posInTag = name
                        )
                        // Posted after the listener runs, which notifies the selection observers
                        // registered in ClassifyLabelAdapter.
                        selectedCategory.setValue(category)
                    }
                }
            ).apply {
                spanCount = this@ClassifyCategoryAdapter.spanCount
                containerWidth = this@ClassifyCategoryAdapter.containerWidth
            }
        } else {
            (holder.recyclerView.adapter as? ClassifyLabelAdapter)?.apply {
                categoryId = category?.id
                categoryName = category?.name
                tabPosition = position.toString()
                subCategories = category?.subCateGoryList
                selectedCategory = this@ClassifyCategoryAdapter.selectedCategory
                spanCount = this@ClassifyCategoryAdapter.spanCount
                containerWidth = this@ClassifyCategoryAdapter.containerWidth
                notifyDataSetChanged()
            }
        }
        // Top overscroll only on the first row and bottom only on the last; with a single row,
        // both are enabled.
        holder.setOverScrollEnabled(position == 0, position == itemCount - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.mini_category_all_label_item_view,
            parent,
            false
        )
        return CategoryViewHolder(itemView)
    }

    override fun onViewDetachedFromWindow(holder: CategoryViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Holds the row's inner list and the nested scroll container around it; boundPosition records
     * the adapter position of the latest bind.
     */
    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var boundPosition: Int = 0
        var recyclerView: RecyclerView
        val nestedScrollLayout: NestedScrollLayout3

        init {
            recyclerView = itemView.findViewById(R.id.label_recycler_view)
            nestedScrollLayout = itemView.findViewById(R.id.nested_scroll_layout3)
        }

        fun setOverScrollEnabled(topEnable: Boolean, bottomEnable: Boolean) {
            nestedScrollLayout.setTopOverScrollEnable(topEnable)
            nestedScrollLayout.setBottomOverScrollEnable(bottomEnable)
        }

    }
}

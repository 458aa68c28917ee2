/*
 * Shows third-level category labels as RecyclerView text chips and reports taps on them. Each bind
 * compares the label's id with the id held in selectedCategory and switches colour, text size,
 * background and font weight to match. The selection is read only while binding, so a new
 * selection appears only after items are rebound. A tap passes the listener the parent category,
 * the tab details, the tapped label and its position as a string; this adapter never writes
 * selectedCategory itself.
 */
package app.classify

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.page.classify.entity.ThreeLevelCategory
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import ui.ViewUtils
import app.font.util.FontLoader

class CategoryLabelAdapter(
    var parentId: Long?,//一级分类id
    var parentName: String?,//一级分类名称
    var tabPos: String,//分类tabPos
    var tabName: String?,//分类tab名称
    var selectedCategory: MutableLiveData<ThreeLevelCategory>,//标签选中
    var categories: List<ThreeLevelCategory>?,//三级分类
    var onClickListener: OnCategoryClickListener//点击回调
) : RecyclerView.Adapter<CategoryLabelAdapter.CategoryLabelViewHolder>() {
    override fun getItemCount(): Int {
        // A null categories list is shown as an empty list rather than failing.
        return categories?.size ?: 0
    }

    override fun onBindViewHolder(holder: CategoryLabelViewHolder, position: Int) {
        val label = categories?.get(position)
        holder.labelView.text = label?.name
        setClickAnim(holder.itemView)
        // The lambda captures label and position at bind time, and each bind replaces the
        // listener, so a recycled view reports the item it now shows.
        holder.itemView.setOnClickListener {
            onClickListener.onCategoryClick(
                parentId, parentName, tabPos, tabName, label, position.toString()
            )
        }
        // Ids are compared by equality, so null on both sides also counts as selected, for example
        // no current selection and a label with a null id.
        if (label?.id == selectedCategory.value?.id) {
            holder.labelView.setTextColor(ColorUtils.getColorFromResource(R.color.mini_widgets_secondary_color))
            holder.labelView.textSize = 13f
            holder.labelView.setBackgroundResource(R.drawable.mini_category_label_item_selected_bg)
            holder.labelView.typeface = FontLoader.getTypefaceByWeight(500)
        } else {
            holder.labelView.setTextColor(ColorUtils.getColorFromResource(R.color.mini_category_sub_text_unselected_color))
            holder.labelView.textSize = 12f
            holder.labelView.setBackgroundResource(R.drawable.mini_category_label_item_unselected_bg)
            holder.labelView.typeface = FontLoader.getTypefaceByWeight(400)
        }
    }

    interface OnCategoryClickListener {
        fun onCategoryClick(
            parentId: Long?,
            parentName: String?,
            tabPos: String?,
            tabName: String?,
            category: ThreeLevelCategory?,
            posInTag: String?
        )

    }

    inner class CategoryLabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val labelView: TextView = view.findViewById(R.id.label_item_text_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryLabelViewHolder {
        return CategoryLabelViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.mini_category_label_item_view,
                parent,
                false
            ).also {
                ViewUtils.setViewStyle(it, 0)
                // A font level below 6 gives a fixed width from getHeaderHeight; higher levels use
                // -1, which is MATCH_PARENT, so the label stretches to its parent's width.
                it.layoutParams.width =
                    if (MiniGameFontUtils.getSystemFontLevel(parent.context) < 6) {
                        //小字体
                        com.vivo.minigamecenter.core.utils.LayoutSizeUtils.getHeaderHeight(it.context)
                    } else {
                        -1
                    }
            }
        )
    }
}

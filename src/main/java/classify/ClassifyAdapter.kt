/*
 * Registers one row view-holder factory under a fixed view type and, after each base-class bind,
 * increments the page counter held by ClassifyFragment, so the counter grows once per bind,
 * including rebinds of recycled rows.
 */
package classify

import android.view.ViewGroup
import app.grid.BaseViewHolder
import app.grid.SuperRecyclerAdapter
import app.grid.TypedItem
import app.grid.ViewHolderCreator
import com.vivo.minigamecenter.page.classify.ClassifyFragment
import page.classify.ClassifyRowViewHolder

class ClassifyAdapter : SuperRecyclerAdapter<TypedItem, BaseViewHolder<*>>() {

    init {
        // 1001 is the view type of a classify row
        addViewHolderCreator(1001, ClassifyAdapter.ViewHolderFactory())
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)
        ClassifyFragment.pageIndex++
    }

    class ViewHolderFactory : ViewHolderCreator<ClassifyRowViewHolder> {
        override fun create(parent: ViewGroup): ClassifyRowViewHolder {
            return ClassifyRowViewHolder(parent)
        }
    }
}

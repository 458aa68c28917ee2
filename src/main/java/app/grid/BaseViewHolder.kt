/*
 * Base RecyclerView holder that either wraps a given view or inflates a layout into the parent
 * without attaching it, since RecyclerView attaches holder views itself. Subclasses bind TypedItem
 * data and may react to attach, detach and recycle callbacks.
 */
package app.grid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T : TypedItem>(
    val rootView: View,
    private var extras: Bundle?
) : RecyclerView.ViewHolder(rootView) {

    /**
     * Stays null until the first addExtraView call creates the list.
     */
    var extraViews: ArrayList<View>? = null
        private set

    abstract fun initView(e0: View)

    abstract fun bindData(item: TypedItem?, position: Int)

    open fun onViewAttached() {
    }

    open fun onViewDetached() {
    }

    open fun onViewRecycled() {
    }

    fun addExtraView(view: View) {
        if (this.extraViews == null) {
            this.extraViews = ArrayList()
        }
        this.extraViews?.add(view)
    }

    constructor(itemView: View) : this(itemView, null)

    constructor(parent: ViewGroup, layoutId: Int) : this(parent, layoutId, null)

    constructor(parent: ViewGroup, layoutId: Int, extras: Bundle?) : this(
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false),
        extras
    )

    /**
     * Every constructor goes through the primary one, so these calls run inside the base
     * constructor, before any subclass property initializers; overrides of prepare and initView
     * must not rely on subclass fields.
     */
    init {
        prepare()
        initView(rootView)
    }

    open fun prepare() {
    }

    companion object
}

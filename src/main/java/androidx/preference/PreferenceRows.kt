package androidx.preference

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import java.util.WeakHashMap

// Members of the vendor fork of androidx.preference that the settings pages call and the served
// library lacks, written over the served classes: a preference's bound row is found in the list
// of the fragment that shows it (the fragment is the manager's screen-navigation listener from its
// onCreate on). The row's title is android:id/title; the fork's subtitle and the served summary
// are both android:id/summary.

private class RowHooks(val tagView: View) {
    var onBind: ((View) -> Unit)? = null
}

private val hooks = WeakHashMap<Preference, RowHooks>()
private val watchedLists = Collections.newSetFromMap(WeakHashMap<RecyclerView, Boolean>())

private fun Preference.hooks() = hooks.getOrPut(this) { RowHooks(View(context)) }

private fun Preference.fragment() = preferenceManager?.onNavigateToScreenListener as? PreferenceFragmentCompat

private fun watchRows(list: RecyclerView) {
    if (!watchedLists.add(list)) return
    list.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            val position = list.getChildAdapterPosition(view)
            val adapter = list.adapter as? PreferenceGroupAdapter ?: return
            if (position == RecyclerView.NO_POSITION) return
            // After the layout pass, so that the hook may change the preference (and so its row),
            // while the row is still in the list.
            val onBind = hooks[adapter.getItem(position)]?.onBind ?: return
            list.post { if (view.parent === list) onBind(view) }
        }

        override fun onChildViewDetachedFromWindow(view: View) = Unit
    })
}

/** The view that holds this preference's tags (the fork's switch keeps one per preference). */
fun Preference.x1(): View = hooks().tagView

/** The row that shows this preference, or null while it is not bound. */
fun Preference.h(): PreferenceViewHolder? {
    val list = fragment()?.takeIf { it.view != null }?.listView ?: return null
    val position = (list.adapter as? PreferenceGroupAdapter)?.getPreferenceAdapterPosition(this) ?: return null
    return list.findViewHolderForAdapterPosition(position) as? PreferenceViewHolder
}

/** A category's heading row. */
fun PreferenceCategory.i(): PreferenceViewHolder? = h()

/** Runs [onBind] with the row each time the row is attached to the list; a later call replaces it. */
fun Preference.D(onBind: (View) -> Unit) {
    hooks().onBind = onBind
    val fragment = fragment() ?: return
    fragment.viewLifecycleOwnerLiveData.observe(fragment) { owner -> if (owner != null) watchRows(fragment.listView) }
}

/** The fork's custom-title flag: the row stays selectable while its title takes its own clicks. */
fun Preference.y(selectable: Boolean) = setSelectable(selectable)

/** The children of a group that are visible, in order. */
val PreferenceGroup.visiblePreference: List<Preference>
    get() = (0 until preferenceCount).map { getPreference(it) }.filter { it.isVisible }

val PreferenceViewHolder.titleView: TextView? get() = findViewById(android.R.id.title) as? TextView
val PreferenceViewHolder.subtitleView: TextView? get() = findViewById(android.R.id.summary) as? TextView
val PreferenceViewHolder.summaryView: TextView? get() = subtitleView
val PreferenceViewHolder.background: Drawable? get() = itemView.background

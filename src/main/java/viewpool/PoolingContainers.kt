package viewpool

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.children

/**
 * The tag id into which [ListenerHolder]s are stored.
 */
internal val listenerHolderTag = R.id.pooling_container_listener_holder_tag

internal val isPoolingTag = R.id.is_pooling_container_tag

/**
 * Call all of the [PoolingContainerListener]s currently attached to any [View]s attached to
 * the view tree with [view] as its root.
 */
internal fun dispatchAllViews(view: View) {
    view.allViews.forEach { child ->
        child.getOrCreateHolder().notifyListeners()
    }
}

/**
 * Calls all of the [PoolingContainerListener]s currently attached to any direct [View] children of [group]
 */
internal fun dispatchChildViews(group: ViewGroup) {
    group.children.forEach { child -> child.getOrCreateHolder().notifyListeners() }
}

/**
 * Gets or creates the [ListenerHolder] for the [View] on which this function is called.
 */
internal fun View.getOrCreateHolder(): ListenerHolder {
    var holder = getTag(listenerHolderTag) as ListenerHolder?
    if (holder == null) {
        holder = ListenerHolder()
        setTag(listenerHolderTag, holder)
    }

    return holder
}
internal fun View.setPoolingContainer(isPoolingContainer:Boolean) {
    setTag(isPoolingTag,isPoolingContainer)
}

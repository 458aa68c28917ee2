package testing

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The views under [view] (itself included) that [match] accepts, in tree order, walked only as far as they are asked for. */
fun findViews(view: View?, match: (View) -> Boolean): Sequence<View> = sequence {
    if (view == null) return@sequence
    if (match(view)) yield(view)
    if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(findViews(view.getChildAt(i), match))
}

/** The first text view under [view] (itself included) that shows [text]. */
fun findText(view: View?, text: String): TextView? =
    findViews(view) { it is TextView && it.text.toString() == text }.firstOrNull() as TextView?

/** The texts of the text views under [view] (itself included), in tree order. */
fun texts(view: View?): List<String> = findViews(view) { it is TextView }.map { (it as TextView).text.toString() }.toList()

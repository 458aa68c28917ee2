/*
 * A CoordinatorLayout that lets callers force its child hit test to succeed through a public flag.
 * The check is also exposed as a public method so code outside the class can call it.
 */
package com.vivo.minigamecenter.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

class CustomCoordinatorLayout : CoordinatorLayout {

    /**
     * When true, every point is treated as lying inside a child's bounds.
     */
    var forcePointInBounds = false

    public override fun isPointInChildBounds(child: View, x: Int, y: Int): Boolean {
        // Short-circuits: while the flag is true, the superclass bounds check is never run.
        return forcePointInBounds || super.isPointInChildBounds(child, x, y)
    }

    constructor(context: Context) : super(context) {}
    /**
     * The XML constructors here take a non-null AttributeSet.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
    }
}

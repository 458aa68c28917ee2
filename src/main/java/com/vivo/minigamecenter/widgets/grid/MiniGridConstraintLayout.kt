package com.vivo.minigamecenter.widgets.grid

import android.content.Context
import android.util.AttributeSet
import com.torviria.widget.responsive.VGridConstraintLayout
import mi.IndentHelper
import yb.resolve

/**
 * A class Mini Grid constraint Layout
 *
 * @param context indicate the context
 * @param attrs indicate the AttributeSet
 */
class MiniGridConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : VGridConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Runs after the parent constructor, so these settings override whatever the parent set.
     */
    init {
        // Decided once here; later changes to the context's indent setting are not picked up.
        setGridIndent(IndentHelper.isUsingGridIndent(context.resolve()))
        foldPageMargin = 1
    }
}

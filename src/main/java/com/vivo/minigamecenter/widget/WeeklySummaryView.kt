/*
 * ConstraintLayout subclass with no behavior of its own; @JvmOverloads generates the three
 * standard view constructors used by XML inflation.
 */
package com.vivo.minigamecenter.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class WeeklySummaryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
}

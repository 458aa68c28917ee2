/*
 * Builds a ConstraintLayout that hands itself to its own StyleHelper from every constructor, so
 * the helper's styling is in place whether the layout is created in code or inflated from XML.
 */
package com.vivo.minigamecenter.widget.setting

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import style.StyleHelper

class SettingConstraintLayout : ConstraintLayout {

    /**
     * Property initialisers run right after the super call and before the constructor bodies, so
     * this is set when setupStyle runs.
     */
    private val styleHelper = StyleHelper()

    constructor(context: Context) : super(context) {
        setupStyle()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupStyle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupStyle()
    }

    private fun setupStyle() {
        styleHelper.attach(this)
    }
}

/*
 * Builds a LinearLayout that attaches its own StyleHelper from every constructor, so the styling
 * applies to layouts created in code and to those inflated from XML.
 */
package com.vivo.minigamecenter.widget.setting

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import style.StyleHelper

class SettingLinearLayout : LinearLayout {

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

    /**
     * Unlike the private one in SettingConstraintLayout, this is public, so callers can invoke it
     * again.
     */
    fun setupStyle() {
        styleHelper.attach(this)
    }
}

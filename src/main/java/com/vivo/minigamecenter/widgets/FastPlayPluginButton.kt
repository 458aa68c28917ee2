/*
 * A FastPlayButton variant that changes only isStandardButton, which returns false, so
 * FastPlayButton logic keyed on that method sees a non-standard button.
 */
package com.vivo.minigamecenter.widgets

import android.content.Context
import android.util.AttributeSet

class FastPlayPluginButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FastPlayButton(context, attrs, defStyleAttr) {
    override fun isStandardButton(): Boolean {
        return false
    }
}

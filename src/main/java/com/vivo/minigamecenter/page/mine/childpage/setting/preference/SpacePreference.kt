/*
 * Defines a settings row that shows a fixed layout and cannot be selected.
 */
package com.vivo.minigamecenter.page.mine.childpage.setting.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import com.vivo.minigamecenter.R

/**
 * JvmOverloads generates the Context plus AttributeSet constructor that preference XML inflation
 * needs.
 */
class SpacePreference @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) :
    Preference(context, attributeSet, defStyle, defStyleRes)  {

    init {
        layoutResource = R.layout.mini_view_setting_space

        // The row ignores taps and shows no click highlight.
        isSelectable = false
    }
}

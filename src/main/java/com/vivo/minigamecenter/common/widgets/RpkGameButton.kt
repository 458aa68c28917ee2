/*
 * A constraint layout that draws the same drawable background whichever constructor builds it.
 */
package com.vivo.minigamecenter.common.widgets

import android.content.Context
import com.vivo.minigamecenter.R
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

public class RpkGameButton : ConstraintLayout {

    constructor(context: Context) : super(context) {
        initBackground(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBackground(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initBackground(attrs)
    }

    /**
     * attrs is accepted but never read, so all three constructors end with the same background
     * resource.
     */
    private fun initBackground(attrs: AttributeSet?) {
        // 使用 drawable 中定义的背景
        setBackgroundResource(R.drawable.mini_common_bg_fast_open)
    }


}

package com.vivo.minigamecenter.top.widget.convenientbanner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The frame that the home banner card inflates its layout into. */
open class BannerWrapperView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr)

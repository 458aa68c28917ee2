/*
 * Every overload ends in dp2px(context, dp), getDimensionPixelSize or getColor. The overloads
 * without a context read the application context's resources and configuration.
 */
package com.vivo.minigamecenter.core.utils

import android.content.Context
import androidx.core.content.ContextCompat
import com.vivo.minigamecenter.core.base.BaseApplication

/** dp and resource sizes in px, from the given context or the application's. */
object DisplayUtils {
    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: 2 dp at density 2.75 is 5.5, plus
     * 0.5 gives 6.
     */
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun dp2px(dp: Float): Int = dp2px(BaseApplication.getAppContext(), dp)

    fun dpToPx(context: Context, dp: Float): Int = dp2px(context, dp)

    fun dp2pxWithContext(context: Context, dp: Float): Int = dp2px(context, dp)

    fun dp2pxByAppContext(dp: Float): Int = dp2px(dp)

    /**
     * getDimensionPixelSize rounds to whole pixels and keeps a nonzero size at 1 px or more.
     */
    fun getDimensionPixelSize(resId: Int): Int =
        BaseApplication.getAppContext().resources.getDimensionPixelSize(resId)

    fun getDimen(resId: Int): Int = getDimensionPixelSize(resId)

    fun getDimenPx(resId: Int): Int = getDimensionPixelSize(resId)

    fun getPx(resId: Int): Int = getDimensionPixelSize(resId)

    fun dimenToPx(resId: Int): Int = getDimensionPixelSize(resId)

    /**
     * ContextCompat.getColor resolves the colour against the application's theme.
     */
    fun getColor(resId: Int): Int = ContextCompat.getColor(BaseApplication.getAppContext(), resId)
}

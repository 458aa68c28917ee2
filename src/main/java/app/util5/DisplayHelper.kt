/*
 * Looks up strings, dimensions and colors through the application context, and converts between
 * dp, sp and px using the display density or the font scale.
 */
package app.util5

import android.content.Context
import android.content.res.Resources
import com.vivo.minigamecenter.core.base.BaseApplication

object DisplayHelper {
    fun getStringById(nameResId: Int): String {
        return getAppResources().getString(nameResId)
    }

    fun getPixelSizeById(itemHeightId: Int): Int {
        return getAppResources().getDimensionPixelSize(itemHeightId)
    }

    fun getColorById(colorResId: Int): Int {
        return getAppResources().getColor(colorResId)
    }

    /**
     * Throws if BaseApplication has no app context yet, so each resource helper that goes through
     * here needs the application initialized first.
     */
    fun getAppResources(): Resources {
        return getAppContext()!!.getResources()
    }

    fun getAppContext(): Context? {
        return BaseApplication.Companion.getAppContext()
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dipToPx(dp: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        val scale = getAppResources().getDisplayMetrics().density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     *
     * 把sp的数值转为换px
     *
     * @param context
     * @param sp
     * @return int
     */
    fun spToPx(context: Context, sp: Float): Int {
        // The conversion uses scaledDensity, so the result follows the user's font size setting.
        val fontScale = context.getResources().getDisplayMetrics().scaledDensity
        return (sp * fontScale + 0.5f).toInt()
    }

    /**
     *
     * 把px的数值转为sp
     *
     * @param context
     * @param px
     * @return int
     */
    fun pxToSp(context: Context, px: Float): Int {
        val fontScale = context.getResources().getDisplayMetrics().scaledDensity
        return (px / fontScale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dipToPxForContext(context: Context?, dp: Float): Int {
        // A null context yields 0 instead of throwing.
        if (context == null) {
            return 0
        }
        val scale = context.getResources()!!.getDisplayMetrics().density
        return (dp * scale + 0.5f).toInt()
    }
}

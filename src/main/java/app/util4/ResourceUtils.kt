/*
 * Resource lookups and dp conversion through the SDK application's Resources. Every call except
 * getAppContext and dpToPxWithContext needs that application to be set, because getResources2
 * throws otherwise.
 */
package app.util4

import android.content.Context
import android.content.res.Resources
import com.vivo.apf.sdk.ApfSdk

object ResourceUtils {
    fun getAppContext(): Context? = ApfSdk.getInstance().application

    fun getColor2(res: Int): Int = getResources2().getColor(res)

    fun getStringById(resId: Int): String {
        return getResources2().getString(resId)
    }

    fun getResources2(): Resources {
        return getAppContext()!!.resources
    }

    fun getDimensionPixelSize2(resId: Int): Int {
        return getResources2().getDimensionPixelSize(resId)
    }

    fun dpToPx(dp: Float): Int {
        val scale: Float = getResources2().displayMetrics.density
        // Rounds to nearest by adding 0.5 before truncating: 10dp at density 2.75 gives 27.5 + 0.5
        // = 28.
        return (dp * scale + 0.5f).toInt()
    }

    fun dpToPxWithContext(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }
}

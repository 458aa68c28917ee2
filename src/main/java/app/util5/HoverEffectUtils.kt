/*
 * Passes a list of views to the hover effect of the activity behind a context, but only on tablets
 * and only with a non-null context, a non-empty list and positive x and y. Every early exit and
 * error is logged and not thrown.
 */
package app.util5

import android.content.Context
import android.view.View
import com.vivo.minigamecenter.core.util.ActivityUtils
import com.vivo.widget.hover.app.HoverFragmentActivity
import com.vivo.widget.hover.base.Scene
import com.vivo.ic.VLog

/**
 * 弹性效果工具类
 */
object HoverEffectUtils {
    /**
     * 添加弹性效果作用目标，仅在平板上生效
     *
     * @param context         当前页面上下文
     * @param tFrom           调用来源，用于日志
     * @param targets         作用目标
     * @param scene           作用场景
     */
    fun addHoverTargetsSafely(
        context: Context?,
        tFrom: String,
        targets: List<View>,
        view: View?,
        scene: Scene?,
        x: Int,
        y: Int,
        z: Int
    ) {
        // Non-tablet devices return here before any argument is checked.
        if (!DeviceUtils.isTablet) {
            VLog.d("HoverEffectUtils", "addHoverTargetsSafely1 not pad.")
            return
        }
        // Only x and y must be positive; z, view and scene are passed on unchecked.
        if (context == null || targets.isEmpty() || x <= 0 || y <= 0) {
            VLog.w("HoverEffectUtils", "addHoverTargetsSafely1 param is error. from = $tFrom")
            return
        }
        try {
            VLog.d("HoverEffectUtils", "addHoverTargetsSafely1 start. from = $tFrom")
            val hostActivity = ActivityUtils.findActivity(context)
            (hostActivity as? HoverFragmentActivity)?.let {
                it.getHoverEffect()?.addHoverTargets(targets,view, scene,x,y,z)
            }
        } catch (th: Throwable) {
            VLog.e("HoverEffectUtils", "$tFrom, addHoverTargetsSafely1 error.", th)
        }
    }
}

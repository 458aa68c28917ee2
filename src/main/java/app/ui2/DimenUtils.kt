package app.ui2

import android.content.Context
import android.util.TypedValue
import android.view.View

/**
 * 视图与像素单位工具类
 * 提供常用的 dp-px 转换、视图显示控制等工具方法，适用于动态布局场景。
 */
object DimenUtils {

    /**
     * 将 dp 值转换为 px
     * @param context 上下文
     * @param dp dp 单位数值
     * @return 转换后的 px 值
     */
    fun dpToPx(context: Context, dp: Float): Int {
        // toInt truncates toward zero. Example: 1.5 dp at density 2.75 is 4.125 px, which becomes
        // 4.
        return convertDimension(context, TypedValue.COMPLEX_UNIT_DIP, dp).toInt()
    }

    /**
     * 通用尺寸转换方法
     * 根据不同的单位类型（dp、sp、in 等）转换为像素值
     * @param context 上下文
     * @param unit 单位类型（如 TypedValue.COMPLEX_UNIT_DIP）
     * @param value 原始数值
     * @return 转换后的 px 值
     */
    fun convertDimension(context: Context, unit: Int, value: Float): Float {
        // Uses the context's current display metrics, so results follow density and, for sp, the
        // font scale.
        return TypedValue.applyDimension(unit, value, context.resources.displayMetrics)
    }

    /**
     * 设置 View 可见性（可见 / 隐藏且不占空间）
     * @param view 目标视图（可能为 null）
     * @param gone true-隐藏（GONE）；false-显示
     */
    fun setVisibleOrGone(view: View?, gone: Boolean) {
        // A null view is ignored. gone = false always means VISIBLE, never INVISIBLE.
        view?.visibility = if (gone) View.GONE else View.VISIBLE
    }

}

package animator

import android.animation.TypeEvaluator
import android.graphics.PointF

/** Quadratic Bezier from the start to the end point, bent toward [controlPoint]. */
class PointFEvaluator(private val controlPoint: PointF) : TypeEvaluator<PointF> {
    override fun evaluate(fraction: Float, startValue: PointF, endValue: PointF): PointF {
        val rest = 1 - fraction
        return PointF(
            rest * rest * startValue.x + 2 * fraction * rest * controlPoint.x + fraction * fraction * endValue.x,
            rest * rest * startValue.y + 2 * fraction * rest * controlPoint.y + fraction * fraction * endValue.y
        )
    }
}

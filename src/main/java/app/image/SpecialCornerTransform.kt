/*
 * Gives each corner of a bitmap its own radius for Glide by filling a rounded-rectangle path with
 * a shader made from the source bitmap. The four radii feed the cached key bytes, equals and
 * hashCode, so a change to any radius also changes the cache key. The output has the source's
 * size.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key as CacheKey
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * 四个角分别指定圆角半径的处理
 */
class SpecialCornerTransform(
    private val radiusTopLeft: Int,
    private val radiusTopRight: Int,
    private val radiusBottomLeft: Int,
    private val radiusBottomRight: Int
) : BitmapTransformation() {

    companion object {

    }

    /**
     * Built once per instance, with the radii in constructor order (top-left, top-right,
     * bottom-left, bottom-right) and no separator before the first one; radii 8, 8, 0 and 0 end
     * the key with "8,8,0,0".
     */
    private val keyBytes =
        "com.vivo.minigamecenter.core.utils.image.SpecialCornerTransform$radiusTopLeft,$radiusTopRight,$radiusBottomLeft,$radiusBottomRight".toByteArray(CacheKey.CHARSET)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(keyBytes)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height

        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        // This marks the result as having alpha, so the areas outside the rounded path stay
        // transparent instead of being treated as opaque.
        result.setHasAlpha(true)

        val canvas = Canvas(result)
        val paint = Paint().apply {
            isAntiAlias = true
            // The shader maps the source at the origin with no scaling, and the rectangle matches
            // its size, so CLAMP only affects the outer edge pixels.
            shader = BitmapShader(
                toTransform,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP
            )
        }

        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())

        // 注意数组顺序：[topLeftX, topLeftY, topRightX, topRightY, bottomRightX, bottomRightY, bottomLeftX, bottomLeftY]
        val radii = floatArrayOf(
            radiusTopLeft.toFloat(), radiusTopLeft.toFloat(),
            radiusTopRight.toFloat(), radiusTopRight.toFloat(),
            radiusBottomRight.toFloat(), radiusBottomRight.toFloat(),
            radiusBottomLeft.toFloat(), radiusBottomLeft.toFloat()
        )

        // The array order differs from the constructor order: the arguments (10, 0, 0, 20) produce
        // [10,10,0,0,20,20,0,0], so bottom-right comes before bottom-left.
        val path = Path().apply {
            addRoundRect(rectF, radii, Path.Direction.CW)
        }

        // A single draw is enough because the shader paints the source only inside the path, with
        // no transfer mode needed.
        canvas.drawPath(path, paint)

        return result
    }

    override fun equals(other: Any?): Boolean {
        if (other is SpecialCornerTransform) {
            return radiusTopLeft == other.radiusTopLeft &&
                    radiusTopRight == other.radiusTopRight &&
                    radiusBottomLeft == other.radiusBottomLeft &&
                    radiusBottomRight == other.radiusBottomRight
        }
        return false
    }

    override fun hashCode(): Int {
        // Equal instances have equal radius sums, so they get equal hashes; radii (8,8,0,0) give
        // -1940554110 + 16.
        return -1940554110 + radiusTopLeft + radiusTopRight + radiusBottomLeft + radiusBottomRight
    }
}

/*
 * Produces a circle-cropped bitmap with a stroked ring drawn along its edge, for use as a Glide
 * transformation. transform crops first, then strokes onto the same bitmap. The disk cache key,
 * equals and hashCode all depend on borderWidth and borderColor, so results with different borders
 * are cached apart.
 */
package app.image.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.bumptech.glide.load.Key as CacheKey
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.vivo.game.util.DensityUtils2
import game.image.BitmapUtils
import java.security.MessageDigest
import util.range.NumberUtils

/**
 * 裁剪成圆形并带黑色描边
 */
class CropCircleWithBorderTransformation(
    /**
     * 描边宽度
     */
    val borderWidth: Int = DensityUtils2.dp2px(4f),
    /**
     * 描边颜色
     */
    val borderColor: Int = Color.BLACK
) : BitmapTransformation() {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Appending both fields makes each width and color pair hash to its own disk cache entry.
        val cacheKey = "com.vivo.game.image.glide.transformation.CropCircleWithBorderTransformation.1" +
                borderWidth + borderColor
        messageDigest.update(cacheKey.toByteArray(CacheKey.CHARSET))
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val roundedBitmap = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        // Copies the source's density onto the cropped bitmap so it displays at the same scale.
        BitmapUtils.copyDensity(toTransform, roundedBitmap)
        val paint =
            Paint().apply {
                color = borderColor
                style = Paint.Style.STROKE
                strokeWidth = borderWidth.toFloat()
                isAntiAlias = true
                // 指定位图相交区域绘制出来
                xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            }
        // The stroke is centred on the radius, so for a 100 by 100 output with an 8 px border: 50
        // - 4 + 1 = 47, and the ring spans 43 to 51. SRC_IN keeps only the part that falls on the
        // cropped circle's pixels.
        val radius = NumberUtils.min(outWidth, outHeight) / 2f - borderWidth / 2f + 1
        Canvas(roundedBitmap).drawCircle(outWidth / 2f, outHeight / 2f, radius, paint)
        return roundedBitmap
    }

    override fun equals(other: Any?): Boolean {
        if (other is CropCircleWithBorderTransformation) {
            if (other.borderWidth == borderWidth && other.borderColor == borderColor) {
                return true
            }
        }
        return false
    }

    /**
     * Built from the same two fields equals compares, so equal instances get equal hashes.
     */
    override fun hashCode(): Int = -1641738752 + (borderWidth * 100) + borderColor + 10
}

/*
 * Rounds the corners of a bitmap for Glide by drawing a path from G2CornerUtil as a mask and then
 * drawing the source through it. The cache key bytes, equals and hashCode all depend only on
 * radius, so two instances with the same radius count as the same transformation.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.torviria.core.utils.G2CornerUtil
import java.nio.ByteBuffer
import java.security.MessageDigest
import com.vivo.ic.VLog

class G2RoundTransformation(private val radius: Int) : BitmapTransformation() {
    companion object {
        private val VERSION = 1
        private val ID = "com.vivo.minigamecenter.core.utils.image.G2RoundTransformation.$VERSION"
        private val ID_BYTES = ID.toByteArray()
    }

    /**
     * The disk cache key is built from ID and radius, so VERSION must change whenever the output
     * changes, or else stale cached bitmaps are reused.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // The radius goes in as four big-endian bytes from ByteBuffer, so a radius of 12 adds 00
        // 00 00 0C after the ID bytes.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        VLog.d("G2RoundedCorners", "transform width=$width height=$height outWidth=$outWidth outHeight=$outHeight")
        // The result and the path both use the source's size.
        val result: Bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint()
        paint.setAntiAlias(true)
        // The default opaque paint fills the path first, and that filled area becomes the mask the
        // bitmap is then drawn into.
        canvas.drawPath(G2CornerUtil.getG2RoundConerPath(width, height, radius.toFloat()), paint)
        // SRC_IN keeps source pixels only where the canvas already has alpha, so the mask must be
        // drawn before the bitmap; pixels outside the path stay transparent.
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        canvas.drawBitmap(toTransform, 0f, 0f, paint)
        return result
    }

    override fun equals(other: Any?): Boolean {
        return other is G2RoundTransformation && other.radius == radius
    }

    override fun hashCode(): Int {
        return 31 * ID.hashCode() + radius
    }
}

package game.image;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.j_2;

import log.LogHelper;

/**
 * Overrides that call the base class wrap it and log any Throwable instead of letting it
 * propagate, so a failure in the pool never reaches the caller.
 */
public class GameLruBitmapPool extends j_2 {
    /**
     * Used whenever a caller passes a null config and a fresh bitmap has to be created.
     */
    public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;
    public GameLruBitmapPool(long maxSize) {
        super(maxSize);
    }

    @Override
    public void a(int level) {
        try {
            super.a(level);
        } catch (Throwable e) {
            LogHelper.error("GameLRUBitmapPool", "Failed to trimMemory!");
        }
    }

    @Override
    public void b() {
        try {
            super.b();
        } catch (Throwable e) {
            LogHelper.error("GameLRUBitmapPool", "Failed to clearMemory!");
        }

    }

    @Override
    public synchronized void c(Bitmap bitmap) {
        // Null or recycled bitmaps are rejected here so they never enter the pool.
        if (bitmap == null || bitmap.isRecycled()) {
            LogHelper.error("GameLRUBitmapPool", "Try to put a null or recycled bitmap to pool!");
            return;
        }

        try {
            super.c(bitmap);
        } catch (Throwable e) {
            LogHelper.error("GameLRUBitmapPool", "Failed to put bitmap to pool!");
        }

    }

    @Override
    public Bitmap d(int width, int height, Bitmap.Config config) {
        Bitmap bmp = null;
        try {
            bmp = super.d(width, height, config);
        } catch (Throwable e) {
            LogHelper.error("GameLRUBitmapPool", "Failed to get bitmap from pool!");
        }

        // The result is never null or recycled. If the pool yields neither, a new bitmap is
        // created. Bitmap.createBitmap throws if width or height is zero or negative.
        if (bmp == null || bmp.isRecycled()) {
            LogHelper.error("GameLRUBitmapPool", "Get recycled or null bitmap from pool!");
            bmp = Bitmap.createBitmap(width, height, config == null ? DEFAULT_CONFIG : config);
        }
        return bmp;
    }

    @Override
    public Bitmap e(int w, int h, Bitmap.Config config) {
        Bitmap bmp = null;
        try {
            bmp = super.e(w, h, config);
        } catch (Throwable e) {
            LogHelper.error("GameLRUBitmapPool", "Failed to get bitmap from pool!");
        }
        // Same fallback as d: a missing or recycled result is replaced by a newly created bitmap.
        if (bmp == null || bmp.isRecycled()) {
            LogHelper.error("GameLRUBitmapPool", "Get recycled or null bitmap from pool!");
            bmp = Bitmap.createBitmap(w, h, config == null ? DEFAULT_CONFIG : config);
        }
        return bmp;
    }

}

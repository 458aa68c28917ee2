/*
 * Glide bitmap pool that keeps failures in the LRU pool from escaping. Calls to the base pool are
 * wrapped so that errors are logged and dropped. Null or recycled bitmaps are refused on put. get
 * and getDirty fall back to a freshly created bitmap when the pool gives nothing usable, so
 * callers receive a new bitmap instead of null or a recycled one.
 */
package game.image;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

import log.LogHelper;

public class GameLruBitmapPool extends LruBitmapPool {
    /**
     * Config used for a freshly created fallback bitmap when the caller passes a null config.
     */
    public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;
    public GameLruBitmapPool(long maxSize) {
        super(maxSize);
    }

    @Override
    public void trimMemory(int level) {
        try {
            super.trimMemory(level);
        } catch (Throwable e) {
            LogHelper.error("GameLRUBitmapPool", "Failed to trimMemory!");
        }
    }

    @Override
    public void clearMemory() {
        try {
            super.clearMemory();
        } catch (Throwable e) {
            LogHelper.error("GameLRUBitmapPool", "Failed to clearMemory!");
        }

    }

    @Override
    public synchronized void put(Bitmap bitmap) {
        // Refusing recycled bitmaps here keeps them from being handed out later to code that would
        // draw into them.
        if (bitmap == null || bitmap.isRecycled()) {
            LogHelper.error("GameLRUBitmapPool", "Try to put a null or recycled bitmap to pool!");
            return;
        }

        try {
            super.put(bitmap);
        } catch (Throwable e) {
            LogHelper.error("GameLRUBitmapPool", "Failed to put bitmap to pool!");
        }

    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        Bitmap bmp = null;
        try {
            bmp = super.get(width, height, config);
        } catch (Throwable e) {
            LogHelper.error("GameLRUBitmapPool", "Failed to get bitmap from pool!");
        }

        // A miss, a thrown error or a recycled result is replaced by a new bitmap of the requested
        // width and height, so a pool miss costs an allocation rather than a failure.
        if (bmp == null || bmp.isRecycled()) {
            LogHelper.error("GameLRUBitmapPool", "Get recycled or null bitmap from pool!");
            bmp = Bitmap.createBitmap(width, height, config == null ? DEFAULT_CONFIG : config);
        }
        return bmp;
    }

    @Override
    public Bitmap getDirty(int w, int h, Bitmap.Config config) {
        Bitmap bmp = null;
        try {
            bmp = super.getDirty(w, h, config);
        } catch (Throwable e) {
            LogHelper.error("GameLRUBitmapPool", "Failed to get bitmap from pool!");
        }
        // Same fallback as get: a new bitmap of the requested size is created when the pool yields
        // nothing usable.
        if (bmp == null || bmp.isRecycled()) {
            LogHelper.error("GameLRUBitmapPool", "Get recycled or null bitmap from pool!");
            bmp = Bitmap.createBitmap(w, h, config == null ? DEFAULT_CONFIG : config);
        }
        return bmp;
    }

}

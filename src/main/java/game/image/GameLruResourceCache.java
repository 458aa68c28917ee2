package game.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.s_2;

import log.LogHelper;

import s2.b_2;

import u2.g_2;

/**
 * Every write and read is filtered through isValidResource, so a recycled bitmap is neither stored
 * nor handed out.
 */
public class GameLruResourceCache extends g_2 {
    public GameLruResourceCache(long cacheSize) {
        super(cacheSize);
    }

    @Override
    public synchronized s_2<?> k(b_2 key, s_2<?> resource) {
        // An invalid resource is not stored, and the caller gets null.
        if (!isValidResource(resource)) {
            return null;
        }
        // This goes to the base c, not to this class's c. The override below routes c back into k,
        // so calling c on this class here would recurse.
        return (s_2<?>) super.c(key, resource);
    }

    @Override
    public synchronized s_2<?> e(b_2 key) {
        s_2<?> resource = (s_2<?>) super.e(key);
        // A recycled entry read back is reported as null, not returned.
        return !isValidResource(resource) ? null : resource;
    }

    @Override
    public Object c(Object key, Object resource) {
        return k((b_2) key, (s_2<?>) resource);
    }

    @Override
    public synchronized s_2<?> g(b_2 key) {
        s_2<?> resource = (s_2<?>) super.g(key);
        return !isValidResource(resource) ? null : resource;
    }

    /**
     * Null counts as valid, so absent entries pass through unchanged. A Bitmap is invalid only
     * when recycled. A BitmapDrawable is invalid when its bitmap is null or recycled. Any other
     * payload is always valid.
     */
    public final boolean isValidResource(s_2<?> resource) {
        if (resource == null) {
            return true;
        }
        Object data = resource.get();
        if (data instanceof Bitmap) {
            Bitmap bmp = (Bitmap) data;
            if (bmp.isRecycled()) {
                LogHelper.error("GameLruResourceCache", "Try cache/get a recycled bitmap!!");
                return false;
            }
            return true;
        }

        if (data instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable)data).getBitmap();
            if (bmp == null || bmp.isRecycled()) {
                LogHelper.error("GameLruResourceCache", "Try cache/get a recycled bitmapDrawable!!");
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

}

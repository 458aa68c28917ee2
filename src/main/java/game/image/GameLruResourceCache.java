/*
 * Glide memory cache that screens out recycled bitmaps. put refuses to store an invalid resource
 * and returns null. get and remove hand back null in place of an entry whose bitmap has been
 * recycled. All three are synchronized on the cache instance.
 */
package game.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.Resource;

import log.LogHelper;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.cache.LruResourceCache;

public class GameLruResourceCache extends LruResourceCache {
    public GameLruResourceCache(long cacheSize) {
        super(cacheSize);
    }

    @Override
    public synchronized Resource<?> put(Key key, Resource<?> resource) {
        if (!isValidResource(resource)) {
            return null;
        }
        return (Resource<?>) super.put(key, resource);
    }

    @Override
    public synchronized Resource<?> get(Key key) {
        Resource<?> resource = (Resource<?>) super.get(key);
        return !isValidResource(resource) ? null : resource;
    }

    @Override
    public synchronized Resource<?> remove(Key key) {
        Resource<?> resource = (Resource<?>) super.remove(key);
        return !isValidResource(resource) ? null : resource;
    }

    /**
     * Null counts as valid, so a plain cache miss passes through as null. Only a Bitmap or a
     * BitmapDrawable is inspected: a recycled bitmap, or a drawable with a missing or recycled
     * bitmap, is invalid. Every other resource type is accepted.
     */
    public final boolean isValidResource(Resource<?> resource) {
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

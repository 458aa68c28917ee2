/*
 * Glide bitmap transformation that scales the source uniformly until it covers a width×height box,
 * then draws it into a pooled bitmap of exactly that size. The image is centred horizontally and
 * aligned vertically by cropType, and whatever falls outside the box is clipped.
 * updateDiskCacheKey, equals and hashCode are all built from width, height and cropType, so each
 * configuration caches separately.
 */
package com.vivo.minigamecenter.core.utils.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * A bitmap transformation which crops an image in specific rect.
 */
public class CropTransformation extends BitmapTransformation {

    public enum CropType {
        TOP, CENTER, BOTTOM,
    }

    public int width;
    public int height;
    public CropType cropType;

    public CropTransformation(final int width, final int height, final CropType cropType) {
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    // Feeds the cache key of this transformation into the digest.
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Appends width, height and cropType to a fixed prefix. For example, 100, 50 and CENTER
        // add "100,50,CENTER", and changing any field gives a different disk-cache key.
        messageDigest.update(("jp.wasabeef.glide.transformations.CropTransformation.1" + width + "," + height + "," + cropType).getBytes(Key.CHARSET));
    }

    // Scales the bitmap to cover the target size and crops it according to cropType.
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // A zero size means "use the source's size". This writes the field itself, so after the
        // first transform the instance keeps those values for later calls and for equals, hashCode
        // and the cache key.
        this.width = this.width == 0 ? bitmap.getWidth() : this.width;
        this.height = this.height == 0 ? bitmap.getHeight() : this.height;
        // getConfig can return null, in which case ARGB_8888 is used for the pooled bitmap.
        Bitmap.Config config = bitmap.getConfig() != null
                ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(width, height, config);
        result.setHasAlpha(true);

        float scaleX = (float) width / bitmap.getWidth();
        float scaleY = (float) height / bitmap.getHeight();
        // Taking the larger factor makes the scaled image cover both dimensions. A 200×100 source
        // into a 100×100 box gives scaleX 0.5 and scaleY 1, so scale is 1, the scaled size is
        // 200×100, and left is (100−200)/2 = −50, cutting 50 px from each side.
        float scale = Math.max(scaleX, scaleY);

        float scaledWidth = scale * bitmap.getWidth();
        float scaledHeight = scale * bitmap.getHeight();
        float left = (width - scaledWidth) / 2;
        float top = getCropOffset(scaledHeight);
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        copyDensity(bitmap, result);

        Canvas canvas = new Canvas(result);
        // A null source rect draws the whole bitmap into targetRect. Parts with negative offsets,
        // or parts beyond the canvas, are clipped by the result's bounds.
        canvas.drawBitmap(bitmap, null, targetRect, null);

        return result;
    }

    /**
     * Gives the vertical draw offset. With height 100 and scaledHeight 300: TOP gives 0 and keeps
     * the top band, CENTER gives −100, and BOTTOM gives −200 and keeps the bottom 100 px.
     */
    public final float getCropOffset(float scaledHeight) {
        switch (cropType) {
            case TOP:
                return 0f;
            case CENTER:
                return (height - scaledHeight) / 2;
            case BOTTOM:
                return height - scaledHeight;
            default:
                return 0f;
        }
    }

    /**
     * Sets copies density form source to the target.
     * The bitmaps must have same dimensions.
     */
    public void copyDensity(Bitmap from, Bitmap to) {
        // Copies only the density value. No pixel data is touched.
        to.setDensity(from.getDensity());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CropTransformation) {
            CropTransformation other = (CropTransformation) o;
            return other.width == width
                    && other.height == height
                    && other.cropType == cropType;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Equal instances share width, height and cropType, so they hash alike. For example, width
        // 1, height 2 and CENTER give −1462327117 + 100000 + 2000 + 10.
        return -1462327117 + width * 100000 + height * 1000 + cropType.ordinal() * 10;
    }

    @Override
    public String toString() {
        return "CropTransformation(width=" + width + ", height=" + height + ", cropType=" + cropType + ")";
    }
}

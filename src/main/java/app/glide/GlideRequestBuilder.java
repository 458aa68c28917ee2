/*
 * Subclass of Glide's RequestBuilder whose overrides each call the superclass method and cast the
 * result back to GlideRequestBuilder, so that chained option calls keep this type and its
 * TranscodeType. No override changes what the call does. The casts hold because the superclass
 * hands back this builder or a clone of it, and cloning through Object.clone keeps the runtime
 * class.
 */
package app.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Forwards every argument to the superclass; transcodeClass fixes the type of resource the
     * finished request delivers.
     */
    public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Appends a listener to any already set, unlike listener, which replaces them.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * Merges the options held in other into this builder.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> other) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(other);
    }

    /**
     * Scales the image to fit inside the target without cropping; the optional variants below
     * apply a transformation only to resource types that support it.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> centerInside() {
        return (GlideRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> circleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.circleCrop();
    }

    /**
     * The copy is independent, so options set on it later leave this builder unchanged.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Narrows the resource class the request decodes to.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> dontAnimate() {
        return (GlideRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    /**
     * Shown when the load fails; this overload takes a resource id.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> error(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> error(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.error(drawable);
    }

    /**
     * Replaces any listeners already set with this one.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    /**
     * Loads an Android resource id; the Object overload below accepts any model Glide can resolve,
     * and the String one a path or URL.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer integer) {
        return (GlideRequestBuilder<TranscodeType>) super.load(integer);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object object) {
        return (GlideRequestBuilder<TranscodeType>) super.load(object);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String path) {
        return (GlideRequestBuilder<TranscodeType>) super.load(path);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    /**
     * Uses the same value for width and height.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> override(int p) {
        return (GlideRequestBuilder<TranscodeType>) super.override(p);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    /**
     * Shown while the load is in progress; this overload takes a resource id.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(int p) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(p);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(Drawable p) {
        return (GlideRequestBuilder<TranscodeType>) super.placeholder(p);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority p) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(p);
    }

    /**
     * The type parameter Y ties the value to the type the option declares.
     */
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> signature(Key p) {
        return (GlideRequestBuilder<TranscodeType>) super.signature(p);
    }

    /**
     * Glide accepts only values from 0 to 1 and scales the target size by it.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float p) {
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(p);
    }

    /**
     * Passing true makes the request bypass the memory cache.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean p) {
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(p);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> theme(Resources.Theme p) {
        return (GlideRequestBuilder<TranscodeType>) super.theme(p);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> p) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(p);
    }

    /**
     * Several transformations are applied in the order given.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap>... p) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(p);
    }

    /**
     * Sets the animation used when the resource is shown.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> p) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(p);
    }

    /**
     * Passing true runs the request on Glide's animation thread pool.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean p) {
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(p);
    }
}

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

import load.Key;
import load.Option;
import load.Transformation;

/**
 * Overrides only narrow the return type. Behaviour is the parent's, including whether a call
 * changes this builder or a copy. Any parent method that returns the base type needs an override
 * here, or a chain falls back to RequestBuilder.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * The transcode class fixes TranscodeType for everything this builder loads.
     */
    public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> u0(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.u0(requestListener);
    }

    /**
     * The argument can be any options type, and the result stays this builder.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> other) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(other);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> d() {
        return (GlideRequestBuilder<TranscodeType>) super.d();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e() {
        return (GlideRequestBuilder<TranscodeType>) super.e();
    }

    /**
     * Object.clone keeps the runtime class, so the cast holds for copies as well.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> k() {
        return (GlideRequestBuilder<TranscodeType>) super.k();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> m(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.m(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> n(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.n(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> J0(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.J0(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer integer) {
        return (GlideRequestBuilder<TranscodeType>) super.load(integer);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> L0(Object object) {
        return (GlideRequestBuilder<TranscodeType>) super.L0(object);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String path) {
        return (GlideRequestBuilder<TranscodeType>) super.load(path);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> T() {
        return (GlideRequestBuilder<TranscodeType>) super.T();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> U() {
        return (GlideRequestBuilder<TranscodeType>) super.U();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> V() {
        return (GlideRequestBuilder<TranscodeType>) super.V();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> W() {
        return (GlideRequestBuilder<TranscodeType>) super.W();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Z(int p) {
        return (GlideRequestBuilder<TranscodeType>) super.Z(p);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b0(int p) {
        return (GlideRequestBuilder<TranscodeType>) super.b0(p);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> c0(Drawable p) {
        return (GlideRequestBuilder<TranscodeType>) super.c0(p);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority p) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(p);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> p, Y p2) {
        return (GlideRequestBuilder<TranscodeType>) super.set(p, p2);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> signature(Key p) {
        return (GlideRequestBuilder<TranscodeType>) super.signature(p);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float p) {
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(p);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> l0(boolean p) {
        return (GlideRequestBuilder<TranscodeType>) super.l0(p);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> theme(Resources.Theme p) {
        return (GlideRequestBuilder<TranscodeType>) super.theme(p);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> q0(Transformation<Bitmap> p) {
        return (GlideRequestBuilder<TranscodeType>) super.q0(p);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> s0(Transformation<Bitmap>... p) {
        // The varargs array is passed through unchanged to the parent.
        return (GlideRequestBuilder<TranscodeType>) super.s0(p);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> p) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(p);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> t0(boolean p) {
        return (GlideRequestBuilder<TranscodeType>) super.t0(p);
    }
}

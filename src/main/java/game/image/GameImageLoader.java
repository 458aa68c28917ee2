/*
 * Loads images into ImageViews through Glide, using a singleton created lazily. bindImage checks
 * that the view's context is still alive unless the options skip that check. doLoad then turns
 * ImageOptions into Glide RequestOptions (placeholders, cache flag, format and a chain of
 * transformations mapped from style objects), a TransitionOptions and a load model, and loadInto
 * starts the request. ImageConfig supplies the global no-image and transition switches read on
 * each load. initialize builds Glide with a bitmap pool and memory cache sized by
 * MemorySizeCalculator.
 */
package game.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import lifecycle.ContextAliveChecker;
import app.image.transform.BlurTransformation;
import app.image.transform.CropCircleWithBorderTransformation;
import app.image.transform.MaskTransformation;
import app.image.transform.OutlineTransform;
import app.image.transform.RoundTransform;
import app.image.transform.RoundedCornersTransformation;
import app.image.transform.ScaleTransformation;
import app.image2.ImageConfig;
import app.image2.ImageOptions;
import app.image3.ImageLoader;
import app.style.BitmapFilter;
import app.style.BorderStyle;
import app.style.ContextPosition;
import app.style.Dimensions;
import app.style.IntValueHolder;
import app.style.Measurable;
import app.style.Ratio;
import app.style.ShapeOptions;
import app.style.DefaultStyle;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.game.image.transformation.GameRoundedCornersTransformation;
import com.bumptech.glide.load.MultiTransformation;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;

import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

import vgame.imagetrack.ImageLoadTracker;

public  class GameImageLoader implements ImageLoader {
    public static GameImageLoader getInstance() {
        return GameImageLoader.SingletonHolder.INSTANCE;
    }

    /**
     * INSTANCE is created the first time getInstance touches this holder class. JVM class
     * initialization makes that creation happen once, even across threads.
     */
    public static class SingletonHolder {
        public static final GameImageLoader INSTANCE = new GameImageLoader();
    }

    @Override
    public void bindImage(ImageView imageView, ImageOptions options) {
        // The load is skipped only when the options do not skip the context check and the context
        // is no longer alive. When getSkipContextCheck() is true, the load goes ahead regardless.
        if (!isEnabled(options) && !ContextAliveChecker.isContextAlive(imageView.getContext())) {
            return;
        }
        RequestManager requestManager = resolveRequestManager(options);
        // resolveRequestManager returns null on every path, so the request manager always comes
        // from the view's context here.
        if (requestManager == null) {
            requestManager = Glide.with(imageView.getContext());
        }
        doLoad(imageView, requestManager, options);
    }

    @Override
    public void initialize(Context context, boolean resetConfig) {
        // The pool and cache sizes come from MemorySizeCalculator's estimate for this device and
        // are passed to GameLruBitmapPool and GameLruResourceCache.
        MemorySizeCalculator config = new MemorySizeCalculator.Builder(context).build();
        GlideBuilder glideBuilder = new GlideBuilder()
                .setMemorySizeCalculator(config)
                .setBitmapPool(new GameLruBitmapPool(config.getBitmapPoolSize()))
                .setMemoryCache(new GameLruResourceCache(config.getMemoryCacheSize()));
        Glide.init(context, glideBuilder);
    }

    @SuppressLint("CheckResult")
    public final RequestOptions buildRequestOptions(ImageOptions options) {
        RequestOptions requestOptions = new RequestOptions();
        if (options == null) {
            return requestOptions;
        }
        // 设置占位符
        requestOptions.placeholder(options.getPlaceholderId())
                .error(options.getErrorId())
                .skipMemoryCache(options.getSkipMemoryCache());

        // A non-null drawable replaces the resource id set above for the same slot.
        if (options.getPlaceDrawable() != null) {
            requestOptions.placeholder(options.getPlaceDrawable());
        }
        if (options.getErrorDrawable() != null) {
            requestOptions.error(options.getErrorDrawable());
        }
        // Each recognized style object becomes one transformation, in list order, and entries of
        // any other type are skipped. BitmapFilter is added as it stands rather than wrapped.
        List<Measurable> transformations = options.getTransformations();
        List finalTransformations = new ArrayList<>();
        for (Measurable transformation : transformations) {
            // DefaultStyle maps to Glide's CircleCrop, which crops the image to a circle.
            if (transformation instanceof DefaultStyle) {
                finalTransformations.add(new CircleCrop());
            } else if (transformation instanceof ContextPosition) {
                ContextPosition context = (ContextPosition) transformation;
                MaskTransformation mask = new MaskTransformation(context.getPosition(), context.getContext());
                finalTransformations.add(mask);
            } else if (transformation instanceof IntValueHolder) {
                finalTransformations.add(new BlurTransformation(((IntValueHolder) transformation).getValue()));
            } else if (transformation instanceof Ratio) {
                ScaleTransformation scaleTransformation = new ScaleTransformation(((Ratio) transformation).getRatio());
                finalTransformations.add(scaleTransformation);
            } else if (transformation instanceof GameRoundedCornersTransformation) {
                GameRoundedCornersTransformation corner = (GameRoundedCornersTransformation) transformation;
                RoundedCornersTransformation cornersTransformation = new RoundedCornersTransformation(corner.getRadius(), corner.getMargin(), corner.getCornerType());
                finalTransformations.add(cornersTransformation);

            } else if (transformation instanceof Dimensions) {
                Dimensions dimensions = (Dimensions) transformation;
                OutlineTransform outline = new OutlineTransform(dimensions.getWidth(), dimensions.getHeight());

                finalTransformations.add(outline);

            } else if (transformation instanceof ShapeOptions) {

                ShapeOptions shape = (ShapeOptions) transformation;
                RoundTransform shapeTransform = new RoundTransform(shape.getCornerRadius())
                        .setCorners(shape.isRoundedTop(), shape.isRoundedBottom(), shape.isEnabled(), shape.isClockwise())
                        .setBorder(shape.getStrokeWidth(), shape.getMaxSize())
                        .setMargins(shape.getMatrixValues());

                finalTransformations.add(shapeTransform);

            } else if (transformation instanceof BitmapFilter) {
                finalTransformations.add((BitmapFilter) transformation);
            } else if (transformation instanceof BorderStyle) {
                BorderStyle borderStyle = (BorderStyle) transformation;
                CropCircleWithBorderTransformation borderTransformation = new CropCircleWithBorderTransformation(
                        borderStyle.getRadius(), borderStyle.getColor()
                );
                finalTransformations.add(borderTransformation);

            }
        }
        // MultiTransformation applies the collected transformations one after another, in the
        // order they were added. With none collected, no transform is set on the request.
        if (!finalTransformations.isEmpty()) {
            MultiTransformation transformation = new MultiTransformation(finalTransformations);
            // WebP requests register the combined transformation for WebpDrawable, wrapped. Other
            // requests set it directly.
            if (options.isWebp()) {
                requestOptions.transform(WebpDrawable.class, new WebpDrawableTransformation(transformation));
            } else {
                requestOptions.transform(transformation);
            }
        }

        options.getImageSize();
        // The decode format from the options is applied last.
        requestOptions.format(options.getFormat());
        return requestOptions;

    }

    public final TransitionOptions buildTransitionOptions(ImageOptions options) {
        // Read before the null check. The global transition switch later decides whether the
        // options are stripped of their animation.
        boolean fadeToTransition = ImageConfig.getInstance().isTransitionEnabled();
        if (options == null) {
            return GenericTransitionOptions.withNoTransition();
        }
        TransitionOptions transitionOptions = options.getTransitionOptions();
        // A default transition is built only when the options give none but do support
        // transitions. Otherwise no transition is returned as is.
        if (transitionOptions == null) {
            if (options.getSupportTransition()) {
                // The default is a 250 ms cross-fade.
                transitionOptions = DrawableTransitionOptions.withCrossFade(250);
            } else {
                return GenericTransitionOptions.withNoTransition();
            }
        }
        // For example, on API 29 even explicit options end up with dontTransition(), while on API
        // 30 with the switch on they are returned unchanged.
        boolean apply30 = Build.VERSION.SDK_INT < 30;

        // Below API 30, or when the global transition switch is off, dontTransition() is applied to the options
        // instead of using them unchanged.
        if (apply30 || !fadeToTransition) {
            return transitionOptions.dontTransition();
        }
        return transitionOptions;
    }


    /**
     * Runs one Glide request: the tracker counts it first, then the listener, options and
     * transition are applied and the request is bound to the view. A null context returns before
     * anything is counted. Any exception while building the request is logged and not rethrown.
     */
    public final void loadInto(ImageView imageView, RequestManager requestManager, RequestOptions options,
                          GlideLoadListener loadListener, Object model, boolean supportGif, TransitionOptions transitionOption) {
        try {
            if (imageView.getContext() == null) {
                return;
            }
            ImageLoadTracker.getInstance().countRequest();
            // Without GIF support the request starts from asBitmap(). With it, from load(model).
            if (!supportGif) {
                // asBitmap() decodes a still bitmap, so animated sources show a single frame.
                requestManager.asBitmap().load(model).listener(loadListener).apply(options).transition(transitionOption).into(imageView);
            } else {
                requestManager.load(model).listener(loadListener).apply(options).transition(transitionOption).into(imageView);
            }
        } catch (Exception e) {
            Log.e("GameImageLoader", "loadInto failed", e);
        }
    }

    /**
     * With null options the load uses an empty url, no placeholder and GIF support on. The options
     * and transition builders then fall back to defaults with no transition.
     */
    public final void doLoad(ImageView imageView, RequestManager requestManager, ImageOptions imageOptions) {
        String url = "";
        Drawable placeDrawable = null;
        int placeholderId = 0;
        boolean supportGif = true;

        if (imageOptions != null) {
            url = imageOptions.getUrl();
            placeholderId = imageOptions.getPlaceholderId();
            placeDrawable = imageOptions.getPlaceDrawable();
            supportGif = imageOptions.isSupportGif();
        }
        RequestOptions options = buildRequestOptions(imageOptions);
        TransitionOptions transitionOption = buildTransitionOptions(imageOptions);
        if (imageOptions != null) {
            imageOptions.getImageLoadingCallbacks();
        }
        GlideLoadListener glideLoadListener = new GlideLoadListener<>(url, imageView, null, null);
        // The model is chosen last, so no-image mode can swap the url for a local drawable or
        // resource id.
        Object model = resolveModel(url, placeholderId, placeDrawable);

        loadInto(imageView, requestManager, options, glideLoadListener, model, supportGif, transitionOption);
    }


    /**
     * Picks what Glide loads. Outside no-image mode it is always the url. In no-image mode it is
     * the drawable if one is given, otherwise the placeholder id if it is non-zero, otherwise
     * null. For example, no-image mode with no drawable and id 0 gives null.
     */
    public final Object resolveModel(String url, int placeholderId, Drawable drawable) {
        Object model;
        if (drawable != null) {
            model = !ImageConfig.getInstance().isNoImageMode() ? url  :drawable;
        } else {
            if (ImageConfig.getInstance().isNoImageMode() && placeholderId != 0) {
                model = placeholderId;
            } else {
                model = !ImageConfig.getInstance().isNoImageMode() ? url : null;
            }
        }
        return model;
    }


    /**
     * Returns null on every path, whatever the options hold.
     */
    public final RequestManager resolveRequestManager(ImageOptions options) {
        if (options == null) {
            return null;
        }
        options.getRequestManagerWrapper();
        return null;
    }

    /**
     * True only when the options exist and ask to skip the context check. bindImage uses this to
     * bypass ContextAliveChecker.
     */
    public final boolean isEnabled(ImageOptions options) {
        if (options != null) {
            return options.getSkipContextCheck();
        }
        return false;
    }

}

/*
 * Sets up the image-loading core at startup and exposes one shared instance through getInstance.
 * initialize builds a configuration object, fills it with fixed settings and one call made only in
 * debug, and hands it to the core's shared instance. It then forwards the feature-switch value
 * from ImageLoader when one exists. bindImage has no body.
 */
package imageloader;

import android.content.Context;
import android.widget.ImageView;

import app.image.ImageLoader;
import app.image2.ImageOptions;
import app.image.config.ImageConfigOption;
import app.image.feature.FeatureSwitch;
import app.image.strategy.ImageLoaderStrategy;
import com.vivo.game.util.AppUtils;
import com.vivo.imageloader.core.assist.QueueProcessingType;

@Deprecated
public class ImageLoaderConfig implements ImageLoaderStrategy {

    public ImageLoaderConfig() {
    }

    /**
     * Returns the single object held by Holder. The JVM creates it the first time Holder is
     * touched, so concurrent first calls still see one object. The public constructor still lets
     * other code create separate instances.
     */
    public static ImageLoaderConfig getInstance() {
        return Holder.sInstance;
    }

    public static class Holder {
        public static final ImageLoaderConfig sInstance = new ImageLoaderConfig();
    }

    @Override
    public void initialize(Context context, boolean isDebug) {
        // The context parameter is not used; the configuration is built from the context returned
        // by AppUtils.getApp().
        Context appCtx = AppUtils.getApp();
        com.vivo.imageloader.core.b_2 config = new com.vivo.imageloader.core.b_2(appCtx);
        config.e(3);
        config.a(new ImageConfigOption());
        // The argument evaluates to 50 × 1024 × 1024 = 52,428,800.
        config.b(50 * 1024 * 1024);
        config.c(12);
        config.d(QueueProcessingType.LIFO);
        // This extra builder call is made only when isDebug is true.
        if (isDebug) {
            config.f();
        }
        // All of the builder calls above happen before the object is handed over here, so keep any
        // new settings above this line.
        com.vivo.imageloader.core.a_2.a().b(config);

        // 设置开关特征
        FeatureSwitch featureSwitch = ImageLoader.getInstance().getFeatureSwitch();
        // With no feature switch this step is skipped entirely.
        if (null != featureSwitch) {
            com.vivo.imageloader.core.a_2.a().c(featureSwitch.getValue());
        }
    }

    @Override
    public void bindImage(ImageView imageView, ImageOptions imageOptions) {
    }
}

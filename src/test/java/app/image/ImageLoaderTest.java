/*
 * Checks three load paths. loadImage and loadImageWithSize put a drawable into the view right
 * after the call for a loopback URL. Loading for a destroyed activity leaves the view without a
 * drawable. loadImageWithTransform with radius 20 shows a bitmap whose corner is transparent and
 * whose centre keeps the source red.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import com.vivo.minigamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private static final String URL = "http://127.0.0.1:9/icon.png";

    @Test
    public void loadShowsPlaceholderWhileTheImageLoads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        ImageLoader.loadImage(activity, view, URL, R.drawable.mini_common_default_game_icon);
        // Checked right after the call with no looper run, so the drawable seen is one the loader
        // sets before returning.
        assertNotNull(view.getDrawable());

        ImageView viaOptions = new ImageView(activity);
        ImageLoader.INSTANCE.loadImageWithSize(activity, viaOptions, URL, R.drawable.mini_common_default_game_icon);
        assertNotNull(viaOptions.getDrawable());
    }

    @Test
    public void destroyedActivityLoadsNothing() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        ImageView view = new ImageView(activity);
        // The activity goes through pause, stop and destroy before the load, so the loader is
        // handed a destroyed activity.
        controller.pause().stop().destroy();
        ImageLoader.loadImage(activity, view, URL, R.drawable.mini_common_default_game_icon);
        assertNull(view.getDrawable());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void transformLoadRoundsTheCorners() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 60 by 60 solid red PNG in the cache dir gives a local path the loader can read, and
        // its size matches the view's layout params.
        Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = new File(activity.getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(activity);
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(60, 60));
        ImageLoader.loadImageWithTransform(activity, view, file.getPath(), R.drawable.mini_common_default_game_icon, 20);
        Bitmap[] shown = new Bitmap[1];
        testing.WaitsKt.waitFor(() -> {
            Drawable d = view.getDrawable();
            // A fade-in shows as a TransitionDrawable whose layer 1 is the new image, so the check
            // unwraps it to reach the loaded bitmap.
            if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1);
            shown[0] = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
            return shown[0] != null;
        });
        // With corners rounded at radius 20, pixel (0,0) lies outside the curve and is
        // transparent, while (30,30) at the centre stays red.
        assertEquals(0, Color.alpha(shown[0].getPixel(0, 0)));
        assertEquals(Color.RED, shown[0].getPixel(30, 30));
    }
}

package app.image;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ImageView;

import com.vivo.minigamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private static final String URL = "http://127.0.0.1:9/icon.png";

    @Test
    public void loadShowsPlaceholderWhileTheImageLoads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        ImageLoader.loadImage(activity, view, URL, R.drawable.mini_common_default_game_icon);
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
        controller.pause().stop().destroy();
        ImageLoader.loadImage(activity, view, URL, R.drawable.mini_common_default_game_icon);
        assertNull(view.getDrawable());
    }
}

package com.vivo.hybrid.game.feature.media.alliance.imagepicker.imageloader;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vivo.hybrid.game.feature.media.alliance.imagepicker.ImageLoader;

/** The picker's image loader on Fresco, which the drawee views already run on. */
public class FrescoLoader implements ImageLoader {
    @Override
    public void loadOriginalImage(SimpleDraweeView view, Uri uri) {
        view.setImageURI(uri);
    }
}

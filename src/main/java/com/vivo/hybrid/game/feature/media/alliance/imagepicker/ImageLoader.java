package com.vivo.hybrid.game.feature.media.alliance.imagepicker;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

/** Loads the picker's images into its views. */
public interface ImageLoader {
    void loadOriginalImage(SimpleDraweeView view, Uri uri);
}

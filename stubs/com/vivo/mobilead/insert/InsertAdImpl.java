/* Stand-in for the vendor ad SDK (not served by any registry): every load answers "no ad" on the main thread, as the SDK
   does after its ad request (here 300 ms), so there is nothing to show. */
package com.vivo.mobilead.insert;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

class InsertAdImpl implements BaseInsertAd {
    private final IAdListener listener;

    InsertAdImpl(Context context, InsertAdParams params, IAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void load() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onAdFailed(new VivoAdError(VivoAdError.NO_AD, "no ad")), 300);
    }

    @Override
    public void showAd(Activity activity) {
    }
}

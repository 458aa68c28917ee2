/*
 * Hosts the interstitial ad that InsertHelper shows. On create it registers itself as a listener
 * on the helper, and on start it asks the helper to show the ad on itself, finishing if that
 * fails. It also finishes when the ad closes or fails. InsertHelper.launchEmptyActivity picks one
 * of the six nested subclasses from the requested orientation and the process-name suffix.
 */
package com.vivo.hybrid.game.feature.ad.osinsertad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

public class EmptyActivity extends Activity implements IAdListener {

    public InsertHelper mHelper;
    /**
     * Each subclass behaves exactly like EmptyActivity; only the class identity differs, and that
     * is what launchEmptyActivity selects on.
     */
    public static class PortraitGameAL0 extends EmptyActivity{
    }
    public static class PortraitGameos0 extends EmptyActivity{
    }
    public static class PortraitGameos1 extends EmptyActivity{
    }
    public static class LandscapeGameAL0 extends EmptyActivity{
    }
    public static class LandscapeGameos0 extends EmptyActivity{
    }
    public static class LandscapeGameos1 extends EmptyActivity{
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = InsertHelper.getInstance();

        if (mHelper != null) {
            mHelper.addListener(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume so the host is full screen again whenever it returns to the
        // foreground.
        setGameFullScreen();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mHelper == null) {
            finish();
            return;
        }
        // show returns false when the helper no longer holds an ad object, after notifying the
        // offscreen listener. The activity then closes instead of staying empty.
        if (!mHelper.show(this)) {
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setGameFullScreen() {
        Window window = getWindow();
        // setNavigationBarColor exists only from API 21, so older devices keep their bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            window.setNavigationBarColor(Color.TRANSPARENT);

        }
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide navigation bar
                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |// immersive sticky
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | // layout behind navigation bar
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | // stable
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); // fullscreen
    }

    @Override
    public void onAdReady() {
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        finish();
    }

    @Override
    public void onAdClosed() {
        finish();
    }
}

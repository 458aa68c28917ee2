/*
 * Mirrors the generated resource constants for one styleable into this class, so callers can read
 * that view's attributes without naming the app's R class directly.
 */
package res;

import com.vivo.minigamecenter.R;

/** Styleable of the launcher splash ad view. */
public final class DownloadConfig {
    /**
     * Private constructor, because the class only holds static constants and is never
     * instantiated.
     */
    private DownloadConfig() {}

    /**
     * Refers to the same attribute-id array as R, not a copy.
     */
    public static final int[] VLauncherSplashAdView = R.styleable.VLauncherSplashAdView;
    /**
     * Each of these ints is a position within the array above, for reading one attribute from the
     * styled values.
     */
    public static final int VLauncherSplashAdView_vLaucherAdTagTxt = R.styleable.VLauncherSplashAdView_vLaucherAdTagTxt;
    public static final int VLauncherSplashAdView_vLaucherAdTipTxt = R.styleable.VLauncherSplashAdView_vLaucherAdTipTxt;
    public static final int VLauncherSplashAdView_vLaucherWifiTagTxt = R.styleable.VLauncherSplashAdView_vLaucherWifiTagTxt;
    public static final int VLauncherSplashAdView_vLauncherAdBuninessType = R.styleable.VLauncherSplashAdView_vLauncherAdBuninessType;
    public static final int VLauncherSplashAdView_vLauncherAppNameTxt = R.styleable.VLauncherSplashAdView_vLauncherAppNameTxt;
    public static final int VLauncherSplashAdView_vLauncherIsObserverNavigationBar = R.styleable.VLauncherSplashAdView_vLauncherIsObserverNavigationBar;
    public static final int VLauncherSplashAdView_vLauncherLogo = R.styleable.VLauncherSplashAdView_vLauncherLogo;
    public static final int VLauncherSplashAdView_vLauncherSkipTagTxt = R.styleable.VLauncherSplashAdView_vLauncherSkipTagTxt;
}

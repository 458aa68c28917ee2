// Stand-in for the quick-game platform's feature config switches. No file names the config key
// behind the banner's style switch, so it reads as not set: a banner needs no style.
package platform.base.runtime.feature.util;

public final class ConfigUtils {
    private ConfigUtils() {
    }

    public static boolean isStyleRequired() {
        return false;
    }
}

package animutil;

import com.torviria.core.utils.VSystemPropertiesUtils;

/** Reads an animation tuning value from a system property, falling back to the default. */
public final class ConfigReader {
    private ConfigReader() {}

    public static float readFloat(String key, float def) {
        try {
            return Float.parseFloat(VSystemPropertiesUtils.get(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}

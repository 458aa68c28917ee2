/*
 * Reads device identity values from system properties through SystemPropertyReader, each method
 * trying one or more keys in order and falling back to a default or a Build field when a lookup
 * comes back empty.
 */
package app.device;

import android.os.Build;
import android.text.TextUtils;

public class DeviceInfo {

    public static boolean isOverseas() {
        String ro_product_oversea = SystemPropertyReader.getProperty("ro.vivo.product.overseas", "no");
        // The comparison is exact and case-sensitive, and the default "no" makes a missing
        // property read as not overseas.
        return ro_product_oversea.equals("yes");
    }

    public static String getRegion() {
        String key;
        // This value is returned as is when the property is unset or the reflective read fails, so
        // callers must treat it as an unknown region rather than a real code.
        String defaultRegion = "#**#";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0及以上后，获取ro.product.country.region
            key = "ro.product.country.region";
        } else {
            key = "ro.product.customize.bbk";
        }

        return SystemPropertyReader.getProperty(key, defaultRegion);
    }

    public static String getModel() {
        //get bbk model,if excepiton then will return "";
        String modelName = SystemPropertyReader.getProperty("ro.product.model.bbk", "");

        if ("".equals(modelName)) {
            // Build.MODEL is the default for this second key, so the model falls back to it when
            // that property is absent.
            modelName = SystemPropertyReader.getProperty("ro.vivo.product.model", Build.MODEL);
        }

        if ("".equals(modelName)) modelName = "unknown";
        // Spaces are removed only after all fallbacks, so "A 1 B" becomes "A1B".
        modelName = modelName.replace(" ", "");
        return modelName;
    }

    public static String getMarketName() {
        String marketName = SystemPropertyReader.getProperty("ro.vivo.internet.name", "unknown");

        // Both empty and the literal "unknown" are checked because the default only covers an
        // absent key.
        if (TextUtils.isEmpty(marketName) || "unknown".equals(marketName)) {
            marketName = SystemPropertyReader.getProperty("ro.vivo.market.name", "unknown");

            if ("unknown".equals(marketName) || TextUtils.isEmpty(marketName)) {
                marketName = Build.MODEL;
            } else if (!marketName.toLowerCase().contains("acme")) {
                // The brand prefix is added only when the name does not already contain it in any
                // letter case. The Build.MODEL fallback never gets the prefix.
                marketName = "acme " + marketName;
            }
        } else if (!marketName.toLowerCase().contains("acme")) {
            marketName = "acme " + marketName;
        }

        // Only the Build.MODEL fallback can bring an empty value here. It is reported as
        // upper-case "UNKNOWN", unlike the lower-case defaults used above.
        return TextUtils.isEmpty(marketName) ? "UNKNOWN" : marketName;
    }

    public static String getSystemVersion() {
        // Three keys are tried in order, each only if the previous one gave an empty string. The
        // first non-empty value wins, otherwise the result is "unknown".
        String osVersion = SystemPropertyReader.getProperty("persist.vivo.build.version", "");

        if ("".equals(osVersion)) {
            osVersion = SystemPropertyReader.getProperty("ro.vivo.product.version", "");
        }

        if ("".equals(osVersion)) {
            osVersion = SystemPropertyReader.getProperty("ro.build.version.bbk", "");
        }

        if ("".equals(osVersion)) osVersion = "unknown";
        return osVersion;
    }

}

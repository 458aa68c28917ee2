// Stand-in for the vendor HTTP-DNS SDK's default local store: package name and version of the app.
package store;

import android.content.Context;
import android.text.TextUtils;

import app.httpdns.config.HttpDnsConfig;

public class DefaultLocalStore extends LocalStore {
    public DefaultLocalStore(Context context, String packageName, HttpDnsConfig config) {
        super(TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName, versionOf(context), "2541", "");
    }

    static String versionOf(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}

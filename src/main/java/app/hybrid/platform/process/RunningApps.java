package app.hybrid.platform.process;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The games running in the platform's game processes, by the launcher Activity class that hosts
 * each. The game launcher records them; none runs in this build until it does.
 */
public final class RunningApps {
    private static final Map<String, String> APPS = new ConcurrentHashMap<>();

    private RunningApps() {
    }

    public static String getAppId(String activityClassName) {
        return APPS.get(activityClassName);
    }

    public static void putRunningApps(Bundle bundle) {
        for (Map.Entry<String, String> entry : APPS.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
    }
}

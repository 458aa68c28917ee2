// Stand-in for the engine's core-script locator: this build ships no core scripts, so each path
// is the engine's default asset folder.
package vendor.hybrid.game.runtime.core.config;

public final class CoreJsPathManager {
    private static final CoreJsPathManager INSTANCE = new CoreJsPathManager();

    public static CoreJsPathManager getInstance() {
        return INSTANCE;
    }

    public String getRuntimeCoreJsPath() {
        return "@assets/";
    }

    public String getEngineCoreJsPath() {
        return "@assets/";
    }

    public String getAdapterCoreJsPath() {
        return "@assets/";
    }
}

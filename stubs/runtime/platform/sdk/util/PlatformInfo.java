package runtime.platform.sdk.util;

// Stand-in for the quick-app SDK's platform facts (the SDK is not in this tree): the quick-app
// platform is the package that the rest of the program starts quick apps in.

public final class PlatformInfo {
    private PlatformInfo() {
    }

    public static String getPackageName() {
        return "com.vivo.hybrid";
    }
}

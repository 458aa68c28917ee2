// Stand-in for the analytics SDK's start tracker: nothing is tracked in this build.
package lib.shared.game.engine.util;

public final class SdkTracker {
    private SdkTracker() {
    }

    public static void track(String scene) {
    }
}

// Stand-in for the feature framework's action guard, which no file holds. Its only caller
// (the rewarded ad's destroy) shows no rule, so every action is allowed.
package core.game.framework.bridge.utils;

public final class ActionGuard {
    private ActionGuard() {
    }

    public static boolean isAllowed() {
        return true;
    }
}

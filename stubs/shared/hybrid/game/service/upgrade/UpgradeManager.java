/*
 * Stand-in for the quick-game platform's upgrade manager (the platform's upgrade service is not in
 * this tree): there is no upgrade checker here, so getInstance gives none and a check request is
 * answered at once with no upgrade data.
 */
package shared.hybrid.game.service.upgrade;

public final class UpgradeManager {
    private UpgradeManager() {
    }

    public static UpgradeChecker getInstance() {
        return null;
    }
}

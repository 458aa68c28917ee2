/*
 * Stand-in for the quick-game platform's upgrade service contract (the platform's upgrade service
 * is not in this tree): checks for a newer platform and answers the caller itself.
 */
package shared.hybrid.game.service.upgrade;

public interface UpgradeChecker {
    void checkUpgrade(boolean byUser);
}

// Stand-in for the platform's quick-game helper: what it does when a page is opened (the old game
// center's page record) is in no file, so opening a page records nothing.
package lib.hybrid.runtime.game.qgame;

public final class QGameHelper {
    private static final QGameHelper INSTANCE = new QGameHelper();

    private QGameHelper() {
    }

    public static QGameHelper getInstance() {
        return INSTANCE;
    }

    public void openPage(String page) {
    }
}

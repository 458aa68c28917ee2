// Stand-in for the card host's data store (no card host in this build): nothing to remove.
package lib.core.framework.card.cache.data;

public final class CardDataManager {
    private static final CardDataManager INSTANCE = new CardDataManager();

    public static CardDataManager getInstance() {
        return INSTANCE;
    }

    public void remove(String appId) {
    }
}

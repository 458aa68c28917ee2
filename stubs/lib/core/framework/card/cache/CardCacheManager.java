// Stand-in for the card host's cache (no card host in this build): nothing to remove.
package lib.core.framework.card.cache;

import android.content.Context;

public final class CardCacheManager {
    private static final CardCacheManager INSTANCE = new CardCacheManager();

    public static CardCacheManager getInstance() {
        return INSTANCE;
    }

    public void remove(Context context, String appId) {
    }
}

package shared.hybrid.game.service.cache.batch;

import com.vivo.hybrid.game.runtime.distribution.GameDistributionManager;

import java.util.List;

/** Caches a batch of games: each one's install is scheduled with the distribution manager. */
public class BatchCacheManager {
    private static final BatchCacheManager INSTANCE = new BatchCacheManager();

    public static BatchCacheManager getInstance() {
        return INSTANCE;
    }

    public void cacheGames(List<String> pkgs, boolean background) {
        for (String pkg : pkgs) {
            GameDistributionManager.getInstance().scheduleInstall(pkg, null, background);
        }
    }
}

package app.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.minigamecenter.core.base.BaseApplication;
import com.vivo.minigamecenter.core.bean.GameBean;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A game removed from the recent-play list stays hidden until it is played again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RecentGameManagerTest {
    private static GameBean played(long when) {
        GameBean game = new GameBean();
        game.setPkgName("com.example.game01");
        game.setGameType(3);
        game.setLastOpenTime(when);
        return game;
    }

    @Test
    public void removedGameHidesUntilPlayedAgain() {
        RecentGameManager manager = RecentGameManager.INSTANCE;
        assertTrue(manager.addGame(played(1000L)));
        assertEquals(0, manager.filterRemoved(Collections.singletonList(played(1000L))).size());

        List<GameBean> again = manager.filterRemoved(Collections.singletonList(played(2000L)));
        assertEquals(1, again.size());
        // the stale removal is dropped, so the earlier play time shows again too
        assertEquals(1, manager.filterRemoved(Collections.singletonList(played(1000L))).size());
    }
}

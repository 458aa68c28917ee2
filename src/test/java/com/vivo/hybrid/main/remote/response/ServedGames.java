package com.vivo.hybrid.main.remote.response;

import com.vivo.hybrid.game.runtime.apps.GamesModel;
import com.vivo.hybrid.game.runtime.hapjs.tm.WorkerThread;
import com.vivo.hybrid.game.runtime.model.GameItem;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The platform's game list: the given games, put in the runtime's game store that the start's provider reads. */
public final class ServedGames {
    private ServedGames() {
    }

    public static void serve(GameItem... games) throws InterruptedException {
        for (GameItem game : games) {
            GamesModel.updateGameItem(RuntimeEnvironment.getApplication(), game);
        }
        // the store writes on its worker thread, in order: the games are in once a later task runs
        CountDownLatch stored = new CountDownLatch(1);
        WorkerThread.run(stored::countDown);
        if (!stored.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("the game store did not take the games");
        }
    }
}

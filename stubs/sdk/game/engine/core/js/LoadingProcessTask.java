// Stand-in for the JS runtime wrapper's loading-progress task: no loading screen is driven here.
package sdk.game.engine.core.js;

import com.vivo.hybrid.game.jsruntime.GameRuntime;

public class LoadingProcessTask implements Runnable {
    public LoadingProcessTask(GameRuntime runtime, int progress) {
    }

    @Override
    public void run() {
    }
}

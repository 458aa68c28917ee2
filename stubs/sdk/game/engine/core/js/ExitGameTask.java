// Stand-in for the JS runtime wrapper's ExitGameTask: the engine's work for this step is not in this build,
// so the task does nothing when GameRuntime posts it.
package sdk.game.engine.core.js;

import com.vivo.hybrid.game.jsruntime.GameRuntime;

public class ExitGameTask implements Runnable {
    public ExitGameTask(GameRuntime runtime) {
    }

    @Override
    public void run() {
    }
}

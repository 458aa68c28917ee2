// Stand-in for the JS runtime wrapper's BlackTimeRecordTask: the engine's work for this step is not in this build,
// so the task does nothing when GameRuntime posts it.
package sdk.game.engine.core.js;

import com.vivo.hybrid.game.jsruntime.GameRuntime;

public class BlackTimeRecordTask implements Runnable {
    public BlackTimeRecordTask(GameRuntime runtime) {
    }

    @Override
    public void run() {
    }
}

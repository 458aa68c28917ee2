// Stand-in for the engine's render task (RenderWatchdogTask): there is no native renderer in this build.
package base.hybrid.game.engine.render;

import com.vivo.hybrid.game.render.GameRender;

public class RenderWatchdogTask implements Runnable {
    public RenderWatchdogTask(GameRender render) {
    }

    @Override
    public void run() {
    }
}

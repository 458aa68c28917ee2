// Stand-in for the engine's render task (SnapshotTask): there is no native renderer in this build.
package base.hybrid.game.engine.render;

import com.vivo.hybrid.game.render.GameRender;

public class SnapshotTask implements Runnable {
    public SnapshotTask(GameRender render) {
    }

    @Override
    public void run() {
    }
}

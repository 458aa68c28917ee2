// Stand-in for the engine's touch event (PointerUpEvent2): the native engine that would receive it is not in
// this build, so running it does nothing.
package base.hybrid.game.engine.render;

import android.view.View;

public class PointerUpEvent2 implements Runnable {
    public PointerUpEvent2(View view, int id, float x, float y) {
    }

    @Override
    public void run() {
    }
}

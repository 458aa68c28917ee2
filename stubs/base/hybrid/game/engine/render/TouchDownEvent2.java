// Stand-in for the engine's touch event (TouchDownEvent2): the native engine that would receive it is not in
// this build, so running it does nothing.
package base.hybrid.game.engine.render;

import android.view.View;

public class TouchDownEvent2 implements Runnable {
    public TouchDownEvent2(View view, int id, float x, float y) {
    }

    @Override
    public void run() {
    }
}

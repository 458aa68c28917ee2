// Stand-in for the engine's touch event (TouchCancelEvent2): the native engine that would receive it is not in
// this build, so running it does nothing.
package base.hybrid.game.engine.render;

import android.view.View;

public class TouchCancelEvent2 implements Runnable {
    public TouchCancelEvent2(View view, int[] ids, float[] xs, float[] ys) {
    }

    @Override
    public void run() {
    }
}

// Stand-in for the card SDK's start-up work for a hook activity: the card SDK is not in this build,
// so there is nothing to start.
package lib.shared.game.engine.card;

import android.app.Activity;

public class HookInitTask implements Runnable {
    public HookInitTask(Activity hook) {
    }

    @Override
    public void run() {
    }
}

// Stand-in for the card host engine's card manager start-up (no card host in this build): loads the
// manager's items from the store and the installed cards, then tells the listener on the main thread.
package lib.shared.game.engine.card;

import android.os.Handler;
import android.os.Looper;

import com.vivo.hybrid.game.card.GameCardManager;

public class ManagerInitTask implements Runnable {
    private final GameCardManager mManager;
    private final GameCardManager.InitializedListener mListener;

    public ManagerInitTask(GameCardManager manager, GameCardManager.InitializedListener listener) {
        mManager = manager;
        mListener = listener;
    }

    @Override
    public void run() {
        mManager.checkout();
        if (mListener != null) {
            new Handler(Looper.getMainLooper()).post(mListener::initialized);
        }
    }
}

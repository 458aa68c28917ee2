package base.hybrid.core.game.offscreen;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Which of the two offscreen render processes each game's next start takes (0 or 1; 0 at first). */
public final class OffscreenStateStore {
    private static final OffscreenStateStore INSTANCE = new OffscreenStateStore();
    private final Map<String, Integer> mStates = Collections.synchronizedMap(new HashMap<>());

    public static OffscreenStateStore getInstance() {
        return INSTANCE;
    }

    public int getState(Context context, String pkg) {
        Integer state = mStates.get(pkg);
        return state == null ? 0 : state;
    }

    public void setState(int state, String pkg) {
        mStates.put(pkg, state);
    }
}

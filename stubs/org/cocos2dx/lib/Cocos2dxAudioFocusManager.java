// Stand-in for the engine library's audio-focus manager: keeps the listeners; this build has no
// engine audio, so focus changes are never reported to them.
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Cocos2dxAudioFocusManager {
    public interface Cocos2dxAudioFocusListener {
        void onAudioFocusChange(boolean isInterrupted);
    }

    private static final List<Cocos2dxAudioFocusListener> LISTENERS = new CopyOnWriteArrayList<>();

    private Cocos2dxAudioFocusManager() {
    }

    public static void addListener(Cocos2dxAudioFocusListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(Cocos2dxAudioFocusListener listener) {
        LISTENERS.remove(listener);
    }
}

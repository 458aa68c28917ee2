// Stand-in for the JS runtime wrapper's answer to the platform's channel-info query: the answer is
// not used in this build.
package sdk.game.engine.core.js;

import com.vivo.hybrid.game.jsruntime.GameRuntime;

import vendor.hybrid.platform.event.EventDispatcher;

public class ChannelInfoCallback implements EventDispatcher.Callback {
    public ChannelInfoCallback(GameRuntime runtime) {
    }

    @Override
    public void callback(int code, String result) {
    }
}

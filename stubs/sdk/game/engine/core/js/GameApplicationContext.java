// Stand-in for the JS runtime's application context: the game's storage as ApplicationContext
// gives it.
package sdk.game.engine.core.js;

import android.content.Context;

import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;

public class GameApplicationContext extends ApplicationContext {
    public GameApplicationContext(Context context, String appId) {
        super(context, appId);
    }
}

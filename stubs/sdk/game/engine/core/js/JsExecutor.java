// Stand-in for the JS runtime's script executor. This build has no JS engine: scripts and function
// calls are accepted and not run; posted work runs on the host's JS thread.
package sdk.game.engine.core.js;

import com.vivo.hybrid.game.jsruntime.ParamsObject;

public class JsExecutor {
    /** Set by the renderer once the GL surface exists. */
    public static volatile boolean glSurfaceCreated;

    private final GameViewHost mHost;

    public JsExecutor(GameViewHost host) {
        mHost = host;
    }

    public void evaluate(String script) {
    }

    public void evaluateJavascript(String script) {
    }

    public void callFunction(String name, Object... args) {
    }

    public void executeFunction(String name, ParamsObject params) {
    }

    public void post(Runnable runnable) {
        mHost.runOnJsThread(runnable);
    }
}

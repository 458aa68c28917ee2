// Stand-in for the JS runtime wrapper's script-exception task: the exception is only logged.
package sdk.game.engine.core.js;

import util.Logger;

public class JsExceptionTask implements Runnable {
    private final String mMessage;

    public JsExceptionTask(String message) {
        mMessage = message;
    }

    @Override
    public void run() {
        Logger.error("JsExceptionTask", mMessage);
    }
}

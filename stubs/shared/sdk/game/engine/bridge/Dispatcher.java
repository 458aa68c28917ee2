package shared.sdk.game.engine.bridge;

import com.vivo.hybrid.game.runtime.hapjs.bridge.HybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the game engine's dispatcher of asynchronous feature calls: the call runs on the
 * given executor and its answer, if any, goes to the request's callback.
 */
public final class Dispatcher {
    public static final Executor DEFAULT_EXECUTOR = Executors.newCachedThreadPool();
    /** What the script gets at once for a call whose answer comes later. */
    public static final Response PENDING_RESPONSE = new Response(Response.CODE_SUCCESS, "pending");

    private Dispatcher() {
    }

    public static class InvokeTask implements Runnable {
        private final HybridFeature mFeature;
        private final Request mRequest;
        private final Executor mExecutor;

        public InvokeTask(HybridFeature feature, Request request, Executor executor) {
            mFeature = feature;
            mRequest = request;
            mExecutor = executor;
        }

        public void execute() {
            mExecutor.execute(this);
        }

        @Override
        public void run() {
            Response response = mFeature.invoke(mRequest);
            if (response != null && mRequest.getCallback() != null) {
                mRequest.getCallback().callback(response);
            }
        }
    }
}

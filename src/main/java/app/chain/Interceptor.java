/*
 * Contract for one step of an interceptor chain, plus the chain handle that step receives so it
 * can run the rest of the chain.
 */
package app.chain;

import app.events.RequestContext;

public interface Interceptor<T> {
    T intercept(Chain<T> chain);
    String getName();

    interface Chain<T> {
        T proceed();
        void notifyResult(Interceptor<T> interceptor, T result);
        RequestContext<T> getCallbacks();
        Interceptor<T> getNext();
    }
}

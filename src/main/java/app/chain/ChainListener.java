/*
 * Callback for interceptor chain events: each interceptor's start and end, and any results it
 * reports.
 */
package app.chain;

public interface ChainListener<T> {
    void onStart(Interceptor.Chain<T> chain, Interceptor<T> interceptor);
    void onEnd(Interceptor.Chain<T> chain,Interceptor<T> interceptor);
    void onValue(Interceptor.Chain<T> chain,Interceptor<T> interceptor,T result);
}

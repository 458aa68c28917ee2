/*
 * Runs a list of interceptors recursively. Each proceed call hands the interceptor at index a new
 * chain positioned at index + 1, so calling proceed on that chain runs the next interceptor. Start
 * and end events go to the RequestContext's callback, if one is set. For example, with [A, B],
 * proceed at index 0 runs A with a chain at 1, A's proceed runs B with a chain at 2, and B's
 * proceed returns null.
 */
package app.chain;

import app.events.RequestContext;

import java.util.List;

public class InterceptorChain<T> implements Interceptor.Chain<T>{
    public final List<Interceptor<T>> interceptors;
    public final int index;
    public final RequestContext callbacks;
    public boolean proceeding = true;

    public InterceptorChain(List<Interceptor<T>> interceptors, int index, RequestContext callbacks) {
        this.interceptors = interceptors;
        this.callbacks = callbacks;
        this.index = index;
    }
    @Override
    public T proceed() {
        // Past the last interceptor the chain returns null instead of throwing.
        if (index >= interceptors.size()) return null;
        InterceptorChain<T> next = new InterceptorChain<>(interceptors,index + 1, callbacks);
        // The proceeding flag is copied forward, so clearing it silences start and end events for
        // every later step too.
        next.setProceeding(proceeding);

        Interceptor<T> interceptor = this.interceptors.get(index);
        // Events receive the next chain, so getNext on it returns the interceptor after the one
        // that is running.
        if (this.proceeding) next.notifyStart(interceptor);
        T result = interceptor.intercept(next);

        if (this.proceeding) next.notifyEnd(interceptor);
        return result;
    }

    @Override
    public RequestContext<T> getCallbacks() {
        return this.callbacks;
    }

    public void setProceeding(boolean proceeding) {
        this.proceeding = proceeding;
    }

    public void notifyStart(Interceptor<T> interceptor) {
        if (callbacks.getCallback() == null) return;
        callbacks.getCallback().onStart(this,interceptor);
    }
    public void notifyEnd(Interceptor<T> interceptor) {
        if (callbacks.getCallback() == null) return;
        callbacks.getCallback().onEnd(this,interceptor);
    }

    @Override
    public Interceptor<T> getNext() {
        return index < interceptors.size() ? interceptors.get(index) : null;
    }

    @Override
    public void notifyResult(Interceptor<T> interceptor, T result) {
        if (callbacks.getCallback() == null) return;
        callbacks.getCallback().onValue(this,interceptor,result);
    }
}

/*
 * Receives either a parsed result or a failure code with a message.
 */
package app.chain;

public interface ResultCallback<T> {
    void notifySuccess(T result);

    void notifyFailure(int code, String message);
}

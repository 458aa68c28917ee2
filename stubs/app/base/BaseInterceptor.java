// Stand-in for the vendor HTTP-DNS SDK's interceptor base: a named link of an app.chain chain.
package app.base;

import app.chain.Interceptor;

public abstract class BaseInterceptor<T> implements Interceptor<T> {
    public final String name;

    public BaseInterceptor(String name) { this.name = name; }

    @Override
    public String getName() { return name; }
}

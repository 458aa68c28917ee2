/* Stand-in for the vendor account SDK (not served by any registry): base of a request whose result goes to a listener; releasing it drops the listener. */
package presenter;

import request.RequestLifecycle;

public abstract class BaseResultPresenter implements RequestLifecycle {
    public boolean shouldValidateToken;

    public abstract void unregisterListener();

    @Override
    public void release() {
        unregisterListener();
    }
}

/* Stand-in for the vendor account SDK (not served by any registry): where listeners of token changes register. */
package observer;

import app.account2.TokenUpdateListener;

public interface TokenObserver {
    void registerTokenUpdateListener(TokenUpdateListener listener);

    void unRegisterTokenUpdateListener(TokenUpdateListener listener);
}

// Stand-in for the payment SDK's result callback.
package shared.hybrid.game.service.pay;

public interface PayCallback {
    void payCallback(String json);
}

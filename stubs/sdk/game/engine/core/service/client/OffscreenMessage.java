// Stand-in for the offscreen client's reply to a message sent from the game.
package sdk.game.engine.core.service.client;

public interface OffscreenMessage {
    void onResponse(String response);
}

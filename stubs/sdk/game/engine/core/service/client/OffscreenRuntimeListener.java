// Stand-in for the offscreen client link: passes a game's feature call to the client app.
package sdk.game.engine.core.service.client;

public interface OffscreenRuntimeListener {
    void sendToClient(String type, String serviceId, String message, OffscreenMessage reply);
}

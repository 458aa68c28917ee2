package shared.sdk.game.engine.bridge;

import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

/** Stand-in for the game engine's answer that hands bytes back to the script. */
public class BinaryResponse extends Response {
    public BinaryResponse(byte[] content) {
        super(content);
    }
}

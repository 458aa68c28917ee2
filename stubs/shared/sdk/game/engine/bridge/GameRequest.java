package shared.sdk.game.engine.bridge;

import common.base.feature.bridge.data.ArrayBufferRequest;

/**
 * Stand-in for the game engine's request object: a feature call that the engine builds from a
 * script's call of a multi-instance feature (action, parameters, optional bytes, callback).
 */
public class GameRequest extends ArrayBufferRequest {
}

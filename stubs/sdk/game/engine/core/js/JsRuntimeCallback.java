// Stand-in for the JS runtime's callback to the host that embeds a game without a root view.
package sdk.game.engine.core.js;

public interface JsRuntimeCallback {
}

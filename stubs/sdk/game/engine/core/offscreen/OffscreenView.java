// Stand-in for the JS runtime wrapper's offscreen view, which GameRuntime only holds.
package sdk.game.engine.core.offscreen;

public class OffscreenView {
}

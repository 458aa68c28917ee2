// Stand-in for the JS runtime's view host interface: the game view that runs script work on its
// JS (GL) thread.
package sdk.game.engine.core.js;

public interface GameViewHost {
    void runOnJsThread(Runnable runnable);
}

// Stand-in for the platform's game state manager: the state it keeps for a running game is in no
// file and nothing in this build sets any, so clearing it has nothing to clear.
package lib.hybrid.runtime.game;

public final class GameStateManager {
    private static final GameStateManager INSTANCE = new GameStateManager();

    private GameStateManager() {
    }

    public static GameStateManager getInstance() {
        return INSTANCE;
    }

    public void clearState() {
    }
}

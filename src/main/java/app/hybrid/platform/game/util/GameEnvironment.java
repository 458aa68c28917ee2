package app.hybrid.platform.game.util;

/**
 * Whether the platform hosts the game center's own quick app (com.vivo.hybrid.game); this build
 * doesn't, so its name and icon come from its package cache like any other game.
 */
public final class GameEnvironment {
    private GameEnvironment() {
    }

    public static boolean isEnabled() {
        return false;
    }
}

package shared.hybrid.game.service.install.rpk;

/** Answer codes of a subpackage load. */
public class SubpackageLoadListener {
    /** The game itself has a pending update: its subpackages are not fetched until it is updated. */
    public static final int CODE_GAME_HAS_UPDATE = -601;
}

// Stand-in for the engine's frame clock: nothing listens for frames in this build.
package base.hybrid.game.engine.frame;

public final class FrameTicker {
    private FrameTicker() {
    }

    public static void tick() {
    }
}

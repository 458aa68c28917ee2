/*
 * Holds one static method, noOp, which takes no arguments and does nothing.
 */
package minigame.welfare;

public final class Stub {
    public static void noOp() {
    }
}

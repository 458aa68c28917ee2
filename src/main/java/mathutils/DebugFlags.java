package mathutils;

/** The kit's float comparison. */
public final class DebugFlags {
    public static boolean floatEquals(float a, float b) { return Math.abs(a - b) < 1e-6f; }
}

/*
 * Sends a pair of floats to a named uniform of a FluctuateBoard.
 */
package app.shader;

public final class FluctuateBoardFloat2Setter {
    public static void apply(FluctuateBoard runtimeShader, String str, float f, float f2) {
        runtimeShader.setFloatUniform(str, f, f2);
    }
}

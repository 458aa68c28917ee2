/*
 * Sends a pair of floats to a named uniform of an ArcTransBoard.
 */
package app.shader;

public final class ArcTransFloat2Setter {
    public static void apply(ArcTransBoard runtimeShader, String str, float f, float f2) {
        runtimeShader.setFloatUniform(str, f, f2);
    }
}

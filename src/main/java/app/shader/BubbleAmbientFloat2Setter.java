/*
 * Sends a pair of floats to a named uniform of a BubbleAmbientShader.
 */
package app.shader;

public final class BubbleAmbientFloat2Setter {
    public static void apply(BubbleAmbientShader runtimeShader, String str, float f, float f2) {
        runtimeShader.setFloatUniform(str, f, f2);
    }
}

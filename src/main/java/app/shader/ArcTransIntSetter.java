/*
 * Sends one int to a named uniform of an ArcTransBoard.
 */
package app.shader;

public final class ArcTransIntSetter {
    public static void apply(ArcTransBoard runtimeShader, String str, int i) {
        runtimeShader.setIntUniform(str, i);
    }
}

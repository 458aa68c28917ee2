/*
 * Compiles an inline shader that sets all four output channels to y³ × 0.25 × uAlpha, where y is
 * the fragment's y coordinate; with y 2 and uAlpha 1 that gives 2.
 */
package app.shader;

import android.graphics.RuntimeShader;

public class PowerFadeShader extends RuntimeShader {
    public PowerFadeShader() {
        super("uniform float uAlpha;\n" +
                "half4 main(float2 fragCoord) {\n" +
                "    return half4(1.) * pow(fragCoord.y, 3.) * 0.25 * uAlpha;\n" +
                "}\n");
    }

    public void setAlpha(float alpha) {
        PowerFadeFloatSetter.apply(this, "uAlpha", alpha);
    }
}

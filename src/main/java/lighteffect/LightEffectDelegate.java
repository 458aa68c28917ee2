/*
 * Declares the operations of both effect kinds, so one reference type can hold either drawable.
 * Methods returning BorderHighLightDrawable have real bodies only in the border subclass, and
 * those returning AmbientLightDrawable only in the ambient one; elsewhere they do nothing and
 * return null. The void methods and getOpacityValue carry the Drawable calls that EffectDrawable
 * forwards.
 */
package lighteffect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

public interface LightEffectDelegate {
    BorderHighLightDrawable attach();
    BorderHighLightDrawable setPadding(int left,int top,int right,int bottom);
    BorderHighLightDrawable hide();
    BorderHighLightDrawable show();
    BorderHighLightDrawable setOffset(float dx,float dy);
    int getOpacityValue();
    BorderHighLightDrawable setFlag(boolean flag);
    BorderHighLightDrawable setColors(int[]colors,float[]positions);
    BorderHighLightDrawable setPosition(int width,int height);
    BorderHighLightDrawable setRadius(float level);
    AmbientLightDrawable setEffectType(int type);
    AmbientLightDrawable setVisibility(boolean visible,int animationType);
    /**
     * Parameter names here differ from those in the implementations; Java matches arguments by
     * position, so callers must keep this order of values.
     */
    AmbientLightDrawable setTransform(int animationType,float fromX,float toX,float fromY,float toY,float fromScale,float toScale,float fromRotation,float toRotation);
    AmbientLightDrawable setAmbientParams(int animationType,float renderScale,float visibility,float radius,float opacity);
    AmbientLightDrawable setCoordinates(int width,int height);
    AmbientLightDrawable setIntensity(int animationType,float level);
    AmbientLightDrawable setGradientColors(int animationType,int[]colors,float[]positions,float[]offsets);
    AmbientLightDrawable addLight();
    AmbientLightDrawable startAnimation(int animationType);
    void applyBounds(Rect bounds);
    void applyAlpha(int alpha);
    void applyColorFilter(ColorFilter colorFilter);
    void drawTo(Canvas canvas);
}

/*
 * Wraps one LightEffectDelegate, chosen by type at creation, and presents it as a single Drawable
 * with a fluent API. Every setter forwards to the delegate, ignores what the delegate returns and
 * returns this. The Drawable callbacks go to the delegate's applyBounds, drawTo, getOpacityValue,
 * applyAlpha and applyColorFilter. Ambient setters act only on a type 0 delegate and border
 * setters only on type 1; calls of the other kind reach the base defaults and do nothing.
 */
package lighteffect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Ambient light Or border high light Effect Drawable.
 */
public class EffectDrawable extends Drawable {
    /**
     * Null after the no-argument constructor until initDelegate runs; every method dereferences
     * it, so use create or call initDelegate first.
     */
    public LightEffectDelegate delegate;

    /**
     * Type 0 selects ambient light and 1 border highlight; any other value yields a delegate on
     * which every call does nothing.
     */
    public static EffectDrawable create(View view,int type){
        EffectDrawable drawable=new EffectDrawable();
        drawable.initDelegate(view,type);
        return drawable;
    }
    public EffectDrawable() {
    }

    public void initDelegate(View view,int type){
        delegate=BaseEffectDrawable.createEffect(type,view);
    }

    /**
     * Creates the effect only on a type 0 delegate; a type 1 delegate needs attach instead.
     * Setters of either kind do nothing until the matching call has succeeded.
     */
    public EffectDrawable addLight() {
        delegate.addLight();
        return this;
    }

    public EffectDrawable attach(){
        delegate.attach();
        return this;
    }


    public EffectDrawable startAnimation(int viewMode) {
       delegate.startAnimation(viewMode);
        return this;
    }

    public EffectDrawable hide(){
        delegate.hide();
        return this;
    }

    public EffectDrawable show(){
        delegate.show();
        return this;
    }

    public EffectDrawable setEffectType(int effectType) {
        delegate.setEffectType(effectType);
        return  this;
    }

    public EffectDrawable setVisibility(boolean isVisible, int animationType) {
        delegate.setVisibility(isVisible,animationType);
        return  this;
    }

    public EffectDrawable setCoordinates(int x, int y) {
        delegate.setCoordinates(x,y);
        return this;
    }

    public EffectDrawable setTransform(int animationType, float durationNs, float delayNs, float color, float intensity, float visibility, float radius,float cropLeft,float cropTop) {
        delegate.setTransform(animationType,durationNs,delayNs,color,intensity,visibility,radius, cropLeft,cropTop);
        return  this;
    }

    public EffectDrawable setIntensity(int animationType, float scaleX) {
        delegate.setIntensity(animationType,scaleX);
        return this;
    }

    public EffectDrawable setGradientColors(int animationType, int[] colors, float[] positions, float[] offsets) {
        delegate.setGradientColors( animationType, colors, positions,offsets);
        return this;
    }

    public  EffectDrawable setColors(int[]colors,float[]positions){
        delegate.setColors(colors,positions);
        return this;
    }

    public  EffectDrawable setFlag(boolean flag){
        delegate.setFlag(flag);
        return this;
    }

    public  EffectDrawable setOffset(float dx,float dy){
        delegate.setOffset(dx,dy);
        return this;
    }

    public  EffectDrawable setPadding(int left,int top,int right,int bottom){
        delegate.setPadding(left,top,right,bottom);
        return this;
    }

    public  EffectDrawable setPosition(int width,int height){
        delegate.setPosition(width,height);
        return this;
    }

    public  EffectDrawable setRadius(float radius){
        delegate.setRadius(radius);
        return this;
    }

    public EffectDrawable setAmbientParams(int type, float brightness, float contrast, float saturation, float exposure){
        delegate.setAmbientParams(type,brightness,contrast,saturation,exposure);
        return this;
    }
    /**
     * The superclass records the bounds on this wrapper, then the delegate copies them to its
     * content so the effect draws in the same rectangle.
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        delegate.applyBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        delegate.drawTo(canvas);
    }

    /**
     * Reports PixelFormat.UNKNOWN until the delegate has created its content.
     */
    @Override
    public int getOpacity(){
        return delegate.getOpacityValue();
    }


    @Override
    public void setAlpha(int alpha) {
        delegate.applyAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        delegate.applyColorFilter(colorFilter);
    }
}

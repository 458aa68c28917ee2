/*
 * Shared base and fallback for the light effect drawables. It keeps the weak view reference and
 * the EffectContent that does the drawing, and forwards each Drawable call to that content when
 * present. Every chainable setter here does nothing and returns null. Subclasses override only the
 * setters of their own kind, so the other kind's setters stay at these defaults. createEffect
 * picks the subclass, and the applyX, drawTo and getOpacityValue methods expose the Drawable calls
 * through the LightEffectDelegate interface.
 */
package lighteffect;

import render.EffectContent;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import util.EffectCapability;
import util.EffectLog;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public class BaseEffectDrawable extends Drawable implements LightEffectDelegate {
    /**
     * Weak, so the drawable does not keep its view alive; it stays null on the fallback instance
     * from createEffect, which makes withView a no-op there.
     */
    public WeakReference<View> viewRef;
    /**
     * Null until a subclass creates its effect; until then draw paints nothing and getOpacity
     * reports PixelFormat.UNKNOWN.
     */
    public EffectContent contentDrawable;

    // Runs the action only while the view exists, the feature is enabled and the API level allows it.
    public void withView(final Consumer<View> action) {
        // A missing reference or a disabled capability logs at debug level; a collected view or an
        // API level below 24 returns without logging.
        if (viewRef == null || !EffectCapability.getInstance().isEnabled()) {
            EffectLog.debug("BaseEffectDrawable", "ifViewNotNUll: mViewRef is null");
            return;
        }
        View view = viewRef.get();
        if (view == null || Build.VERSION.SDK_INT < 24) {
            return;
        }
        action.accept(view);
    }

    /**
     * Default for a drawable of the other kind or the fallback: does nothing and returns null, so
     * the result cannot be chained on. EffectDrawable discards it and returns itself.
     */
    @Override
    public BorderHighLightDrawable attach(){
        return null;
    }

    @Override
    public BorderHighLightDrawable setPadding(int left, int top, int right, int bottom){
        return null;
    }

    @Override
    public BorderHighLightDrawable hide(){
        return null;
    }

    @Override
    public BorderHighLightDrawable show(){
        return null;
    }

    @Override
    public BorderHighLightDrawable setOffset(float dx, float dy){
        return null;
    }


    @Override
    public BorderHighLightDrawable setFlag(boolean flag){
        return null;
    }

    @Override
    public BorderHighLightDrawable setColors(int[]colors,float[]positions){
        return null;
    }

    @Override
    public BorderHighLightDrawable setPosition(int width,int height){
        return null;
    }

    @Override
    public BorderHighLightDrawable setRadius(float level){
        return null;
    }


    @Override
    public AmbientLightDrawable setEffectType(int effectType) {
        return null;
    }


    @Override
    public AmbientLightDrawable setVisibility(boolean isVisible, int animationType) {
        return null;
    }


    @Override
    public AmbientLightDrawable setCoordinates(int x, int y) {
        return null;
    }


    @Override
    public AmbientLightDrawable setTransform(int animationType, float durationNs, float delayNs, float color, float intensity, float visibility, float radius, float cropLeft, float cropTop) {
        return null;
    }


    @Override
    public AmbientLightDrawable setIntensity(int animationType, float scaleX) {
        return null;
    }


    @Override
    public AmbientLightDrawable setGradientColors(int animationType, int[] colors, float[] positions, float[] offsets) {
        return null;
    }


    @Override
    public AmbientLightDrawable setAmbientParams(int animationType, float brightness, float contrast, float saturation, float exposure) {
        return null;
    }

    @Override
    public AmbientLightDrawable addLight() {
        return null;
    }

    @Override
    public AmbientLightDrawable startAnimation(int viewMode) {
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        if (contentDrawable != null) {
            contentDrawable.draw(canvas);
        }
    }

    @Override
    public int getOpacity() {
        if (contentDrawable != null) {
            return contentDrawable.getOpacity();
        }
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // The superclass call records the bounds on this drawable before they are copied to the
        // content.
        super.onBoundsChange(bounds);
        if (contentDrawable != null) {
            contentDrawable.setBounds(bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (contentDrawable != null) {
            contentDrawable.setAlpha(alpha);
        }
    }


    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (contentDrawable != null) {
            contentDrawable.setColorFilter(colorFilter);
        }
    }

    /**
     * Type 0 gives an ambient light drawable and 1 a border highlight drawable; any other value
     * gives a plain base instance that draws nothing and ignores every setter.
     */
    public static LightEffectDelegate createEffect(int type, View view){
        if(type==0){
            return AmbientLightDrawable.create(view);
        }else if(type==1){
            return BorderHighLightDrawable.create(view);
        }else{
            return new BaseEffectDrawable();
        }
    }

    /**
     * These five delegate methods just call the matching Drawable methods, so code holding only a
     * LightEffectDelegate can bound, tint, query and draw the content.
     */
    @Override
    public void applyBounds(Rect bounds) {
        onBoundsChange(bounds);
    }

    @Override
    public void applyAlpha(int alpha) {
        setAlpha(alpha);
    }

    @Override
    public void applyColorFilter(ColorFilter colorFilter) {
        setColorFilter(colorFilter);
    }

    @Override
    public int getOpacityValue() {
        return getOpacity();
    }

    @Override
    public void drawTo(Canvas canvas) {
        draw(canvas);
    }
}

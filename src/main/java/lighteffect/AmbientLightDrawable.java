/*
 * Drives an AmbientLightEffect for one host view. addLight creates the effect once, if the
 * environment supports ambient light, and wires the effect's callbacks so they post an invalidate
 * on the view. Every setter passes its values through withEffect. The values reach the effect only
 * while it is still reachable, the capability is enabled and the API level is at least 24;
 * otherwise the call does nothing but still returns this. Drawing goes through the EffectContent
 * made alongside the effect, so setters called before addLight succeeds are ignored.
 */
package lighteffect;

import render.EffectContent;

import android.view.View;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;

import util.EffectCapability;
import util.EffectLog;

import java.lang.ref.WeakReference;

import support.LightEffectEnvironment;
import support.ViewEffectRenderer;

public class AmbientLightDrawable extends BaseEffectDrawable {
    /**
     * Held weakly: once get() returns null, every setter stops acting. It is set only in
     * addAmbientLight, so a non-null value also blocks a second creation.
     */
    public WeakReference<AmbientLightEffect> effectRef;


    /**
     * Passed to the effect's u method; ignores the time value and asks the view to redraw through
     * postInvalidate, which may be called off the UI thread. Does nothing once the view has been
     * collected.
     */
    public final void onFrame(long time){
        View mView=viewRef.get();
        if(mView!=null){
            mView.postInvalidate();
        }
    }

    public final void invalidateView(){
        View mView=viewRef.get();
        if(mView!=null){
            mView.postInvalidate();
        }
    }

    /**
     * Creates the effect at most once per drawable: a set effectRef returns early, and an
     * unsupported environment logs and leaves every field unset, so later setters stay no-ops.
     */
    public final void addAmbientLight(View view) {
        if (effectRef != null) {
            return;
        }

        if (!LightEffectEnvironment.supportsAmbientLight(view.getContext())) {
            EffectLog.info("AmbientLightDrawable", "addAmbientLight: \u5f53\u524d\u73af\u5883\u4e0d\u652f\u6301\u73af\u5883\u5149");
            return;
        }
        AmbientLightEffect mEffect = new AmbientLightEffect(view.getContext());
        // Until this is set, draw, getOpacity and bounds changes in BaseEffectDrawable skip the
        // content.
        contentDrawable=new EffectContent();
        contentDrawable.setEffect(mEffect);
        effectRef = new WeakReference<>(mEffect);
        mEffect.q(this::invalidateView);
        mEffect.u(this::onFrame);
    }

    /**
     * Hands P a listener that refreshes the view after the animation, but only if x() returns true
     * at that moment.
     */
    public final void attachAnimationEnd(int type,AmbientLightEffect effect) {
        effect.P(type,new AnimationEndListener(this,effect));
    }

    /**
     * Order matters: the view refresh runs first, using the effect's state before V receives the
     * new type.
     */
    public final void applyTypeAndRefresh(int type, AmbientLightEffect effect) {
        withView(v -> refreshIfActive(effect, v));
        effect.V(type);
    }


    @Override
    public AmbientLightDrawable addLight() {
        withView(this::addAmbientLight);
        return this;
    }

    @Override
    public AmbientLightDrawable setEffectType(int effectType) {
        withEffect(effect-> applyTypeAndRefresh(effectType,effect));
        return this;
    }

    @Override
    public AmbientLightDrawable setVisibility(boolean isVisible, int animationType) {
        // When supportsVisibilityChange returns false, the request is dropped before withEffect is
        // even consulted.
        if (!LightEffectEnvironment.supportsVisibilityChange()) {
            return this;
        }
        withEffect(effect-> applyVisibility(isVisible,animationType,effect));
        return this;
    }

    @Override
    public AmbientLightDrawable startAnimation(int viewMode) {
        withEffect(effect-> attachAnimationEnd(viewMode,effect));
        return this;
    }

    @Override
    public AmbientLightDrawable setCoordinates(int x, int y) {
        withEffect(effect-> applyCoordinates(x,y,effect));
        return this;
    }

    @Override
    public AmbientLightDrawable setTransform(int animationType, float durationNs, float delayNs, float color, float intensity, float visibility, float radius, float cropLeft, float cropTop) {
        withEffect(effect-> applyParams(animationType,durationNs,delayNs,color,intensity,visibility,radius,cropLeft,cropTop,effect));
        return this;
    }

    @Override
    public AmbientLightDrawable setIntensity(int animationType, float scaleX) {
        withEffect(effect-> applyLevel(animationType,scaleX,effect));
        return this;
    }

    @Override
    public AmbientLightDrawable setGradientColors(int animationType, int[] colors, float[] positions, float[] offsets) {
        withEffect(effect-> applyGradient(animationType,colors,positions,offsets,effect));
        return this;
    }

    @Override
    public AmbientLightDrawable setAmbientParams(int animationType, float brightness, float contrast, float saturation, float exposure) {
        withEffect(effect-> applyAmbientParams(animationType,brightness,contrast,saturation,exposure,effect));
        return this;
    }

    /**
     * Reapplies w() to the view with the fixed arguments 2 and 1, only when x() returns true;
     * otherwise the view is left as it is.
     */
    public static void refreshIfActive(AmbientLightEffect effect, View view) {
        if (effect.x()) {
            ViewEffectRenderer.applyEffect(view, effect.w(), 2, 1);
        }
    }
    /**
     * Keeps only a weak view reference and creates no effect; addLight must be called before any
     * setter has an effect.
     */
    public static AmbientLightDrawable create(View view){
        AmbientLightDrawable drawable=new AmbientLightDrawable();
        drawable.viewRef=new WeakReference<>(view);
        return drawable;
    }
    /**
     * setColor, setScale and setLightParams are not declared in LightEffectDelegate, so they can
     * only be called on an AmbientLightDrawable reference, not through EffectDrawable.
     */
    public AmbientLightDrawable setColor(int color, float opacity, float red, float blue){
        withEffect(effect-> applyColor(color,opacity,red,blue,effect));
        return this;
    }
    public AmbientLightDrawable setScale(int animationType, float scale){
        withEffect(effect-> applyScale(animationType,scale,effect));
        return this;
    }
    public AmbientLightDrawable setLightParams(int animationType, float value1, float value2, float value3, float value4, float value5){
        withEffect(effect-> applyLightParams(animationType,value1,value2,value3,value4,value5,effect));
        return this;
    }
    // Runs the action only while the effect exists, the feature is enabled and the API level allows it.
    public final void withEffect(final java.util.function.Consumer<AmbientLightEffect>action){
        // These two failures log at debug level; a collected effect or an API level below 24
        // returns silently.
        if(effectRef==null|| !EffectCapability.getInstance().isEnabled()) {
            EffectLog.debug("AmbientLightDrawable", "ifAmbientLightEffectNotNUll: mMultipleAmbientEffectRef is null");
            return;
        }
        AmbientLightEffect effect=effectRef.get();
        if(effect==null||android.os.Build.VERSION.SDK_INT<24)return;
        action.accept(effect);
    }
    /**
     * Each static apply method forwards its arguments unchanged, in the same order, to one effect
     * method; the public setters call them from withEffect lambdas.
     */
    public static void applyColor(int index,float opacity,float red,float blue,AmbientLightEffect effect){
        effect.L(index, opacity, red, blue);
    }
    public static void applyParams(int animationType,float durationNs,float delayNs,float color,float intensity,float visibility,float radius,float cropLeft,float cropTop,AmbientLightEffect effect){
        effect.N(animationType, durationNs,delayNs,color,intensity,visibility, radius, cropLeft, cropTop);
    }
    public static void applyVisibility(boolean isVisible,int animationType,AmbientLightEffect effect){
        effect.G(isVisible, animationType);
    }

    public static void applyScale(int animationType,float scale,AmbientLightEffect effect){
        effect.S(animationType,scale);
    }
    public static void applyCoordinates(int x,int y,AmbientLightEffect effect){
        effect.R(x,y);
    }
    public static void applyLevel(int animationType,float scaleX,AmbientLightEffect effect){
        effect.T(animationType,scaleX);
    }
    public static void applyGradient(int animationType,int[]colors,float[]positions,float[]offsets,AmbientLightEffect effect){
        effect.U(animationType,colors, positions, offsets);
    }
    public static void applyAmbientParams(int animationType,float brightness,float contrast,float saturation,float exposure,AmbientLightEffect effect){
        effect.X(animationType,brightness,contrast,saturation,exposure);
    }
    public static void applyLightParams(int animationType,float value1,float value2,float value3,float value4,float value5,AmbientLightEffect effect){
        effect.Y(animationType,value1,value2,value3,value4,value5);
    }
}

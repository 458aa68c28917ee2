/*
 * Drives a BorderHighLightEffect for one host view in the same pattern as the ambient drawable.
 * attach creates the effect once and wires its callbacks to invalidate the view. Each setter
 * forwards through withEffect to one effect method and does nothing while the effect is absent,
 * collected or disabled, or the API level is below 24. Unlike the ambient case, creation has no
 * environment support check and withEffect never logs.
 */
package lighteffect;

import render.EffectContent;

import android.view.View;

import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;

import java.lang.ref.WeakReference;

import util.EffectCapability;

public class BorderHighLightDrawable extends BaseEffectDrawable {
    /**
     * Set only by ensureEffect, so a non-null value means creation already happened; once the
     * referent is collected every setter is a no-op.
     */
    public WeakReference<BorderHighLightEffect> effectRef;

    /**
     * Passed to u; ignores the time and posts an invalidate so the view redraws on its UI thread.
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
     * Returns at once if effectRef is set; otherwise it builds the effect, gives it to a new
     * EffectContent for drawing, and only then registers the redraw and frame callbacks.
     */
    public final void ensureEffect(View view) {
        if (effectRef != null) return;
        BorderHighLightEffect mEffect=new BorderHighLightEffect(view.getContext());
        contentDrawable=new EffectContent();
        contentDrawable.setEffect(mEffect);
        effectRef = new WeakReference<>(mEffect);
        mEffect.q(this::invalidateView);
        mEffect.u(this::onFrame);
    }

    @Override
    public BorderHighLightDrawable attach(){
        // Creation runs through withView, so it is skipped when the view is gone, the capability
        // is off or the API level is under 24.
        withView(this::ensureEffect);
        return this;
    }

    @Override
    public BorderHighLightDrawable setPadding(int left, int top, int right, int bottom){
        // Like every setter here, it returns this even when nothing was applied, so a chain cannot
        // tell whether the value reached the effect.
        withEffect(effect-> applyPadding(left,top,right,bottom,effect));
        return this;
    }

    @Override
    public BorderHighLightDrawable hide(){
        // hide and show call the same effect method r, with false and true respectively.
        withEffect(BorderHighLightDrawable::applyHide);
        return this;
    }

    @Override
    public BorderHighLightDrawable show(){
        withEffect(BorderHighLightDrawable::applyShow);
        return this;
    }

    @Override
    public BorderHighLightDrawable setOffset(float dx, float dy){
        withEffect(effect-> applyOffset(dx,dy,effect));
        return this;
    }

    @Override
    public BorderHighLightDrawable setFlag(boolean flag){
        withEffect(effect-> applyFlag(flag,effect));
        return this;
    }

    @Override
    public BorderHighLightDrawable setColors(int[]colors,float[]positions){
        withEffect(effect-> applyColors(colors,positions,effect));
        return this;
    }

    @Override
    public BorderHighLightDrawable setPosition(int width,int height){
        withEffect(effect-> applyPosition(width,height,effect));
        return this;
    }

    @Override
    public BorderHighLightDrawable setRadius(float level){
        withEffect(effect-> applyRadius(level,effect));
        return this;
    }

    public final void withEffect(final java.util.function.Consumer<BorderHighLightEffect>action){
        if(effectRef==null|| !EffectCapability.getInstance().isEnabled())return;
        BorderHighLightEffect effect=effectRef.get();
        if(effect==null||android.os.Build.VERSION.SDK_INT<24)return;
        action.accept(effect);
    }
    public static void applyPadding(int left,int top,int right,int bottom,BorderHighLightEffect effect){
        effect.p0(left,top,right,bottom);
    }
    public static void applyHide(BorderHighLightEffect effect){
        effect.r(false);
    }
    public static void applyShow(BorderHighLightEffect effect){
        effect.r(true);
    }
    public static void applyOffset(float dx,float dy,BorderHighLightEffect effect){
        effect.o0(dx,dy);
    }
    public static void applyFlag(boolean flag,BorderHighLightEffect effect){
        effect.n0(flag);
    }
    public static void applyColors(int[]colors,float[]positions,BorderHighLightEffect effect){
        effect.i0(colors,positions);
    }
    /**
     * Only width and height come from the caller; the last two arguments to t0 are always zero.
     */
    public static void applyPosition(int width,int height,BorderHighLightEffect effect){
        effect.t0(width,height,0f,0f);
    }
    public static void applyRadius(float level,BorderHighLightEffect effect){
        effect.q0(level);
    }
    public static BorderHighLightDrawable create(View view){
        BorderHighLightDrawable drawable=new BorderHighLightDrawable();
        drawable.viewRef=new WeakReference<>(view);
        return drawable;
    }
}

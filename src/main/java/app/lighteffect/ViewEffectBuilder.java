/*
 * Builds and holds the light effects attached to one View, with chained calls that create a
 * border, trail or ambient effect on the view and then forward settings to whichever of them
 * exist. Views and effects are all held through weak references, and every access goes through a
 * with* helper that runs its callback only when the device reports system effect support and the
 * referent is still alive; otherwise the call does nothing. Draw orders and the version field are
 * read when an effect is attached, so they must be set before the matching add call. Border and
 * trail effects are joined to one shared frame dispatcher through attachSession, whose rate
 * follows setFps.
 */
package app.lighteffect;

import android.content.Context;
import android.graphics.MaskFilter;
import android.graphics.RenderNode;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import animation4.AnimationDispatcher;

import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import com.vivo.systemlighteffect.base.BaseInnerLightEffect;
import com.vivo.systemlighteffect.base.BaseOuterGrowEffect;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.systemlighteffect.meshgradient.BorderHighLightEffect;
import com.vivo.systemlighteffect.meshgradient.v2.TrailInnerStrokeEffect;

import effectcore.EffectAttacher;
import effectcore.EffectHost;

import effectsupport.LightEffectEnvironment;
import effectsupport.LightEffectSupport;
import effectsupport.ViewEffectRenderer;

import effectutil.EffectCapability;
import effectutil.EffectInitializer;
import effectutil.EffectLog;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

/**
 * @Description: ViewEffect 的 Builder 入口，提供链式调用，统一创建并管理表面、内描边、描边、环境光等效果的实例与参数
 */
public class ViewEffectBuilder {
    private static final String TAG = "ViewEffect";
    /**
     * Shared by all builders and only ever incremented, so each builder made by create gets a
     * distinct number in its effectId.
     */
    public static int idCounter = 0;
    /**
     * Held weakly so the builder does not keep the view alive; withView skips its callback once
     * the view is gone.
     */
    public WeakReference<View> view;
    public WeakReference<RenderNode.PositionUpdateListener> positionListener = null;
    public final int[] location = new int[2];
    /**
     * Set once in create, for example "[LightEffect]TextView0" for the first builder made on a
     * TextView, and reused as the prefix of each attached effect's label.
     */
    public String effectId = null;

    /**
     * The builder holds every effect only weakly, so all reads go through the matching with*
     * helper, which skips a cleared reference.
     */
    public WeakReference<BaseSurfaceLightEffect> surfaceEffect;
    public WeakReference<BaseOuterGrowEffect> outerGrowEffect;
    public WeakReference<BaseInnerLightEffect> innerEffect;
    public WeakReference<BorderHighLightEffect> borderEffect;
    public WeakReference<TrailInnerStrokeEffect> trailEffect;
    public WeakReference<AmbientLightEffect> ambientEffect;
    /**
     * Created on the first attachSession and then reused for every later host, so all attached
     * effects share one dispatcher.
     */
    public WeakReference<AnimationDispatcher> frameRateController = null;
    public int fps = 0;
    /**
     * Draw orders per effect kind, changed through setEffectDrawOrder and read when the matching
     * effect is attached or, for ambientOrder, also when the ambient view is refreshed.
     */
    public int surfaceOrder = 0;
    public int innerOrder = 2;
    public int outerOrder = 3;
    public int borderOrder = 2;
    public int ambientOrder = 1;
    public int effectMode = 1;
    public int version = 1;// border light新旧特效，默认1即BorderHighLightEffect，2为TrailInnerStrokeEffect
    public int trailOrder = 1;

    /**
     * 创建 ViewEffectBuilder 实例
     *
     * @param view 目标视图
     * @return ViewEffectBuilder 实例
     */
    public static ViewEffectBuilder create(@NonNull View view) {
        // Runs the initializer before anything else, so later capability checks in the with*
        // helpers see an initialized environment.
        EffectInitializer.init(view.getContext());
        ViewEffectBuilder builder = new ViewEffectBuilder();
        builder.view = new WeakReference<>(view);
        builder.effectId = "[LightEffect]" + view.getClass().getSimpleName() + idCounter++;
        EffectLog.debug(TAG, "builder id:" + builder.effectId);
        // At this point there is no dispatcher and no effect, so this only stores 60 in fps for
        // later attachSession calls.
        builder.setFps(60); // 默认设置60帧
        return builder;
    }

    /**
     * 设置帧率，并同步到已创建的效果
     *
     * @param fps 目标帧率
     * @return ViewEffectBuilder 实例（链式调用）
     */
    @NonNull
    public ViewEffectBuilder setFps(int fps) {
        EffectLog.debug(TAG, "setFPS fps:" + fps + " id:" + effectId);
        // The dispatcher is updated only if one was created by attachSession and has not been
        // collected.
        if (frameRateController != null) {
            AnimationDispatcher controller = frameRateController.get();
            if (controller != null) {
                controller.setFrameRate(fps);
            }
        }

        // Stored so effects and dispatchers created later start at this rate; the trail and
        // ambient effects are not passed the rate in this method.
        this.fps = fps;
        withSurfaceEffect(effect -> effect.p(fps));
        withInnerEffect(effect -> effect.p(fps));
        withBorderEffect(effect -> effect.p(fps));
        withOuterGrowEffect(effect -> effect.p(fps));
        return this;
    }


    /**
     * 设置指定效果类型的绘制顺序
     *
     * @return 当前 {@link ViewEffectBuilder} 实例（链式调用）
     */
    @NonNull
    public ViewEffectBuilder setEffectDrawOrder(int effectType, int order) {
        EffectLog.debug(TAG, "setEffectDrawOrder effectType:" + effectType + " drawOrder:" + order + " id:" + effectId);
        // Only stores the order in a field, so effects already attached keep their order; an
        // unknown effectType is ignored.
        withView(view -> applyDrawOrder(effectType, order, view));
        return this;
    }

    /**
     * 开启/关闭描边光效的透彩色
     *
     * @param enable 是否开启透彩色
     * @return 当前 {@link ViewEffectBuilder} 实例（链式调用）
     */
    @NonNull
    public ViewEffectBuilder enableBorderLightVibrancy(boolean enable,int position) {
        EffectLog.debug(TAG,"enableBorderLightVibrancy supportVibrancy:" + enable + " id:" + effectId);
        // Same as the ordered variant with order 0.
        return enableBorderLightVibrancyWithOrder(enable, position, 0);
    }

    /**
     * 开启/关闭描边光效的透彩色
     *
     * @param enable 是否开启透彩色
     * @return 当前 {@link ViewEffectBuilder} 实例（链式调用）
     */
    @NonNull
    public ViewEffectBuilder enableBorderLightVibrancyWithOrder(boolean enable, int position, int order) {
        EffectLog.debug(TAG,"enableBorderLightVibrancy2 supportVibrancy:" + enable + " id:" + effectId);
        // A support value of 0 stops here, before either effect is touched.
        if (EffectCapability.getInstance().getVibrancySupport() == 0) {
            EffectLog.error(TAG, "enableBorderLightVibrancy: 当前设备不支持透彩色");
            return this;
        }
        // Both paths run, and each acts only if its own effect has been created; note that
        // applyTrailVibrancy takes order before position, unlike applyBorderVibrancy.
        withView(view -> applyBorderVibrancy(enable, position, order, view));
        withView(view -> applyTrailVibrancy(enable, order, position, view));
        return this;
    }

    /**
     * 添加默认环境光效果
     *
     * @return 当前 {@link ViewEffectBuilder} 实例（链式调用）
     */
    @NonNull
    public ViewEffectBuilder addDefaultAmbientLight() {
        // Adds the ambient light without asking for a colour pick result.
        return addAmbientLight(false);
    }

    /**
     * 添加环境光效果
     *
     * @param enable 是否需要取色结果
     *
     * @return 当前 {@link ViewEffectBuilder} 实例（链式调用）
     */
    @NonNull
    public ViewEffectBuilder addAmbientLight(boolean enable) {
        EffectLog.debug(TAG, "addAmbientLight id:" + effectId);
        // Creation happens only on the first successful call; later calls do nothing while the
        // ambient field is set.
        withView(view -> addAmbientEffectInternal(enable, view));
        return this;
    }

    /**
     * 使用目标视图的 Context 添加描边效果
     *
     * @return 当前 {@link ViewEffectBuilder} 实例（链式调用）
     */
    @NonNull
    public ViewEffectBuilder addBorderLightForView() {
        // Uses the live view's own context and then follows the same path as addBorderLight.
        withView(view -> refreshBorderInternal(view));
        return this;
    }

    /**
     * 添加描边效果（根据版本选择新旧）
     *
     * @return 当前 {@link ViewEffectBuilder} 实例（链式调用）
     */
    @NonNull
    public ViewEffectBuilder addBorderLight(@NonNull Context context) {
        // Checked here so that neither the border nor the trail variant is created on unsupported
        // hardware.
        if (!LightEffectSupport.isBorderLightSupported()) {
            return this;
        }
        EffectLog.debug(TAG, "addBorderHL id:" + effectId + ", Version:"+version);
        // version picks the variant: 1 attaches the border effect, 2 the trail effect, and any
        // other value attaches nothing, so version must be set before this call.
        if (1 == version) {
            withView(view -> addBorderEffectInternal(context, view));
        } else if (2 == version) {
            withView(view -> addTrailEffectInternal(context, view));
        }
        return this;
    }

    /**
     * 设置环境光模式
     *
     * @return 当前 {@link ViewEffectBuilder} 实例（链式调用）
     */
    @NonNull
    public ViewEffectBuilder setAmbientMode(int ambientMode) {
        withAmbientEffect(effect -> {
            // The callback checks x() when it runs, and refreshes the view only if x() is true at
            // that moment.
            effect.P(ambientMode, () -> {
                refreshAmbientIfVisible(effect);
            });
        });
        return this;
    }


    /**
     * 设置环境光形状参数
     *
     * @return 当前 {@link ViewEffectBuilder} 实例
     */
    @NonNull
    public ViewEffectBuilder setAmbientLightParams(int shapeType, float blurRadiusRatio, float cornerRadiusRatio,
            float innerMaskSizeRatio, float centerXRatio, float centerYRatio) {
        // Does nothing unless addAmbientLight created the effect earlier.
        withAmbientEffect(effect -> effect.Y(shapeType, blurRadiusRatio, cornerRadiusRatio, innerMaskSizeRatio, centerXRatio, centerYRatio));

        return this;
    }

    /**
     * 应用环境光形状参数
     *
     * @return 当前 {@link ViewEffectBuilder} 实例
     */
    @NonNull
    public ViewEffectBuilder applyAmbientLightParams(int shapeType, float blurRadiusRatio, float cornerRadiusRatio,
            float innerMaskSizeRatio, float centerXRatio, float centerYRatio) {
        withAmbientEffect(effect -> effect.M(shapeType, blurRadiusRatio, cornerRadiusRatio, innerMaskSizeRatio, centerXRatio, centerYRatio));
        return this;
    }

    /**
     * 设置环境光最终渲染效果的图层叠加顺序，调用前必须保证调用addAmbientLight()添加了功能
     *
     * @return 当前 {@link ViewEffectBuilder} 实例
     */
    @NonNull
    public ViewEffectBuilder setAmbientLayerIndex(int layerIndex) {

        withAmbientEffect(effect -> {
            withView(view -> {
                // When x() is true the view is redrawn from w() and O() at the mapped ambient
                // order before V receives the new layer index.
                if (effect.x()) {
                    ViewEffectRenderer.refreshWithSource(view, effect.w(),
                            ViewEffectRenderer.mapDrawOrder(ambientOrder), 1, effect.O());
                }
            });
            effect.V(layerIndex);
        });

        return this;
    }

    /**
     * 设置环境光的颜色范围
     *
     * @return 当前 {@link ViewEffectBuilder} 实例
     */
    @NonNull
    public ViewEffectBuilder setAmbientColorRange(int saturationLevel, int hueRange) {
        withAmbientEffect(effect -> effect.R(saturationLevel, hueRange));
        return this;
    }

    /**
     * 设置环境光的透明度
     *
     * @return 当前 {@link ViewEffectBuilder} 实例
     */
    @NonNull
    public ViewEffectBuilder setAmbientAlphaRatio(int chooseBackgroundColor, float minAlphaRatio) {
        withAmbientEffect(effect -> effect.T(chooseBackgroundColor, minAlphaRatio));
        return this;
    }

    /**
     *  环境光的Mesh渐变的Gradient数据及数组长度等参数设置
     *
     * @return 当前 {@link ViewEffectBuilder} 实例
     */
    @NonNull
    public ViewEffectBuilder setAmbientMeshData(int meshSize, int[] colors, float[] positions, float[] radiusRatios) {
        withAmbientEffect(effect -> effect.U(meshSize, colors, positions, radiusRatios));
        return this;
    }

    /**
     * 显示描边效果
     *
     * @return 当前 {@link ViewEffectBuilder} 实例（链式调用）
     */
    @NonNull
    public ViewEffectBuilder showBorderLight() {
        EffectLog.debug(TAG, "showBorderHL id:" + effectId);
        // Applied to both variants; only the one that was created reacts.
        withBorderEffect(effect -> effect.r(true));
        withTrailEffect(effect -> effect.r(true));
        return this;
    }

    /**
     * 隐藏描边效果
     *
     * @return 当前 {@link ViewEffectBuilder} 实例（链式调用）
     */
    @NonNull
    public ViewEffectBuilder hideBorderLight() {
        EffectLog.debug(TAG, "hideBorderHL id:" + effectId);
        withBorderEffect(effect -> effect.r(false));
        withTrailEffect(effect -> effect.r(false));
        return this;
    }


    /**
     * 设置描边内部透明度
     *
     * @param alpha 透明度值
     * @return 当前 {@link ViewEffectBuilder} 实例（链式调用）
     */
    @NonNull
    public ViewEffectBuilder setBorderInnerAlpha(int alpha) {
        EffectLog.debug(TAG, "setBorderHLInnerAlpha id:" + effectId);
        withBorderEffect(effect -> effect.k0(alpha));
        // The trail effect receives a second argument of 1 that the border effect does not take.
        withTrailEffect(effect ->effect.q0(alpha,1));
        return this;
    }

    /**
     * 设置描边内部模糊效果
     *
     * @param filter 模糊效果对象
     * @return 当前 {@link ViewEffectBuilder} 实例（链式调用）
     */
    @NonNull
    public ViewEffectBuilder setBorderInnerMaskFilter(@NonNull MaskFilter filter) {
        EffectLog.debug(TAG, "setBorderHLInnerBlurMaskFilter id:" + effectId);
        // Only the border variant takes a mask filter; the trail effect is not touched.
        withBorderEffect(effect -> effect.l0(filter));
        return this;
    }

    /**
     * 设置描边内部颜色
     *
     * @param color 颜色值
     * @return 当前 {@link ViewEffectBuilder} 实例（链式调用）
     */
    @NonNull
    public ViewEffectBuilder setBorderColor(@ColorInt int color) {
        EffectLog.debug(TAG, "setBorderHLInnerColor id:" + effectId);
        withBorderEffect(effect -> effect.m0(color));
        withTrailEffect(effect -> effect.s0(color,1));
        return this;
    }

    /**
     * 设置描边内部裁剪路径
     *
     * @param enable 是否开启裁剪路径，true 表示开启，false 表示关闭
     * @return 当前 {@link ViewEffectBuilder} 实例（链式调用）
     */
    @NonNull
    public ViewEffectBuilder setBorderOpenClip(boolean enable) {
        EffectLog.debug(TAG, "setBorderHLOpenClipPath id:" + effectId);
        // Only the border variant is changed here.
        withBorderEffect(effect -> effect.n0(enable));
        return this;
    }


    /**
     * 设置描边的形状类型
     *
     * @param borderAngle 边角类型
     * @param borderWidth 边框宽度类型
     * @param lightLength 光效长度类型
     * @param lightGradient 渐变类型
     * @return 当前 {@link ViewEffectBuilder} 实例（链式调用）
     */
    @NonNull
    public ViewEffectBuilder setBorderShapeType(int borderAngle,
                                                int borderWidth,
                                                int lightLength,
                                                int lightGradient) {
        EffectLog.debug(TAG, "setBorderHLShapeType id:" + effectId + " shapeType: " + borderAngle + " edgeConfig:" + borderWidth
                + " innerConfig:" + lightLength + " gradientConfig:" + lightGradient);
        // The same four values go to both variants, through p0 for the border and u0 for the
        // trail.
        withBorderEffect(effect -> effect.p0(borderAngle, borderWidth, lightLength, lightGradient));
        withTrailEffect(effect -> effect.u0(borderAngle, borderWidth, lightLength, lightGradient));
        return this;
    }

    /**
     * 回调访问内部表面光效果
     *
     * @param consumer 表面光效果访问回调
     */
    public final void withSurfaceEffect(@NonNull Consumer<BaseSurfaceLightEffect> consumer) {
        // Silent when the effect is missing, collected or unsupported, unlike withAmbientEffect,
        // which logs.
        if (surfaceEffect != null && EffectCapability.getInstance().isSystemEffectSupported()) {
            BaseSurfaceLightEffect effect = surfaceEffect.get();
            if (effect != null) {
                consumer.accept(effect);
            }
        }
    }

    /**
     * 回调访问环境光效果
     *
     * @param consumer 环境光效果访问回调
     */
    public final void withAmbientEffect(@NonNull Consumer<AmbientLightEffect> consumer) {

        // Logs the reason when skipping, which helps find ambient setters called before
        // addAmbientLight.
        if (ambientEffect == null || !EffectCapability.getInstance().isSystemEffectSupported()) {
            EffectLog.debug(TAG, "ifAmbientLightEffectNotNUll: is not support system effect");
            return;
        }
        AmbientLightEffect effect = ambientEffect.get();
        if (effect != null) {
            consumer.accept(effect);
        } else {
            EffectLog.error(TAG, "ifAmbientLightEffectNotNUll: ambient light effect is null");
        }

    }

    
    /**
     * 回调访问内部内描边效果
     *
     * @param consumer 内描边效果访问回调
     */
    public final void withInnerEffect(Consumer<BaseInnerLightEffect> consumer) {
        if (innerEffect != null && EffectCapability.getInstance().isSystemEffectSupported()) {
            BaseInnerLightEffect effect = innerEffect.get();
            if (effect != null) {
                consumer.accept(effect);
            }
        }
    }

    /**
     * 回调访问描边效果
     *
     * @param consumer 描边效果访问回调
     */
    public final void withBorderEffect(Consumer<BorderHighLightEffect> consumer) {
        if (borderEffect != null && EffectCapability.getInstance().isSystemEffectSupported()) {
            BorderHighLightEffect effect = borderEffect.get();
            if (effect != null) {
                consumer.accept(effect);
            }
        }
    }

    public final void withTrailEffect(Consumer<TrailInnerStrokeEffect> consumer) {
        // Same rules as the other effect helpers: skipped without logging when unsupported, absent
        // or collected.
        if (trailEffect == null || !EffectCapability.getInstance().isSystemEffectSupported()) {
            return;
        }
        TrailInnerStrokeEffect effect = trailEffect.get();
        if (effect != null) {
            consumer.accept(effect);
        }
    }
    
    /**
     * 回调访问外描边效果
     *
     * @param consumer 外描边效果访问回调
     */
    public final void withOuterGrowEffect(Consumer<BaseOuterGrowEffect> consumer) {
        if (outerGrowEffect != null && EffectCapability.getInstance().isSystemEffectSupported()) {
            BaseOuterGrowEffect effect = outerGrowEffect.get();
            if (effect != null) {
                consumer.accept(effect);
            }
        }
    }


    /**
     * 回调访问View
     *
     * @param consumer View访问回调
     */
    public final void withView(@NonNull Consumer<View> consumer) {
        // Every builder action that needs the view is routed here, so on a device without system
        // effect support they all become no-ops.
        if (view != null && EffectCapability.getInstance().isSystemEffectSupported()) {
            View target = view.get();
            if (target != null) {
                consumer.accept(target);
            }
        }
    }

    /**
     * 将帧回调调度器绑定到效果并同步帧率
     */
    public final ViewEffectBuilder attachSession(@NonNull EffectHost controller) {
        // Called from inside withView during border or trail attach, so the view check runs again
        // here.
        withView(value -> attachSessionView(controller, value));
        return this;
    }

    private void attachSessionView(EffectHost controller, View target) {
        AnimationDispatcher dispatcher;
        // The first host creates the dispatcher and sets the current fps on it, for example 60
        // from create.
        if (frameRateController == null) {
            dispatcher = controller.createAnimationDispatcher();
            dispatcher.setFrameRate(fps);
            frameRateController = new WeakReference<>(dispatcher);
        } else {
            // Later hosts reuse the stored dispatcher; if it has been collected this is null and
            // no new one is made.
            dispatcher = this.frameRateController.get();
        }
        if (dispatcher != null) {
            // The host is given a dispatcher only when one is available, but it always receives
            // the current fps below.
            controller.setAnimationDispatcher(dispatcher);
        }
        controller.setFps(fps);
    }

    /**
     * 执行添加环境光的内部操作
     *
     * @param view View对象
     */
    private void addAmbientEffectInternal(boolean isNeedColorResult,@NonNull View view) {
        // A non-null field means the effect was already created, so repeated calls do not attach a
        // second ambient effect.
        if (ambientEffect == null) {
            if (LightEffectEnvironment.isAmbientLightSupported(view.getContext())) {
                AmbientLightEffect ambient = new AmbientLightEffect(view.getContext());
                // Attached at the ambientOrder current at this moment, with the colour-pick flag
                // passed through.
                AmbientLightEffect ambientEffectTemp = EffectAttacher.attachWithColorPick(view, ambient, ambientOrder,isNeedColorResult);
                // m receives a label such as "[LightEffect]TextView0#AmbientLightEffect".
                ambientEffectTemp.m(effectId + "#" + ambientEffectTemp.getClass().getSimpleName());
                ambientEffect = new WeakReference<>(ambientEffectTemp);
            } else {
                EffectLog.debug(TAG, "addAmbientLight: 当前环境不支持环境光 id:" + effectId);
            }
        }
    }

    /**
     * 执行添加描边的内部操作
     *
     * @param context Context环境上下文
     * @param view View对象
     */
    private void addBorderEffectInternal(@NonNull Context context, @NonNull View view) {
        if (borderEffect == null) {
            // Repeated here so this path stays guarded even though addBorderLight already checked
            // support.
            if (!LightEffectSupport.isBorderLightSupported()) {
                return;
            }
            // Attached at the current borderOrder, so a setEffectDrawOrder call with type 3 must
            // come first to change it.
            BorderHighLightEffect borderEffectTemp = EffectAttacher.attach(view, new BorderHighLightEffect(context), borderOrder);
            borderEffectTemp.m(effectId + "#" + borderEffectTemp.getClass().getSimpleName());
            borderEffect = new WeakReference<>(borderEffectTemp);
            // The effect itself is passed as the host, joining it to the shared dispatcher.
            attachSession(borderEffectTemp);
        }
    }

    private void refreshBorderInternal(@NonNull View view) {
        addBorderLight(view.getContext());

    }

    private void addTrailEffectInternal(@NonNull Context context, @NonNull View view) {
        if (trailEffect == null) {
            // Unlike the border path, this one attaches with a colour pick and no result request,
            // at trailOrder.
            TrailInnerStrokeEffect trailInnerStrokeEffect =
                    EffectAttacher.attachWithColorPick(view, new TrailInnerStrokeEffect(context), trailOrder,false);
            trailInnerStrokeEffect.m(effectId + "#" + trailInnerStrokeEffect.getClass().getSimpleName());
            trailEffect = new WeakReference<>(trailInnerStrokeEffect);
            // Joins the trail effect to the same dispatcher used by a border effect if both exist.
            attachSession(trailInnerStrokeEffect);
        }
    }


    private void applyBorderVibrancy(boolean enable, int position, int order,@NonNull  View view) {
        withBorderEffect(effect -> effect.r0(view, enable, position,order));
    }

    /**
     * Example: enable true with order 3 sends mode 2; enable false sends 0 whatever the order.
     */
    private void applyTrailVibrancy(boolean enable, int order,int position,@NonNull  View view) {
        // 关闭时为0；开启时 order 为0取1，否则取2
        withTrailEffect(effect ->effect.v0(view, position,
                (enable? (order == 0 ? 1 : 2) : 0)));
    }

    private void refreshAmbientView(View view) {
        // Redraws the view at the mapped ambient order with a fixed argument of 1, the same order
        // and value that setAmbientLayerIndex uses.
        ViewEffectRenderer.refresh(view, ViewEffectRenderer.mapDrawOrder(ambientOrder),1);
    }

    private void refreshAmbientIfVisible(@NonNull AmbientLightEffect effect) {
        if (effect.x()) {
            withView(this::refreshAmbientView);
        }
    }

    /**
     * Type codes: 0 surface, 1 outer glow, 2 inner, 3 border, 4 ambient, 5 trail, 6 sets
     * effectMode instead of an order; view is not used.
     */
    private void applyDrawOrder(int effectType, int order, View view) {
        switch (effectType) {
            case 0:
                surfaceOrder = order;
                break;
            case 1:
                outerOrder = order;
                break;
            case 2:
                innerOrder = order;
                break;
            case 3:
                borderOrder = order;
                break;
            case 4:
                ambientOrder = order;
                break;
            case 5:
                trailOrder = order;
                break;
            case 6:
                effectMode = order;
                break;
            default:
                break;
        }
    }

}

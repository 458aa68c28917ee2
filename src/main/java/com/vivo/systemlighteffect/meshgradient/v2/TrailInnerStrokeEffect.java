/*
 * Draws a light stroke around a view's shape from up to three optional layers chosen by setModes:
 * a gradient path stroke, an outline shadow mesh tinted by a ring shader, and a pair of flow
 * meshes that carry a moving trail. setModes creates the layers for each nonzero mode and
 * registers a shape-change listener, so each shape change rebuilds paths and meshes through
 * updateShaders. onSizeChanged routes into layoutEffect, which stores the size, sets the circle
 * shape or positions the nodes, and turns baseAngle minus arcSpan into a rotation for the shaders
 * and flow mesh. Colour and alpha setters pick a layer by an integer type.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Trace;
import android.view.View;
import android.view.animation.PathInterpolator;

import effectnode.LightEffectBase;
import effectnode.ShapeMesh;

import com.vivo.systemlighteffect.base.BaseLightEffect;

import effectlistener.ShapeChangeListener;
import effectutil.DensityUtils;
import effectutil.EffectLog;
import effectutil.ReflectUtils;
import trailfx.ArcTrailCalculator;
import trailfx.EdgeMeshNode;
import trailfx.FlowMeshNode;
import trailfx.GradientShader;
import trailfx.OutlineStyle;
import trailfx.RingShader;
import trailfx.RotateCallback;
import vibrancy.ViewEffectRenderer;

public class TrailInnerStrokeEffect extends BaseLightEffect {

    /**
     * Read only by onSizeChanged; true lets each incoming size reach layoutEffect.
     */
    public boolean useCachedSize = true;

    /**
     * Starting angle in degrees; layoutEffect subtracts arcSpan from it and normalises the
     * difference before rotating.
     */
    public float baseAngle = 0;
    /**
     * Recomputed from the view size on every layoutEffect call.
     */
    public float arcSpan = 0;

    public RingShader ringShader;
    public LightEffectBase.MeshNode shadowNode;
    public OutlineStyle outlineStyle = null;

    public int viewWidth;
    public int viewHeight;

    /**
     * 1 lays the shape out as a circle in layoutEffect; 2 instead offsets each created node by the
     * padding and, for non-square views, drives the trail through ArcTrailCalculator.
     */
    public int shapeType = 1;

    /**
     * Each mode is 0 for off; setModes creates the matching nodes for any nonzero value, and the
     * update and colour methods skip a layer whose mode is 0. strokeMode also selects one of three
     * outline presets, 1 to 3.
     */
    public int flowMode = 0;
    public int strokeMode = 0;
    public int gradientMode = 0;

    public boolean outlineEnabled = false;
    public float pulseScale = 1.02f;
    public int animMode = 0;

    public float trailDuration = 800.0f;
    public boolean darkMode = false;
    public final PathInterpolator easingInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);

    public LightEffectBase.PathNode strokeNode;
    public FlowMeshNode flowMeshNode;
    public EdgeMeshNode edgeMeshNode;
    public GradientShader gradientShader;
    public ArcTrailCalculator trailAnimator;
    /**
     * Two density-independent pixels converted to pixels in the constructor; used as the width of
     * the flow mesh.
     */
    public float strokeWidth;
    public boolean flowEnabled = true;

    public TrailInnerStrokeEffect(Context context) {
        super(context);
        strokeWidth = DensityUtils.dpToPx(context, 2.0f);
    }

    /**
     * Both flow nodes are created together; the flow mesh takes the outline colour and the edge
     * mesh the flow colour, each chosen by darkMode at this moment.
     */
    private void createFlowNodes() {
        flowMeshNode = new FlowMeshNode(context, toRgbaFloats(getOutlineColor()));
        addNode(flowMeshNode);
        edgeMeshNode = new EdgeMeshNode(context, toRgbaFloats(getFlowColor()));
        addNode(edgeMeshNode);
    }

    /**
     * Picks the outline colour and a doubled width from strokeMode, then feeds that colour into
     * the ring shader; the ring shader starts at 0.1 alpha until applyAlpha with type 1 changes
     * it. The width is used when updateShaders builds the shadow mesh.
     */
    private void createShadowNodes() {
        if (strokeMode == 1) {
            outlineStyle = new OutlineStyle(872415231, DensityUtils.dpToPx(context, 1.5f) * 2);
        }
        if (strokeMode == 2) {
            outlineStyle = new OutlineStyle(1728053247, DensityUtils.dpToPx(context, 4.0f) * 2);
        }
        if (strokeMode == 3) {
            outlineStyle = new OutlineStyle(-1543503873, DensityUtils.dpToPx(context, 1.0f) * 2);
        }
        ringShader = new RingShader(context);
        ringShader.setAlpha(0.1f);
        ringShader.setIntensity(1.0f);
        ringShader.setColor(toRgbaFloats(outlineStyle.getColor()));
        Paint paint = new Paint();
        paint.setShader(ringShader);
        shadowNode = new LightEffectBase.MeshNode(paint);
        addNode(shadowNode);
    }

    public final void createGradientNodes() {
        // Starts opaque light grey; applyColor with type 2 replaces the colour.
        gradientShader = new GradientShader(context);
        gradientShader.setParams(0.02f, 0.01f);
        gradientShader.setColor(toRgbaFloats(0xfff7f7f7));
        Paint paint = new Paint();
        paint.setShader(gradientShader);
        strokeNode = new LightEffectBase.PathNode(paint);
        addNode(strokeNode);
    }

    /**
     * Centres on half the passed size and caps the radius at half the smaller side: for 200 by 100
     * with radius 80, the centre is (100, 50) and the radius 50.
     */
    public final Path createCirclePath(float viewWidth, float viewHeight, float radius) {
        Path path = new Path();
        path.addCircle(viewWidth / 2f, viewHeight / 2f, Math.min(radius, Math.min(viewWidth, viewHeight) / 2f), Path.Direction.CW);
        return path;
    }

    /**
     * darkMode selects the lower-alpha variant; these colours are read only in createFlowNodes.
     */
    public final int getOutlineColor() {
        return darkMode ? 0x38EBEBEB : 0x80FFFFFF;
    }

    public final int getFlowColor() {
        return darkMode ? 0x38FFFFFF : 0x4CFFFFFF;
    }

    /** ARGB int -> float[4] normalised RGBA */
    public final float[] toRgbaFloats(int argb) {
        // Shifting then masking keeps each channel in 0 to 255 even for negative ints: 0x80FFFFFF
        // gives red, green and blue 1.0 and alpha 128/255, about 0.502.
        return new float[]{
            ((argb >> 16) & 0xFF) / 255f,
            ((argb >> 8) & 0xFF) / 255f,
            ((argb) & 0xFF) / 255f,
            ((argb >> 24) & 0xFF) / 255f
        };
    }

    /**
     * Runs only for nonzero gradientMode, where setModes has created strokeNode and
     * gradientShader; the current shape is copied into a fresh path and both the node and the
     * shader get the laid-out size.
     */
    public final void updateGradientPath() {
        if (gradientMode == 0) {
            return;
        } else {
            Path path = new Path();
            Trace.beginSection("TrailInnerStrokeEffect.DrawPath gradient");
            getShapePath(path, 0);
            Trace.endSection();
            strokeNode.setPath(path);
            strokeNode.onLayoutSize(viewWidth, viewHeight);
            gradientShader.setSize(viewWidth, viewHeight);
        }
    }

    /**
     * Rebuilds the shadow mesh at the given width; the node keeps its previous geometry when the
     * built mesh has no vertices.
     */
    public final void updateOutline(int argb, float strokeWidth) {
        if (strokeMode == 0) {
            return;
        }
        ringShader.setColor(toRgbaFloats(argb));
        Trace.beginSection("TrailInnerStrokeEffect.OutlineMesh shadow");
        ShapeMesh output = buildShapeMesh(strokeWidth, 1f, true);
        Trace.endSection();
        if (output.getVertices() != null) {
            shadowNode.setVertices(output.getVertices());
            shadowNode.setTexCoords(output.getTexCoords());
            shadowNode.setIndices(output.getIndices());
        }
    }

    /**
     * The remainder keeps the sign of the input, so negatives are lifted into range: -30 gives
     * 330, 370 gives 10, 360 gives 0.
     */
    public final float normalizeAngle(float angle) {
        float normalized = angle % 360f;
        return normalized < 0f ? normalized + 360f : normalized;
    }

    /**
     * Runs on each shape change in the order gradient path, outline mesh, flow mesh; each step
     * returns early when its mode is 0.
     */
    public final void updateShaders() {
        updateGradientPath();
        if (outlineStyle != null) {
            updateOutline(outlineStyle.getColor(), outlineStyle.getWidth());
        }
        updateFlowNode();
    }

    /**
     * Switches the view's vibrancy on or off from the base state, then passes the same flag to the
     * paint's setVibrancyEffect through reflection when a paint is given.
     */
    public final void applyVibrancy(View view, Paint paint) {
        if (this.isVibrancyEnabled()) {
            ViewEffectRenderer.enableVibrancy(view, getVibrancyMode(), 1, 2);
        } else {
            ViewEffectRenderer.disableVibrancy(view, 1, 2);
        }
        if (paint != null) {
            ReflectUtils.invoke(paint, "setVibrancyEffect", new Class[]{boolean.class}, new Object[]{this.isVibrancyEnabled()});
        }
    }

    /**
     * Angles are in degrees; the flow mesh gets the angle and its opposite side as fractions of a
     * turn, so 270 gives 0.75 and normalizeAngle(450) / 360 = 0.25. Only non-square views with
     * shapeType 2 also update the arc trail.
     */
    public final void applyRotation(float angle) {
        if (gradientShader != null) {
            gradientShader.setRotation(angle);
        }
        if (flowMeshNode != null) {
            float r1 = angle / 360f;
            float r2 = normalizeAngle(angle + 180f);
            float r3 = r2 / 360f;
            flowMeshNode.setRotation(r1, r3);
        }
        if (shapeType == 2 && viewWidth != viewHeight) {
            applyArcTrail(angle, viewWidth, viewHeight, (l, r) -> this.setRotateAngle2(l, r));
        }
    }

    public final void applyArcTrail(float angle, float w, float h, RotateCallback callback) {
        // The calculator is built from the laid-out width and height and is rebuilt after a size
        // change. Later calls reuse it.
        if (trailAnimator == null) {
            trailAnimator = new ArcTrailCalculator(w, h);
        }
        // The calculator reports left and right angles through the callback, which applyRotation
        // points at setRotateAngle2.
        trailAnimator.update(angle, callback);
    }

    /**
     * Converts both degree angles to fractions of a turn, so 90 becomes 0.25, and sets them as the
     * flow mesh trail; the logged arc is their sum.
     */
    public final void setRotateAngle2(float rotateL, float rotateR) {
        Trace.beginSection("TrailInnerStrokeEffect.RotateAngle");
        EffectLog.debug("TrailInnerStrokeEffect", "setRotateAngle(), arc=" + (rotateL + rotateR) + ", rotateL=" + rotateL + ", rotateR=" + rotateR);
        if (flowMeshNode != null) {
            float left = rotateL / 360f;
            float right = rotateR / 360f;
            flowMeshNode.setTrailAngles(left, right);
        }
        Trace.endSection();
    }

    /**
     * Passes the chosen size to the base class first, then lays out with zero extra offsets.
     */
    @Override
    public void onSizeChanged(int width, int height, int effectId, int appId) {
        // Fall back to the last laid-out size when new sizes are not taken over
        if (!useCachedSize) {
            width = viewWidth;
            height = viewHeight;
        }
        super.onSizeChanged(width, height, effectId, appId);
        layoutEffect(width, height, 0, 0);
    }

    /**
     * Each nonzero mode gets fresh nodes added here, so layers exist only after this call; the
     * listener then keeps paths and meshes in step with the shape.
     */
    public void setModes(int shapeType, int flowMode, int strokeMode, int gradientMode) {
        this.shapeType = shapeType;
        this.flowMode = flowMode;
        this.strokeMode = strokeMode;
        this.gradientMode = gradientMode;
        if (gradientMode != 0) {
            createGradientNodes();
        }
        if (strokeMode != 0) {
            createShadowNodes();
        }
        if (flowMode != 0) {
            createFlowNodes();
        }
        setOnShapeChangedListener(() -> updateShaders());
    }

    /**
     * widthAll and heightAll are clamped to zero or below, so node offsets are padding plus any
     * negative extra: paddingLeft 12 with widthAll -4 places nodes at x 16, while widthAll 5 is
     * treated as 0.
     */
    public void layoutEffect(int widthPx, int heightPx, float widthAll, float heightAll) {
        if (widthAll > 0) {
            widthAll = 0;
        }
        if (heightAll > 0) {
            heightAll = 0;
        }
        // A new size discards the trail calculator so applyArcTrail rebuilds it for the new
        // dimensions.
        if (widthPx != viewWidth || heightPx != viewHeight) {
            trailAnimator = null;
        }
        viewWidth = widthPx;
        viewHeight = heightPx;
        int contentWidth = viewWidth - paddingLeft - paddingRight;
        int contentHeight = viewHeight - paddingTop - paddingBottom;

        // Half the smaller side less the larger of left and top padding: 400 by 300 with padding
        // 10 and 20 gives 150 - 20 = 130.
        float radius = Math.min(widthPx, heightPx) / 2f - Math.max(paddingLeft, paddingTop);
        EffectLog.debug("TrailInnerStrokeEffect", "[onSizeChanged]  w:" + widthPx +
                " h:" + heightPx + "mPaddingLeft:" + paddingLeft + ", mPaddingRight:" + paddingRight +
                ", mPaddingTop:" + paddingTop + ", mPaddingBottom:" + paddingBottom + ", radius:" + radius);
        if (shapeType == 1) {
            Path circlePath = createCirclePath(contentWidth, contentHeight, radius);
            this.setShapePath(circlePath);
        } else if (shapeType == 2) {
            FlowMeshNode node = flowMeshNode;
            if (node != null) {
                node.setPosition(paddingLeft - widthAll, paddingTop - heightAll);
            }
            EdgeMeshNode flowNode = edgeMeshNode;
            if (flowNode != null) {
                flowNode.setPosition(paddingLeft - widthAll, paddingTop - heightAll);
            }
            LightEffectBase.PathNode strokeNode = this.strokeNode;
            if (strokeNode != null) {
                strokeNode.setPosition(paddingLeft - widthAll, paddingTop - heightAll);
            }
            LightEffectBase.MeshNode shadowNode = this.shadowNode;
            if (shadowNode != null) {
                shadowNode.setPosition(paddingLeft - widthAll, paddingTop - heightAll);
            }
        }

        // The start angle is baseAngle minus the span for this size, wrapped into 0 to 360 before
        // rotating.
        arcSpan = ArcTrailCalculator.computeArcSpan(viewWidth, viewHeight);
        float relativeAngle = baseAngle - arcSpan;
        applyRotation(normalizeAngle(relativeAngle));
    }

    /**
     * One mesh at strokeWidth is built and shared by both flow nodes. The trail sits at a quarter
     * turn on each side unless the view is a non-square shapeType 2, where setRotateAngle2 sets it
     * from the arc calculator. The edge mesh is reset to zero offset and zero alpha on each
     * rebuild.
     */
    public final void updateFlowNode() {
        if (flowMode == 0) {
            return;
        }
        Trace.beginSection("TrailInnerStrokeEffect.updateFlowNode");
        ShapeMesh pathShape = buildShapeMesh(strokeWidth, 1f, true);
        Trace.endSection();
        if (flowMeshNode != null) {
            flowMeshNode.setShapeMesh(pathShape);
            flowMeshNode.onLayoutSize(viewWidth, viewHeight);
            if (shapeType != 2 || viewWidth == viewHeight) {
                flowMeshNode.setTrailAngles(0.25f, 0.25f);
            }
            flowMeshNode.applyShape(shapeParams, shapeType);
        }
        if (edgeMeshNode != null) {
            edgeMeshNode.setShapeMesh(pathShape);
            edgeMeshNode.onLayoutSize(viewWidth, viewHeight);
            edgeMeshNode.setRotationOffset(0f);
            edgeMeshNode.setAlpha(0f);
            edgeMeshNode.applyShape(shapeParams, shapeType);
        }
    }

    @Override
    public boolean isFlowEnabled() {
        return flowEnabled;
    }

    public final ShapeChangeListener shapeChangeListener = new ShapeChangeListener() {
    };

    /**
     * direction 1 turns vibrancy on in the base class; then each created stroke, shadow and edge
     * node paint follows it, while the flow mesh node is left as it is.
     */
    public void applyEffectState(View view, int animId, int direction) {
        animMode = direction;
        super.setVibrancy(direction == 1, animId);
        if (strokeNode != null) {
            applyVibrancy(view, strokeNode.getPaint());
        }
        if (shadowNode != null) {
            applyVibrancy(view, shadowNode.getPaint());
        }
        if (edgeMeshNode != null) {
            applyVibrancy(view, edgeMeshNode.getPaint());
        }
    }

    /**
     * type 0 sets the flow mesh alpha and type 1 the outline ring shader alpha, each only when its
     * mode is nonzero; other types change nothing.
     */
    public void applyAlpha(float alpha, int type) {
        if (type == 0) {
            if (flowMode != 0) {
                flowMeshNode.setAlpha(alpha);
            }
        } else if (type == 1) {
            if (strokeMode != 0) {
                ringShader.setAlpha(alpha);
            }
        }
    }

    /**
     * type 0 tints the flow mesh, type 1 stores a new outline colour and rebuilds the outline mesh
     * with it, type 2 tints the gradient stroke; any other type is ignored.
     */
    public void applyColor(int argbColor, int type) {
        if (type == 0) {
            if (flowMode != 0 && flowMeshNode != null) {
                flowMeshNode.setColor(toRgbaFloats(argbColor));
            }
        } else if (type == 1) {
            if (outlineStyle != null) {
                outlineStyle.setColor(argbColor);
                updateOutline(outlineStyle.getColor(), outlineStyle.getWidth());
            }
        } else if (type == 2) {
            if (gradientMode == 0) {
                return;
            }
            if (gradientShader != null) {
                gradientShader.setColor(toRgbaFloats(argbColor));
            }
        }
    }

    /**
     * The input runs 0 to 255 rather than 0 to 100: 255 becomes alpha 1.0 and 51 becomes 0.2.
     */
    public void setAlphaPercent(float alphaPercent, int type) {
        applyAlpha(alphaPercent / 255f, type);
    }

}

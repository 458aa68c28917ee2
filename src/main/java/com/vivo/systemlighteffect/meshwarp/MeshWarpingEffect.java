/*
 * Plays a warp animation on a bitmap by drawing it through a triangle mesh whose vertex positions
 * move with an animation value. The effect owns one MeshWarpingNode and an AnimationItem whose
 * values pass through onAnimValue into the node unless paused. Each frame the node asks its
 * WarpModel, loaded from the mesh bytes, for vertices at the current value and draws them with a
 * runtime shader that samples the bitmap. The rest mesh, computed at value 0 and rebuilt only on a
 * size change, serves as texture coordinates, so each vertex pulls the bitmap pixel from where it
 * sat before warping.
 */
package com.vivo.systemlighteffect.meshwarp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.os.SystemClock;

import animation4.AnimationItem;
import effecthost.EffectHost;
import effectnode.LightEffectBase;
import effectutil.EffectLog;
import shaderinput.ShaderInputs;
import shaderuniform.FloatUniforms;
import warpmesh.WarpMesh;

public class MeshWarpingEffect extends EffectHost {

    public MeshWarpingNode warpNode;

    /**
     * While true, animation values are dropped and the node keeps drawing its last value.
     */
    public boolean paused = false;
    /**
     * Set from the elapsed-realtime clock on each restart.
     */
    public long startTime = 0;

    public AnimationItem animator;

    public final void onAnimValue(float t) {
        if (!paused) {
            warpNode.setAnimValue(t);
        }
    }

    /**
     * Keeps the node at the origin and sized to the new width and height; the sign arguments are
     * not used.
     */
    private void onNodeSizeChanged(int w, int h, int xSign, int ySign) {
        warpNode.setPosition(0, 0);
        warpNode.onLayoutSize(w, h);
    }

    /**
     * The node is laid out at the given size before it is added, and the animation starts at once.
     */
    public MeshWarpingEffect(Context context, Bitmap inputSearea, int widthPx, int heightPx, byte[] meshData) {
        super(context);

        Paint wrapPaint = new Paint();

        warpNode = new MeshWarpingNode(context, inputSearea, wrapPaint, meshData);

        warpNode.setPosition(0, 0);
        warpNode.onLayoutSize(widthPx, heightPx);
        warpNode.setOnSizeChangedListener((w, h, xSign, ySign) -> onNodeSizeChanged(w, h, xSign, ySign));
        addNode(warpNode);

        restartAnimation();
    }

    public AnimationItem prevAnimator;
    /**
     * Cancels running animations, clears the pause, resets the node to value 0 with no blending,
     * and removes any earlier animation items before adding a fresh one and restarting.
     */
    @Override
    public void restartAnimation() {
        super.cancelAnimations();
        paused = false;

        warpNode.setAnimValue(0f);
        warpNode.setBlendFactor(0f);

        if (prevAnimator != null) {
            super.removeAnimation(prevAnimator);
        }
        if (animator != null) {
            super.removeAnimation(animator);
        }
        animator = new AnimationItem(100, 1600, mAnimValue -> onAnimValue(mAnimValue));

        super.addAnimation(animator);

        startTime = SystemClock.elapsedRealtime();

        super.restartAnimation();
    }

    public static class MeshWarpingNode extends LightEffectBase.CanvasNode {

        public BitmapShader bitmapShader;
        public RuntimeShader warpShader;
        public WarpModel warpModel;

        public WarpMesh meshData;

        public Bitmap sourceBitmap;

        public float animValue = 0f;
        public float blendFactor = 0f;

        /**
         * -1 never equals a real size, so the first draw always scales the model and computes the
         * rest mesh.
         */
        public int lastWidth = -1;
        public int lastHeight = -1;

        // Draws a dot over each mesh vertex when enabled; off for normal rendering.
        private static final boolean DRAW_MESH_POINTS = false;

        /**
         * Wraps the bitmap in a clamped, linearly filtered shader, installs the warp shader on the
         * paint, and loads the mesh bytes into the model; the mesh buffers take their column and
         * row counts from the loaded model.
         */
        public MeshWarpingNode(Context context, Bitmap inputSearea, Paint paint, byte[] meshData) {
            super(paint);
            long ts = System.currentTimeMillis();
            this.sourceBitmap = inputSearea;
            bitmapShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapShader.setFilterMode(BitmapShader.FILTER_MODE_LINEAR);

            warpShader = com.torviria.core.utils.d_2.a(uniform_a);
            paint.setShader(warpShader);

            warpModel = new WarpModel();
            warpModel.load(meshData);
            this.meshData = new WarpMesh(1080, 2400, warpModel.getMeshInfo().columnCount, warpModel.getMeshInfo().rowCount);
            EffectLog.debug("MeshWarpingEffect", "MeshWarpingNode init duration = " + (System.currentTimeMillis() - ts));
        }

        @Override
        public void onLayoutSize(float w, float h) {
            super.onLayoutSize(w, h);
        }

        @Override
        public void drawContent(Canvas canvas) {
            drawFrame2(canvas);
        }

        /**
         * The shader divides fragment positions by uResolution and multiplies by the bitmap size,
         * so texture coordinates in view space map the whole bitmap stretched over width by
         * height.
         */
        public void drawFrame2(Canvas canvas) {
            // setup common uniforms
            ShaderInputs.setInputShader(warpShader, "uInputSrc", bitmapShader);
            com.torviria.core.utils.e_2.a(warpShader, "uBitmapSizeSrc", sourceBitmap.getWidth(), sourceBitmap.getHeight());
            FloatUniforms.setFloat(warpShader, "uAnimaValue", animValue);
            com.torviria.core.utils.e_2.a(warpShader, "uResolution", width, height);

            long hd = System.currentTimeMillis();

            // Scale is view size over design size, so a 540-wide view with a 1080 design width
            // scales x by 0.5; the rest mesh is then rebuilt into the texture coordinate buffer.
            if (lastWidth != (int) width || lastHeight != (int) height) {
                lastWidth = (int) width;
                lastHeight = (int) height;
                warpModel.setScale(width / warpModel.getMeshInfo().designWidth, height / warpModel.getMeshInfo().designHeight);
                EffectLog.debug("MeshWarpingEffect", "drawFrame():"
                        + " size changed, "
                        + " w=" + this.width + ",h=" + this.height
                        + ",dw=" + warpModel.getMeshInfo().designWidth + ",dh=" + warpModel.getMeshInfo().designHeight
                );
                warpModel.computeVertices(0f, meshData.getTexCoords());
            }

            // Overwrites the vertex buffer every frame from the current animation value.
            warpModel.computeVertices(this.animValue, meshData.getVertices());
            // Only strictly inside the animation does blending pull vertices toward the rest mesh:
            // with blendFactor 0.25, a vertex at 100 with rest at 80 becomes 80 x 0.25 + 100 x
            // 0.75 = 95.
            if (blendFactor > 0f && this.animValue > 0f && this.animValue < 1f) {
                float[] smallMesh = meshData.getTexCoords();
                float[] bigMesh = meshData.getVertices();
                for (int i = 0; i < meshData.getVertices().length; i++) {
                    bigMesh[i] = smallMesh[i] * this.blendFactor + bigMesh[i] * (1f - this.blendFactor);
                }
            }

            long tdiff = System.currentTimeMillis() - hd;
            // Logs when recomputing the mesh took over one millisecond.
            if (tdiff > 1) {
                EffectLog.debug("MeshWarpingEffect", "drawFrame(): WARNING:" + " update data duration = " + tdiff);
            }

            canvas.save();
            // The vertex count passed is the number of floats in the array, as drawVertices
            // expects, and the paint carries the warp shader.
            canvas.drawVertices(Canvas.VertexMode.TRIANGLES, meshData.getVertices().length,
                                meshData.getVertices(), 0,
                                meshData.getTexCoords(), 0,
                                null, 0, //colors
                                meshData.getIndices(), 0, meshData.getIndices().length,
                                paint); //wrappedPaint
            canvas.restore();

            canvas.save();
            Paint editorPaint = new Paint();
            editorPaint.setColor(Color.argb(255, 0, 255, 0));
            editorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            editorPaint.setStrokeWidth(8.0f);

            // Walks each x, y pair but draws a point only when DRAW_MESH_POINTS is on.
            for (int i = 0; i < meshData.getVertices().length / 2; i++) {
                float x = meshData.getVertices()[i * 2];
                float y = meshData.getVertices()[i * 2 + 1];
                editorPaint.setColor(Color.argb(255, 0, 255, 0));
                if (DRAW_MESH_POINTS) {
                    canvas.drawPoint(x, y, editorPaint);
                }
            }
            canvas.restore();
        }

        public void setAnimValue(float animVal) {
            animValue = animVal;
        }

        /**
         * Reset to 0 on every restart, so blending stays off unless set again afterwards.
         */
        public void setBlendFactor(float blendFactor) {
            this.blendFactor = blendFactor;
        }

        /**
         * The uniforms are set under these exact names by drawFrame2 on every frame.
         */
        private static final String uniform_a = "uniform shader uInputSrc;\nuniform vec2 uBitmapSizeSrc;\nuniform float uAnimaValue;\nuniform vec2 uResolution;\nvec4 textureSrc(float2 uv) {\n    return uInputSrc.eval(uv*uBitmapSizeSrc.xy).rgba;\n}\n\nhalf4 main(in float2 fragCoord) {\n    vec2 uv = fragCoord.xy / uResolution.xy;\n    vec4 color = textureSrc(uv);\n    return color;\n}";
    }

}

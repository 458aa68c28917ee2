/*
 * Mask layer that fades content through FadeShader. The DST_IN blend keeps the pixels underneath
 * only where the shader has coverage. startAnimation registers four AnimationItems on the host,
 * all under key 1003. Two of them move alpha and scale together from 0 to 0.5 and then from 0.5 to
 * 1. The other two move the radius from fromRadius to currentRadius, then to toRadius. Only the
 * third item reports completion to the caller. The apply methods forward straight to the shader.
 */
package ui.paint;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import animation4.AnimationItem;
import app.shader.FadeShader;
import effect.LightEffectBase;
import engine.EffectHost;

public class FadeOutPainter extends LightEffectBase.PaintLayer {
	public final FadeShader shader;
	/**
	 * With these defaults fromRadius equals currentRadius, so the first radius stage holds 200 and
	 * the second grows it to 400. The update callbacks read these fields on every frame, so
	 * changes made mid-animation take effect.
	 */
	public float fromRadius = 200;
	public float currentRadius = 200;
	public float toRadius = 400;

	public FadeOutPainter(Context context) {
		super(new Paint());
		shader = new FadeShader(context);
		shader.setMaskColor(Color.BLACK);
		paint.setShader(shader);
		paint.setBlendMode(BlendMode.DST_IN);
	}

	public void startAnimation(final EffectHost effectHost, final AnimationItem.EndListener listener) {

		//0-500t offset 0->0.5
		PathInterpolator pathInterpolator = new PathInterpolator(0.78f, 0f, 0.92f, 0.47f); // 0.78 0.00 0.92 0.47

		AnimationItem item = new AnimationItem(0, 500, pathInterpolator, new AnimationItem.UpdateListener() {
			@Override
			public void onUpdate(float fraction) {
				// Alpha and scale share one value; fraction 0.6 gives 0.3 for both.
				float finalValue = fraction * 0.5f;
				applyAlpha(finalValue);
				applyScale(finalValue);
			}
		});
		effectHost.addAnimation(1003, item);


		//0-250t radius fromRadius->currentRadius
		PathInterpolator pathInterpolator2 = new PathInterpolator(0.44f, 0.0f, 0.76f, 0.0f);
		AnimationItem item2 = new AnimationItem(0, 250, pathInterpolator2, new AnimationItem.UpdateListener() {
			@Override
			public void onUpdate(float fraction) {
				// The difference is zero with the defaults, so this stage keeps the radius at 200.
				float diff = currentRadius - fromRadius;
				applyRadius(fromRadius + diff * fraction);
			}
		});
		effectHost.addAnimation(1003, item2);


		//500-1250t offset 0.5->1
		PathInterpolator pathInterpolator3 = new PathInterpolator(0.07f, 0.14f, 0.25f, 1f);
		AnimationItem item3 = new AnimationItem(500, 750, pathInterpolator3, null, new AnimationItem.UpdateListener() {
			@Override
			public void onUpdate(float fraction) {
				// Skipping fraction 0 means this item writes nothing until its own progress
				// starts, so the first item drives alpha and scale until then.
				if (fraction > 0) {
					// Continues from 0.5 up to 1; fraction 0.4 gives 0.7.
					float finalValue = fraction * 0.5f + 0.5f;
					applyAlpha(finalValue);
					applyScale(finalValue);
				}
			}
		}, new AnimationItem.EndListener() {
			@Override
			public void onEnd() {
				// Only this item has an end listener, so the caller is told when the alpha and
				// scale fade finishes, not when the radius items finish. A null listener is
				// allowed.
				if (listener != null) {
					listener.onEnd();
				}
			}
		});
		effectHost.addAnimation(1003, item3);


		//250-500t radius currentRadius->toRadius
		PathInterpolator pathInterpolator4 = new PathInterpolator(0.51f, 0.33f, 0.74f, 0.87f);
		AnimationItem item4 = new AnimationItem(250, 250, pathInterpolator4, new AnimationItem.UpdateListener() {
			@Override
			public void onUpdate(float fraction) {
				// Skipping fraction 0 leaves the radius to the first radius item until this one
				// starts moving.
				if (fraction > 0) {
					float diff = toRadius - currentRadius;
					// With the defaults, fraction 0.5 gives 200 + 200 × 0.5 = 300.
					applyRadius(currentRadius + diff * fraction);
				}
			}
		});
		effectHost.addAnimation(1003, item4);
	}

	public void applyScale(float scale) {
		shader.setScale(scale);
	}

	public final void applyRadius(float radius) {
		shader.setRadius(radius);
	}

	public void applyTranslate(float x, float y) {
		shader.setTranslate(x, y);
	}

	public void applyOffset(float offset, float value) {
		shader.setOffset(offset, value);
	}

	public void applyAlpha(float alpha) {
		shader.setAlpha(alpha);
	}

	public void applyColor(int color) {
		shader.setColor(color);
	}

	public void applyRotation(float rotation) {
		shader.setRotation(rotation);
	}
}

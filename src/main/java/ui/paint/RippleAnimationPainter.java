/*
 * Mask layer that draws a spreading stain through LoadingDiffusionBoard, with a DST_IN blend.
 * startAnimation registers three AnimationItems under keys 6001, 6002 and 6003. The first calls
 * beginEffect(2000) when it starts. The second and third each end by setting stage back to
 * STAGE_NONE, clearing currentRadius and calling endEffect(2000). The stage field tracks which
 * phase has run last. applyAlpha drives the board's diffusion progress and applyRadius drives the
 * board's alpha.
 */
package ui.paint;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import animation4.AnimationItem;
import app.shader.LoadingDiffusionBoard;
import effect.LightEffectBase;
import engine.EffectHost;

public class RippleAnimationPainter extends LightEffectBase.PaintLayer {
	public static final int STAGE_NONE = 0;
	public static final int STAGE_STAIN_APPEARRING = 1;
	public static final int STAGE_STAIN_APPEARRED = 2;
	public static final int STAGE_STAIN_DISAPPEARRING = 3;
	public static final int STAGE_STAIN_DISAPPEARRED = 4;
	public final LoadingDiffusionBoard board;
	/**
	 * Holds the first item's latest fraction so the third item can fade out from wherever that
	 * item stopped; it is reset to 0 when the second or third item ends.
	 */
	public float currentRadius;
	public float startRadius;
	public float deltaRadius;
	public int stage = STAGE_NONE;

	public RippleAnimationPainter(Context context) {
		super(new Paint());
		board = new LoadingDiffusionBoard(context);
		board.setColor(Color.BLACK);
		paint.setShader(board);
		paint.setBlendMode(BlendMode.DST_IN);
	}

	public void startAnimation(final EffectHost effectHost) {
		PathInterpolator times = new PathInterpolator(0f, 0.43f, 0.2f, 1f); // 0.00 0.43 0.20 1.00
		AnimationItem item = new AnimationItem(0, 950, times, new AnimationItem.StartListener() {
			@Override
			public void onStart() {
				stage = STAGE_STAIN_APPEARRING;
				effectHost.beginEffect(2000);
			}
		}, new AnimationItem.UpdateListener() {
			@Override
			public void onUpdate(float fraction) {
				// Stored before use so the third item can scale its fade from this value.
				currentRadius = fraction;

				// Moves the value passed to applyRadius from startRadius + deltaRadius down to
				// startRadius. With start 10, delta 4 and fraction 0.25 it gives 10 + 4 − 1 = 13.
				float actualRadius = startRadius + deltaRadius - deltaRadius * fraction;
				applyRadius(actualRadius);

				//修改alpha
				applyAlpha(fraction);
			}
		}, new AnimationItem.EndListener() {
			@Override
			public void onEnd() {
				stage = STAGE_STAIN_APPEARRED;
			}
		});
		effectHost.addAnimation(6001, item);


		PathInterpolator times2 = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
		AnimationItem effectItem2 = new AnimationItem(0, 550, times2, new AnimationItem.StartListener() {
			@Override
			public void onStart() {
				stage = STAGE_STAIN_DISAPPEARRING;
			}
		}, new AnimationItem.UpdateListener() {
			@Override
			public void onUpdate(float fraction) {
				// Shrinks the value linearly in fraction from startRadius to 0; fraction 0.5 gives
				// half of startRadius.
				float actualRadius = startRadius * (1 - fraction);
				applyRadius(actualRadius);
			}
		}, new AnimationItem.EndListener() {
			@Override
			public void onEnd() {
				stage = STAGE_NONE;
				currentRadius = 0;
				effectHost.endEffect(2000);
			}
		});
		effectHost.addAnimation(6002, effectItem2);

		PathInterpolator times3 = new PathInterpolator(0.15f, 0.22f, 0.57f, 1f);
		AnimationItem effectItem3 = new AnimationItem(0, 950, times3, new AnimationItem.StartListener() {
			@Override
			public void onStart() {
				stage = STAGE_STAIN_DISAPPEARRED;
			}
		}, new AnimationItem.UpdateListener() {
			@Override
			public void onUpdate(float fraction) {
				// Fades from the first item's last fraction, not from 1. If that item left 0.8,
				// fraction 0.5 passes 0.4.
				float offsetRadius = currentRadius * (1 - fraction);
				applyAlpha(offsetRadius);
				float actualRadius = startRadius * (1 - fraction);
				applyRadius(actualRadius);
			}
		}, new AnimationItem.EndListener() {
			@Override
			public void onEnd() {
				stage = STAGE_NONE;
				currentRadius = 0;
				effectHost.endEffect(2000);
			}
		});
		effectHost.addAnimation(6003, effectItem3);
	}

	/**
	 * Forwards to the board's diffusion progress, not to the paint's alpha.
	 */
	public final void applyAlpha(float alpha) {
		board.setDiffusionProgress(alpha);
	}

	/**
	 * Forwards to the board's alpha setter.
	 */
	private void applyRadius(float radius) {
		board.setAlpha(radius);
	}

}

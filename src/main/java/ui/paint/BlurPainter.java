/*
 * Paint layer that sets alpha and a NORMAL-style BlurMaskFilter on the inherited paint.
 */
package ui.paint;

import android.graphics.BlurMaskFilter;

import effect.LightEffectBase;

public class BlurPainter extends LightEffectBase.PaintLayer {
	protected BlurPainter() {
		super(null);

	}

	public void applyAlpha(float alpha) {
		// Maps a 0–1 fraction to the 0–255 paint range; 0.5 gives 127 because the cast truncates
		// 127.5.
		paint.setAlpha((int) (alpha * 255));
	}

	public void applyTranslate(float tx, float ty) {

	}

	public void applyBlur(float blurRadius) {
		paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
	}
}

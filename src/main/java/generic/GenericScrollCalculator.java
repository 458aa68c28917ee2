package generic;

import android.view.View;

import blur.BlurCalculator;

/** BlurCalculator of a view that does not scroll (a blank page): its scrollY. */
public class GenericScrollCalculator extends BlurCalculator<View> {
}

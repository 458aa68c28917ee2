package blur;

import androidx.core.widget.NestedScrollView;

/** BlurCalculator of a NestedScrollView (its scrollY). */
public class NestedScrollViewCalculator extends BlurCalculator<NestedScrollView> {
}

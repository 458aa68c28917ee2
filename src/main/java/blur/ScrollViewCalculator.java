package blur;

import android.widget.ScrollView;

/** BlurCalculator of a ScrollView (its scrollY). */
public class ScrollViewCalculator extends BlurCalculator<ScrollView> {
}

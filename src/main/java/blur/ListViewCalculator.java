package blur;

import android.view.View;
import android.widget.ListView;

/** BlurCalculator of a ListView: the offset is 0 while its first row is at the top. */
public class ListViewCalculator extends BlurCalculator<ListView> {
    @Override
    public int getScrollOffset(ListView view) {
        if (!view.canScrollVertically(-1)) return 0;
        View first = view.getChildAt(0);
        if (first == null) return 1;
        return Math.max(1, view.getFirstVisiblePosition() * first.getHeight() + view.getPaddingTop() - first.getTop());
    }
}

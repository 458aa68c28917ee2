package blur;

import android.widget.ListView;

/** BlurCalculator of a ListView: the offset is 0 while its first row is at the top. */
public class ListViewCalculator extends BlurCalculator<ListView> {
    @Override
    public int getScrollOffset(ListView view) { return view.canScrollVertically(-1) ? Math.max(1, view.getScrollY()) : 0; }
}

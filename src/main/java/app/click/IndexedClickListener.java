/*
 * Forwards a view click to one shared callback along with the index fixed at construction, so a
 * single callback can serve many views.
 */
package app.click;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {
    public final Callback callback;
    public final int index;

    public IndexedClickListener(Callback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(index, view);
    }

    public interface Callback {
        void onItemClick(int position, View view);
    }
}

/*
 * Passes a view click to a callback along with the position fixed at construction, so each list
 * item gets its own listener instance carrying its index.
 */
package app.click2;

import android.view.View;

public final class ClickBinder implements View.OnClickListener {
    public final Callback callback;
    public final int position;


    public ClickBinder(Callback callback, int position) {
        this.callback = callback;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    public interface Callback {

        void onItemClick(int position, View view);
    }
}

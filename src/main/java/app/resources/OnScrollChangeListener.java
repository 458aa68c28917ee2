/*
 * Callback that receives a view's new and previous horizontal and vertical scroll offsets.
 */
package app.resources;

import android.view.View;

public interface OnScrollChangeListener {
    void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}

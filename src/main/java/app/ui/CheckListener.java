/*
 * Callback for checked-state changes, with or without the source view.
 */
package app.ui;

import android.view.View;

public interface CheckListener {
    void onCheckedChanged(final boolean isChecked);
    void onViewChecked(View view, final boolean isChecked);
}

/*
 * Creates a blur calculator typed to the caller's chosen view.
 */
package app.decor;

import android.view.View;

public interface ViewProvider {

    <T extends View> blur.BlurCalculator<T> createHolder();
}

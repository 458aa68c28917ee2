/*
 * Callback pair reporting when something is shown and when it is hidden.
 */
package app.callback3;

public interface StateListener {
	void onShow();

	void onHide();
}

/*
 * Single-method callback for reporting that an operation was cancelled.
 */
package app.callback3;

public abstract interface CancelListener {
	public abstract void onCancel();
}
